/*
 * Base activity for payment screens: it holds one loading dialog, created on the first showDialog
 * call and reused afterwards, which subclasses show before a request and dismiss once it ends.
 */
package com.minotec.fullsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * 基础Activity
 */
public abstract class BasePayActivity extends Activity
{
	protected BasePayActivity app;
	public String skinFileName;
	protected ProgressDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	
	
	
	/**
	 * 显示加载等待对话框
	 */
	 public void showDialog() {
			// The dialog is indeterminate and not cancelable, so only dismissDialog closes it.
			if (loadingDialog == null) {
				loadingDialog = ProgressDialog.show(this, "温馨提示", "正在加载...", true, false);
			} else {
				loadingDialog.show();
			} 
		}

	/**
	 * 关闭加载等待对话框
	 */
	public void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
