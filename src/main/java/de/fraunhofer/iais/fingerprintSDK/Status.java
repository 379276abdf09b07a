package de.fraunhofer.iais.fingerprintSDK;

/**
 * Status of a {@link Result}.
 * <p>
 * Defines the Status-Codes and the corresponding {@link String}-description.
 */
public enum Status {
	/**
	 * No error.
	 */
	SUCCESS(0, "Success"),
	/**
	 * User cancelled the process.
	 */
	ABORTED(1, "Aborted"),
	/**
	 * Unexpected Error
	 */
	UNEXPECTED_ERROR(2, "Unexpected error"),
	/**
	 * No audio data availabe. Mic might be broken.
	 */
	FAILED_NO_AUDIO(3, "Failed: no audio"),
	/**
	 * Unique Feature not Found within the given audio data.
	 */
	FAILED_NONUNIQUE_FINGERPRINT(4, "Failed: non-unique fingerprint"),
	/**
	 * You should probably enable wifi or mobile data.
	 */
	FAILED_NO_NETWORK(5, "Failed: no network"),
	/**
	 * Archive server could not be found. Server might be down.
	 */
	FAILED_NO_ROUTE(6, "Failed: no route"),
	/**
	 * Could not match audio to content. Audio too short or low quality
	 */
	FAILED_NO_MATCH(7, "Failed: no match"),
	/**
	 * Invalid archive code was provided.
	 */
	FAILED_INVALID_ARCHIVE_CODE(8, "Failed: invalid archive code"),
	/**
	 * Server Connection timed out.
	 */
	FAILED_TIMED_OUT(9, "Failed: server connection timed out");

	/**
	 * Numeric code matched by fromInt; each constant has its own value.
	 */
	private final int code;
	private final String description;

	Status(int code, String description) {
		this.code = code;
		this.description = description;
	}

	/**
	 * Decodes a {@link Status}-Code
	 *
	 * @param code the status code to decode
	 * @throws IllegalArgumentException in case the status code is invalid.
	 * @return Returns the {@link Status} corresponding to the status-code.
	 */
	public static Status fromInt(int code) throws IllegalArgumentException {
		// Compares the code against each constant in turn; any other value throws
		// IllegalArgumentException.
		if(code == SUCCESS.code) 					return SUCCESS;
		if(code == ABORTED.code)					return ABORTED;
		if(code == UNEXPECTED_ERROR.code)			return UNEXPECTED_ERROR;
		if(code == FAILED_NO_AUDIO.code)			return FAILED_NO_AUDIO;
		if(code == FAILED_NONUNIQUE_FINGERPRINT.code)   return FAILED_NONUNIQUE_FINGERPRINT;
		if(code == FAILED_NO_NETWORK.code)			return FAILED_NO_NETWORK;
		if(code == FAILED_NO_ROUTE.code)			return FAILED_NO_ROUTE;
		if(code == FAILED_NO_MATCH.code)			return FAILED_NO_MATCH;
		if(code == FAILED_INVALID_ARCHIVE_CODE.code)return FAILED_INVALID_ARCHIVE_CODE;
		if(code == FAILED_TIMED_OUT.code)			return FAILED_TIMED_OUT;
		throw new IllegalArgumentException(code + " is not a valid status code");
	}

	/**
	 * Yields the readable description, not the constant name; use name() where the identifier is
	 * needed.
	 */
	@Override
	public String toString() {
		return description;
	}
}
