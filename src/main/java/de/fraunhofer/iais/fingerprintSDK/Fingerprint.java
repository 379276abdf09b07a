/*
 * Immutable value holding a band index, a fingerprint code and a time in milliseconds; toString
 * joins them with spaces.
 */
package de.fraunhofer.iais.fingerprintSDK;

final class Fingerprint {
   private final int code;
   private final short bin;
   private final int time;

   public Fingerprint(short bin, int code, int timeInMillis) {
      this.code = code;
      this.bin = bin;
      this.time = timeInMillis;
   }

   public short getBin() {
      return this.bin;
   }

   public int getCode() {
      return this.code;
   }

   public int getTime() {
      return this.time;
   }

   public String toString() {
      return this.bin + " " + this.code + " " + this.time;
   }
}
