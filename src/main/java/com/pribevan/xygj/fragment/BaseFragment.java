/*
 * Base for fragments: onCreate stores the activity as mContext and its application as app, and
 * builds one shared loading dialog. onCreateView then calls initData, initViews and
 * initWidgetActions in that order, so subclasses prepare data before building views and can start
 * loading once views exist. Subclasses show and hide the dialog through guarded helpers, and
 * checkAuthState turns the XqState of app's base bean into either true or a prompt dialog.
 */
package com.pribevan.xygj.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.MyAssetsActivity;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.widget.AlertDialogView;
import com.pribevan.xygj.widget.LoadingDialog;

public abstract class BaseFragment extends Fragment {

	/** 应用程序 */
	protected BaseApplaction app;
	/** 上下文 */
	protected Context mContext;
	/** 加载对话框 */
	protected LoadingDialog loadingDialog;

	/**
	 * 
	 * 创建 Fragment
	 *
	 */
	protected abstract View initViews(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/**
	 * 
	 * 初始化Fragment数据
	 *
	 */
	protected abstract void initData();

	/**
	 * 
	 * @Description: 初始化窗体动作
	 *
	 */
	protected abstract void initWidgetActions();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// The cast requires the application class to be BaseApplaction.
		app = (BaseApplaction) mContext.getApplicationContext();

		initDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		initData();
		View view = initViews(inflater, container, savedInstanceState);
		initWidgetActions();
		return view;
	}

	/**
	 * 
	 * 初始化加载对话框
	 *
	 */
	protected void initDialog() {
		// The null check keeps a second call from replacing an existing dialog.
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(mContext, R.style.my_dialog);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back cancels the dialog, and returning true consumes every key, back
					// included, so the dialog's default key handling never runs.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& null != loadingDialog) {
						loadingDialog.cancel();
					}
					return true;
				}
			});
			// Outside touches are ignored, so only back or hideLoadingDialog closes the dialog.
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}

	/**
	 * @Description: 显示加载中对话框
	 * 
	 */
	protected void showLoadingDialog() {
		if (null != loadingDialog) {
			// The isShowing checks make show and hide idempotent, so repeated calls have no
			// further effect.
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
		}
		}
	}

	/**
	 * @Description: 隐藏加载中对话框
	 * 
	 */
	protected void hideLoadingDialog() {
		if (null != loadingDialog) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
		}
		}
	}

	
	/** 
	*@Description: 判断未认证中提示
	*@return
	 */ 
	public boolean checkAuthState() {
		AlertDialogView alertDialogView = new AlertDialogView(getActivity(), DialogEvent.state);
		String content = null;
		boolean authenticated = false;
		Class<?> gotoActivity = null;
		// Only state "1" returns true; "0", "2" and "3" point the dialog at MyAssetsActivity and
		// "4" at LoginActivity.
		if ("1".equals(app.getBaseBean().getXqState())) {
			authenticated = true;

		} else {
			if ("0".equals(app.getBaseBean().getXqState())) {
				content = "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u8fd8\u6ca1\u6709\u8fdb\u884c\u8ba4\u8bc1,\u8bf7\u8fdb\u884c\u8ba4\u8bc1";
				gotoActivity = MyAssetsActivity.class;
			} else if ("2".equals(app.getBaseBean().getXqState())) {
				content = "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u7684\u8ba4\u8bc1\u6ca1\u6709\u901a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4\u8ba4\u8bc1";
				gotoActivity = MyAssetsActivity.class;
			} else if ("3".equals(app.getBaseBean().getXqState())) {
				content = "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u8fd8\u5904\u4e8e\u8ba4\u8bc1\u5904\u7406\u4e2d\uff0c\u8bf7\u53ca\u65f6\u5173\u6ce8\u8ba4\u8bc1\u72b6\u6001";
				gotoActivity = MyAssetsActivity.class;
			} else if ("4".equals(app.getBaseBean().getXqState())) {
				content = "\u65e0\u6b64\u8bbf\u95ee\u6743\u9650\uff0c\u8bf7\u5148\u767b\u5f55";
				gotoActivity = LoginActivity.class;

			}

			// Any state other than "1" shows the dialog, including an unknown value or null, for
			// which content and gotoActivity stay null.
			alertDialogView.show("\u6e29\u99a8\u63d0\u793a", content,
					"\u53d6\u6d88", "\u786e\u5b9a",
					gotoActivity);
			authenticated = false;

		}
		return authenticated;
	}
}
