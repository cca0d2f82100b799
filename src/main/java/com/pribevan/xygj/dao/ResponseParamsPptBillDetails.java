/*
 * Adds a feeList of PptBillDetailsOneModel entries to the inherited response fields, kept by
 * reference and null until set.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.PptBillDetailsOneModel;

import java.util.List;

//账单-响应参数
public class ResponseParamsPptBillDetails extends BaseResponseParams{

	private List<PptBillDetailsOneModel> feeList;

	public List<PptBillDetailsOneModel> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<PptBillDetailsOneModel> feeList) {
		this.feeList = feeList;
	}

	
}
