package de.fraunhofer.iais.fingerprintSDK;

import java.util.List;

/**
 * Interface to process the request of server analysis by bundling the fingerprints. Every implementation has to receive the fingerprints
 * itself and pass it to the server in a special way (internally protocol and such). The result holds the media id, the time code and
 * the status of the request.
 */
interface RequestHandler {
    /**
     * This method implements the transport of fingerprints to the server and returns the found media id and time code if server has found
     * media at all.
     *
     * @param fingerprints the extracted fingerprints
     * @param archiveCode  the archive code identifying the application context
     * @return the matching result
     */
    FingerprintResult matchFingerprints(List<Fingerprint> fingerprints, String archiveCode);
}
