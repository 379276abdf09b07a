package de.fraunhofer.iais.fingerprintSDK;

/**
 * Factory class for {@link Fingerprinter} instances.
 *
 * @see #create()
 */
public class FingerprinterFactory {
    /**
     * ONLY FOR TESTING
     */
    static Fingerprinter createTest() {
        FingerprinterImpl fingerPrinterImpl = new FingerprinterImpl();
        // The worker needs the impl to read the archive code and listener, and the impl needs the
        // worker, so init closes the loop after both exist.
        fingerPrinterImpl.init(FingerprintWorker.createTest(fingerPrinterImpl));
        return fingerPrinterImpl;
    }

    /**
     * Creates a new instance of {@link Fingerprinter} which is ready to use for analyzing audio.
     *
     * @return a new {@link Fingerprinter}
     */
    public static Fingerprinter create() {
        FingerprinterImpl fingerPrinterImpl = new FingerprinterImpl();
        fingerPrinterImpl.init(FingerprintWorker.createForAndroid(fingerPrinterImpl));

        return fingerPrinterImpl;
    }
}
