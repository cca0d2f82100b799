/*
 * Progress request for one service order or complaint, named by id and type; the phone number has
 * a setter only.
 */
package com.pribevan.xygj.dao;

//物业服务订单或投诉-进度-请求参数
public class RequestParamsMyServiceOrComProgress extends BaseRequestParams {
	private String phoneNum;
	private String id;
	private String type;

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
