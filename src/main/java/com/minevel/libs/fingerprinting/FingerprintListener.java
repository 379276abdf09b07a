package com.minevel.libs.fingerprinting;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import de.fraunhofer.iais.fingerprintSDK.FingerprintResult;
import de.fraunhofer.iais.fingerprintSDK.Listener;
import de.fraunhofer.iais.fingerprintSDK.Status;

/**
 * Passed to the fingerprinter by FingerprintManager.start. It turns only SUCCESS results into
 * local broadcasts.
 */
public class FingerprintListener implements Listener {
	public static final String FP_PARCEL_NAME = "com.minevel.libs.fingerprinting.match-parcel";
	
	/**
	 * Listener called after matching attempt
	 */
	@Override
	public void update(FingerprintResult  result) 
	{
		Log.d(FingerprintManager.LOG_TAG, "Got an update from fingerprinting server with status: " + result.getStatus().toString());
		
		// only successful matches are broadcast
		if(result.getStatus().compareTo(Status.SUCCESS) == 0)
		{
			// create a parcelable package that contains information from the FingerprintResult class
			FingerprintMatch fm = new FingerprintMatch(result.getStatus(), result.getTimeCode(), result.getMediaId());
			
			// broadcast the match locally through the target activity's broadcast manager
			final Intent fpResultIntent = new Intent(FingerprintManager.MATCHING_EVENT);
			// FingerprintMatch is Parcelable, so receivers read it back with
			// getParcelableExtra(FP_PARCEL_NAME).
			fpResultIntent.putExtra(FP_PARCEL_NAME, fm);
			// setTargetActivity must have been called before a match arrives, since that
			// activity's broadcast manager is used here.
			LocalBroadcastManager.getInstance(FingerprintManager.getInstance().targetActivity).sendBroadcast(fpResultIntent);
		}
	}
	
}
