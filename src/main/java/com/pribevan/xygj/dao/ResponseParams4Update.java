/*
 * Version-update reply exposing the download link, description and update flag, with getMap
 * gathering the signed fields for signature checking.
 */
package com.pribevan.xygj.dao;

import java.util.HashMap;
import java.util.Map;

//版本更新-响应参数
public class ResponseParams4Update extends BaseResponseParams {
	private String appVersion;
	private String osType;
	private String appType;
	private String downloadUrl;
	private String newVersion;
	/**
	 * "0" 可选更新, "1" 强制更新
	 */
	private String isUpVersion;
	private String verDesc;

	/**
	 * Returns isUpVersion; the getter name drops the "is" prefix.
	 */
	public String getUpVersion() {
		return isUpVersion;
	}

	public String getVerDesc() {
		return verDesc;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	/**
	 * 待验签参数组: the signed fields of this reply, keyed by their JSON names, plus sign.
	 */
	public Map<String, String> getMap() {
		// A new map is built on each call, absent fields go in as null values, and verDesc is not
		// among the keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", getSeq());
		map.put("funCode", getFunCode());
		map.put("retCode", getRetCode());
		map.put("appVersion", appVersion);
		map.put("osType", osType);
		map.put("appType", appType);
		map.put("downloadUrl", downloadUrl);
		map.put("newVersion", newVersion);
		map.put("isUpVersion", isUpVersion);
		map.put("sign", getSign());
		return map;
	}
}
