/*
 * Splash screen that opens LoginActivity DELAY milliseconds after its widgets are set up, then
 * finishes itself. onDestroy removes the pending jump.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Handler;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.LoginActivity;

/**
 * 启动页：显示应用，稍候进入登录页。也是 CrashHandler 的重启目标，不需要任何 extra。
 */
public class WelcomeActivity extends BaseFragmentActivity {
	/**
	 * 1500 ms before the login screen opens.
	 */
	private static final long DELAY = 1500;
	/**
	 * Created with the activity, so toLogin runs on the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable toLogin = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
			// Finishing means Back from the login screen does not return here.
			finish();
		}
	};

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initWidgetActions() {
		handler.postDelayed(toLogin, DELAY);
	}

	@Override
	protected void onDestroy() {
		// 提前退出时不再跳转
		handler.removeCallbacks(toLogin);
		super.onDestroy();
	}
}
