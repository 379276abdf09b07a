package de.fraunhofer.iais.fingerprintSDK;

/**
 * The interface which is awaited and called by the {@link Fingerprinter} when the
 * result of the recognition status is available.
 *
 * @see Fingerprinter
 * @see #update(FingerprintResult)
 */
public interface Listener {
    /**
     * Callback function to receive the recognition status of the {@link Fingerprinter}. The {@code FingerprintResult} reflects the
     * media id, timestamp and a status code {@link Status} to give detailed information about the success or any error.
     *
     * @param result contains the identifier, timestamp and status message of {@link Fingerprinter}
     * @see FingerprintResult
     */
    void update(FingerprintResult result);
}
