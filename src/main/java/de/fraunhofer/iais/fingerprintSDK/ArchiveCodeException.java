/*
 * Unchecked exception carrying a message, so callers need not declare it.
 */
package de.fraunhofer.iais.fingerprintSDK;

public class ArchiveCodeException extends RuntimeException {
   private static final long serialVersionUID = -3435841913705724648L;

   public ArchiveCodeException(String message) {
      super(message);
   }
}
