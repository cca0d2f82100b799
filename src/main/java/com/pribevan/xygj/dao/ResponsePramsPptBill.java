/*
 * Extends the common response fields with feeList, a list of PptBillModel entries that stays null
 * until setFeeList stores one.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.PptBillModel;

import java.util.List;

/**
 * 
 * (物业账单)
 * 
 */
public class ResponsePramsPptBill extends BaseResponseParams {

	private List<PptBillModel> feeList;

	public List<PptBillModel> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<PptBillModel> feeList) {
		this.feeList = feeList;
	}

}
