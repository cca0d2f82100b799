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
}
