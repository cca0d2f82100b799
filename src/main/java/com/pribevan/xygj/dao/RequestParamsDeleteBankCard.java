/*
 * Bank-card delete request that names the card by cardNo, plus a phone number; phoneNum can be
 * written but not read back.
 */
package com.pribevan.xygj.dao;

//删除银行卡-请求参数
public class RequestParamsDeleteBankCard extends BaseRequestParams {
	private String cardNo;
	private String phoneNum;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
