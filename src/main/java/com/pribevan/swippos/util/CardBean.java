package com.pribevan.swippos.util;

import java.lang.reflect.Field;

/**
 * The card BbposManager fills from the reader and posts to BbposHandler, which reads it as a
 * SwipposBean. The setters write SwipposBean's own (private) fields, so the posted bean carries
 * what was read; the card holder's name is the one field SwipposBean lacks.
 */
public class CardBean extends SwipposBean {
	private String cardHolderName;

	private void put(String field, Object value) {
		try {
			Field f = SwipposBean.class.getDeclaredField(field);
			f.setAccessible(true);
			f.set(this, value);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public void setFormatID(String formatID) {
		put("formatID", formatID);
	}

	public void setMaskedPAN(String maskedPAN) {
		put("maskedPAN", maskedPAN);
	}

	public void setExpiryDate(String expiryDate) {
		put("expiryDate", expiryDate);
	}

	public void setTrack1Length(int track1Length) {
		put("track1Length", track1Length);
	}

	public void setTrack2Length(int track2Length) {
		put("track2Length", track2Length);
	}

	public void setTrack3Length(int track3Length) {
		put("track3Length", track3Length);
	}

	public void setEncTracks(String encTracks) {
		put("encTracks", encTracks);
	}

	public void setRandomNumber(String randomNumber) {
		put("randomNumber", randomNumber);
	}

	public void setTrack2(String track2) {
		put("track2", track2);
	}

	public void setTrack3(String track3) {
		put("track3", track3);
	}

	public void setField55(String field55) {
		put("field55", field55);
	}

	public void setCardSeqNum(String cardSeqNum) {
		put("cardSeqNum", cardSeqNum);
	}

	public void setKsn(String ksn) {
		put("ksn", ksn);
	}
}
