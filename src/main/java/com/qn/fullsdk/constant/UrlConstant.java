/*
 * Holds shared constants and a few mutable static fields that the SDK reads across classes. app_id
 * configures the WeChat API handle, and mactivity is closed once a payment result is forwarded.
 */
package com.qn.fullsdk.constant;

import android.app.Activity;

public class UrlConstant {
	public static final String ACTION = "com.minotec.mini.action.";// Action
	public static final String DATABASES_NAME = "BB_APPS.db";// 数据库名
	public static final int DATABASES_VERSION = 1;// 数据库版本

	public static final int NET_STATUS_OFFLINE = 0;// 断网断开
	public static final int NET_STATUS_WIFI = 1;// WIFI连接
	public static final int NET_STATUS_MOBI = 2;// 移动网络连接

	public static final String NET_STATUS_XML_KEY = "net_info";

	public static final String ORDERBY_ASC = "ASC";
	public static final String ORDERBY_DESC = "DESC";

	private static final String MOBILE_HOST = "http://sdk.paygate.example";

	public static final String MOBILE_FRONT_SERVER_HOST = MOBILE_HOST
			+ "/mobileFront/mobFrontBusiness.do?reqJson=";
	public static final String MOBILE_PAY_FRONT_SERVER_HOST = MOBILE_HOST
			+ "/mobilePayFront/mobPayFrontBusiness.do?reqJson=";
	public static final String MOBILE_PAY_FRONT_UP_LOAD_PICTURE = MOBILE_HOST
			+ "/mobilePayFront/uploadPicture.do";
	public static final String MOBILE_FRONT_sdk = MOBILE_HOST + "/";
	public static final String APP_TYPE = "Android";
	/**
	 * Holds a strong static reference to the stored activity until the field is replaced.
	 */
	public static Activity mactivity;
	public static String sdkOrderNo;
	public static String app_id="";
}
