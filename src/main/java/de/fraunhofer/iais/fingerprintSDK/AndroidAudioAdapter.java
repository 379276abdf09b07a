/*
 * Records mono 16-bit PCM from the microphone through Android's AudioRecord, one block per capture
 * call. init builds the recorder for a given rate and block size. capture builds one with
 * Configuration defaults if none exists, then starts, reads one block and stops. close releases
 * the recorder and clears it, so the next capture builds a fresh one.
 */
package de.fraunhofer.iais.fingerprintSDK;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class AndroidAudioAdapter implements AudioAdapter {
   private AudioRecord audioRecord = null;
   private int sampleRate = Configuration.SAMPLE_RATE;
   private int samplesPerCapture = Configuration.SAMPLES_TO_CAPTURE;

   public int capture(short[] buffer) throws AudioCaptureException {
      if (this.audioRecord == null) {
         this.init();
      }

      this.audioRecord.startRecording();
      int result = this.audioRecord.read(buffer, 0, this.samplesPerCapture);
      // Any result but these two errors, including a short count, is returned.
      if (result != AudioRecord.ERROR_INVALID_OPERATION && result != AudioRecord.ERROR_BAD_VALUE) {
         this.audioRecord.stop();
         return result;
      } else {
         throw new AudioCaptureException("Error " + result);
      }
   }

   public void close() {
      if(this.audioRecord != null) {
         if(this.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
            this.audioRecord.stop();
         }

         this.audioRecord.release();
         this.audioRecord = null;
      }

   }

   public AudioAdapter createNew() {
      return new AndroidAudioAdapter().init(this.sampleRate, this.samplesPerCapture);
   }

   public AudioAdapter init() {
      return this.init(Configuration.SAMPLE_RATE, Configuration.SAMPLES_TO_CAPTURE);
   }

   public AudioAdapter init(int sampleRate, int samplesPerCapture) {
      this.sampleRate = sampleRate;
      this.samplesPerCapture = samplesPerCapture;
      // The buffer size is in bytes, two per 16-bit sample, so 80000 samples take 160000 bytes.
      this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT, this.samplesPerCapture * 2);
      return this;
   }
}
