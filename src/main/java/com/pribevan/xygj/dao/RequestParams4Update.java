/*
 * Update-check request that adds the OS type, user type and app name. appName has a setter only,
 * so it is written into the request but never read back here.
 */
package com.pribevan.xygj.dao;

//版本更新-请求参数
public class RequestParams4Update extends BaseRequestParams {
	private String osType;
	private String userType;
	private String appName;

	public String getOsType() {
		return osType;
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
