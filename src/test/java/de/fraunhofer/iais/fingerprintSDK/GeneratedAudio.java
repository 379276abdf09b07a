package de.fraunhofer.iais.fingerprintSDK;

import java.io.IOException;
import java.util.Random;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowAudioRecord;

import fingerprintserver.FingerprintServer;

/**
 * Audio the tests make, the stand-in server holding it as a media, and the recorder fed with it.
 */
public class GeneratedAudio {

	/**
	 * Random three-tone chords at 16000 Hz, a new chord every 80 ms.
	 */
	public static short[] chords(int seconds, long seed) {
		Random random = new Random(seed);
		short[] samples = new short[seconds * 16000];
		double[] f = new double[3];
		for (int i = 0; i < samples.length; i++) {
			for (int k = 0; i % 1280 == 0 && k < 3; k++) {
				// Picks 200 to 4999 Hz, turned into radians per sample at 16000 Hz; this runs only
				// when i is a multiple of 1280, which is 80 ms.
				f[k] = (200 + random.nextInt(4800)) * 2 * Math.PI / 16000;
			}
			// Three tones of amplitude 3000 peak at 9000, inside the short range.
			samples[i] = (short) (3000 * (Math.sin(f[0] * i) + Math.sin(f[1] * i) + Math.sin(f[2] * i)));
		}
		return samples;
	}

	/**
	 * Starts the stand-in server holding the media under MINEVEL, its reference fingerprints made
	 * with the SDK's own extractor.
	 */
	public static FingerprintServer serve(String mediaId, short[] media) throws IOException {
		FingerprintServer server = new FingerprintServer();
		server.add("MINEVEL", mediaId, new FingerprintExtractor()
				.process(new AudioSpectrogramExtractor(16000).extractFeatures(media, media.length), 0, 0.01)
				.stream().map(Object::toString).collect(Collectors.joining(" ")));
		return server;
	}

	/**
	 * The n-th read of the recorder gets the n-th piece, later reads the last; a null piece makes
	 * the read fail with -3.
	 */
	public static void feed(short[]... pieces) {
		int[] reads = {0};
		ShadowAudioRecord.AudioRecordSource source = new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				// Math.min keeps repeating the last piece; the counter is an array so the
				// anonymous class can change it.
				short[] piece = pieces[Math.min(reads[0]++, pieces.length - 1)];
				if (piece == null) {
					return -3;
				}
				// Always copies from the start of the piece, so a piece needs at least size
				// samples.
				System.arraycopy(piece, 0, buffer, offset, size);
				return size;
			}
		};
		ShadowAudioRecord.setSourceProvider(record -> source);
	}
}
