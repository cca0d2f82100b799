/*
 * Adds one list of SelectHistoryBank entries to the common response fields; the list stays null
 * until setBankList is called.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.SelectHistoryBank;

import java.util.List;

/**
 * @Description: 历史银行信息
 * 
 */
public class ResponseParamsSelectHistoryBank extends BaseResponseParams {
    private List<SelectHistoryBank> bankList;

	public List<SelectHistoryBank> getBankList() {
		return bankList;
	}

	public void setBankList(List<SelectHistoryBank> bankList) {
		this.bankList = bankList;
	}

	  
}
