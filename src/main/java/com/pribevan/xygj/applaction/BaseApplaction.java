/*
 * Holds app-wide state: onCreate fills one BaseBean with device and app details, registers a
 * connectivity receiver, configures the shared image loader and builds the crash handler over the
 * activity list. Screens are tracked in two ways: stacks of BaseFragmentActivity keyed by running
 * task id, and a flat list of added activities that exit finishes. getAdapter hands out one lazily
 * built instance each of the encryption manager, crash handler, database helper and default
 * preferences. The stack methods need activityManager and taskMap, which onCreate assigns.
 */
package com.pribevan.xygj.applaction;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.minotec.framework.bean.BaseBean;
import com.minotec.framework.handler.CrashHandler;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.InterfaceUtil;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.activity.WelcomeActivity;
import com.pribevan.xygj.db.DatabaseHelper;
import com.pribevan.xygj.reciver.NetChangeReceiver;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class BaseApplaction extends Application {
	private final static String TAG = BaseApplaction.class.getSimpleName();
	private ActivityManager activityManager;// 堆栈管理器
	/**
	 * Maps a task id to the stack of activities pushed while that task was on top; it is only
	 * created in onCreate, so it is null before then.
	 */
	private HashMap<Integer, Stack<BaseFragmentActivity>> taskMap = null;
	/**
	 * Built once by initNoChangeData and set to null in onTerminate, so getBaseBean returns null
	 * after termination.
	 */
	private BaseBean baseBean;
	private NetChangeReceiver netChangeReceiver = null;// 网络监听广播

	private EncryptManager encryptManager;/*
										 * encrypt data
										 */
	private CrashHandler crashHandler;
	private DatabaseHelper databaseHelper;
	private SharedPreferences preferences;

	public BaseBean getBaseBean() {
		return baseBean;
	}

	/**
	 * 退出登录并且清空成员信息
	 */
	public void logout() {
		// Only the session fields are reset; the device and app details set at startup stay in the
		// bean.
		baseBean.setLogin(false);
		baseBean.setUserName("");
		baseBean.setToken("");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This manager is needed by every getCurrentTaskId call.
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		taskMap = new HashMap<Integer, Stack<BaseFragmentActivity>>();
		// Must run before enableLog, which calls baseBean.toString() and needs the bean to exist.
		initNoChangeData();
		enableLog(true);
		registerNetChangeReceiver();
		initImageLoader();
		// 未捕获异常时关闭所有页面并重新打开起始页
		getAdapter(CrashHandler.class);
	}

	@Override
	public void onTerminate() {
		baseBean = null;
		if (netChangeReceiver != null) {
			unregisterReceiver(netChangeReceiver);
		}
		super.onTerminate();
	}

	/*
	 * init maybe nochange data
	 */
	private void initNoChangeData() {
		baseBean = new BaseBean();
		// This class reads these values only here at startup, so a later change such as a new
		// local IP address is not reflected in the bean.
		baseBean.setAppType(InterfaceUtil.getAppType());
		baseBean.setAppOs(InterfaceUtil.getAppOs());
		baseBean.setAppVersion(InterfaceUtil.getAppVersion(this));
		baseBean.setImei(InterfaceUtil.getIMEI(this));
		baseBean.setImsi(InterfaceUtil.getIMSI(this));
		baseBean.setDeviceSN(InterfaceUtil.getDeviceSN(this));
		baseBean.setDeviceType(InterfaceUtil.getDeviceType());
		baseBean.setMac(InterfaceUtil.getMAC(this));
		baseBean.setIp(InterfaceUtil.getLocalIpAddress());
		// 配置型参数
		baseBean.setCookie("");

	}

	/*
	 * use this var control log output
	 */
	private void enableLog(boolean enable) {
		if (enable) {
			// Logs only when enable is true and DEBUG is loggable for TAG; Android's default level
			// for a tag is INFO, so this prints nothing unless that tag's log level has been
			// lowered.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, baseBean.toString());
			}
		}
	}

	/**
	 * Returns one shared instance per supported class, built on first request; any other class
	 * yields null. synchronized stops two threads from each building an instance of the same type.
	 */
	public synchronized <T> T getAdapter(Class<T> t) {
		T object = null;

		if (EncryptManager.class == t) {
			if (encryptManager == null) {
				encryptManager = new EncryptManager();
			}
			object = t.cast(encryptManager);
		} else if (CrashHandler.class == t) {
			if (crashHandler == null) {
				// activityList is assigned by its field initializer during construction, so it is
				// already non-null when onCreate reaches this call; the handler gets the same list
				// object that addActivity and removeActivity change.
				crashHandler = new CrashHandler(this, activityList,
						WelcomeActivity.class);
			}
			object = t.cast(crashHandler);
		} else if (DatabaseHelper.class == t) {
			if (databaseHelper == null) {
				databaseHelper = new DatabaseHelper(this);
			}
			object = t.cast(databaseHelper);
		} else if (SharedPreferences.class == t) {
			if (preferences == null) {
				preferences = PreferenceManager.getDefaultSharedPreferences(this);
			}
			object = t.cast(preferences);
		}
		return object;
	}

	/**
	 * 将Activity压入任务栈
	 * 
	 * @param activity
	 */
	public void pushToStack(BaseFragmentActivity activity) {
		// The key is whichever task is on top at call time, so pushes made under different tasks
		// land in separate stacks.
		int taskId = getCurrentTaskId();
		if (!taskMap.containsKey(taskId)) {
			taskMap.put(taskId, new Stack<BaseFragmentActivity>());
		}
		Stack<BaseFragmentActivity> taskStack = taskMap.get(taskId);
		// add does not check for duplicates, so pushing the same activity twice stores it twice.
		taskStack.add(activity);
	}

	/**
	 * 获取当前的taskid,方便查看和管理任务栈
	 * 
	 * @return
	 */
	public int getCurrentTaskId() {
		// getRunningTasks(1) asks for at most one entry, the most recently active task, and its id
		// selects the stack.
		ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1)
				.get(0);
		return runningTaskInfo.id;

	}

	/**
	 * 将Activity移出任务栈
	 * 
	 * @param activity
	 */
	public void removeFromStack(BaseFragmentActivity activity) {
		// Looks up the task that is on top at removal time, not the one in effect at push time;
		// Stack.remove drops only the first matching entry.
		Stack<BaseFragmentActivity> currentTask = taskMap
				.get(getCurrentTaskId());
		// No stack for this task means nothing was pushed under it, so there is nothing to remove.
		if (currentTask != null) {
			currentTask.remove(activity);
		}
	}

	/**
	 * 获取当前Task所持有的Activity堆栈
	 * 
	 * @return
	 */
	public Stack<BaseFragmentActivity> getCurrentTask() {
		// Returns the live stack itself, or null if nothing has been pushed for the current task.
		return taskMap.get(getCurrentTaskId());
	}

	/**
	 * 初始化ImageLoader
	 */
	public void initImageLoader() {

		// 50 * 1024 * 1024 is 52,428,800 bytes; the same size and MD5-based file names go both to
		// the explicit disk cache and to the builder's disk cache settings. LIFO starts the newest
		// queued image requests first, on five loader threads at normal priority.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(
						DefaultConfigurationFactory.createDiskCache(this,
								new Md5FileNameGenerator(), 50 * 1024 * 1024, 0))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024) // 50 M disk cache
				.threadPoolSize(5)
				.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration config = builder.build();
		// ImageLoader is one process-wide instance; this init has to happen before any image
		// display that depends on this configuration.
		ImageLoader.getInstance().init(config);
	}

	// 以下用来管理activity
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * The activity stays in the list until removeActivity takes it out when it is destroyed.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * Finishes every non-null entry, but the list itself is not emptied here.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/* 网络监听 */
	private void registerNetChangeReceiver() {
		// 注册监听网络连接改变状态的广播事件
		netChangeReceiver = new NetChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// CONNECTIVITY_ACTION is broadcast when network connectivity changes; the receiver stays
		// registered until onTerminate unregisters it.
		registerReceiver(netChangeReceiver, filter);
	}
}
