/*
 * Adds a bankList of SelctBank entries to the inherited response fields; it stays null until its
 * setter is called.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.SelctBank;

import java.util.List;

//银行卡列表-响应参数
public class ResponseParamsSelctBank  extends BaseResponseParams{
	private List<SelctBank> bankList;

	public List<SelctBank> getBankList() {
		return bankList;
	}

	public void setBankList(List<SelctBank> bankList) {
		this.bankList = bankList;
	}
}
