/*
 * Drives login under Robolectric against the stub server: the seeded user lands on the home
 * pager's first page, and a wrong password leaves the server's message as a toast with no screen
 * started.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.pribevan.xygj.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void seedUserLogsInToHomePageZero() throws Exception {
		// Clearing the recorded cleartextFunCodes first means the check after login sees only
		// codes sent during this login.
		StubServer.start().cleartextFunCodes.clear();
		HomeActivity home = Flow.login();
		assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
		assertFalse(StubServer.start().cleartextFunCodes.contains("0002"));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStays() throws Exception {
		Activity login = Flow.loginScreen();
		Flow.type(login, R.id.user_phone_et, "13800138000");
		Flow.type(login, R.id.user_pwd_et, "abc99999");
		Flow.tap(login, R.id.login_bt);
		Flow.toast("用户名或密码错误");
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
