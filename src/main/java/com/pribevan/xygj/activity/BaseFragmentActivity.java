/*
 * Provides an abstract base for activities that sets them up and tears them down in a fixed order.
 * onCreate stores the application as BaseApplaction, creates the loading dialog, registers with
 * EventBus, runs the three subclass hooks and then adds the activity to the app's list. onDestroy
 * undoes the EventBus registration and the list entry. It also provides idempotent show and hide
 * helpers for the dialog, plus checkAuthState, which maps the base bean's XqState to a prompt
 * dialog.
 */
package com.pribevan.xygj.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.event.IEvent;
import com.pribevan.xygj.widget.AlertDialogView;
import com.pribevan.xygj.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

/**
 * 所有 Activity 的基类，初始化基础数据
 * 
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	 /**
	  * Null until onCreate assigns it, so subclasses can only use it from the hooks onward.
	  */
	 protected BaseApplaction app;
	protected LoadingDialog loadingDialog;
	
    /**
     * app is set before the subclass hooks because they read it. The dialog is created first so
     * showLoadingDialog works in any hook. The order is then initData, initView,
     * initWidgetActions.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	app = (BaseApplaction) getApplication();
    	initBaseData();
        initData();
        initView();
        initWidgetActions();
        app.addActivity(this);
    }

    private void initBaseData() {
        initDialog();
        // Paired with the unregister in onDestroy; the empty onEvent(IEvent) below gives every
        // subclass a handler method for EventBus to find.
        EventBus.getDefault().register(this);
    }
    
    /**
     * EventBus scanner if we were wanting to receive events in this class & that
     * a simple onEvent() call would suffice
     * 
     * @param event
     */
    public void onEvent(IEvent event) {
    }
    // 对话框初始化
	protected void initDialog() {
		// The null guard keeps a second call from replacing a dialog that is already set up.
		if (loadingDialog == null) {
			loadingDialog =  new LoadingDialog(this,
					R.style.my_dialog);
			loadingDialog.setCancelable(true);
			loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// The listener returns true for every key, so the dialog consumes all key
					// presses, and only back closes it.
					if (keyCode == KeyEvent.KEYCODE_BACK
							&& loadingDialog != null) {
						loadingDialog.cancel();
					}
					return true;
				}

			});
			loadingDialog.setCanceledOnTouchOutside(false);
		}
	}

	protected void showLoadingDialog() {
		// The isShowing checks make repeated show or hide calls harmless.
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	protected void hideLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		app.removeActivity(this);
	}

	protected abstract void initData();

    protected abstract void initView();

    protected abstract void initWidgetActions();

    /**
	 * 根据小区认证状态提示用户，已认证时返回 true
	 */
	public boolean checkAuthState() {
		boolean authenticated = true;
		// The dialog object is built on every call, even when the state is authenticated.
		AlertDialogView alertDialogView=new AlertDialogView(BaseFragmentActivity.this,DialogEvent.state);
				String content =null;
		Class<?> gotoActivity = null;
		// Only "1" counts as authenticated. "0", "2" and "3" point to MyAssetsActivity and "4"
		// points to LoginActivity; any other value still shows the dialog, but with null content
		// and target.
		if(!"1".equals(app.getBaseBean().getXqState())){
			authenticated = false;
			if("0".equals(app.getBaseBean().getXqState())){
				content="您还没有进行认证,请进行认证";
				gotoActivity=MyAssetsActivity.class;
			}else if("2".equals(app.getBaseBean().getXqState())){
				content="您的认证没有通过，请重新提交认证";
				gotoActivity=MyAssetsActivity.class;
			}else if("3".equals(app.getBaseBean().getXqState())){
				content="您还处于认证处理中，请及时关注认证状态";
				gotoActivity=MyAssetsActivity.class;
			}else if("4".equals(app.getBaseBean().getXqState())){
				content="无此访问权限，请先登录";
				 gotoActivity=LoginActivity.class;
			}
			
			alertDialogView.show("温馨提示", content,"取消","确定",gotoActivity);
			return false;
		}
		return authenticated;

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}
