package com.minevel.libs.fingerprinting;

import android.os.Parcel;
import android.os.Parcelable;

import de.fraunhofer.iais.fingerprintSDK.Status;

/**
 * Carries a successful match's status, timeCode and mediaId through an Intent extra.
 */
public class FingerprintMatch implements Parcelable
{
	public Status status;
	public long timeCode;
	public String mediaId;
	
	public FingerprintMatch(Status _status, long _timeCode, String _mediaId) 
	{ 
		this.status = _status;
		this.timeCode = _timeCode;
		this.mediaId = _mediaId;
	}
	
	/**
	 * Fields are read in the same order writeToParcel writes them. Changing one order without the
	 * other scrambles the fields.
	 */
	public FingerprintMatch(Parcel in)
	{
		status = (Status) in.readSerializable();
		timeCode = in.readLong();
		mediaId = in.readString();
	}
	
	// REQUIRED PARCELABLE METHODS
	/** 
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation
     * @return a bitmask indicating the set of special object types marshalled by the Parcelable.
     */
	@Override
	public int describeContents() { return 0; }
	
	// List your class's members one by one.
	@Override 
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeSerializable(status);
		dest.writeLong(timeCode);
		dest.writeString(mediaId);
	}
	
	/**
	 * Parcelable needs this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<FingerprintMatch> CREATOR = new Parcelable.Creator<FingerprintMatch>() 
	{
	@Override
	public FingerprintMatch createFromParcel(Parcel in) 
	{
		return new FingerprintMatch(in);
	}

	@Override
	public FingerprintMatch[] newArray(int size) 
	{
		return new FingerprintMatch[size];
	}
	};	
}
