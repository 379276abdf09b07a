package de.fraunhofer.iais.fingerprintSDK;

import java.util.List;

class TestServerRequestHandler implements RequestHandler {

	/**
	 * Creates a test handler that always returns a fixed result.
	 *
	 * @param serverAddress
	 *            ignored.
	 */
	public TestServerRequestHandler(final String serverAddress) {	

	}

	@Override
	public FingerprintResult matchFingerprints(final List<Fingerprint> fingerprints, final String archiveCode) {
		FingerprintResult result = new FingerprintResult();
		// Ignores both arguments and always yields status code 0, which fromInt maps to SUCCESS.
		result.init("{status_code:0,media_id: \"ak_01\", timecode:123}");
		return result;
	}
}
