/*
 * Robolectric tests of the door-access and visitor-pass screens, driven from login through Flow,
 * with MiaodouKeyAgent holding the devices in range and the StubServer's store holding houses,
 * open records and visitor passes. door() and form() reach a screen from Home's function grid, and
 * pass() fills and sends the form. records() and waitRecords() poll the server's open records for
 * DOOR, and QR codes are checked by decoding bitmaps with ZXing's QRCodeReader. The server's store
 * outlives a test, so tests that edit a house put it back in a finally block. MiaodouKeyAgent's
 * devices are cleared before each test.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.activity.SelectHouseActivity;
import com.pribevan.xygj.keydb.DBopenRecordUtils;
import com.pribevan.xygj.model.Room;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import stubserver.StubServer;
import stubserver.Store;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
	/**
	 * Device id placed in range for the openings, and the pid by which records() counts this
	 * door's open records on the server.
	 */
	private static final String DOOR = "MD-D001-01";
	/**
	 * Key number placed with DOOR for an opening that succeeds;
	 * openingWithoutDeviceOrWithWrongKeyFails places another number and gets a failure instead.
	 */
	private static final String KEY_NO = "K8866101";

	/** no door in range; a default notification sound, as a phone has, for the sound played on opening */
	@Before
	public void noDoorsAndANotificationSound() {
		// Starts every test with no device in range, so a click before placeDevice gets the
		// no-device toast rather than finding a device left from an earlier test.
		MiaodouKeyAgent.clearDevices();
		// Registers a 500 ms duration and no preparation delay for the default notification URI,
		// because ShadowMediaPlayer rejects a data source it has no info for and the sound played
		// on opening would fail to load.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	@Test
	public void doorScreenLoadsKeysAndOpensDoor() throws Exception {
		// Counted before opening, so a rise of exactly one shows that this opening was uploaded.
		int records = records();
		// Empties the function codes the server saw in cleartext, so the check at the end covers
		// only what loading the keys and opening sent.
		StubServer.start().cleartextFunCodes.clear();
		Activity door = door(Flow.login());
		MiaodouKeyAgent.placeDevice(DOOR, KEY_NO);
		Flow.click(door, R.id.img_open_door);
		Flow.toast("开门成功");
		// openedDoors lists opened device ids in order; the first must be the placed door.
		assertEquals(DOOR, MiaodouKeyAgent.openedDoors.get(0));
		// The record goes up asynchronously after the toast, so the server's count is polled
		// instead of read once.
		waitRecords(records + 1);
		// disjoint is true only if none of the three function codes was sent in cleartext during
		// the whole flow.
		assertTrue(Collections.disjoint(StubServer.start().cleartextFunCodes, Arrays.asList("9001", "5008", "9002")));
	}

	@Test
	public void openingWithoutDeviceOrWithWrongKeyFails() throws Exception {
		Activity door = door(Flow.login());
		// With no device placed, the click ends in the no-device toast.
		Flow.click(door, R.id.img_open_door);
		Flow.toast("没有可用设备");
		// A device placed with a key number other than KEY_NO is found but not opened, so
		// openedDoors stays empty.
		MiaodouKeyAgent.placeDevice(DOOR, "K0000000");
		Flow.click(door, R.id.img_open_door);
		Flow.toast("开门失败");
		assertTrue(MiaodouKeyAgent.openedDoors.isEmpty());
	}

	@Test
	public void loginScreenOpensWithStoredKeysAndRecordIsUploadedLater() throws Exception {
		// The first login loads the keys and keeps them on the device; the relaunch below reaches
		// the login screen without logging in again.
		door(Flow.login());
		Activity login = Flow.loginScreen();
		MiaodouKeyAgent.placeDevice(DOOR, KEY_NO);
		ArrayList<View> open = new ArrayList<View>();
		// The one-tap open button is found by its text; FIND_VIEWS_WITH_TEXT matches views whose
		// text contains it, ignoring case, and the first match is clicked.
		login.getWindow().getDecorView().findViewsWithText(open, "一键开门", View.FIND_VIEWS_WITH_TEXT);
		open.get(0).performClick();
		Flow.toast("开门成功");
		assertEquals("阳光花园", MiaodouKeyAgent.keyList.get(0).community);
		// Logged out, the opening is kept in the local open-record table as exactly one row.
		final DBopenRecordUtils table = new DBopenRecordUtils(login);
		assertEquals(1, table.queryAll().size());
		// Taken after the offline opening, so the later rise by one comes from the stored row
		// reaching the server.
		int records = records();
		Flow.type(login, R.id.user_phone_et, "13800138000");
		Flow.type(login, R.id.user_pwd_et, "abc12345");
		Flow.tap(login, R.id.login_bt);
		grid((HomeActivity) Flow.next(login), 8);
		waitRecords(records + 1);
		// After the upload is counted, the local table must also end up empty.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return table.queryAll().isEmpty();
			}
		});
	}

	@Test
	public void houseWithoutKeyAppliesAndShowsPending() throws Exception {
		// A second house of user U0001, the owner the logged-in account sees, with no key yet.
		JsonObject h = new JsonObject();
		for (String[] f : new String[][] { { "houseId", "H0D1" }, { "userId", "U0001" }, { "districtId", "D002" },
				{ "floorMsg", "翠湖苑1号楼101" }, { "state", "1" } }) {
			h.addProperty(f[0], f[1]);
		}
		// Added before login so the door screen's house list includes it.
		StubServer.start().store.add("houses", h);
		// The store outlives this test, so the finally block removes the house even when an
		// assertion fails.
		try {
			final ExpandableListView list = (ExpandableListView) door(Flow.login()).findViewById(R.id.door_control_info);
			// A house without a key starts in the not-applied state.
			assertEquals("未申请", house(list, "H0D1").approveState);
			int[] at = position(list, "H0D1");
			// getPackedPositionForChild packs group and child, and getFlatListPosition turns that
			// into the position among all shown groups and children, which performItemClick
			// expects.
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认申请钥匙？", shadowOf(dialog).getMessage().toString());
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the main-thread work posted by the confirm button.
			shadowOf(Looper.getMainLooper()).idle();
			// The state changes only after the server answers, so this polls until the house shows
			// as under review.
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return "审核中".equals(house(list, "H0D1").approveState);
				}
			});
			// H001, which already has a key, keeps its approved state: only the clicked house
			// changed.
			assertEquals("审核通过", house(list, "H001").approveState);
		} finally {
			StubServer.start().store.remove("houses", h);
		}
	}

	@Test
	public void approvedHouseShowsKeyDetailsAndOpenRecords() throws Exception {
		Activity door = door(Flow.login());
		ExpandableListView list = (ExpandableListView) door.findViewById(R.id.door_control_info);
		int[] at = position(list, "H001");
		// Cleared after the list loaded, so the checks at the end cover only the detail screen's
		// own requests.
		StubServer.start().cleartextFunCodes.clear();
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
		final Activity detail = Flow.next(door);
		// The record list and the community name both arrive asynchronously; waiting on both keeps
		// the asserts below from reading empty views.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				ListView records = (ListView) detail.findViewById(R.id.opendoor_recorded_lv);
				return records.getAdapter() != null && records.getAdapter().getCount() > 0
						&& text(detail, R.id.village_name_tv).length() > 0;
			}
		});
		assertEquals("阳光花园", text(detail, R.id.village_name_tv));
		assertEquals("阳光花园1号楼101", text(detail, R.id.roomno_opendoor));
		// The key's end time as the server holds it.
		assertEquals("2030-12-31 23:59:59", text(detail, R.id.end_time));
		// Neither of these two function codes may travel in cleartext while the detail loads.
		assertFalse(StubServer.start().cleartextFunCodes.contains("9003"));
		assertFalse(StubServer.start().cleartextFunCodes.contains("9005"));
	}

	@Test
	public void visitorPassShowsQrCodeAndExpiry() throws Exception {
		Activity pass = pass();
		// The pass just created is the last entry of the server's visitorPasses list.
		JsonObject stored = last("visitorPasses");
		// The request carried house H001, picked in form(), and the visitor count typed in pass().
		assertEquals("H001", Store.str(stored, "roomList"));
		assertEquals("2", Store.str(stored, "visitor"));
		// The expiry line is the label followed by the server's failTime unchanged.
		assertEquals("失效时间：" + Store.str(stored, "failTime"), text(pass, R.id.create_time_tv));
		// the shown code is the app's QR bitmap scaled by 1.5 (legacy graphics keep the pixels of the unscaled one only)
		Bitmap qr = ((BitmapDrawable) ((ImageView) pass.findViewById(R.id.visitor_twocode_iv)).getDrawable()).getBitmap();
		// 336 is 224 times 1.5, the width after scaling.
		assertEquals(336, qr.getWidth());
		// getCreatedFromBitmap gives the unscaled source, whose pixels are kept, and decoding it
		// must give back the pass's visitId.
		assertEquals(Store.str(stored, "visitId"), decode(shadowOf(qr).getCreatedFromBitmap()));
	}

	@Test
	public void visitorFormRejectsBadCountAndEmptyName() throws Exception {
		Activity form = form();
		// An eleven-digit count gets the toast asking for a correct count.
		Flow.type(form, R.id.housenum_tv, "99999999999");
		Flow.type(form, R.id.housname_tv, "李四");
		Flow.click(form, R.id.create_visitor_file_bt);
		assertEquals("请填写正确的访问人数", ShadowToast.getTextOfLatestToast());
		// Zero gets a toast of its own.
		Flow.type(form, R.id.housenum_tv, "0");
		Flow.type(form, R.id.housname_tv, "李四");
		Flow.click(form, R.id.create_visitor_file_bt);
		assertEquals("访问人数不能为0", ShadowToast.getTextOfLatestToast());
		Flow.type(form, R.id.housenum_tv, "1");
		Flow.type(form, R.id.housname_tv, "");
		Flow.click(form, R.id.create_visitor_file_bt);
		assertEquals("请填写访客姓名", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void passIsSavedAndSharedToWeChatAndQq() throws Exception {
		Activity pass = pass();
		// Read before sharing so the shared image can be compared with this pass.
		String visitId = Store.str(last("visitorPasses"), "visitId");
		Flow.click(pass, R.id.save_to_local_line);
		// Saving asks for confirmation; the positive button starts it and idle runs the posted
		// work.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The toast is the saved-to-album prefix followed by the file's path; cutting the prefix
		// leaves the path, and the file must be a JPEG 336 pixels wide.
		assertImage(ShadowToast.getTextOfLatestToast().substring("图片已保存到本地相册".length()), "jpeg");

		share(pass, R.id.share_wxchat);
		// lastReq holds the last request sent to WeChat; its image bytes decode through
		// BitmapFactory into real pixels, so the QR code can be read from them.
		SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
		assertEquals(visitId, decode(((WXImageObject) req.message.mediaObject).imageData));
		share(pass, R.id.share_qq);
		// QQ gets a local PNG path instead of bytes, so only the file's format and width are
		// checked.
		assertImage(Tencent.lastShareParams.getString("imageLocalUrl"), "png");
	}

	@Test
	public void refusedPassHasNoCodeToSaveOrShare() throws Exception {
		Activity form = form();
		// the house leaves the user's account before the pass is asked for
		JsonObject house = StubServer.start().store.find("houses", "houseId", "H001");
		// With the house moved to another user, the server refuses the pass.
		house.addProperty("userId", "U0002");
		try {
			Flow.type(form, R.id.housenum_tv, "2");
			Flow.type(form, R.id.housname_tv, "李四");
			Flow.type(form, R.id.housphonenum_tv, "13900139000");
			Flow.click(form, R.id.create_visitor_file_bt);
			// The pass screen still opens, and shows the server's refusal as a toast.
			Activity pass = Flow.next(form);
			Flow.toast("房屋不存在");
			Flow.click(pass, R.id.save_to_local_line);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// With no code drawn, saving ends in the composing-error toast.
			assertEquals("合成错误", ShadowToast.getTextOfLatestToast());
			// Cleared first, so a request left from an earlier share cannot pass for one sent
			// here.
			WXAPIFactory.lastReq = null;
			share(pass, R.id.share_wxchat);
			// Sharing with no code sends nothing.
			assertEquals(null, WXAPIFactory.lastReq);
		} finally {
			// Puts the house back for later tests, even when an assert failed.
			house.addProperty("userId", "U0001");
		}
	}

	/** Home grid → 智能门禁, with keys and houses loaded */
	private static Activity door(HomeActivity home) throws Exception {
		// Position 8 of Home's grid opens the door screen.
		final Activity door = grid(home, 8);
		// The keys-loaded toast can come before the house list, so the list is waited for
		// separately.
		Flow.toast("钥匙加载完毕");
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				ExpandableListView list = (ExpandableListView) door.findViewById(R.id.door_control_info);
				// A group count above zero means at least one community's houses arrived.
				return list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0;
			}
		});
		return door;
	}

	private static Activity grid(HomeActivity home, int position) throws Exception {
		// Outlasts the 500 ms double-tap guard that Flow.tap waits out, since the login tap just
		// before counts against it.
		Thread.sleep(600);
		GridView grid = (GridView) home.findViewById(R.id.func_gridview);
		// With a null view, performItemClick only runs the grid's item listener for that position.
		grid.performItemClick(null, position, 0);
		return Flow.next(home);
	}

	/** Home grid → 访客授权, house H001 picked */
	private static Activity form() throws Exception {
		// Position 5 of Home's grid opens the visitor form.
		Activity form = grid(Flow.login(), 5);
		Flow.click(form, R.id.visitor_house_rw);
		final Activity picker = Flow.next(form);
		final ListView houses = (ListView) picker.findViewById(R.id.listview);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return houses.getAdapter() != null && houses.getAdapter().getCount() > 0;
			}
		});
		// Clicks the row whose house is H001; the picker sets its result intent on that click.
		for (int i = 0; i < houses.getAdapter().getCount(); i++) {
			if ("H001".equals(((Room) houses.getAdapter().getItem(i)).houseId)) {
				houses.performItemClick(null, i, 0);
			}
		}
		// The two activities were built apart, so the picker's result is read from its shadow and
		// handed to the form; the request intent names SelectHouseActivity so the shadow can match
		// the form's own startActivityForResult.
		Intent picked = shadowOf(picker).getResultIntent();
		shadowOf(form).receiveResult(new Intent(form, SelectHouseActivity.class),
				Activity.RESULT_OK, picked);
		assertEquals("阳光花园1号楼101", text(form, R.id.housename_tv));
		return form;
	}

	/** the form filled and sent: the pass screen with its QR code */
	private static Activity pass() throws Exception {
		// Count 2 and house H001 are what visitorPassShowsQrCodeAndExpiry finds in the stored
		// pass.
		Activity form = form();
		Flow.type(form, R.id.housenum_tv, "2");
		Flow.type(form, R.id.housname_tv, "李四");
		Flow.type(form, R.id.housphonenum_tv, "13900139000");
		Flow.click(form, R.id.create_visitor_file_bt);
		final Activity pass = Flow.next(form);
		// The expiry line gets its prefix only once the server's answer has been shown.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(pass, R.id.create_time_tv).startsWith("失效时间：");
			}
		});
		return pass;
	}

	private static void share(Activity pass, int item) throws Exception {
		// Both waits outlast the 500 ms double-tap guard: one before opening the share popup, one
		// before the item inside it.
		Thread.sleep(600);
		Flow.click(pass, R.id.share_to_friend_line);
		Thread.sleep(600);
		// The latest popup is the share menu; the item is found in its content view and clicked,
		// then idle runs the share.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a file of the shown (scaled, so pixel-less under legacy graphics) code: its format and size */
	private static void assertImage(String file, String format) throws Exception {
		// Only the header is read, for format and width, because the pixels of a scaled bitmap are
		// not kept and the code cannot be decoded from the file.
		ImageInputStream in = ImageIO.createImageInputStream(new File(file));
		ImageReader reader = ImageIO.getImageReaders(in).next();
		reader.setInput(in);
		// The reader may name the format in either case, hence the case-insensitive compare.
		assertTrue(format.equalsIgnoreCase(reader.getFormatName()));
		assertEquals(336, reader.getWidth(0));
		in.close();
	}

	private static String decode(byte[] image) throws Exception {
		// BitmapFactory returns null for bytes it cannot read, which the assert in the next method
		// catches.
		return decode(BitmapFactory.decodeByteArray(image, 0, image.length));
	}

	private static String decode(Bitmap bitmap) throws Exception {
		assertNotNull(bitmap);
		// One ARGB int per pixel, row by row; a 224 by 224 code fills 50176 entries.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		// HybridBinarizer turns luminance into black and white; QRCodeReader throws when it finds
		// no code, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
	}

	private static Room house(ExpandableListView list, String houseId) {
		int[] at = position(list, houseId);
		return (Room) list.getExpandableListAdapter().getChild(at[0], at[1]);
	}

	/**
	 * Searches group by group and returns the first match as {group, child}; a missing house fails
	 * the test with an AssertionError.
	 */
	private static int[] position(ExpandableListView list, String houseId) {
		ExpandableListAdapter a = list.getExpandableListAdapter();
		for (int g = 0; g < a.getGroupCount(); g++) {
			for (int c = 0; c < a.getChildrenCount(g); c++) {
				if (houseId.equals(((Room) a.getChild(g, c)).houseId)) {
					return new int[] { g, c };
				}
			}
		}
		throw new AssertionError("no house " + houseId);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static int records() throws Exception {
		// Counts the server's openRecords whose pid is DOOR.
		return StubServer.start().store.filter("openRecords", "pid", DOOR).size();
	}

	private static void waitRecords(final int count) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Equality, not at-least: an extra record never satisfies the wait.
				return records() == count;
			}
		});
	}

	private static JsonObject last(String kind) throws Exception {
		Store store = StubServer.start().store;
		// The last entry is the newest; the kind needs at least one entry.
		return store.list(kind).get(store.list(kind).size() - 1).getAsJsonObject();
	}
}
