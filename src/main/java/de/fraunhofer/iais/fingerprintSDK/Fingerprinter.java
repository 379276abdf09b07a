package de.fraunhofer.iais.fingerprintSDK;

/**
 * The {@code Fingerprinter} is the base class for communicate with the client SDK which inside
 * analyzes audio and communicates the recognition request to the server. Its controlled by
 * different main steps: Firstly {@code start(String, Listener)} for starting an fingerprint analysis
 * (record some audio), secondly wait until {@link Listener#update(FingerprintResult)} of the
 * {@link Listener} called and finally call {@code stop()} to stop the analysis and to release the
 * sound device. That's all.
 *
 * <p>Example usage:
 *
 * <pre><code>
 *  Fingerprinter fp = FingerprinterFactory.create();
 *  fp.start(archiveCode, listener);
 *  ...
 *  fp.stop();
 * </code></pre>
 *
 * <p>Note, since {@code start} and {@code stop} are {@code synchronized}, they can be used from within the thread
 * which created an instance of {@code Fingerprinter} or by any other thread to control the process.
 * This is especially necessary to react to the audio data recognition by implementing an
 * {@link Listener} instance as result callback.
 *
 * @see Listener
 * @see FingerprinterFactory
 */
public interface Fingerprinter {
    /**
     * Returns if the fingerprinter is in 'running' state. Running state at time means audio analysis
     * is running in background.
     *
     * @return {@code true} while the analysis is running
     */
    boolean isRunning();

    /**
     * Starts the audio analysis by controlling the configured audio adapter and regularly contacts
     * the server to validate the record. For every recognition upon the server the
     * {@link Listener#update(FingerprintResult)} will be called with the media id, timestamp and
     * recognition status. To permit this request the {@code archiveCode} has to be specified the
     * identify the callee environment (application). See {@link #getPermittedArchiveCodes()}
     * for all permitted values.
     *
     * @param archiveCode parameter identifying the application context
     * @param listener    callback method when recognition is finished
     * @throws ArchiveCodeException if the archive code is not permitted
     */
    void start(String archiveCode, Listener listener) throws ArchiveCodeException;

    /**
     * Stops the current audio analysis and finishes right as possible.
     */
    void stop();

    /**
     * Returns if the audio analysis is stopped and finished its last requests. Can be used to check if the major state is
     * ready to go.
     *
     * @return {@code true} if the analysis is not running
     */
    boolean hasFinished();

    /**
     * Returns all permitted archive codes this SDK is configured for.
     *
     * @return a copy of the permitted archive codes
     */
    String[] getPermittedArchiveCodes();

}
