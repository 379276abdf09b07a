/*
 * Produces test audio from a text file: init reads one sample per line, and capture copies those
 * samples into the buffer from its start, padding with zeros past the end.
 */
package de.fraunhofer.iais.fingerprintSDK;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

class TestfileAudioAdapter implements AudioAdapter {
    private Vector<Short> signal;
	
	@Override
	public int capture(short[] data) throws AudioCaptureException {
		int s = 0;
		// The list is empty when the file was missing or unreadable, because init only prints the
		// IOException.
		if (signal.isEmpty()) throw new AudioCaptureException("No test samples read");

		for( int i = 0; i < data.length; i++, s++) {
			// s restarts at 0 on every call, so each capture returns the same leading samples.
			if(s < signal.size()) data[i] = signal.get(s);
			else data[i] = 0;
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
		signal = new Vector<Short>();
		BufferedReader in = null;
		
	    try {
			
	        in = new BufferedReader(new FileReader("testdata/swr2wissen_20121204-00_05_00.samples"));
	        String line;
	        
			while ((line = in.readLine()) != null) {
			    // Each line must parse as a decimal short; otherwise NumberFormatException
			    // propagates out of init.
			    signal.add(Short.valueOf(line));
			}
			
	    } catch (IOException e) {
			e.printStackTrace();
	    } finally {
	        try {
	        	if (in != null) {
	        		in.close();
	        	}
	        } catch (IOException e) {
				e.printStackTrace();
			}
	    }
		
		return this;
	}
}
