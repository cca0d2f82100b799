/*
 * Request parameters made of plain string fields with matching accessors; nothing here validates
 * or converts them, so each field keeps exactly what the caller set, and unset ones stay null.
 */
package com.pribevan.xygj.dao;

//物业报修-请求
public class RequestParamsOnrepaire  extends BaseRequestParams{
	private String phoneNum;
	private String roomId;/*房间ID */
	private String districtId;/*区域ID */
	private String repairType;/*报修类型 */
	private String repairDes;/* 报修描述*/
	/**
	 * Kept as a String rather than a boolean, so the flag holds whatever text the caller sets, and
	 * no default is applied.
	 */
	private String hasPicture;/*报修是否有上传图片 */
	private String userId;
	
	public String getPhoneNum() {
		return phoneNum;
	}
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	public String getRoomId() {
		return roomId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public String getDistrictId() {
		return districtId;
	}
	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}
	public String getRepairType() {
		return repairType;
	}
	public void setRepairType(String repairType) {
		this.repairType = repairType;
	}
	public String getRepairDes() {
		return repairDes;
	}
	public void setRepairDes(String repairDes) {
		this.repairDes = repairDes;
	}
	
	public String getHasPicture() {
		return hasPicture;
	}
	public void setHasPicture(String hasPicture) {
		this.hasPicture = hasPicture;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
