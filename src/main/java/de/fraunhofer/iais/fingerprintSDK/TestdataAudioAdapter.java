/*
 * Produces synthetic test audio: init builds one 360-sample sine period of amplitude 100, and
 * capture repeats it to fill any buffer.
 */
package de.fraunhofer.iais.fingerprintSDK;

class TestdataAudioAdapter implements AudioAdapter {
    private short[] signal;
	
	@Override
	public int capture(short[] data) {
		int s = 0;
		for( int i = 0; i < data.length; i++, s++) {
			// With wrapping, a 1000-sample buffer holds indices 0–359, 0–359, then 0–279.
			if(s  >= signal.length) s = 0;
			data[i] = signal[s];
		}
		return data.length;
	}

	@Override
	public AudioAdapter createNew() {
		return this;
	}
	
	@Override
	public void close() {}

	@Override
	public AudioAdapter init() {
		return init(0,0);
	}
	
	@Override
	public AudioAdapter init(int sampleRate, int samplesPerCapture) {
		signal = new short[360];

		for( int i=0; i < signal.length; i++ ) {
			signal[i] = (short)(100*Math.sin(Math.toRadians(i)));
		}
		return this;
	}
}
