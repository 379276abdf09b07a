/*
 * Backs the public Fingerprinter API with one FingerprintWorker, handed in by init, which start
 * runs on a new thread for each session. start checks the archive code against Configuration,
 * marks the instance running and stores the code and listener, which the worker reads through the
 * synchronized getters. stop only asks the worker to abort; the worker clears the running flag
 * itself through workerFinished after sending its final ABORTED result.
 */
package de.fraunhofer.iais.fingerprintSDK;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Note that this class has no interface visibility, only attained by
 * {@link FingerprinterFactory#create()}
 *
 * @see Fingerprinter
 */
class FingerprinterImpl implements Fingerprinter {
    private static final String FP_THREAD_NAME = "FingerprintWorker";
    private static final String NO_ARCHIVE_CODE = "NONE";
    private static final String LOG_STOPPED = "Stopped";
    private static final String LOG_SDK_RUNNING = "SDK already running. Nothing to do!";
    private static final String LOG_CREATE_THREAD = "Creating new thread";
    private static final String LOG_START_SDK = "Starting SDK";
    private static final String LOG_STOP_SDK = "Stopping SDK";
    private static final String LOG_ARCHIVE_CODE_ERROR = "Archive code not supported";
    private static final Logger LOGGER = LoggerFactory.getLogger("SDK."
            + FingerprinterImpl.class.getSimpleName());
    private FingerprintWorker worker = null;
    private Thread thread = null;
    /**
     * Written on the worker thread and read here without locking, hence volatile. It stays true
     * from start until the worker calls workerFinished, so a start between stop and the worker's
     * exit only logs and creates no second thread.
     */
    private volatile boolean isRunning = false;
    private String archiveCode = NO_ARCHIVE_CODE;
    private Listener listener = null;

    /*
     * non public methods to access the private member variables
     */
    protected synchronized String getArchiveCode() {
        return this.archiveCode;
    }

    protected synchronized Listener getListener() {
        return this.listener;
    }

    @Override
    public String[] getPermittedArchiveCodes() {
        String[] codes = Configuration.PERMITTED_ARCHIVE_CODES;
        // Copying element by element means a caller writing into the returned array leaves
        // Configuration.PERMITTED_ARCHIVE_CODES unchanged.
        String[] copied = new String[codes.length];
        for (int i = 0; i < codes.length; i++) {
            copied[i] = codes[i];
        }
        return copied;
    }

    @Override
    public boolean hasFinished() {
        return !isRunning;
    }

    void init(FingerprintWorker worker){
        this.worker = worker;
    }

    @Override
    public boolean isRunning() {
        return this.isRunning;
    }

    @Override
    public synchronized void start(String archiveCode, Listener listener) throws ArchiveCodeException {

        boolean codeOK = false;
        for (String code : Configuration.PERMITTED_ARCHIVE_CODES) {
            // A null archiveCode makes equals throw NullPointerException instead of the
            // ArchiveCodeException.
            if (archiveCode.equals(code)) {
                codeOK = true;
            }
        }
        if (!codeOK) {
            LOGGER.error(LOG_ARCHIVE_CODE_ERROR);
            throw new ArchiveCodeException("Archive code " + archiveCode + " not supported");
        } else if (isRunning) {
            LOGGER.info(LOG_SDK_RUNNING);
        } else {
            LOGGER.info(LOG_START_SDK);
            this.isRunning = true;
            LOGGER.trace(LOG_CREATE_THREAD);
            this.thread = new Thread(this.worker, FP_THREAD_NAME);
            this.thread.start();
            // These are assigned after the thread starts, yet the worker still sees them:
            // getArchiveCode and getListener synchronize on this instance, so their first call
            // waits until start returns.
            this.archiveCode = archiveCode;
            this.listener = listener;
        }
    }

    @Override
    public synchronized void stop() {
        if (!this.isRunning) {
            LOGGER.info(LOG_SDK_RUNNING);
        } else {
            LOGGER.info(LOG_STOP_SDK);
            worker.requestAbort();
        }
    }

    void workerFinished(){
        LOGGER.info(LOG_STOPPED);
        this.isRunning = false;
    }

}
