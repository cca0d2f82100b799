/*
 * Helpers that start the app at its launcher activity and follow each intent a screen starts to
 * the next screen, building every one with Robolectric. Logging in goes through the login screen's
 * own fields and button, and all waiting is done by polling through Wait.until.
 */
package com.pribevan.xygj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.util.ViewUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Drives the app as a resident does: from the launcher, through the screens each one starts.
 */
public class Flow {

	/** the launcher's screen, with the server stand-in up */
	public static Activity launch() throws Exception {
		StubServer.start();
		// a fresh start of the app: no earlier tap counts against the double-tap guard
		Field lastClick = ViewUtil.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		// The launch intent names the launcher activity as its component, which open needs.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return open(launch);
	}

	public static Activity open(Intent intent) throws Exception {
		// Loads the class named by the intent's component and runs setup, so the intent must be
		// explicit; an implicit one has no component.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** waits for the screen that from starts next, and opens it */
	public static Activity next(final Activity from) throws Exception {
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] started = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so it is kept here rather
				// than asked for again.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return open(started[0]);
	}

	/** Welcome, then Login */
	public static Activity loginScreen() throws Exception {
		Activity welcome = launch();
		// Advances the main looper's clock three seconds so the welcome screen's delayed posts
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		return next(welcome);
	}

	/** logs in through the login screen's own controls and lands on Home */
	public static HomeActivity login(String phone, String password) throws Exception {
		Activity login = loginScreen();
		type(login, R.id.user_phone_et, phone);
		type(login, R.id.user_pwd_et, password);
		tap(login, R.id.login_bt);
		return (HomeActivity) next(login);
	}

	public static HomeActivity login() throws Exception {
		return login("13800138000", "abc12345");
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** waits until a toast shows the text */
	public static void toast(final String text) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// showedToast matches any toast shown so far, not just the latest, so an earlier
				// toast with the same text also ends the wait.
				return ShadowToast.showedToast(text);
			}
		});
	}

	/**
	 * a click on a control behind the app's double-click guard (ViewUtil.isFastClick: 500 ms on the
	 * wall clock, shared by every screen and kept across tests), so it is never taken for a double click
	 */
	public static void tap(Activity a, int id) throws InterruptedException {
		// 550 ms leaves 50 ms over the 500 ms guard.
		Thread.sleep(550);
		click(a, id);
	}
}
