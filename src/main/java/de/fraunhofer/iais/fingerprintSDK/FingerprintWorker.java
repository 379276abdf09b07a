package de.fraunhofer.iais.fingerprintSDK;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class works as process which is concurrently started by {@link FingerprinterImpl#start(String, Listener)}. Inside it
 * gather the audio data, extracts the fingerprints itself and contact the server by utilizing the
 * {@link RequestHandler} to initiate the matching task. The result is given by this class on the callback
 * interface {@link Listener#update(FingerprintResult)}.
 * <p>A worker process only stops if the external function {@link #requestAbort()} is called by other thread (like the UI);
 * on stopping {@link Listener#update(FingerprintResult)} is called once more with the final status {@link Status#ABORTED}
 * <p/>
 * <p>To compete the following lines are listed the main steps for fingerprint extraction inside {@link FingerprintWorker#run()}
 * <ul>
 * <li>Record PCM audio using an instance of {@link AudioAdapter}</li>
 * <li>Extract audio features by an instance of {@link AudioSpectrogramExtractor}</li>
 * <li>Extract the fingerprints with an instance of {@link FingerprintExtractor}</li>
 * <li>Send the fingerprints to the server via an instance of {@link RequestHandler}</li>
 * <li>Wait for the server response and notify the {@link Listener#update(FingerprintResult)} about the status</li>
 * </ul>
 */
class FingerprintWorker implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger("SDK."
            + FingerprintWorker.class.getSimpleName());
    private static final String LOG_RECORDING_START = "Start recording";
    private static final String LOG_RECORDING_DONE = "Recording done";
    private static final String LOG_MATCH_FINGERPRINTS = "Matching fingerprint on server";
    private static final String LOG_STOPPING = "Stopping";
    private static final String LOG_NOTIFY_FP = "Notifying Fingerprinter";
    private static final String LOG_SPECTOGRAM = "Extracting spectrograms";
    private static final String LOG_FINGERPRINTS = "Extracting fingerprints";
    private static final String LOG_PROCESSING = "Processing";
    private static final String LOG_STARTING = "Starting";
    private static final String LOG_STOP_REQUESTED = "Stop requested";

    private final FingerprintExtractor fingerprintExtractor;
    private final RequestHandler requestHandler;
    private final FingerprinterImpl main;
    private final AudioSpectrogramExtractor audioSpectrogramExtractor;

    private AudioAdapter audioAdapter;

    /**
     * Set by requestAbort from another thread and polled between the steps of run; run clears it
     * on entry. Volatile, so the worker thread sees the write.
     */
    private volatile boolean abortRequested = false;

    /**
     * Wires the worker to the device audio adapter and the network request handler.
     */
    static FingerprintWorker createForAndroid(FingerprinterImpl main){
        return new FingerprintWorker(new AndroidAudioAdapter(), new RequestHandlerImpl(), main);
    }

    /**
     * Wires the worker to test audio data and a test request handler instead of a device and a
     * server.
     */
    static FingerprintWorker createTest(FingerprinterImpl main){
        return new FingerprintWorker(new TestdataAudioAdapter().init(), new TestServerRequestHandler(""), main);
    }

    private FingerprintWorker(AudioAdapter audioAdapter, RequestHandler requestHandler, FingerprinterImpl main) {
        this.audioSpectrogramExtractor = new AudioSpectrogramExtractor(Configuration.SAMPLE_RATE);
        this.fingerprintExtractor = new FingerprintExtractor();
        this.main = main;
        this.audioAdapter = audioAdapter;
        this.requestHandler = requestHandler;
    }

    public void requestAbort() {
        LOGGER.info(LOG_STOP_REQUESTED);
        abortRequested = true;
    }

    @Override
    public void run() {
        LOGGER.info(LOG_STARTING);
        abortRequested = false;
        // Each run takes a new adapter from the current one, because the previous run closed its
        // adapter after leaving the loop.
        audioAdapter = audioAdapter.createNew();

        // Reused on every pass; capture reports how many of the slots it filled, and only that
        // many samples go to the spectrogram step.
        short[] record = new short[Configuration.SAMPLES_TO_CAPTURE];
        FingerprintResult result;

        // Each pass records, extracts, matches and reports one result; only requestAbort ends the
        // loop.
        while (!abortRequested) {

            result = new FingerprintResult();
            long startTime = System.nanoTime();

            try {

                // Read on every pass through the synchronized getter, so the code given to start
                // is seen here.
                String archiveCode = main.getArchiveCode();

                // Capture audio data from audio adapter 'audioAdapter'
                LOGGER.debug(LOG_RECORDING_START);
                int numberOfReadSamples = audioAdapter.capture(record);
                LOGGER.debug(LOG_RECORDING_DONE);
                // After each costly step an abort skips the rest of the pass and its update; the
                // single ABORTED update after the loop replaces it.
                if (abortRequested) {
                    break;
                }

                LOGGER.info(LOG_PROCESSING);

                LOGGER.debug(LOG_SPECTOGRAM);
                List<double[]> absolutes = audioSpectrogramExtractor.extractFeatures(record, numberOfReadSamples);
                if (abortRequested) {
                    break;
                }

                LOGGER.debug(LOG_FINGERPRINTS);
                double downstep = 0.0;
                double varianceStep = 0.01;
                List<Fingerprint> fingerprints = fingerprintExtractor.process(absolutes, downstep, varianceStep);
                if (abortRequested) {
                    break;
                }

                if (!fingerprints.isEmpty()) {

                    // Fewer than the minimum are reported as FAILED_NO_MATCH without contacting
                    // the server; none at all is reported as UNEXPECTED_ERROR.
                    if (fingerprints.size() >= Configuration.MINIMUM_NUMBER_OF_FINGERPRINTS) {

                        // fingerprints => server
                        LOGGER.info(LOG_MATCH_FINGERPRINTS);
                        result = requestHandler.matchFingerprints(fingerprints, archiveCode);

                    } else {
                        // too few fingerprints for server analysis
                        LOGGER.debug("Too few fingerprints ({}) for analysis. Will skip server request!",
                                fingerprints.size());
                        result.setError(Status.FAILED_NO_MATCH);
                    }
                } else {
                    // there was no fingerprint extracted
                    result.setError(Status.UNEXPECTED_ERROR);
                }

            } catch (AudioCaptureException e) {
                LOGGER.error("An error occurred while capturing audio", e);
                // The adapter is closed and replaced so the next pass records with a fresh one,
                // and the listener gets FAILED_NO_AUDIO.
                audioAdapter.close();
                audioAdapter = audioAdapter.createNew();
                result.setError(Status.FAILED_NO_AUDIO);
            } catch (Exception e) {
                // The result keeps the status of a new FingerprintResult and is still passed to
                // the listener below.
                LOGGER.error("An unexpected error occurred", e);
            }

            // check result
            if (result.getStatus() == Status.SUCCESS) {

                // shift the time code by the processing time
                long eTime = System.nanoTime() - startTime;
                // Elapsed nanoseconds are converted to milliseconds before adding, e.g.
                // 1,250,000,000 ns adds 1250.
                result = new FingerprintResult(result.getMediaId(), result.getTimeCode() + (eTime / 1000000), result.getStatus());

                // update and Sleep
                main.getListener().update(result);
                try {
                    // Only a successful pass pauses before the next recording.
                    Thread.sleep(Configuration.SLEEP_PER_FINGERPRINT);
                } catch (InterruptedException e) {
                    LOGGER.debug("Sleep interrupted", e);
                }

            } else {
                // update with the error status
                main.getListener().update(result);
            }

        }

        LOGGER.info(LOG_STOPPING);
        // Order matters: release the device, send ABORTED, and only then let main clear its
        // running flag, so the listener has the final update once hasFinished is true.
        audioAdapter.close();

        result = new FingerprintResult();
        result.setError(Status.ABORTED);
        main.getListener().update(result);

        LOGGER.debug(LOG_NOTIFY_FP);
        main.workerFinished();
    }

}
