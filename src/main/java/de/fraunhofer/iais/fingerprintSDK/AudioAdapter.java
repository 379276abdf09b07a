/*
 * Capture abstraction: set up a recorder, fill short buffers, copy, then close.
 */
package de.fraunhofer.iais.fingerprintSDK;

interface AudioAdapter {
   int capture(short[] buffer) throws AudioCaptureException;

   void close();

   AudioAdapter createNew();

   AudioAdapter init();

   AudioAdapter init(int sampleRate, int samplesPerCapture);
}
