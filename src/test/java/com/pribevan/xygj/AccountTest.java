/*
 * Drives the app's account screens end to end under Robolectric against StubServer, checking what
 * each screen shows and what lands in its Store. Static helpers create users, fresh phone numbers
 * and SMS codes in the store, then walk the UI through Flow and Wait. Tests use each other's
 * helpers: the registration walk here is reused by AssetsTest. Checks that poll go through
 * Wait.until, because server replies arrive after the tap that asks for them.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pribevan.xygj.activity.AboutOurActivity;
import com.pribevan.xygj.activity.DetailActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.activity.login.AuthUserActivity;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.activity.login.MySelectActivity;
import com.pribevan.xygj.applaction.BaseApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;
import stubserver.Crypto;
import stubserver.Store;
import stubserver.StubServer;

/** Register, log in, visitor, forgotten password, personal centre, account edits, messages, feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Seeded from nanoTime modulo one million, so each run starts its phone numbers at a different
	 * point.
	 */
	private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	/**
	 * Throws ClassCastException if the view is not a TextView.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** waits until the view shows text */
	static void shows(final Activity a, final int id, final String text) throws Exception {
		// Polls through Wait.until because the text is set only after a server reply.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/**
	 * Every helper reaches the store through StubServer.start(), so they all read and write the
	 * same Store instance the server returns.
	 */
	static Store store() throws Exception {
		return StubServer.start().store;
	}

	/**
	 * "137" plus the counter padded to eight digits, giving eleven digits. For example, a counter
	 * of 42 gives 13700000042.
	 */
	static String freshPhone() {
		return String.format("137%08d", PHONES.incrementAndGet());
	}

	/** a user of estate D001, approved, password abc12345 */
	static JsonObject newUser(String phone) throws Exception {
		JsonObject user = new JsonObject();
		user.addProperty("userId", "U" + store().nextId());
		user.addProperty("phoneNum", phone);
		// The record holds Crypto.md5Base64 of the password, not the plain text.
		user.addProperty("password", Crypto.md5Base64("abc12345"));
		user.addProperty("nickName", "李四");
		user.addProperty("districtId", "D001");
		user.addProperty("state", "1");
		return store().add("users", user);
	}

	/** the SMS code the stand-in sent, as the resident reads it */
	static String smsCode(String phone, String flag) throws Exception {
		// Looks the code up by phone and flag together. Each flow uses its own flag, so a code
		// asked for by one screen is not found under another's flag.
		return Store.str(store().find("smsCodes", "phoneNum", phone, "flagCode", flag), "smsCode");
	}

	/** waits for the latest dialog to show message, and presses its positive button */
	static void confirm(final String message) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the button click posted before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Home's title icon opens the personal centre; waits for its 0009 reply */
	static Activity personalCentre(HomeActivity home) throws Exception {
		Flow.click(home, R.id.action_bar_right_iv);
		final Activity pc = Flow.next(home);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// An empty count means the reply has not arrived yet.
				return text(pc, R.id.messagenum_tv).length() > 0;
			}
		});
		return pc;
	}

	static void logInOnForm(Activity login, String phone, String password) throws InterruptedException {
		Flow.type(login, R.id.user_phone_et, phone);
		Flow.type(login, R.id.user_pwd_et, password);
		Flow.tap(login, R.id.login_bt);
	}

	/** the register screen opened from login, filled in for phone (password new12345) and submitted */
	static Activity register(Activity login, String phone) throws Exception {
		Flow.tap(login, R.id.user_register);
		Activity register = Flow.next(login);
		Flow.type(register, R.id.phone_et, phone);
		Flow.tap(register, R.id.getmsgcode_tv);
		// Waits for the toast before reading the code, so the server has stored it by the time
		// smsCode runs.
		Flow.toast("验证码已发送");
		Flow.type(register, R.id.msgcode_et, smsCode(phone, "0001"));
		Flow.type(register, R.id.pwd_et, "new12345");
		Flow.type(register, R.id.nickname_et, "王五");
		Flow.tap(register, R.id.register_bt);
		return register;
	}

	/** personal centre → 基本信息 */
	static Activity baseInfo(HomeActivity home) throws Exception {
		Activity pc = personalCentre(home);
		Flow.click(pc, R.id.login_info_line);
		return Flow.next(pc);
	}

	/** the old phone with the old password abc12345 is refused, the new pair logs in */
	static void oldRefusedNewLogsIn(Activity login, String oldPhone, String phone, String password) throws Exception {
		// Both attempts use the same login screen. The refusal toast must appear before the second
		// attempt is typed over it.
		logInOnForm(login, oldPhone, "abc12345");
		Flow.toast("用户名或密码错误");
		logInOnForm(login, phone, password);
		assertTrue(Flow.next(login) instanceof HomeActivity);
	}

	/**
	 * A new account ends on owner authentication, and the user's first login goes to the estate
	 * picker, because the account has no estate yet. The push alias and tag are the phone number.
	 */
	@Test
	public void registerThenLogInReachesEstatePickerWithPushAlias() throws Exception {
		String phone = freshPhone();
		Activity login = Flow.loginScreen();
		Activity register = register(login, phone);
		Flow.toast("注册成功");
		assertTrue(register.isFinishing());
		assertTrue("registering hands on to owner authentication", Flow.next(register) instanceof AuthUserActivity);
		assertEquals("王五", Store.str(store().find("users", "phoneNum", phone), "nickName"));

		logInOnForm(login, phone, "new12345");
		Activity picker = Flow.next(login);
		assertTrue("a user with no estate picks one first", picker instanceof MySelectActivity);
		assertEquals(phone, JPushInterface.alias);
		assertTrue(JPushInterface.tags.contains(phone));
		assertFalse("no debug toast", ShadowToast.showedToast("ok"));
	}

	/**
	 * Checks run in the order the screen applies them. A known phone is refused when the code is
	 * requested. A digits-only password is refused before the code is checked. The "x" prefix then
	 * makes the code wrong. None of these attempts creates a user record.
	 */
	@Test
	public void registerRefusesKnownPhoneWrongCodeAndWeakPassword() throws Exception {
		Activity login = Flow.loginScreen();
		Flow.tap(login, R.id.user_register);
		Activity register = Flow.next(login);
		Flow.type(register, R.id.phone_et, "13800138000");
		Flow.tap(register, R.id.getmsgcode_tv);
		Flow.toast("该手机号已注册");

		String phone = freshPhone();
		Flow.type(register, R.id.phone_et, phone);
		Flow.tap(register, R.id.getmsgcode_tv);
		Flow.toast("验证码已发送");
		Flow.type(register, R.id.msgcode_et, "x" + smsCode(phone, "0001"));
		Flow.type(register, R.id.pwd_et, "12345678");
		Flow.type(register, R.id.nickname_et, "王五");
		Flow.tap(register, R.id.register_bt);
		Flow.toast("密码必须包含字母和数字");
		Flow.type(register, R.id.pwd_et, "new12345");
		Flow.tap(register, R.id.register_bt);
		Flow.toast("验证码错误");
		assertNull(store().find("users", "phoneNum", phone));
	}

	@Test
	public void loginRefusesBadInputAndRefillsSavedForm() throws Exception {
		Activity login = Flow.loginScreen();
		// A phone not of the accepted form is refused, then a password without letters. No
		// activity has started by then.
		logInOnForm(login, "12800138000", "abc12345");
		Flow.toast("请输入有效手机号");
		logInOnForm(login, "13800138000", "abcdefgh");
		Flow.toast("密码必须包含字母和数字");
		assertNull(shadowOf(login).getNextStartedActivity());
		logInOnForm(login, "13800138000", "abc12345");
		Flow.next(login);

		// A second login screen refills both fields from the successful login.
		Activity again = Flow.loginScreen();
		assertEquals("13800138000", text(again, R.id.user_phone_et));
		assertEquals("abc12345", text(again, R.id.user_pwd_et));
	}

	@Test
	public void visitorPicksEstateAndGatedEntriesAskToLogIn() throws Exception {
		Activity login = Flow.loginScreen();
		Flow.tap(login, R.id.visitors_brower);
		final Activity cities = Flow.next(login);
		final ListView cityList = (ListView) cities.findViewById(R.id.select_lv);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return cityList.getAdapter() != null && cityList.getAdapter().getCount() == 2;
			}
		});
		// Both picker lists must hold two rows before the tap, or the click would hit an empty
		// adapter.
		cityList.performItemClick(null, 0, 0);
		final Activity districts = Flow.next(cities);
		final ListView districtList = (ListView) districts.findViewById(R.id.select_lv);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return districtList.getAdapter() != null && districtList.getAdapter().getCount() == 2;
			}
		});
		districtList.performItemClick(null, 1, 1);
		// Robolectric does not return results by itself, so the district screen's result intent is
		// handed to the city screen by hand.
		shadowOf(cities).receiveResult(shadowOf(cities).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(districts).getResultIntent());
		HomeActivity home = (HomeActivity) Flow.next(cities);
		shows(home, R.id.home_xqname_tv, "翠湖苑");

		GridView funcs = (GridView) home.findViewById(R.id.func_gridview);
		// A fixed pause before tapping the grid.
		Thread.sleep(550);
		funcs.performItemClick(null, 3, 3);
		AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(gate);
		assertEquals("无此访问权限，请先登录", ((TextView) gate.findViewById(R.id.tv_dialog_num)).getText().toString());
		gate.findViewById(R.id.tv_dialog_call).performClick();
		// Confirming the gate dialog starts LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordIsResetThenTheNewOneLogsIn() throws Exception {
		String phone = freshPhone();
		newUser(phone);
		Activity login = Flow.loginScreen();
		Flow.tap(login, R.id.forget_pw_tv);
		Activity forget = Flow.next(login);
		// A number never registered is refused before any code is sent.
		Flow.type(forget, R.id.phone_et, freshPhone());
		Flow.tap(forget, R.id.getmsgcode_tv);
		Flow.toast("该手机号未注册");
		Flow.type(forget, R.id.phone_et, phone);
		Flow.tap(forget, R.id.getmsgcode_tv);
		Flow.toast("验证码已发送");
		Flow.type(forget, R.id.msgcode_et, smsCode(phone, "0003"));
		Flow.type(forget, R.id.pwd_et, "reset123");
		Flow.type(forget, R.id.pwd_again_et, "reset124");
		Flow.tap(forget, R.id.reset_pwd_bt);
		// A mismatched confirmation is refused even with a valid code, and the password stays
		// unchanged.
		Flow.toast("两次输入的密码不一致");
		Flow.type(forget, R.id.pwd_again_et, "reset123");
		Flow.tap(forget, R.id.reset_pwd_bt);
		Flow.toast("密码重置成功，请重新登录");

		oldRefusedNewLogsIn(login, phone, phone, "reset123");
	}

	@Test
	public void personalCentreShowsUserCountAndQrAndAboutShowsVersion() throws Exception {
		// Clearing the recorded cleartext function codes means the checks below see only requests
		// this test makes.
		StubServer.start().cleartextFunCodes.clear();
		HomeActivity home = Flow.login();
		// The expected count is the store's unread (state "0") messages for U0001, computed so the
		// test holds whatever messages earlier tests added.
		String unread = String.valueOf(store().filter("messages", "userId", "U0001", "state", "0").size());
		shows(home, R.id.weather, "最新消息：（" + unread + "）");
		assertTrue(Collections.disjoint(StubServer.start().cleartextFunCodes, Arrays.asList("1003", "0009")));
		Activity pc = personalCentre(home);
		assertFalse(StubServer.start().cleartextFunCodes.contains("0009"));
		assertEquals("13800138000", text(pc, R.id.phonenum_tv));
		assertEquals("张三", text(pc, R.id.nickname_tv));
		assertEquals(unread, text(pc, R.id.messagenum_tv));

		// On the personal centre, the same action bar id opens a dialog with the nickname and a QR
		// image, not a new screen.
		Flow.click(pc, R.id.action_bar_right_iv);
		AlertDialog qr = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("张三", ((TextView) qr.findViewById(R.id.nick_name_tv)).getText().toString());
		assertNotNull(((ImageView) qr.findViewById(R.id.img)).getDrawable());

		Flow.click(pc, R.id.about_our_line);
		Activity about = Flow.next(pc);
		assertEquals("版本号: 1.0", text(about, R.id.tv_version_num));
	}

	@Test
	public void aClosedScreenIsNotKept() throws Exception {
		Activity pc = personalCentre(Flow.login());
		Flow.click(pc, R.id.about_our_line);
		// The activity is built from the intent the personal centre started, so the test can drive
		// its lifecycle to destroy.
		ActivityController<AboutOurActivity> about = Robolectric.buildActivity(AboutOurActivity.class,
				shadowOf(pc).getNextStartedActivity()).setup();
		// activityList is private, so reflection reads the application's list of screens it keeps.
		Field list = BaseApplaction.class.getDeclaredField("activityList");
		list.setAccessible(true);
		List<?> kept = (List<?>) list.get(pc.getApplication());
		assertTrue(kept.contains(about.get()));
		Flow.click(about.get(), R.id.action_bar_left);
		about.pause().stop().destroy();
		// A screen that has been finished and destroyed must have left the list.
		assertFalse(kept.contains(about.get()));
	}

	@Test
	public void baseInfoShowsUserAndNewNicknameReachesPersonalCentre() throws Exception {
		String phone = freshPhone();
		newUser(phone);
		HomeActivity home = Flow.login(phone, "abc12345");
		Activity info = baseInfo(home);
		shows(info, R.id.base_nickname_tv, "李四");
		assertEquals(phone, text(info, R.id.base_phone_tv));

		Flow.click(info, R.id.base_nickname_line);
		Activity nick = Flow.next(info);
		// An empty nickname is refused with a toast before any request.
		Flow.click(nick, R.id.save_btn);
		Flow.toast("请输入昵称");
		Flow.type(nick, R.id.input_new_nickname, "赵六");
		Flow.click(nick, R.id.save_btn);
		confirm("修改成功");
		Activity infoAgain = Flow.next(nick);
		shows(infoAgain, R.id.base_nickname_tv, "赵六");
		// Reopening the personal centre from Home must show the new nickname too.
		assertEquals("赵六", text(personalCentre(home), R.id.nickname_tv));
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		String phone = freshPhone();
		newUser(phone);
		HomeActivity home = Flow.login(phone, "abc12345");
		Activity info = baseInfo(home);
		Flow.click(info, R.id.base_pwd_line);
		Activity change = Flow.next(info);
		// A wrong old password is refused first; the mismatch check runs only once the old
		// password is right.
		Flow.type(change, R.id.old_pwd, "abc99999");
		Flow.type(change, R.id.new_pwd, "new12345");
		Flow.type(change, R.id.pwd_confirm, "new12345");
		Flow.click(change, R.id.change_pwd_btn);
		Flow.toast("原密码错误");
		Flow.type(change, R.id.old_pwd, "abc12345");
		Flow.type(change, R.id.pwd_confirm, "new12346");
		Flow.click(change, R.id.change_pwd_btn);
		Flow.toast("两次密码不一致");
		Flow.type(change, R.id.pwd_confirm, "new12345");
		Flow.click(change, R.id.change_pwd_btn);
		confirm("修改成功，请重新登录");

		// A successful change returns to a login screen, where the old password must now fail.
		Activity login = Flow.next(change);
		oldRefusedNewLogsIn(login, phone, phone, "new12345");
	}

	@Test
	public void changedPhoneIsTheOneThatLogsIn() throws Exception {
		String phone = freshPhone(), newPhone = freshPhone();
		newUser(phone);
		HomeActivity home = Flow.login(phone, "abc12345");
		Activity info = baseInfo(home);
		Flow.click(info, R.id.base_phone_line);
		final Activity modify = Flow.next(info);
		// A number already registered is refused when the code is requested.
		Flow.type(modify, R.id.new_phonenum_edt, "13800138000");
		Flow.tap(modify, R.id.get_verification_rela);
		Flow.toast("该手机号已注册");
		Flow.type(modify, R.id.new_phonenum_edt, newPhone);
		Flow.tap(modify, R.id.get_verification_rela);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The countdown text shows that the code request went through, so the code is in
				// the store.
				return text(modify, R.id.getmsgcode_tv).startsWith("倒计时");
			}
		});
		// On this screen the code is typed into the field with id input_new_nickname.
		Flow.type(modify, R.id.input_new_nickname, smsCode(newPhone, "0011"));
		Flow.click(modify, R.id.save_btn);
		confirm("修改成功，请重新登录");

		Activity login = Flow.next(modify);
		// The old phone no longer logs in; the new phone with the unchanged password does.
		oldRefusedNewLogsIn(login, phone, newPhone, "abc12345");
	}

	@Test
	public void openingAMessageMarksItReadAndTheCountDrops() throws Exception {
		String phone = freshPhone();
		JsonObject user = newUser(phone);
		final JsonObject unread = new JsonObject();
		unread.addProperty("mesId", "M" + store().nextId());
		unread.addProperty("userId", Store.str(user, "userId"));
		unread.addProperty("mesTitle", "电梯检修通知");
		unread.addProperty("mesTime", "2016-05-02 10:00");
		unread.addProperty("mesDetailed", "5月3日2号楼电梯检修。");
		// State "0" marks the message unread, so the personal centre count starts at 1.
		unread.addProperty("state", "0");
		store().add("messages", unread);

		HomeActivity home = Flow.login(phone, "abc12345");
		Activity pc = personalCentre(home);
		assertEquals("1", text(pc, R.id.messagenum_tv));
		Flow.click(pc, R.id.msg_line);
		final Activity msgs = Flow.next(pc);
		final ListView list = (ListView) msgs.findViewById(R.id.my_msg_lv);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		Activity detail = Flow.next(msgs);
		assertTrue(detail instanceof DetailActivity);
		assertEquals("电梯检修通知", text(detail, R.id.detail_title));
		assertEquals("5月3日2号楼电梯检修。", text(detail, R.id.detail_content));
		final Store store = store();
		// Marking the message read is a separate request, so the test polls the store until state
		// turns "1" before checking the count.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(Store.str(store.find("messages", "mesId", Store.str(unread, "mesId")), "state"));
			}
		});
		assertEquals("0", text(personalCentre(home), R.id.messagenum_tv));
	}

	@Test
	public void feedbackRefusesEmptyTextAndStoresARealOne() throws Exception {
		HomeActivity home = Flow.login();
		Activity pc = personalCentre(home);
		Flow.click(pc, R.id.system_setting_line);
		Activity settings = Flow.next(pc);
		Flow.click(settings, R.id.suggestion_feedback);
		Activity feedback = Flow.next(settings);
		Flow.click(feedback, R.id.commit_btn);
		Flow.toast("请输入反馈内容");
		// The freshPhone suffix makes the text unique, so looking the feedback up by its text
		// finds this record.
		String text = "小区路灯坏了 " + freshPhone();
		Flow.type(feedback, R.id.tv_feedback, text);
		Flow.click(feedback, R.id.commit_btn);
		Flow.toast("反馈成功");
		assertTrue(feedback.isFinishing());
		JsonObject stored = store().find("feedbacks", "feedback", text);
		// The record must carry the id of the user Flow.login() signs in.
		assertEquals("U0001", Store.str(stored, "userId"));
	}
}
