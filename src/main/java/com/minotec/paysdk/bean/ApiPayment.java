/*
 * Carries one payment gateway message as plain fields: a request fills appId, credentials, pay
 * type, amount and card details, and a reply is read through the response, extra, title and
 * description getters. Field names matter, since SignatureUtil serialises the object and signs its
 * field names in sorted order, so renaming a field changes every signature.
 */
package com.minotec.paysdk.bean;

/**
 * One message to or from the payment gateway (payment.do, szfCardPay.do, cancelPayment.do).
 * orderAmt is in fen, cardFaceValue in yuan; signature is SignatureUtil.sign over the others.
 */
public class ApiPayment {
	private String appId;
	private String credentials;
	private String payTypeCode;
	/**
	 * SignatureUtil leaves this field out of its own digest, so setting it after signing doesn't
	 * change the value to compare.
	 */
	private String signature;
	/**
	 * Boxed so an unset amount stays null and drops out of the signature; 1234 fen shows as
	 * "12.34" through parseFen2Yuan.
	 */
	private Long orderAmt;
	private String sdkOrderNo;
	private String cardFaceValue;
	private String spCardNo;
	/**
	 * Like every other set primitive field, this value is part of the signed string.
	 */
	private String password;
	private String spType;
	/**
	 * rspCode and rspMsg have only getters here, so this class offers no way to set them.
	 */
	private String rspCode;
	private String rspMsg;
	private String extra;
	private String title;
	private String description;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public void setPayTypeCode(String payTypeCode) {
		this.payTypeCode = payTypeCode;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Long getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(Long orderAmt) {
		this.orderAmt = orderAmt;
	}

	public String getSdkOrderNo() {
		return sdkOrderNo;
	}

	public void setSdkOrderNo(String sdkOrderNo) {
		this.sdkOrderNo = sdkOrderNo;
	}

	public void setCardFaceValue(String cardFaceValue) {
		this.cardFaceValue = cardFaceValue;
	}

	public void setSpCardNo(String spCardNo) {
		this.spCardNo = spCardNo;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSpType(String spType) {
		this.spType = spType;
	}

	public String getRspCode() {
		return rspCode;
	}

	public String getRspMsg() {
		return rspMsg;
	}

	public String getExtra() {
		return extra;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}
}
