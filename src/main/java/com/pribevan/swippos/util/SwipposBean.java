/*
 * Carries the data from one card read as a flat set of String and int fields, which Gson reads and
 * writes under the JSON keys given in each @SerializedName annotation; here every key matches its
 * field name. The class has only setters, so values go in through them and come out only through
 * Gson or through Java serialization, which implementing Serializable allows.
 */
package com.pribevan.swippos.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SwipposBean implements Serializable {
	@SerializedName("encTracks")
	private String encTracks;

	@SerializedName("field55")
	private String field55;

	@SerializedName("formatID")
	private String formatID;

	@SerializedName("maskedPAN")
	private String maskedPAN;

	@SerializedName("expiryDate")
	private String expiryDate;

	@SerializedName("cardSeqNum")
	private String cardSeqNum;

	/**
	 * The three track lengths are primitive ints, so any length never set serializes as 0, while
	 * unset String fields stay null and Gson's default settings leave them out.
	 */
	@SerializedName("track1Length")
	private int track1Length;

	@SerializedName("track2Length")
	private int track2Length;

	@SerializedName("track3Length")
	private int track3Length;

	@SerializedName("ksn")
	private String ksn;

	@SerializedName("track2")
	private String track2;

	@SerializedName("randomNumber")
	private String randomNumber;

	@SerializedName("track3")
	private String track3;

	public void setEncTracks(String encTracks) {
		this.encTracks = encTracks;
	}

	public void setField55(String field55) {
		this.field55 = field55;
	}

	public void setFormatID(String formatID) {
		this.formatID = formatID;
	}

	public void setMaskedPAN(String maskedPAN) {
		this.maskedPAN = maskedPAN;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setCardSeqNum(String cardSeqNum) {
		this.cardSeqNum = cardSeqNum;
	}

	public void setTrack1Length(int track1Length) {
		this.track1Length = track1Length;
	}

	public void setTrack2Length(int track2Length) {
		this.track2Length = track2Length;
	}

	public void setTrack3Length(int track3Length) {
		this.track3Length = track3Length;
	}

	public void setKsn(String ksn) {
		this.ksn = ksn;
	}

	public void setTrack2(String track2) {
		this.track2 = track2;
	}

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	public void setTrack3(String track3) {
		this.track3 = track3;
	}
}
