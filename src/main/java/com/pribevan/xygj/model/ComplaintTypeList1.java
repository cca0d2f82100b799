/*
 * A complaint type's id and name, both read-only.
 */
package com.pribevan.xygj.model;

public class ComplaintTypeList1 {
	private String typeId;
	private String typeName;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}
}
