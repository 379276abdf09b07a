/*
 * Derives integer fingerprints from a magnitude spectrogram. process first sums each spectrum into
 * 38 bands of consecutive FFT bins: 25 of five, 11 of seven and 2 of ten, from bin 1 to bin 222.
 * For each usable frame, processAudioFeature ranks the interior bands by energy. It then asks
 * extractFingerprint for codes, loudest band first, and keeps up to five nonzero codes.
 * m_bin_values and m_bin_length are rebuilt on each process call and read by the other two
 * methods.
 */
package de.fraunhofer.iais.fingerprintSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

class FingerprintExtractor {
   private int[] m_bin_length;
   private double[][] m_bin_values;
   /**
    * A neighbour's averaged energy must exceed this absolute level to set a bit.
    */
   private final int glob_energy_threshold = 1;
   /**
    * A neighbour must be more than this many times the centre cell's energy to set a bit.
    */
   private final int local_bit_threshold = 4;
   private final int NUMB_BINS = 38;
   GolayCode m_code = new GolayCode();
   private int[][] m_binning = new int[NUMB_BINS][];

   public FingerprintExtractor() {
      int i = 1;

      // i carries over between the three loops, so each band starts right after the previous one
      // ends.
      for(int index = 0; index < 25; ++index) {
         int[] f1s_bin = new int[5];

         for(int i_1 = 0; i_1 < f1s_bin.length; ++i_1) {
            f1s_bin[i_1] = i++;
         }

         this.m_binning[index] = f1s_bin;
      }

      for(int index = 25; index < 36; ++index) {
         int[] f2s_bin = new int[7];

         for(int i_2 = 0; i_2 < f2s_bin.length; ++i_2) {
            f2s_bin[i_2] = i++;
         }

         this.m_binning[index] = f2s_bin;
      }

      for(int index = 36; index < NUMB_BINS; ++index) {
         int[] hfs_bin = new int[10];

         for(int i_3 = 0; i_3 < hfs_bin.length; ++i_3) {
            hfs_bin[i_3] = i++;
         }

         this.m_binning[index] = hfs_bin;
      }

   }

   private int extractFingerprint(int band, int frame) {
      int fingerprint = 0;
      // Each cell is the centre band's total over this frame and the next, divided by the band
      // width.
      double curr_val = (this.m_bin_values[frame][band] + this.m_bin_values[frame + 1][band]) / this.m_bin_length[band];

      // Compares bands two below and two above at times frame-4, -2, 0, +2 and +4. Left results go
      // to even bits 0 to 8 and right results to odd bits 1 to 9.
      for(int i = 0; i < 5; ++i) {
         int row = frame - 4 + i * 2;
         double left_val = (this.m_bin_values[row][band - 2] + this.m_bin_values[row + 1][band - 2]) / this.m_bin_length[band - 2];
         double right_val = (this.m_bin_values[row][band + 2] + this.m_bin_values[row + 1][band + 2]) / this.m_bin_length[band + 2];
         if(left_val > this.local_bit_threshold * curr_val && left_val > this.glob_energy_threshold) {
            fingerprint += 1 << 2 * i;
         }

         if(right_val > this.local_bit_threshold * curr_val && right_val > this.glob_energy_threshold) {
            fingerprint += 1 << 2 * i + 1;
         }
      }

      // Compares bands band-1 to band+1 at frame-4 and frame+4, setting bits 10 to 15. For j = 1
      // the centre band is compared with itself four frames away.
      for(int j = 0; j < 3; ++j) {
         int column = band - 1 + j;
         double top_val = (this.m_bin_values[frame - 4][column] + this.m_bin_values[frame - 4 + 1][column]) / this.m_bin_length[column];
         double bottom_val = (this.m_bin_values[frame + 4][column] + this.m_bin_values[frame + 4 + 1][column]) / this.m_bin_length[column];
         if(top_val > this.local_bit_threshold * curr_val && top_val > this.glob_energy_threshold) {
            fingerprint += 1 << 2 * j + 10;
         }

         if(bottom_val > this.local_bit_threshold * curr_val && bottom_val > this.glob_energy_threshold) {
            fingerprint += 1 << 2 * j + 11;
         }
      }

      if(fingerprint != 0) {
         // A 16-bit pattern XORed with copies shifted by 2, 4, 6 and 8 spans up to 24 bits before
         // m_code.decode. A pattern of 0 skips this and stays 0.
         fingerprint = this.m_code.decode(fingerprint ^ fingerprint << 8 ^ fingerprint << 6 ^ fingerprint << 4 ^ fingerprint << 2);
      }

      return fingerprint;
   }

   private void processAudioFeature(int frame, double startTime, ArrayList<Fingerprint> fingerprintList) {
      // Reverse key order makes iteration go loudest first. Bands with equal energy share a key,
      // so the later band id replaces the earlier one.
      TreeMap<Double, Short> value_bin_v_pairs = new TreeMap<>(Collections.reverseOrder());

      // Bands 2 to 35 only, so band±2 in extractFingerprint stays within 0 to 37.
      for(short bin_id = 2; bin_id < this.m_binning.length - 2; ++bin_id) {
         double sum_val_bin = (this.m_bin_values[frame][bin_id] + this.m_bin_values[frame + 1][bin_id]) / (this.m_bin_length[bin_id] * 2);
         value_bin_v_pairs.put(sum_val_bin, bin_id);
      }

      int count = 0;

      for(short bin : value_bin_v_pairs.values()) {
         int fingerprint = this.extractFingerprint(bin, frame);
         if(fingerprint > 0) {
            // Seconds are converted to whole milliseconds, truncated.
            fingerprintList.add(new Fingerprint(bin, fingerprint, (int)(startTime * 1000.0)));
            ++count;
         }

         if(count == 5) {
            break;
         }
      }

   }

   public int getNumberOfBins() {
      return this.m_binning.length;
   }

   public List<Fingerprint> process(List<double[]> spectrogram, double fingerprintStartTime, double gap_bw_frames) {
      ArrayList<Fingerprint> fingerprintList = new ArrayList<>();
      // An empty spectrogram yields an empty list.
      if(spectrogram.size() > 0) {
         this.m_bin_values = new double[spectrogram.size()][NUMB_BINS];
         this.m_bin_length = new int[NUMB_BINS];

         for(int i = 0; i < spectrogram.size(); ++i) {
            double[] spectrum = spectrogram.get(i);

            for(int j = 0; j < this.m_binning.length; ++j) {
               for(int k = 0; k < this.m_binning[j].length; ++k) {
                  this.m_bin_values[i][j] += spectrum[this.m_binning[j][k]];
               }

               // Band widths are stored so that sums can be turned into averages.
               this.m_bin_length[j] = this.m_binning[j].length;
            }
         }

         // The first frame processed is 4, so the clock is moved forward by four frame gaps.
         fingerprintStartTime += 4.0 * gap_bw_frames;

         // Frames need four earlier frames and five later ones. Fewer than 11 spectra give no
         // fingerprints.
         for(int frame = 4; frame < spectrogram.size() - 6; ++frame) {
            this.processAudioFeature(frame, fingerprintStartTime, fingerprintList);
            fingerprintStartTime += gap_bw_frames;
         }

         fingerprintStartTime += 6.0 * gap_bw_frames;
      }

      return fingerprintList;
   }
}
