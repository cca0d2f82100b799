/*
 * Request parameters for paying an order by bank card: the order (id, amount, invoice, operation
 * type), the payer (user, phone, real name, ID number), the card (bank code, type, number,
 * validity, safety code) and an SMS check (the phone that gets the code, and the code itself).
 */
package com.pribevan.xygj.dao;

//银行卡支付-请求参数
public class ResquestParamsOrderPay extends BaseRequestParams {
	/**
	 * invoice and orderAmt are strings, so the format of the amount is left to the caller.
	 */
	private String invoice;
	private String orderAmt;
	private String realName;
	private String idNo;
	private String bankCode;
	private String cardType;
	private String cardNo;
	/**
	 * phoneForCode is kept apart from phoneNum, so the number that receives the verification code
	 * can differ from the account phone.
	 */
	private String phoneForCode;
	private String verifyCode;
	/**
	 * cardValidity and safetyCode are stored exactly as given; no format or length check happens
	 * here.
	 */
	private String cardValidity;
	private String safetyCode;
	private String userId;
	private String orderId;
	private String operationType;
	private String phoneNum;

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getOrderAmt() {
		return orderAmt;
	}

	public void setOrderAmt(String orderAmt) {
		this.orderAmt = orderAmt;
	}

	/**
	 * realName, operationType and phoneNum can only be set; every other field also has a getter.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getPhoneForCode() {
		return phoneForCode;
	}

	public void setPhoneForCode(String phoneForCode) {
		this.phoneForCode = phoneForCode;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getCardValidity() {
		return cardValidity;
	}

	public void setCardValidity(String cardValidity) {
		this.cardValidity = cardValidity;
	}

	public String getSafetyCode() {
		return safetyCode;
	}

	public void setSafetyCode(String safetyCode) {
		this.safetyCode = safetyCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
