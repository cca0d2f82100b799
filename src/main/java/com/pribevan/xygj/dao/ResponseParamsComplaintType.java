/*
 * Adds a typeList of ComplaintTypeList1 entries to the inherited response fields; it stays null
 * until its setter runs.
 */
package com.pribevan.xygj.dao;

import com.pribevan.xygj.model.ComplaintTypeList1;

import java.util.List;

//意见-选择投诉类型列表-响应参数
public class ResponseParamsComplaintType  extends BaseResponseParams{
	private List<ComplaintTypeList1> typeList;

	public List<ComplaintTypeList1> getTypeList() {
		return typeList;
	}

	public void setTypeList(List<ComplaintTypeList1> typeList) {
		this.typeList = typeList;
	}
}
