/*
 * Settings screen with back, feedback, service agreement, update check and logout entries, all
 * handled in one onClick. The update check runs in a fixed order: attemptUpgrade gets and
 * initialises mEncryptManager, then sends the request. mVersionCheckHandler's success callback
 * checks the response signature with that same manager, then clears it. After that it shows an
 * update dialog, and the confirm button passes the download URL to mUpgradeHandler. Feedback is
 * blocked for visitor accounts through isVisitor, which shows a login prompt as a side effect.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResponseParams4Update;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.handler.UpgradeHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.webview.WebviewTotalActivity;
import com.pribevan.xygj.widget.AlertDialogView;
import com.google.gson.Gson;

import java.util.Map;

public class SystemSettingActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private LinearLayout suggestion_feedback;
	private LinearLayout soft_update;
	private Button exit_login;
	private LinearLayout service_protocol;
	private EncryptManager mEncryptManager;
	private LinearLayout privacy_policy;

	/**
	 * Downloads and installs the update whose URL is passed to UpgradeApplication. The override
	 * keeps the base error handling and adds a toast.
	 */
	private UpgradeHandler mUpgradeHandler = new UpgradeHandler(this){
		@Override
		public void onUpdateError(Message msg) {
			super.onUpdateError(msg);
			Toast.makeText(SystemSettingActivity.this, "更新出错", Toast.LENGTH_SHORT).show();
		}			
	};

	/**
	 * Receives the version-check reply. onHttpStart opens the loading dialog, and the error,
	 * failure and success paths each close it.
	 */
	private HttpsHandler mVersionCheckHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			Toast.makeText(SystemSettingActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams obj = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
			if (obj.getRetCode().equals("0015")) {

			}

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			final ResponseParams4Update response = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null,
					ResponseParams4Update.class);
			// Response fields whose values, taken from the response map, are covered by the
			// signature check. If verification returns false or throws, the method returns before
			// any dialog appears, and the loading dialog is already closed.
			String[] keysoft = new String[] { "seq", "funCode", "retCode", "appVersion", "osType", "appType", "downloadUrl", "newVersion", "isUpVersion" };
			Map<String, String> params = response.getMap();
			boolean success = false;
			try {
				success = mEncryptManager.verifyMobRequestSign(keysoft, params);
				if (!success) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The manager is cleared after a verified reply, so each new check must go through
			// attemptUpgrade to get a fresh one.
			mEncryptManager = null;

			// An isUpVersion of "0" offers "update now" and "later". "1" offers only "update now".
			// Any other value shows nothing.
			if (response.getUpVersion().equals("0")) {
				AlertDialog dialog = new AlertDialog.Builder(SystemSettingActivity.this).setTitle(getString(R.string.check_new_version_title)).setMessage(response.getVerDesc())// 设置内容
						.setPositiveButton(getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {// 设置确定按钮
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mUpgradeHandler.UpgradeApplication(response.getDownloadUrl());
										dialog.dismiss();
								}

						}).setNegativeButton(getString(R.string.update_new_version_later), new DialogInterface.OnClickListener() {// 设置取消按钮
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										dialog.dismiss();
									}
								}).create();// 创建
				// Not cancelable, so back or outside taps cannot close it. Only the two buttons
				// can.
				dialog.setCancelable(false);
				dialog.show();// 显示
			} else if ("1".equals(response.getUpVersion())) {
				// This dialog has no negative button and cannot be cancelled, so the user can only
				// leave it by starting the update.
				AlertDialog dialog = new AlertDialog.Builder(SystemSettingActivity.this).setTitle(getString(R.string.check_new_version_title)).setMessage(response.getVerDesc())// 设置内容
						.setPositiveButton(getString(R.string.update_new_version_now), new DialogInterface.OnClickListener() {// 设置确定按钮
									@Override
									public void onClick(DialogInterface dialog, int which) {
										mUpgradeHandler.UpgradeApplication(response.getDownloadUrl());
										dialog.dismiss();
								}

						}).create();// 创建
				dialog.setCancelable(false);
				dialog.show();// 显示
			}
		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_system_setting);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("系统设置");
		suggestion_feedback = (LinearLayout) findViewById(R.id.suggestion_feedback);
		soft_update = (LinearLayout) findViewById(R.id.soft_update);
		exit_login = (Button) findViewById(R.id.exit_login);
		service_protocol = (LinearLayout) findViewById(R.id.service_protocol);
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);	
		suggestion_feedback.setOnClickListener(this);
		soft_update.setOnClickListener(this);
		exit_login.setOnClickListener(this);
		service_protocol.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.suggestion_feedback:
			// Visitor accounts get the login prompt from isVisitor instead of the feedback screen.
			if(!isVisitor()){	
				Intent inte = new Intent(this, FeedBackActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.service_protocol:
			Intent service = new Intent(this, WebviewTotalActivity.class);
			service.putExtra("title","服务协议");
			service.putExtra("url","http://zone.example//pptMobWeb/content.do");
			startActivity(service);
			break;
		case R.id.soft_update:
			attemptUpgrade();
			break;
		case R.id.exit_login:
			// Logout clears the login flag, user id and phone number on the shared BaseBean, then
			// opens LoginActivity and closes this screen.
			app.getBaseBean().setLogin(false);
			app.getBaseBean().setUserId("");
			app.getBaseBean().setPhoneNum("");
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			finish();
			break;
		}
	}

	private void attemptUpgrade() {
		try {
			// If getting or initialising the encryption manager fails, a toast is shown and no
			// request is sent.
			mEncryptManager = app.getAdapter(EncryptManager.class);
			mEncryptManager.initEncrypt();
		} catch (Exception e) {
			Toast.makeText(SystemSettingActivity.this, "加密初始化数据出错", Toast.LENGTH_SHORT).show();
			return;
		}
		String strRequest = RequestParamesUtil.versionUpgrade(app,mEncryptManager);
		// The reply comes back through mVersionCheckHandler's callbacks, which use the
		// mEncryptManager set above.
		mVersionCheckHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", strRequest, false);
	}
	
	public boolean isVisitor(){
		// An XqState of "4" counts as a visitor. The prompt's confirm button leads to
		// LoginActivity, and the caller gets true so it can skip its own action.
		if("4".equals(app.getBaseBean().getXqState())){
			AlertDialogView alertDialogView = new AlertDialogView(this,DialogEvent.state);
			alertDialogView.show("温馨提示", "无此访问权限，请先登录","取消","确定",LoginActivity.class);
			return true;
		}else{
			return false;
		}
		
	}
}
