/*
 * Runs the main screen: a HomeViewPager whose pages come from HomeAdapter and change only when a
 * bottom RadioButton is clicked, since touch scrolling is turned off. A "+" button opens a
 * MoreFunctionPoP that reports item clicks back through clickFunPosition, and dims the window
 * while it is shown. The adapter is built in initData and attached in initWidgetActions, so
 * initData has to run first. Pressing back twice within two seconds clears the login fields and
 * exits the app.
 */
package com.pribevan.xygj.activity;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.Toast;

import com.pribevan.swippos.manager.SwipCardManager;
import com.pribevan.xqgj.interfaced.ClickCallback;
import com.pribevan.xygj.R;
import com.pribevan.xygj.popwindow.MoreFunctionPoP;
import com.pribevan.xygj.ui.adapter.HomeAdapter;
import com.pribevan.xygj.widget.HomeViewPager;

/**
 * 主页
 */
public class HomeActivity extends BaseFragmentActivity implements ClickCallback{
	// 我的项目
	private static final int TYPE_HOME = 0;
	// 生活服务
	private static final int TYPE_LIFE_SERVICE = 1;
	private static final int TYPE_SHOP = 2;
	// 周边生活
	private static final int TYPE_NEAR_LIFE = 3;
	private static final int TYPE_MANAGER_MONEY=5;
	private HomeViewPager homeViewPager;
	private HomeAdapter adapter;
	private RadioButton btn_mypro, btn_lifeserv, btn_nearbusi, btn_persion;
	// 划分Fragment的状态 
	private String checkState = "1";
	private ImageView btn_plus;
	private MoreFunctionPoP popwindow;
	private SwipCardManager swipManager;
	/**
	 * Time in ms of the last back press that showed the exit hint; starting at 0 means the first
	 * press always shows it.
	 */
	private long exitTime = 0;

	@Override
	protected void initData() {
	    
		adapter = new HomeAdapter(getSupportFragmentManager());
	}

	@Override
	protected void initView() {
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		homeViewPager = (HomeViewPager) findViewById(R.id.view_pager);
		btn_mypro = (RadioButton) findViewById(R.id.btn_mypro);
		btn_lifeserv = (RadioButton) findViewById(R.id.btn_lifeserv);
		btn_nearbusi = (RadioButton) findViewById(R.id.btn_nearbusi);
		btn_persion = (RadioButton) findViewById(R.id.btn_persion);
		btn_plus = (ImageView) findViewById(R.id.btn_plus);
	}

	@Override
	protected void initWidgetActions() {
		homeViewPager.setAdapter(adapter);
		// With swiping off, the tab buttons are the only way to change pages.
		homeViewPager.setNotTouchScroll(true);
		// Keeps up to four pages on each side alive, so switching tabs does not recreate their
		// fragments.
		homeViewPager.setOffscreenPageLimit(4);
		btn_mypro.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passing false jumps straight to the page without a scroll animation.
				homeViewPager.setCurrentItem(TYPE_HOME, false); 
				checkState="1";
			}
		});
		btn_lifeserv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_LIFE_SERVICE, false);
			}
		});
		btn_nearbusi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeViewPager.setCurrentItem(TYPE_SHOP, false);
			}
		});
		btn_persion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkState = "2";
				homeViewPager.setCurrentItem(TYPE_NEAR_LIFE, false); 
			}
		});
		btn_plus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 实例化"+"按钮弹出的popwindow视图
				popwindow = new MoreFunctionPoP(HomeActivity.this, HomeActivity.this);
				// A new popup is built on every tap, with this activity as both context and
				// ClickCallback, and anchored at the bottom centre of the homeid view.
				popwindow.showAtLocation((View) findViewById(R.id.homeid),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				// 弹出时背景变暗，关闭后恢复
				backgroundAlpha(0.5f);
				popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
			}
		});

		// setChecked does not fire the click listener, so the pager stays on its starting page 0,
		// which is TYPE_HOME.
		btn_mypro.setChecked(true); 

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at 10000 ms shows the hint and stores 10000; a press at 11500
			// (gap 1500) exits; a press at 12500 instead (gap 2500) shows the hint again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.press_again_exit), Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();

			} else {
				if (app != null) {
					app.getBaseBean().setLogin(false);
					app.getBaseBean().setPhoneNum("");
					app.getBaseBean().setUserId("");
					app.exit();
				}
				finish();
			}
			// Consuming the key stops the default back handling from closing the screen on the
			// first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void clickFunPosition(String func_id) {
		// Every function id gets the same placeholder toast; func_id is not read.
		Toast.makeText(HomeActivity.this, "敬请期待", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Sets the alpha of the whole window: 0.5 dims it behind the popup and 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
