/*
 * Request payload that adds one string, typeParentId, to the common BaseRequestParams fields.
 */
package com.pribevan.xygj.dao;

/**
 * @Description: 一二级投诉类型
 * 
 */
public class RquestParamsComplaintType extends BaseRequestParams {
	private String typeParentId;

	public String getTypeParentId() {
		return typeParentId;
	}

	public void setTypeParentId(String typeParentId) {
		this.typeParentId = typeParentId;
	}

}
