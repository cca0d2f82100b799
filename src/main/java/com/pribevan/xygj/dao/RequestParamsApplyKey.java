/*
 * Key-application request naming a user and a room; roomId can be set but has no getter.
 */
package com.pribevan.xygj.dao;

//申请密钥-请求参数
public class RequestParamsApplyKey extends BaseRequestParams {
	private String userId;
	private String roomId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
}
