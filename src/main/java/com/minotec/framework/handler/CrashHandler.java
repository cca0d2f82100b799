/*
 * Handles an exception that no thread caught by logging it, finishing every activity in the shared
 * list and starting restartClass as a new task. Constructing it is enough to install it, so it
 * must be built once the list and restart target are ready.
 */
package com.minotec.framework.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 未捕获异常处理：记录异常，关闭所有页面，重新打开起始页
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = CrashHandler.class.getSimpleName();

	private final Application application;
	private final List<Activity> activityList;
	private final Class<?> restartClass;

	public CrashHandler(Application application, List<Activity> activityList, Class<?> restartClass) {
		this.application = application;
		this.activityList = activityList;
		this.restartClass = restartClass;
		// Installs this object as the process-wide default handler; building a second instance
		// replaces the first.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception", ex);
		// Iterates over a copy so that changes to activityList while activities finish can't
		// disturb the loop.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		Intent intent = new Intent(application, restartClass);
		// NEW_TASK is required to start an activity from an Application context, and CLEAR_TASK
		// makes restartClass the only activity in its task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		application.startActivity(intent);
	}
}
