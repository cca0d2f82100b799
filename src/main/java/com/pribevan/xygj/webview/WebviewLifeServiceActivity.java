/*
 * WebviewTotalActivity with a fixed title, set after the intent extras are read.
 */
package com.pribevan.xygj.webview;

/**
 * 生活服务网页：extra "url" 为商家的服务地址。
 */
public class WebviewLifeServiceActivity extends WebviewTotalActivity {

	@Override
	protected void initData() {
		super.initData();
		title = "生活服务";
	}
}
