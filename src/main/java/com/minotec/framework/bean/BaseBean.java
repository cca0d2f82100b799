/*
 * Holds one device-and-session record: app and device identifiers used for request common fields,
 * plus the logged-in user's identity, token, community (xq) selection and current order id. It is
 * plain mutable state with no checks, so every setter stores its value as given, null included.
 * BaseInfoActivity reads the phone number from the instance the application hands out, so whatever
 * was last set here is what later screens see.
 */
package com.minotec.framework.bean;

/**
 * 设备信息与登录用户信息
 */
public class BaseBean {
	/**
	 * Filled from InterfaceUtil values such as getAppType and getAppOs, which are string codes
	 * like "1", not display names.
	 */
	private String appType;
	private String appVersion;
	private String appOs;
	private String imei;
	private String imsi;
	private String deviceSN;
	private String deviceType;
	private String mac;
	private String ip;
	private String cookie;
	/**
	 * Starts false and changes only through setLogin; toString is the only reader in this class.
	 */
	private boolean login;
	private String userName;
	/**
	 * cookie, userName and token have setters but no getters here, so within this class they can
	 * only be written.
	 */
	private String token;
	private String userId;
	private String phoneNum;
	private String xqId;
	private String xqName;
	/** 0 未认证, 1 已认证, 2 认证失败, 3 认证中, 4 游客 */
	private String xqState;
	private String assetTyp;
	private String orderId;

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppOs() {
		return appOs;
	}

	public void setAppOs(String appOs) {
		this.appOs = appOs;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getXqId() {
		return xqId;
	}

	public void setXqId(String xqId) {
		this.xqId = xqId;
	}

	public String getXqName() {
		return xqName;
	}

	public void setXqName(String xqName) {
		this.xqName = xqName;
	}

	public String getXqState() {
		return xqState;
	}

	public void setXqState(String xqState) {
		this.xqState = xqState;
	}

	public void setAssetTyp(String assetTyp) {
		this.assetTyp = assetTyp;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public String toString() {
		// Prints only the app and device fields and the login flag; identifiers such as imei,
		// token, userId and phoneNum never appear in this output.
		return "BaseBean [appType=" + appType + ", appVersion=" + appVersion + ", appOs=" + appOs
				+ ", deviceSN=" + deviceSN + ", deviceType=" + deviceType + ", login=" + login + "]";
	}
}
