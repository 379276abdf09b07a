package com.minevel.libs.fingerprinting;

import android.app.Activity;

import de.fraunhofer.iais.fingerprintSDK.Fingerprinter;
import de.fraunhofer.iais.fingerprintSDK.FingerprinterFactory;

/**
 * Lazy singleton. The fingerprinter and listener are static and are created once, together with
 * the first instance.
 */
public class FingerprintManager 
{
	// MANAGER SINGLETON
	
	private static FingerprintManager instance;
	private static Fingerprinter fingerprinter;

	// LISTENER 
	private static FingerprintListener listener;
	
	// return singleton, also create the fingerprinter and its listener
	public static FingerprintManager getInstance()
	{
		if(instance == null)
		{
			instance = new FingerprintManager();
			
			// creating new fingerprinter 
			fingerprinter = FingerprinterFactory.create();
			
			// create new fpListener that implements the Listener class method: update(FingerprintResult)
			listener = new FingerprintListener();
		}

		return instance;
	}
	
	// archive code passed to the fingerprinter on start
	private static String ARCHIVE_CODE = "MINEVEL";
	
	// LOG tag
	protected static String LOG_TAG = "fp-manager";

	// activity whose local broadcast manager receives match events
	protected Activity targetActivity;

	// MATCHING_EVENT is broadcast by the listener when fingerprinting matches
	public static String MATCHING_EVENT = "com.minevel.libs.fingerprinting.matching-event";
	
	// boolean indicating if fingerprinter is active
	private boolean isRunning = false;
	
	// EXTERNAL METHODS
	public void setTargetActivity(Activity act) 
	{
		// This activity's LocalBroadcastManager receives MATCHING_EVENT. Set it before start.
		targetActivity = act;
	}
	
	// start the fingerprinter
	public void start()
	{
		// Call getInstance first; it creates the fingerprinter that this call uses.
		fingerprinter.start(ARCHIVE_CODE, listener);
		// isRunning only mirrors start and stop calls here, not any state reported by the SDK.
		isRunning = true;
	}
	
	// stop the fingerprinter
	public void stop()
	{
		fingerprinter.stop();
		isRunning = false;
	}
	
	// return state of fingerprinter
	public boolean isRunning() { return isRunning; }
}
