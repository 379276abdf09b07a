/*
 * Turns 16-bit audio samples into a magnitude spectrogram, one spectrum per frame, with frames
 * FRAME_DURATION ms apart and WINDOW_DURATION ms long. The constructor runs init. init derives the
 * frame shift, the window length and a power-of-two FFT length from the sample rate, and
 * precomputes the window, twiddle factors and bit-reversal table. For each frame, extractFeatures
 * copies samples into a zero-padded buffer, pre-emphasizes them, applies the window, runs the
 * in-place FFT and keeps the bin magnitudes. The working buffers are fields reused across frames,
 * so one instance must not serve two callers at once.
 */
package de.fraunhofer.iais.fingerprintSDK;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class AudioSpectrogramExtractor {
   public static final int FRAME_DURATION = 10;
   private static final double PREEMPHASIS_COEFF = 0.97;
   private static final int WINDOW_DURATION = 25;
   private static final String WINDOW_TYPE = "hamming";
   private static final boolean ZERO_MEAN = false;
   /**
    * Maps each FFT index to its bit-reversed index and undoes the scrambled output order of
    * fftInplace.
    */
   private int[] m_bit_reversal;
   private int m_fft_len;
   /**
    * Samples between frame starts: 160 at 16000 Hz with a 10 ms shift.
    */
   private int m_fft_skip;
   /**
    * log2 of m_fft_len, which is both the number of butterfly stages and the bit width for
    * reversal.
    */
   private int m_iterations;
   private double[] m_twiddle_factors_imag;
   private double[] m_twiddle_factors_real;
   private double[] m_window;
   private int m_window_len;
   private double preemphasisCoeff;
   /**
    * Shared per-frame scratch buffers of length m_fft_len, overwritten for each frame.
    */
   private double[] windowed_signal_imag;
   private double[] windowed_signal_real;
   private boolean zeroMean;

   public AudioSpectrogramExtractor(int samplerate) {
      this.init(samplerate, ZERO_MEAN, WINDOW_DURATION, FRAME_DURATION, PREEMPHASIS_COEFF, WINDOW_TYPE);
   }

   /**
    * Reads the low num_of_bits bits of value from least to most significant into new_value; with 3
    * bits, 1 (001) becomes 4 (100).
    */
   private int bit_reversal(int value, int num_of_bits) {
      int new_value = 0;

      for(int i = 0; i < num_of_bits; ++i) {
         new_value <<= 1;
         new_value += value % 2;
         value >>= 1;
      }

      return new_value;
   }

   /**
    * Radix-2 decimation-in-frequency FFT. Each stage puts the sum of a butterfly pair in the upper
    * half and the twiddled difference in the lower half. For length 8, stage one is one block of 8
    * using twiddles 0 to 3, stage two is two blocks of 4 using twiddles 0 and 2, and stage three
    * is four blocks of 2 using twiddle 0.
    */
   private void fftInplace(double[] real, double[] imag, int length) {
      int skip = 1;
      int stage = 1;
      int size = length;

      for(int index = 0; index < this.m_iterations; ++index) {
         // Butterflies per block, which is half the current block size.
         int num_ffts = size >> 1;
         int start_index_1 = 0;

         for(int fft_counter = 0; fft_counter < stage; ++fft_counter) {
            int start_index_2 = start_index_1 + num_ffts;
            int twiddle_index = 0;
            int i_1 = start_index_1;
            int i_2 = start_index_2;

            for(int twiddle_counter = 0; twiddle_counter < num_ffts; ++twiddle_counter) {
               double temp_1 = real[i_1] + real[i_2];
               double temp_2 = imag[i_1] + imag[i_2];
               double temp_3 = real[i_1] - real[i_2];
               double temp_4 = imag[i_1] - imag[i_2];
               double temp_5 = this.m_twiddle_factors_real[twiddle_index] * temp_3 - this.m_twiddle_factors_imag[twiddle_index] * temp_4;
               double temp_6 = temp_3 * this.m_twiddle_factors_imag[twiddle_index] + temp_4 * this.m_twiddle_factors_real[twiddle_index];
               real[start_index_1 + twiddle_counter] = temp_1;
               imag[start_index_1 + twiddle_counter] = temp_2;
               real[start_index_2 + twiddle_counter] = temp_5;
               imag[start_index_2 + twiddle_counter] = temp_6;
               ++i_1;
               ++i_2;
               twiddle_index += skip;
            }

            start_index_1 += size;
         }

         // Each stage doubles the block count, halves the block size and doubles the twiddle
         // stride.
         stage <<= 1;
         size >>= 1;
         skip <<= 1;
      }

      // bit-reversal reordering; each pair is swapped only once
      boolean[] buffer = new boolean[length];

      for(int i = 0; i < length; ++i) {
         buffer[i] = false;
      }

      for(int i = 0; i < length; ++i) {
         int rev = this.m_bit_reversal[i];
         // Marking both indices stops a pair from being swapped back when the loop reaches its
         // partner. Fixed points such as index 0 swap with themselves.
         if(!buffer[i] && !buffer[rev]) {
            buffer[i] = true;
            buffer[rev] = true;
            double temp_1 = real[i];
            double temp_3 = imag[i];
            real[i] = real[rev];
            imag[i] = imag[rev];
            real[rev] = temp_1;
            imag[rev] = temp_3;
         }
      }
   }

   private double[] hammingWindow(int window_len) {
      double[] window = new double[window_len];

      for(int i = 0; i < window_len; ++i) {
         // Endpoints are 0.08 and the middle reaches 1.0.
         window[i] = 0.54 - 0.46 * Math.cos(2 * Math.PI * i / (window_len - 1));
      }

      return window;
   }

   private double[] hanningWindow(int window_len) {
      double[] window = new double[window_len];

      for(int i = 0; i < window_len; ++i) {
         // Endpoints are 0 and the middle reaches 1.0.
         window[i] = 0.5 * (1.0 - Math.cos(2 * Math.PI * i / (window_len - 1)));
      }

      return window;
   }

   private void init(int sampling_frequency, boolean zero_mean, int length_of_window_msec, int length_of_shift_msec, double preemphasis_coeff, String window_type) {
      this.zeroMean = zero_mean;
      this.preemphasisCoeff = preemphasis_coeff;
      this.m_fft_skip = (int)(0.001 * length_of_shift_msec * sampling_frequency);
      // Adding 0.5 rounds to the nearest sample: 25 ms at 16000 Hz gives 400.
      this.m_window_len = (int)(0.001 * length_of_window_msec * sampling_frequency + 0.5);
      this.m_fft_len = 1;

      // Rounds up to a power of two for the radix-2 FFT; 400 becomes 512.
      while(this.m_fft_len < this.m_window_len) {
         this.m_fft_len <<= 1;
      }

      this.windowed_signal_real = new double[this.m_fft_len];
      this.windowed_signal_imag = new double[this.m_fft_len];
      // The constructor always passes "hamming".
      if(window_type.equals("hamming")) {
         this.m_window = this.hammingWindow(this.m_window_len);
      } else if(window_type.equals("hanning")) {
         this.m_window = this.hanningWindow(this.m_window_len);
      } else if(window_type.equals("rectangle")) {
         this.m_window = this.rectangleWindow(this.m_window_len);
      }

      this.m_iterations = -1;

      // Counts the halvings of m_fft_len down to 1 and starts from -1, so 512 gives 9.
      for(int temp = this.m_fft_len; temp > 0; temp >>= 1) {
         ++this.m_iterations;
      }

      this.m_twiddle_factors_real = new double[this.m_fft_len / 2];
      this.m_twiddle_factors_imag = new double[this.m_fft_len / 2];

      for(int i = 0; i < this.m_fft_len / 2; ++i) {
         // Twiddle k is exp(-2πik/N); only N/2 values are needed because the stages use indices
         // below N/2.
         this.m_twiddle_factors_real[i] = Math.cos(-2 * Math.PI * i / this.m_fft_len);
         this.m_twiddle_factors_imag[i] = Math.sin(-2 * Math.PI * i / this.m_fft_len);
      }

      this.m_bit_reversal = new int[this.m_fft_len];

      for(int i = 0; i < this.m_fft_len; ++i) {
         this.m_bit_reversal[i] = this.bit_reversal(i, this.m_iterations);
      }

   }

   private void preEmphasizeSignal(double[] signal, int length) {
      // Runs backwards so that signal[i - 1] still holds its original value when it is used: y[i]
      // = x[i] - 0.97·x[i-1].
      for(int i = length - 1; i > 0; --i) {
         signal[i] -= this.preemphasisCoeff * signal[i - 1];
      }

      // The first sample has no predecessor, so it is scaled by 1 - 0.97 instead.
      signal[0] *= 1.0 - this.preemphasisCoeff;
   }

   private double[] rectangleWindow(int window_len) {
      double[] window = new double[window_len];

      for(int i = 0; i < window_len; ++i) {
         window[i] = 1.0;
      }

      return window;
   }

   private void zeroMeanSignal(double[] signal, int length) {
      double mean = 0.0;

      for(int i = 0; i < length; ++i) {
         mean += signal[i];
      }

      mean /= length;

      for(int i = 0; i < length; ++i) {
         signal[i] -= mean;
      }

   }

   public List<double[]> extractFeatures(short[] samples, int length) {
      // 80000 samples give (80000 - 400) / 160 + 1 = 498 frames. A 300-sample input gives -100 /
      // 160, which truncates to 0, so one zero-padded frame is still made.
      int num_of_frames = (length - this.m_window_len) / this.m_fft_skip + 1;
      // Only the initial capacity; with no frames the list stays empty.
      int size = num_of_frames > 0?num_of_frames:10;
      List<double[]> features = new ArrayList<>(size);

      for(int frame_counter = 0; frame_counter < num_of_frames; ++frame_counter) {
         int i;
         for(i = 0; i < this.m_fft_len; ++i) {
            // Past the window or past the input, the buffer is zero-filled, which also clears
            // values left from the previous frame.
            if(i < this.m_window_len && this.m_fft_skip * frame_counter + i < length) {
               this.windowed_signal_real[i] = samples[this.m_fft_skip * frame_counter + i];
            } else {
               this.windowed_signal_real[i] = 0.0;
            }

            this.windowed_signal_imag[i] = 0.0;
         }

         if(this.zeroMean) {
            this.zeroMeanSignal(this.windowed_signal_real, this.m_fft_len);
         }

         this.preEmphasizeSignal(this.windowed_signal_real, this.m_fft_len);

         for(i = 0; i < this.m_window_len; ++i) {
            this.windowed_signal_real[i] *= this.m_window[i];
         }

         this.fftInplace(this.windowed_signal_real, this.windowed_signal_imag, this.m_fft_len);
         // Only bins 0 to N/2 are kept, because a real input gives a mirrored upper half; 512
         // gives 257 values.
         double[] feature = new double[this.m_fft_len / 2 + 1];

         for(i = 0; i < this.m_fft_len / 2 + 1; ++i) {
            feature[i] = Math.sqrt(this.windowed_signal_real[i] * this.windowed_signal_real[i] + this.windowed_signal_imag[i] * this.windowed_signal_imag[i]);
         }

         features.add(feature);
      }

      return features;
   }

   public int getFftLen() {
      return this.m_fft_len;
   }

   public void signalUtteranceEnd(LinkedList<double[]> features) {
   }
}
