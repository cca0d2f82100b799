/*
 * Common fields carried by every request: a sequence number, a function code, device and network
 * identifiers, the app type, version and OS, a mobile key and a signature. The request types in
 * this package extend it with their own fields, for example RequestParamsForgetPwd, which is built
 * by RequestParamesUtil and passed to send.
 */
package com.pribevan.xygj.dao;

/**
 * 请求公共字段
 */
public class BaseRequestParams {
	private String seq;
	private String funCode;
	private String IMEI;
	private String IMSI;
	private String MAC;
	private String IP;
	private String appType;
	private String appVersion;
	private String appOs;
	private String deviceSN;
	private String deviceType;
	private String mobKey;
	/**
	 * All fields are plain Strings with no checks; each stays null until it is set.
	 */
	private String sign;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getFunCode() {
		return funCode;
	}

	public void setFunCode(String funCode) {
		this.funCode = funCode;
	}

	public String getIMEI() {
		return IMEI;
	}

	public void setIMEI(String IMEI) {
		this.IMEI = IMEI;
	}

	/**
	 * IMSI has a setter but no getter, so it can be written but not read back through this class.
	 */
	public void setIMSI(String IMSI) {
		this.IMSI = IMSI;
	}

	public String getMAC() {
		return MAC;
	}

	public void setMAC(String MAC) {
		this.MAC = MAC;
	}

	public String getIP() {
		return IP;
	}

	public void setIP(String IP) {
		this.IP = IP;
	}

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

	public String getMobKey() {
		return mobKey;
	}

	public void setMobKey(String mobKey) {
		this.mobKey = mobKey;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
