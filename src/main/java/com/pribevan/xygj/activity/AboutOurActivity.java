/*
 * Shows an about screen with a back button, the app's version text and a tappable image. initView
 * sets the layout, and initWidgetActions then looks up views in it, so the base class must call
 * initView first. Tapping the image opens a fixed-size dialog built from its own layout; tapping
 * back closes the activity.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;

/**
 * 关于我们
 */
public class AboutOurActivity extends BaseFragmentActivity implements View.OnClickListener{

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ImageView zxing_iv;
	@Override
	protected void initWidgetActions() {
		// Looked up as a local because only this method uses it; every other view is kept as a
		// field for setListener and onClick.
		TextView tv_version_num = (TextView) findViewById(R.id.tv_version_num);
		
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("关于我们");
		zxing_iv = (ImageView) findViewById(R.id.zxing_iv);
		
		// getVersion always returns some text, either the version label or a fallback message, so
		// this never sets null.
		tv_version_num.setText(getVersion());
		setListener();
	}
	
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		zxing_iv.setOnClickListener(this);
	}
	
	/**
	 * Reads versionName of this app's own package with flags 0. Any exception is caught, its stack
	 * trace printed, and the Chinese fallback text returned, so callers never have to handle a
	 * failure.
	 */
	public String getVersion() {  
        try {  
            PackageManager manager = this.getPackageManager();  
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);  
            String version = info.versionName;  
            return "版本号: " + version;  
        } catch (Exception e) {  
            e.printStackTrace();  
            return "暂无法获取版本号";
        }  
    } 

	@Override
	protected void initView() {
		setContentView(R.layout.activity_about_our);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.zxing_iv:
			// The view is inflated with a null parent, so its root layout parameters from XML are
			// not applied; the size comes from the window attributes below.
			View vv = LayoutInflater.from(this).inflate(R.layout.about_our_wxing_dialog, null);
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setView(vv);
			// The window attributes are changed after show(), so the size set below applies to the
			// dialog already on screen.
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕信息
			// These are raw pixels, so the dialog's size on screen changes with screen density.
			lp.width = 750;
			lp.height = 700;
			dialogWindow.setAttributes(lp);
			break;
		}
		
	}

}
