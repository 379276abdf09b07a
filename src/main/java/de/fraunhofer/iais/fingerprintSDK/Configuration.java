/*
 * Compile-time constants for audio capture, fingerprint counts and timing, and the pieces of the
 * server request URL. 80000 samples at 16000 Hz span 5 seconds, matching SECONDS_PER_FINGERPRINT.
 */
package de.fraunhofer.iais.fingerprintSDK;

final class Configuration {
   public static final int MINIMUM_NUMBER_OF_FINGERPRINTS = 450;
   public static final int PORT_FINGERPRINTING = 8078;
   public static final int SAMPLES_TO_CAPTURE = 80000;
   public static final int SAMPLE_RATE = 16000;
   public static final int SECONDS_PER_FINGERPRINT = 5;
   public static final String SERVER_ADDRESS = "http://fingerprinting.example:";
   public static final String SERVER_FP_PREFIX = "/fingerprint/?acode=";
   public static final long SLEEP_PER_FINGERPRINT = 10L;
   public static final String[] PERMITTED_ARCHIVE_CODES = new String[]{"MINEVEL"};

}
