/*
 * Checked exception carrying a message; capture throws it on read errors.
 */
package de.fraunhofer.iais.fingerprintSDK;

public class AudioCaptureException extends Exception {
   private static final long serialVersionUID = -943633943350112971L;

   public AudioCaptureException(String message) {
      super(message);
   }
}
