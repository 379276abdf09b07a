/*
 * Runs the test fingerprinter for ten seconds, logging every result the listener receives, then
 * stops it.
 */
package de.fraunhofer.iais.fingerprintSDK;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MainTest {
    private static final Logger LOGGER = LoggerFactory.getLogger("SDK." + MainTest.class.getSimpleName());

    private MainTest() {
    }

    public static void main(String[] args) {
        new MainTest().start();
    }

    private void start() {
        Fingerprinter fingerprinter = FingerprinterFactory.createTest();
        // Start throws ArchiveCodeException unless the code is in
        // Configuration.PERMITTED_ARCHIVE_CODES.
        fingerprinter.start("MINEVEL", new Listener() {

            @Override
            public void update(FingerprintResult lastResult) {
                LOGGER.info("ID: " + lastResult.getMediaId() + ", Timestamp: " + lastResult.getTimeCode() + ", Status: " + lastResult.getStatus().name());
            }
        });
        LOGGER.info("START");

        try {
            Thread.sleep(1000*10);
        } catch (InterruptedException ignore) { }
        LOGGER.info("STOP");
        // stop only requests the abort. The worker thread is not a daemon, so it keeps the JVM
        // alive after main returns until it finishes its current step and reports ABORTED.
        fingerprinter.stop();

    }
}
