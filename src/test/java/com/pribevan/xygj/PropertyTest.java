/*
 * Robolectric tests drive the logged-in home screen and the screens it opens (banner, notices,
 * property office, yellow pages, repairs, complaints and praise), checking what they show and
 * which intents they start against data served by StubServer. Replies arrive asynchronously, so
 * the helpers poll through Wait.until for an attached adapter, a text or a started intent rather
 * than reading once. The record helper walks from the personal centre to one of the user's repairs
 * or complaints by id. Tests that submit something then look the new row up in StubServer's store
 * to get the id before reopening it.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.xqgj.interfaced.ClickCallback;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.activity.MyAssetsActivity;
import com.pribevan.xygj.activity.OnlineRepairActivity;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.model.ChildStatusEntity;
import com.pribevan.xygj.model.ComplaintTypeList1;
import com.pribevan.xygj.model.GroupStatusEntity;
import com.pribevan.xygj.model.MyServiceOrCom;
import com.pribevan.xygj.popwindow.MoreFunctionPoP;
import com.pribevan.xygj.widget.RollViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Home page, notices, property office, yellow pages, repairs, complaints and praise. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

	/** taps a cell of Home's function grid, after the fast-click guard's half second */
	static void grid(Activity home, int position) throws Exception {
		// The 600 ms sleep leaves a margin over that guard. A tap sent sooner after login or after
		// the previous tap could be dropped, so every grid tap pays this wait.
		Thread.sleep(600);
		((GridView) home.findViewById(R.id.func_gridview)).performItemClick(null, position, position);
	}

	/** waits for 1003's notices on the banner */
	static RollViewPager2 banner(Activity home) throws Exception {
		// The cast expects the view at forimg_viewpager to be a RollViewPager2, and filled then
		// waits only for its adapter to be attached.
		RollViewPager2 banner = (RollViewPager2) home.findViewById(R.id.forimg_viewpager);
		filled(banner);
		return banner;
	}

	/** waits until the list has rows, or a pager its pages */
	static void filled(final View list) throws Exception {
		// Only the presence of an adapter is awaited, not a row count, so callers that need a
		// count assert it afterwards.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// ExpandableListView is itself an AdapterView, so it is tested first to wait on
				// its expandable adapter rather than on the plain list adapter.
				if (list instanceof ExpandableListView) {
					return ((ExpandableListView) list).getExpandableListAdapter() != null;
				}
				// Any view that is not an AdapterView is cast to RollViewPager2, so passing
				// another kind of view fails with a ClassCastException inside the wait.
				return list instanceof AdapterView ? ((AdapterView<?>) list).getAdapter() != null
						: ((RollViewPager2) list).getAdapter() != null;
			}
		});
	}

	/** the rows' texts under a key (SimpleAdapter rows) */
	static String row(ListView list, int position, String key) {
		// Rows must be Maps, as SimpleAdapter supplies. String.valueOf turns a missing key into
		// "null" instead of throwing.
		return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(position)).get(key));
	}

	static void tap(ListView list, int position) {
		// No row view is passed, and the position doubles as the item id.
		list.performItemClick(null, position, position);
	}

	/** waits until a type list shows the type at the position */
	static void shows(final ListView list, final int position, final String typeName) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The wait is needed because tapping a parent type reloads this level. Items must
				// be ComplaintTypeList1.
				return typeName.equals(((ComplaintTypeList1) list.getAdapter().getItem(position)).getTypeName());
			}
		});
	}

	/** the intent the activity starts next */
	static Intent started(final Activity a) throws Exception {
		// The one-element array lets the anonymous callable hand its result out, since captured
		// locals must be final. getNextStartedActivity removes the intent it returns, so each call
		// to started waits for a new start.
		final Intent[] got = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				got[0] = shadowOf(a).getNextStartedActivity();
				return got[0] != null;
			}
		});
		return got[0];
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitText(final Activity a, final int id, final String expected) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The expected text is compared exactly; a partial or still-loading text keeps the
				// wait going.
				return expected.equals(text(a, id));
			}
		});
	}

	/** the call or prompt dialog: its text, then its confirm button pressed */
	static String confirm() {
		// The newest alert dialog is assumed to use the layout with tv_dialog_num and
		// tv_dialog_call. Its text is read before the button is pressed, because pressing may
		// dismiss the dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String text = ((TextView) dialog.findViewById(R.id.tv_dialog_num)).getText().toString();
		dialog.findViewById(R.id.tv_dialog_call).performClick();
		return text;
	}

	/** My repairs (listType 1) or My complaints (2) from the personal centre, opened at a record */
	static Activity record(HomeActivity home, int line, String id) throws Exception {
		// The line parameter is the personal-centre row id, my_service_line or my_complaint_line,
		// and that choice selects which list opens.
		Flow.click(home, R.id.action_bar_right_iv);
		Activity center = Flow.next(home);
		Flow.click(center, line);
		Activity mine = Flow.next(center);
		ListView list = (ListView) mine.findViewById(R.id.service_listView);
		filled(list);
		// The list is scanned by MyServiceOrCom id, and the first match is tapped to open its
		// detail screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (id.equals(((MyServiceOrCom) list.getAdapter().getItem(i)).getId())) {
				tap(list, i);
				return Flow.next(mine);
			}
		}
		// Reaching here means the loaded list has no row with that id.
		throw new AssertionError("no record " + id);
	}

	@Test
	public void homeShowsEstateAndNoticeBannerAndOpensGatedEntries() throws Exception {
		HomeActivity home = Flow.login();
		assertEquals("阳光花园", text(home, R.id.home_xqname_tv));
		RollViewPager2 banner = banner(home);
		assertEquals(3, banner.getAdapter().getCount());
		// The first banner page leads to notice N003, while position 2 of the notice list leads to
		// N001, so the banner's order differs from the list's.
		banner.getChildAt(0).performClick();
		assertEquals("http://portal.example//pptMobWeb/details.do?id=N003", started(home).getStringExtra("url"));
		// Grid position 4 opens repairs. Across these tests, 0 is notices, 1 is contact, 2 is
		// yellow pages, 3 is a gated entry, 6 is complaints and 7 is praise.
		grid(home, 4);
		assertEquals(OnlineRepairActivity.class, Flow.next(home).getClass());
	}

	@Test
	public void moreFunctionShortcutsEachReportTheirOwnId() throws Exception {
		HomeActivity home = Flow.login();
		Flow.click(home, R.id.btn_plus);
		// The popup is held in a private field with no accessor, so reflection reads it.
		Field popup = HomeActivity.class.getDeclaredField("popwindow");
		popup.setAccessible(true);
		MoreFunctionPoP pop = (MoreFunctionPoP) popup.get(home);
		// The popup's own callback is kept so the wrapper can record each id and still forward it.
		// The toast checked at the end comes from that forwarded behaviour.
		final ClickCallback shown = pop.callBack;
		final List<String> reported = new ArrayList<String>();
		pop.callBack = new ClickCallback() {
			public void clickFunPosition(String func_id) {
				reported.add(func_id);
				shown.clickFunPosition(func_id);
			}
		};
		GridView grid = (GridView) pop.getContentView().findViewById(R.id.more_func_gridview);
		// Every cell is clicked in grid order, so the asserted list also checks that the ids
		// follow the cell order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals("[1, 2, 3, 4, 5, 6]", reported.toString());
		Flow.toast("敬请期待");
	}

	@Test
	public void gatedEntriesPromptForEachAuthState() throws Exception {
		// Each case pairs an account with the exact prompt its authentication state is expected to
		// produce on the gated entry at grid position 6.
		String[][] cases = {
				{ "13900070000", "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u8fd8\u6ca1\u6709\u8fdb\u884c\u8ba4\u8bc1,\u8bf7\u8fdb\u884c\u8ba4\u8bc1" },
				{ "13900070002", "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u7684\u8ba4\u8bc1\u6ca1\u6709\u901a\u8fc7\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4\u8ba4\u8bc1" },
				{ "13900070003", "\u60a8\u5728\u5f53\u524d\u5c0f\u533a\u8fd8\u5904\u4e8e\u8ba4\u8bc1\u5904\u7406\u4e2d\uff0c\u8bf7\u53ca\u65f6\u5173\u6ce8\u8ba4\u8bc1\u72b6\u6001" } };
		// first a visitor, whom no one has logged in before, picks an estate: state "4"
		Activity login = Flow.loginScreen();
		// This clears the fast-click guard before the visitor button is pressed right after the
		// login screen opens.
		Thread.sleep(600);
		Flow.click(login, R.id.visitors_brower);
		Activity cities = Flow.next(login);
		ListView list = (ListView) cities.findViewById(R.id.select_lv);
		filled(list);
		tap(list, 0);
		// The intent is captured so the village screen can be built from it and its result later
		// delivered back against that same request.
		Intent toVillage = started(cities);
		Activity villages = Flow.open(toVillage);
		list = (ListView) villages.findViewById(R.id.select_lv);
		filled(list);
		tap(list, 0);
		// The village screen's result intent is handed back to the city screen, as the framework
		// would after finish; the city screen then starts home.
		shadowOf(cities).receiveResult(toVillage, Activity.RESULT_OK, shadowOf(villages).getResultIntent());
		HomeActivity visitor = (HomeActivity) Flow.next(cities);
		// Waiting for the banner makes sure home has loaded before the grid is tapped.
		banner(visitor);
		grid(visitor, 3);
		// A visitor tapping position 3 gets a prompt, and confirming it starts LoginActivity.
		assertEquals("\u65e0\u6b64\u8bbf\u95ee\u6743\u9650\uff0c\u8bf7\u5148\u767b\u5f55", confirm());
		assertEquals(LoginActivity.class.getName(), started(visitor).getComponent().getClassName());
		for (String[] c : cases) {
			// Each account logs in afresh, so its own authentication state decides the prompt, and
			// confirming it leads to MyAssetsActivity.
			HomeActivity home = Flow.login(c[0], "abc12345");
			banner(home);
			grid(home, 6);
			assertEquals(c[1], confirm());
			assertEquals(MyAssetsActivity.class.getName(), started(home).getComponent().getClassName());
		}
	}

	@Test
	public void noticeListOpensTheNoticePage() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 0);
		Activity notices = Flow.next(home);
		ListView list = (ListView) notices.findViewById(R.id.notice_lv);
		filled(list);
		// Three notices are expected, and row 0's title is read through the row helper's "title"
		// key.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("电梯检修公告", row(list, 0, "title"));
		tap(list, 2);
		Activity page = Flow.next(notices);
		assertEquals("公告详情", text(page, R.id.action_bar_title));
		assertEquals("http://portal.example//pptMobWeb/details.do?id=N001", page.getIntent().getStringExtra("url"));
	}

	@Test
	public void contactPropertyShowsOfficeCallsAndOpensFaq() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 1);
		Activity contact = Flow.next(home);
		waitText(contact, R.id.ppt_name_tv, "阳光花园物业服务中心");
		assertEquals("周一至周日 8:00-18:00", text(contact, R.id.work_time_tv));
		// The call row first shows a confirm dialog carrying the number. The dial intent is only
		// started after its confirm button is pressed.
		Flow.click(contact, R.id.call_phone_rl);
		assertEquals("021-55556666", confirm());
		Intent dial = started(contact);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-55556666", dial.getDataString());
		Flow.click(contact, R.id.normal_problem_rl);
		// The FAQ entry opens a page whose url carries the estate's districtId.
		assertEquals("http://zone.example//pptMobWeb/problem.do?districtId=D001", started(contact).getStringExtra("url"));
	}

	@Test
	public void yellowPagesListAndCall() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 2);
		Activity pages = Flow.next(home);
		ListView list = (ListView) pages.findViewById(R.id.community_lv);
		filled(list);
		// Two entries are expected. Tapping row 1 goes through the same confirm-then-dial path as
		// the property office.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 1);
		assertEquals("021-55557777", confirm());
		assertEquals("tel:021-55557777", started(pages).getDataString());
	}

	@Test
	public void repairWithPhotoIsListedWithItsPhotoAndProgress() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 4);
		Activity repair = Flow.next(home);
		Flow.click(repair, R.id.type_ll);
		// The type picker answers through an activity result, so its intent is kept for
		// receiveResult.
		Intent toTypes = started(repair);
		Activity types = Flow.open(toTypes);
		ListView list = (ListView) types.findViewById(R.id.select_repaire_lv);
		filled(list);
		// Row 1 is picked, and that row's name is what the repair screen then shows.
		tap(list, 1);
		shadowOf(repair).receiveResult(toTypes, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("门窗维修", text(repair, R.id.type_tv));
		Flow.type(repair, R.id.description_et, "卧室窗户关不上");
		Flow.click(repair, R.id.picture_iv_0);
		Intent toGallery = started(repair);
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		// A 4x4 JPEG gives real image bytes. They are registered under a content URI so the app
		// reads them as the picked photo, and they are later compared with what the server serves
		// back.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(repair.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));
		shadowOf(repair).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(picked));
		Flow.click(repair, R.id.commit_btn);
		Flow.toast("提交成功");
		// A successful submit both shows the toast and finishes the repair screen.
		assertTrue(repair.isFinishing());

		// StubServer's store is searched by the typed description to get the new repair's id,
		// which record needs to open it.
		String id = StubServer.start().store.find("services", "description", "卧室窗户关不上").get("id").getAsString();
		Activity detail = record(home, R.id.my_service_line, id);
		waitText(detail, R.id.service_describe_tv, "卧室窗户关不上");
		assertEquals("门窗维修", text(detail, R.id.service_type_tv));
		assertEquals("阳光花园1号楼101", text(detail, R.id.service_house_tv));
		Flow.click(detail, R.id.service_iv1);
		ArrayList<String> urls = started(detail).getStringArrayListExtra("image_urls");
		assertEquals(1, urls.size());
		// The served photo must match the uploaded JPEG byte for byte.
		assertArrayEquals(photo.toByteArray(), StubServer.readAll(new URL(urls.get(0)).openStream()));
		// The progress list is only filled after its row is clicked.
		Flow.click(detail, R.id.handle_progress_rela);
		ExpandableListView progress = (ExpandableListView) detail.findViewById(R.id.expandlist);
		filled(progress);
		// A newly submitted repair has one progress group, whose child text is checked next.
		assertEquals(1, progress.getExpandableListAdapter().getGroupCount());
		assertEquals("报修已提交", ((ChildStatusEntity) progress.getExpandableListAdapter().getChild(0, 0)).getCompleteTime());
	}

	@Test
	public void repairNeedsDescriptionAndType() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 4);
		Activity repair = Flow.next(home);
		// Pressing submit on an empty form checks the description first. The type is only checked
		// once a description is typed.
		Flow.click(repair, R.id.commit_btn);
		Flow.toast("请输入报修描述");
		Flow.type(repair, R.id.description_et, "门铃坏了");
		Flow.click(repair, R.id.commit_btn);
		Flow.toast("请选择报修类型");
		// Failed validation starts no activity.
		assertNull(shadowOf(repair).getNextStartedActivity());
	}

	@Test
	public void complaintPicksThreeLevelTypeAndIsListed() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 6);
		Activity complain = Flow.next(home);
		Flow.type(complain, R.id.description_et, "楼道堆满装修垃圾");
		Flow.click(complain, R.id.commit_btn);
		Flow.toast("请选择投诉类型");
		Flow.click(complain, R.id.type_ll);
		Intent toTypes = started(complain);
		Activity types = Flow.open(toTypes);
		ListView list1 = (ListView) types.findViewById(R.id.list1);
		ListView list2 = (ListView) types.findViewById(R.id.list2);
		ListView list3 = (ListView) types.findViewById(R.id.list3);
		filled(list1);
		// Tapping row 1 and waiting for level two to fill, then tapping row 0, checks that a reply
		// for the earlier tap does not overwrite the later choice.
		tap(list1, 1);
		filled(list2);
		tap(list1, 0);
		// the second and third levels show the children of the type tapped last
		shows(list2, 0, "垃圾清运");
		tap(list2, 1);
		filled(list3);
		tap(list2, 0);
		shows(list3, 0, "生活垃圾");
		// Row 1 of the third level is the final choice, and its name is returned to the complaint
		// screen.
		tap(list3, 1);
		shadowOf(complain).receiveResult(toTypes, Activity.RESULT_OK, shadowOf(types).getResultIntent());
		assertEquals("建筑垃圾", text(complain, R.id.type_tv));
		Flow.click(complain, R.id.commit_btn);
		Flow.toast("提交成功");

		String id = StubServer.start().store.find("services", "description", "楼道堆满装修垃圾").get("id").getAsString();
		Activity detail = record(home, R.id.my_complaint_line, id);
		waitText(detail, R.id.service_describe_tv, "楼道堆满装修垃圾");
		assertEquals("建筑垃圾", text(detail, R.id.service_type_tv));
	}

	@Test
	public void praiseIsSent() throws Exception {
		HomeActivity home = Flow.login();
		grid(home, 7);
		Activity praise = Flow.next(home);
		Flow.type(praise, R.id.description_et, "保安师傅很负责");
		Flow.click(praise, R.id.commit_btn);
		Flow.toast("提交成功");
		assertTrue(praise.isFinishing());
	}

	@Test
	public void finishedRepairShowsFeeProgressAndKeepsItsRating() throws Exception {
		HomeActivity home = Flow.login();
		// The recorded function codes are emptied so the disjointness check at the end covers only
		// this test's requests.
		StubServer.start().cleartextFunCodes.clear();
		Activity detail = record(home, R.id.my_service_line, "S001");
		waitText(detail, R.id.service_describe_tv, "厨房水管漏水");
		assertEquals("50.00", text(detail, R.id.service_fee_tv));
		assertEquals("现场缴费", text(detail, R.id.tv_pay_type));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment_problem).getVisibility());
		Flow.type(detail, R.id.comment_edt, "师傅手艺好");
		// Score 4 is chosen and then posted with the typed comment; the posted comment appears on
		// the same screen.
		Flow.click(detail, R.id.rb_score_4);
		Flow.click(detail, R.id.comment_btn);
		Flow.toast("发表成功");
		waitText(detail, R.id.tv_my_comment, "师傅手艺好");

		// Reopening the record loads it from the server again. Seeing the score and comment there
		// shows they were stored, and the rating form is hidden once a rating exists.
		Activity again = record(home, R.id.my_service_line, "S001");
		waitText(again, R.id.tv_my_score, "4");
		assertEquals("师傅手艺好", text(again, R.id.tv_my_comment));
		assertEquals(View.GONE, again.findViewById(R.id.ll_comment_problem).getVisibility());
		Flow.click(again, R.id.handle_progress_rela);
		ExpandableListView progress = (ExpandableListView) again.findViewById(R.id.expandlist);
		filled(progress);
		// The finished repair has five progress groups. The first group's name is a time and its
		// first child is the result text.
		assertEquals(5, progress.getExpandableListAdapter().getGroupCount());
		assertEquals("2026-11-21 09:00", ((GroupStatusEntity) progress.getExpandableListAdapter().getGroup(0)).getGroupName());
		assertEquals("处理结果 :回访完成", ((ChildStatusEntity) progress.getExpandableListAdapter().getChild(0, 0)).getCompleteTime());
		assertTrue(Collections.disjoint(Arrays.asList("4006", "3010", "3011"), StubServer.start().cleartextFunCodes));
	}

	@Test
	public void finishedComplaintShowsPhotosAndRating() throws Exception {
		HomeActivity home = Flow.login();
		StubServer.start().cleartextFunCodes.clear();
		Activity detail = record(home, R.id.my_complaint_line, "S002");
		// Waiting for the score ensures the detail reply has been applied before the other fields
		// are read.
		waitText(detail, R.id.tv_my_score, "4");
		assertEquals("夜间巡逻不到位", text(detail, R.id.service_describe_tv));
		Flow.click(detail, R.id.service_iv1);
		Activity pager = Flow.next(detail);
		// The first photo opens a pager whose image_urls list starts with this record's first
		// picture.
		assertEquals("http://api.example/pic/S002a.jpg", pager.getIntent().getStringArrayListExtra("image_urls").get(0));
		Flow.click(detail, R.id.handle_progress_rela);
		ExpandableListView progress = (ExpandableListView) detail.findViewById(R.id.expandlist);
		filled(progress);
		assertEquals("2026-11-26 09:00", ((GroupStatusEntity) progress.getExpandableListAdapter().getGroup(0)).getGroupName());
		assertTrue(Collections.disjoint(Arrays.asList("4006", "3010"), StubServer.start().cleartextFunCodes));
	}
}
