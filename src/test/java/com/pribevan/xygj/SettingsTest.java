/*
 * Tests open Settings from the personal centre and check several things. The update check's dialog
 * follows settings in the shared Store, the download is only installed when its signature matches
 * the installed app's, the agreement page loads, and logging out returns to login. checkForUpdate
 * judges that the reply was handled when the loading dialog it raised stops showing. Store
 * settings a test changes are restored in a finally block so later tests start from the defaults.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** Settings' update check (6000) and download, service agreement, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The path is home, then the personal centre, then its system-setting row.
	 */
	static Activity settings() throws Exception {
		HomeActivity home = Flow.login();
		Activity pc = AccountTest.personalCentre(home);
		Flow.click(pc, R.id.system_setting_line);
		return Flow.next(pc);
	}

	/** presses "check for update", waits until the reply is handled (the loading dialog closes): the dialog it shows */
	static AlertDialog checkForUpdate(Activity settings) throws Exception {
		final List<Dialog> shown = ShadowDialog.getShownDialogs();
		// before marks where this press's dialogs begin. The first dialog after it is the loading
		// dialog, and the wait ends once that one is no longer showing.
		final int before = shown.size();
		Flow.click(settings, R.id.soft_update);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return shown.size() > before && !shown.get(before).isShowing();
			}
		});
		AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert is returned only if it appeared during this press, so an earlier dialog
		// is never mistaken for the reply; null means no update dialog was shown.
		return shown.subList(before, shown.size()).contains(latest) ? latest : null;
	}

	/** the device's package parser: the downloaded file is this app, signed with signer */
	static void downloadedApkSignedBy(Activity a, String signer) {
		PackageManager pm = a.getPackageManager();
		// The installed app is given signature "0a0b", and the archive at the download path
		// reports signer. Passing "0a0b" therefore makes the two match, and "0c0d" makes them
		// differ.
		shadowOf(pm).getInternalMutablePackageInfo(a.getPackageName()).signatures = new Signature[] { new Signature("0a0b") };
		PackageInfo apk = new PackageInfo();
		apk.packageName = a.getPackageName();
		apk.signatures = new Signature[] { new Signature(signer) };
		// This path has to be where the app saves the download; the install intent's path is
		// checked against the same ending.
		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "MinotecFramework" + File.separator + "update", "Minotec.apk");
		shadowOf(pm).setPackageArchiveInfo(file.getAbsolutePath(), apk);
	}

	@Test
	public void newestVersionDecidesTheDialogAndTheDownloadReachesTheInstaller() throws Exception {
		Store store = AccountTest.store();
		final Activity settings = settings();
		try {
			StubServer.start().cleartextFunCodes.clear();
			// With the Store's default settings no dialog appears, and request 6000 must not be
			// among the recorded cleartext codes.
			assertNull("no update: no dialog", checkForUpdate(settings));
			assertFalse(StubServer.start().cleartextFunCodes.contains("6000"));

			// Raising newestVersion to "1.1" yields an optional dialog whose negative ("later")
			// button is visible.
			store.setSetting("newestVersion", "1.1");
			AlertDialog optional = checkForUpdate(settings);
			assertEquals("修复已知问题", String.valueOf(shadowOf(optional).getMessage()));
			assertEquals("later", View.VISIBLE, optional.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
			optional.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

			store.setSetting("forceUpdate", "1");
			AlertDialog forced = checkForUpdate(settings);
			assertEquals("forced: no later", View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

			// Mounted external storage lets the download proceed to the signature check.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			downloadedApkSignedBy(settings, "0c0d");
			// With a mismatched signer the download is reported as failed and Settings stays open.
			forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Flow.toast("下载新版本失败");
			assertFalse("another signer's file is not installed", settings.isFinishing());

			downloadedApkSignedBy(settings, "0a0b");
			// With a matching signer Settings finishes and the next started activity is the
			// package installer view.
			checkForUpdate(settings).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return settings.isFinishing();
				}
			});
			Intent install = shadowOf(settings).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(install.getData().getPath().endsWith("/MinotecFramework/update/Minotec.apk"));
		} finally {
			// Restoring both settings keeps later update checks in this class from seeing an
			// update.
			store.setSetting("newestVersion", "1.0");
			store.setSetting("forceUpdate", "0");
		}
	}

	@Test
	public void serviceAgreementOpensAndLogOutReturnsToLogin() throws Exception {
		Activity settings = settings();
		Flow.click(settings, R.id.service_protocol);
		Activity page = Flow.next(settings);
		assertEquals("服务协议", AccountTest.text(page, R.id.action_bar_title));
		assertEquals("http://zone.example//pptMobWeb/content.do",
				shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// Log out starts LoginActivity, finishes Settings and leaves the stored user id empty.
		Flow.click(settings, R.id.exit_login);
		assertTrue(Flow.next(settings) instanceof LoginActivity);
		assertTrue(settings.isFinishing());
		assertEquals("", ((BaseApplaction) settings.getApplication()).getBaseBean().getUserId());
	}
}
