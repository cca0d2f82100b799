/*
 * Drives the resident's assets under Robolectric against StubServer: adding, authenticating,
 * correcting and defaulting houses and parking spaces, and the estate gate prompt on Home.
 * resident seeds a user with house and space records straight into the Store, so each test starts
 * from a known state. Pickers are separate activities, and their result intents are handed back by
 * hand with receiveResult. pageList, list and gatePrompt poll with Wait.until until replies fill
 * the views. rowView renders rows straight from the adapter.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.activity.SelectCarAreaActivity;
import com.pribevan.xygj.activity.SelectCarPositionActivity;
import com.pribevan.xygj.activity.SelectCarportActivity;
import com.pribevan.xygj.activity.SelectHouseActivity;
import com.pribevan.xygj.activity.login.MySelectActivity;
import com.pribevan.xygj.activity.login.MySelectVillageActivity;
import com.pribevan.xygj.activity.login.MyselectFllorActivity;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.ui.adapter.CheWeiAdapter;
import com.pribevan.xygj.ui.adapter.HouseAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AssetsTest {
	/**
	 * Used as the accepted ID number on every form. The 18-digit variant ending in 1 and shorter
	 * numbers are expected to be refused.
	 */
	private static final String ID = "11010519491231002X";
	/**
	 * Counter for resident phones; it starts at 0 in each JVM.
	 */
	private static int serial;

	@Test
	public void houseAddedFromMyAssetsIsPendingOnHome() throws Exception {
		// State "0" with no houses or spaces: a resident with nothing authenticated yet.
		Activity assets = assets(Flow.login(resident("0", new String[0][], new String[0][]), "abc12345"));
		Flow.click(assets, R.id.action_bar_right_iv);
		Activity add = Flow.next(assets);
		Flow.click(add, R.id.room_line);
		Activity auth = Flow.next(add);
		assertEquals("阳光花园", text(auth, R.id.villeagename_tv));
		// Building row 0 lists four rooms; picking room row 2 gives the door code checked next.
		assertEquals("101 102 201 1001", pickRoom(auth, 0, 4, 2));
		assertEquals("1号楼201", text(auth, R.id.doorcode_tv));

		Flow.click(auth, R.id.commit_bt);
		// An empty real name is refused before the ID number is checked.
		Flow.toast("真实姓名不能为空");
		Flow.type(auth, R.id.real_name_et, "李四");
		((RadioButton) auth.findViewById(R.id.owner_radio)).setChecked(true);
		((RadioButton) auth.findViewById(R.id.sex_man)).setChecked(true);
		Flow.type(auth, R.id.id_card_et, "110105194912310021");
		Flow.type(auth, R.id.phone_et, "13912345678");
		Flow.click(auth, R.id.commit_bt);
		Flow.toast("请输入有效身份证号");
		Flow.type(auth, R.id.id_card_et, ID);
		Flow.click(auth, R.id.commit_bt);
		// After a house is submitted, Home's estate state becomes "3" and a gated entry shows the
		// pending prompt.
		assertEquals("您在当前小区还处于认证处理中，请及时关注认证状态", gatePrompt((HomeActivity) Flow.next(auth), "3"));
	}

	@Test
	public void ownerAuthenticatesAfterRegisteringAndIsPendingAtNextLogin() throws Exception {
		String phone = AccountTest.freshPhone();
		Activity auth = registeredAuthForm(phone);
		pickRoom(auth, 1, 1, 0);
		assertEquals("上海市 阳光花园 2号楼101", text(auth, R.id.cityname_tv) + " " + text(auth, R.id.villeagename_tv) + " "
				+ text(auth, R.id.doorcode_tv));
		Flow.type(auth, R.id.real_name_et, "王五");
		((RadioButton) auth.findViewById(R.id.family_radio)).setChecked(true);
		((RadioButton) auth.findViewById(R.id.sex_women)).setChecked(true);
		Flow.type(auth, R.id.id_card_et, ID);
		Flow.type(auth, R.id.phone_et, "13912345678");
		Flow.click(auth, R.id.commit_bt);
		assertEquals(HomeActivity.class, Flow.next(auth).getClass());
		Store store = StubServer.start().store;
		String userId = Store.str(store.find("users", "phoneNum", phone), "userId");
		// floorMsg joins estate, building and room names with no separator.
		assertEquals("阳光花园2号楼101", Store.str(store.find("houses", "userId", userId), "floorMsg"));
		assertEquals("您在当前小区还处于认证处理中，请及时关注认证状态", gatePrompt(Flow.login(phone, "new12345"), "3"));
	}

	@Test
	public void authenticationSkippedAfterRegisteringKeepsTheEstatePicked() throws Exception {
		Activity auth = registeredAuthForm(AccountTest.freshPhone());
		// Skipping goes through a dialog whose tv_dialog_call button is tapped to continue.
		Flow.click(auth, R.id.skip_commit_bt);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_call).performClick();
		assertEquals("阳光花园", text(Flow.next(auth), R.id.home_xqname_tv));
	}

	@Test
	public void myAssetsShowsHousesAndSpacesAndTheDefaultHouseChanges() throws Exception {
		// Rows are {roomId, state, isDefault}. The assertions expect states "1" shown as approved
		// and "2" as failed, and only the row with isDefault "1" shows the default tag.
		String[][] houses = { { "R0101", "1", "1" }, { "R0102", "1", "0" }, { "R0201", "2", "0" } };
		Activity assets = assets(Flow.login(resident("1", houses, new String[][] { { "P002", "1" } }), "abc12345"));
		ListView list = pageList(assets, HouseAdapter.class, 3);
		assertEquals("已认证 已认证 认证失败", row(list, 0, R.id.approve_state) + " " + row(list, 1, R.id.approve_state) + " "
				+ row(list, 2, R.id.approve_state));
		assertEquals("阳光花园1号楼102 租户", row(list, 1, R.id.house_num) + " " + row(list, 1, R.id.house_hold));
		assertEquals(View.VISIBLE, rowView(list, 0, R.id.default_tv).getVisibility());
		assertEquals(View.INVISIBLE, rowView(list, 1, R.id.default_tv).getVisibility());
		Flow.click(assets, R.id.chewei_rbt);
		ListView cars = pageList(assets, CheWeiAdapter.class, 1);
		assertEquals("A-002 已认证", row(cars, 0, R.id.house_num) + " " + row(cars, 0, R.id.approve_state));

		// houseInfo opens row 1, the approved house that is not the default.
		Activity info = houseInfo(assets, list);
		Flow.click(info, R.id.more_iv);
		Activity detail = Flow.next(info);
		assertEquals("上海市 阳光花园 1号楼102 89.5", text(detail, R.id.city_tv) + " " + text(detail, R.id.estate_tv) + " "
				+ text(detail, R.id.house_num_tv) + " " + text(detail, R.id.build_area_tv));

		// The info screen is reopened because the detail screen was started from the first one.
		info = houseInfo(assets, list);
		Flow.click(info, R.id.default_house_btn);
		// Confirming the dialog returns to My assets, where the default tag must have moved from
		// row 0 to row 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ListView after = pageList(Flow.next(info), HouseAdapter.class, 3);
		assertEquals(View.INVISIBLE, rowView(after, 0, R.id.default_tv).getVisibility());
		assertEquals(View.VISIBLE, rowView(after, 1, R.id.default_tv).getVisibility());
	}

	@Test
	public void rejectedHouseIsLoadedCorrectedAndResubmitted() throws Exception {
		// A single house in state "2" makes row 0 the rejected one that opens the modify form.
		String phone = resident("2", new String[][] { { "R0201", "2", "1" } }, new String[0][]);
		Activity assets = assets(Flow.login(phone, "abc12345"));
		pageList(assets, HouseAdapter.class, 1).performItemClick(null, 0, 0);
		final Activity modify = Flow.next(assets);
		// The form fills from a reply, so the test waits for the name field before reading it.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(modify, R.id.real_name_edt).length() > 0;
			}
		});
		assertEquals("上海市 阳光花园 阳光花园1号楼201 " + phone, text(modify, R.id.city_tv) + " " + text(modify, R.id.estate_tv)
				+ " " + text(modify, R.id.house_no_tv) + " " + text(modify, R.id.phone_edt));
		assertEquals(true, ((RadioButton) modify.findViewById(R.id.renter_rbt)).isChecked());
		// Submitting the loaded data unchanged is refused. Then a 17-character ID is refused, then
		// a short phone.
		Flow.click(modify, R.id.commit_auth_btn);
		Flow.toast("此信息已认证失败，请核实后再提交");
		Flow.type(modify, R.id.idno_edt, "11010519491231002");
		Flow.click(modify, R.id.commit_auth_btn);
		Flow.toast("请输入有效身份证号");
		Flow.type(modify, R.id.idno_edt, ID);
		Flow.type(modify, R.id.real_name_edt, "李小四");
		Flow.type(modify, R.id.phone_edt, "1391234");
		Flow.click(modify, R.id.commit_auth_btn);
		Flow.toast("请输入手机号");
		Flow.type(modify, R.id.phone_edt, phone);
		Flow.click(modify, R.id.commit_auth_btn);
		Flow.toast("成功");
		assertEquals("您在当前小区还处于认证处理中，请及时关注认证状态", gatePrompt((HomeActivity) Flow.next(modify), "3"));
	}

	@Test
	public void parkingSpaceIsPickedAndAppliedFor() throws Exception {
		Activity assets = assets(Flow.login(resident("1", new String[][] { { "R0101", "1", "1" } }, new String[0][]), "abc12345"));
		// Cleared after login, so the check at the end sees only codes sent by the space flow.
		StubServer.start().cleartextFunCodes.clear();
		Flow.click(assets, R.id.action_bar_right_iv);
		Activity add = Flow.next(assets);
		Flow.click(add, R.id.car_line);
		Activity form = Flow.next(add);
		Flow.click(form, R.id.commit_bt);
		Flow.toast("真实姓名不能为空");
		Flow.type(form, R.id.real_name_et, "李四");
		((RadioButton) form.findViewById(R.id.sex_women)).setChecked(true);
		Flow.type(form, R.id.id_card_et, ID);
		Flow.type(form, R.id.phone_et, "13912345678");
		Flow.click(form, R.id.commit_bt);
		// The space itself is checked after the personal fields, so a form with no space is
		// refused at that point.
		Flow.toast("请选择车位信息");
		Flow.click(form, R.id.add_carport_line);
		Activity garage = Flow.next(form);
		list(garage, R.id.listview, 1).performItemClick(null, 0, 0);
		Activity area = Flow.next(garage);
		list(area, R.id.listview, 2).performItemClick(null, 0, 0);
		Activity position = Flow.next(area);
		list(position, R.id.listview, 2).performItemClick(null, 1, 1);
		// Results go back from the innermost picker outwards, each activity's result being handed
		// to the one that started it, ending at the form.
		shadowOf(area).receiveResult(new Intent(area, SelectCarPositionActivity.class), Activity.RESULT_OK, shadowOf(position).getResultIntent());
		shadowOf(garage).receiveResult(new Intent(garage, SelectCarAreaActivity.class), Activity.RESULT_OK, shadowOf(area).getResultIntent());
		shadowOf(form).receiveResult(new Intent(form, SelectCarportActivity.class), Activity.RESULT_OK, shadowOf(garage).getResultIntent());
		assertEquals("A-002", text(form, R.id.doorcode_tv));
		Flow.type(form, R.id.id_card_et, "1101051949");
		Flow.click(form, R.id.commit_bt);
		Flow.toast("请输入有效身份证号");
		Flow.type(form, R.id.id_card_et, ID);
		Flow.click(form, R.id.commit_bt);
		// A new application shows as in progress on the spaces tab.
		ListView cars = carList(assets((HomeActivity) Flow.next(form)), 1);
		assertEquals("A-002 认证中", row(cars, 0, R.id.house_num) + " " + row(cars, 0, R.id.approve_state));
		assertTrue(Collections.disjoint(StubServer.start().cleartextFunCodes, Arrays.asList("3012", "3014")));
	}

	@Test
	public void approvedSpaceShowsDetailAndRejectedOneIsCorrected() throws Exception {
		// Spaces are {parkinglotId, state}: row 0 approved, row 1 rejected.
		String[][] cars = { { "P001", "1" }, { "P101", "2" } };
		Activity assets = assets(Flow.login(resident("1", new String[][] { { "R0101", "1", "1" } }, cars), "abc12345"));
		StubServer.start().cleartextFunCodes.clear();
		ListView list = carList(assets, 2);
		list.performItemClick(null, 0, 0);
		final Activity detail = Flow.next(assets);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.car_no_tv).length() > 0;
			}
		});
		assertEquals("小区：阳光花园 车位区域：A区 车位号：A-001", text(detail, R.id.estate_tv) + " " + text(detail, R.id.car_area_tv)
				+ " " + text(detail, R.id.car_no_tv));

		list.performItemClick(null, 1, 1);
		final Activity modify = Flow.next(assets);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(modify, R.id.real_name_et).length() > 0;
			}
		});
		assertEquals("阳光花园 B-001", text(modify, R.id.villeagename_tv) + " " + text(modify, R.id.doorcode_tv));
		Flow.click(modify, R.id.commit_bt);
		// An unchanged resubmission of the rejected space is refused. Changing the name lets it
		// through.
		Flow.toast("您的信息已认证失败，请核实信息后再提交");
		Flow.type(modify, R.id.real_name_et, "李小四");
		Flow.click(modify, R.id.commit_bt);
		ListView after = carList(assets((HomeActivity) Flow.next(modify)), 2);
		assertEquals("B-001 认证中", row(after, 1, R.id.house_num) + " " + row(after, 1, R.id.approve_state));
		assertTrue(Collections.disjoint(StubServer.start().cleartextFunCodes, Arrays.asList("5009", "5007")));
	}

	@Test
	public void visitorFormPicksAnApprovedHouseOfTheEstate() throws Exception {
		// Of three seeded houses, two are in state "1", yet the picker is expected to list just
		// one row.
		String[][] houses = { { "R0101", "1", "1" }, { "R0201", "2", "0" }, { "R3101", "1", "0" } };
		HomeActivity home = Flow.login(resident("1", houses, new String[0][]), "abc12345");
		// A fixed pause before tapping the grid, as in gatePrompt.
		Thread.sleep(600);
		((GridView) home.findViewById(R.id.func_gridview)).performItemClick(null, 5, 5);
		Activity visitor = Flow.next(home);
		Flow.click(visitor, R.id.visitor_house_rw);
		Activity picker = Flow.next(visitor);
		list(picker, R.id.listview, 1).performItemClick(null, 0, 0);
		shadowOf(visitor).receiveResult(new Intent(visitor, SelectHouseActivity.class), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("阳光花园1号楼101", text(visitor, R.id.housename_tv));
	}

	@Test
	public void estateSwitchedFromHomeRetitlesAndReloadsIt() throws Exception {
		HomeActivity home = Flow.login();
		Flow.click(home, R.id.select_estate);
		Activity cities = Flow.next(home);
		list(cities, R.id.select_lv, 2).performItemClick(null, 1, 1);
		Activity districts = Flow.next(cities);
		list(districts, R.id.select_lv, 1).performItemClick(null, 0, 0);
		shadowOf(cities).receiveResult(new Intent(cities, MySelectVillageActivity.class), Activity.RESULT_OK,
				shadowOf(districts).getResultIntent());
		// Home is paused before the result arrives and resumed after it, the order in which
		// Android delivers onActivityResult.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		shadowOf(home).receiveResult(new Intent(home, MySelectActivity.class), Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// The newly picked estate has no authentication for this user, so its state is "0".
		assertEquals("您在当前小区还没有进行认证,请进行认证", gatePrompt(home, "0"));
		assertEquals("紫金小区", text(home, R.id.home_xqname_tv));
	}

	/** on the form's room picker, the building and then the room at these rows; returns the room rows as shown */
	private static String pickRoom(Activity auth, int building, int roomCount, int room) throws Exception {
		Flow.click(auth, R.id.select_doorcode_bt);
		Activity floor = Flow.next(auth);
		// The building list always has two rows here; once a building is tapped, the same list
		// view shows that building's rooms.
		list(floor, R.id.select_lv, 2).performItemClick(null, building, building);
		ListView rooms = list(floor, R.id.select_lv, roomCount);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < roomCount; i++) {
			// Reads the labels from the adapter's items, so the result does not depend on which
			// rows are laid out.
			shown.append(i == 0 ? "" : " ").append(rooms.getAdapter().getItem(i));
		}
		rooms.performItemClick(null, room, room);
		// Hands the floor picker's result back to the form, which fills its door code from it.
		shadowOf(auth).receiveResult(new Intent(auth, MyselectFllorActivity.class), Activity.RESULT_OK, shadowOf(floor).getResultIntent());
		return shown.toString();
	}

	/** a new user registered from the login screen, on the authentication form it opens, 上海市 阳光花园 picked */
	private static Activity registeredAuthForm(String phone) throws Exception {
		Activity login = Flow.loginScreen();
		Activity auth = Flow.next(AccountTest.register(login, phone));
		assertEquals("用户认证", text(auth, R.id.action_bar_title));
		Flow.click(auth, R.id.select_vellage_bt);
		// Picking the estate before a city is refused with a toast.
		Flow.toast("请选择城市");
		Flow.click(auth, R.id.select_city_bt);
		Activity cities = Flow.next(auth);
		list(cities, R.id.select_lv, 2).performItemClick(null, 0, 0);
		shadowOf(auth).receiveResult(new Intent(auth, MySelectActivity.class), Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		Flow.click(auth, R.id.select_vellage_bt);
		Activity districts = Flow.next(auth);
		list(districts, R.id.select_lv, 2).performItemClick(null, 0, 0);
		shadowOf(auth).receiveResult(new Intent(auth, MySelectVillageActivity.class), Activity.RESULT_OK,
				shadowOf(districts).getResultIntent());
		return auth;
	}

	/** a new resident of 阳光花园 (password abc12345) with houses {roomId, state, isDefault} and spaces {parkinglotId, state} */
	private static String resident(String state, String[][] houses, String[][] cars) throws Exception {
		Store store = StubServer.start().store;
		// "1376" plus seven digits, so serial 5 gives 13760000005. freshPhone's fourth digit stays
		// 0 while its counter is below ten million, so the two sets of numbers do not meet. The
		// userId is "U" followed by the phone.
		String phone = String.format("1376%07d", ++serial), userId = "U" + phone;
		store.add("users", json("userId", userId, "phoneNum", phone, "password", "1rNqqbkNoKDQ97aqwj0LUf==", "nickName", "李四",
				"districtId", "D001", "state", state));
		// Field pairs added to every house and space record, so they all carry the same identity
		// details.
		String[] person = { "userId", userId, "realName", "李四", "sex", "0", "idNo", ID, "phoneReg", phone };
		for (String[] h : houses) {
			// Follows room to building to district to build floorMsg; the roomId must exist in the
			// seeded rooms.
			JsonObject room = store.find("rooms", "roomId", h[0]);
			JsonObject building = store.find("buildings", "buildingId", Store.str(room, "buildingId"));
			JsonObject district = store.find("districts", "districtId", Store.str(building, "districtId"));
			JsonObject o = json("houseId", "H" + store.nextId(), "districtId", Store.str(district, "districtId"), "roomId", h[0],
					"floorMsg", Store.str(district, "districtName") + Store.str(building, "buildingNo") + Store.str(room, "roomName"),
					"identity", "3", "userType", "3", "state", h[1], "isDefault", h[2], "checkId", "C" + store.nextId(),
					"buildingArea", "89.5", "useArea", "72.3");
			store.add("houses", add(o, person));
		}
		for (String[] c : cars) {
			JsonObject o = json("carId", "CAR" + store.nextId(), "districtId", "D001", "parkinglotId", c[0], "parkingSpacesName",
					Store.str(store.find("parkinglots", "parkinglotId", c[0]), "parkinglotNo"), "state", c[1], "checkId", "CC" + store.nextId());
			store.add("cars", add(o, person));
		}
		return phone;
	}

	private static JsonObject json(String... fieldValues) {
		return add(new JsonObject(), fieldValues);
	}

	private static JsonObject add(JsonObject o, String... fieldValues) {
		// Reads names and values in pairs. An odd count throws ArrayIndexOutOfBoundsException on
		// the last name.
		for (int i = 0; i < fieldValues.length; i += 2) {
			o.addProperty(fieldValues[i], fieldValues[i + 1]);
		}
		return o;
	}

	/** Home → personal centre icon → 我的资产 */
	private static Activity assets(HomeActivity home) throws Exception {
		Flow.click(home, R.id.action_bar_right_iv);
		Activity center = Flow.next(home);
		Flow.click(center, R.id.my_assets_line);
		return Flow.next(center);
	}

	/** the approved, not default house (row 1) of My assets opened, its details loaded */
	private static Activity houseInfo(Activity assets, ListView houses) throws Exception {
		houses.performItemClick(null, 1, 1);
		final Activity info = Flow.next(assets);
		// The room number shows only once the detail reply has arrived.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(info, R.id.room_num).equals("1号楼102");
			}
		});
		assertEquals("上海市 阳光花园", text(info, R.id.city) + " " + text(info, R.id.estate_name));
		return info;
	}

	private static ListView carList(Activity assets, int count) throws Exception {
		Flow.click(assets, R.id.chewei_rbt);
		return pageList(assets, CheWeiAdapter.class, count);
	}

	/** the state Home's estate reply sets, then the prompt a gated entry (在线报修) gives */
	private static String gatePrompt(final HomeActivity home, final String state) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The prompt depends on this state, so tapping before the reply sets it would give
				// the wrong dialog.
				return state.equals(((BaseApplaction) home.getApplication()).getBaseBean().getXqState());
			}
		});
		// Waits a fixed time after the state matches, before tapping grid item 4.
		Thread.sleep(600);
		((GridView) home.findViewById(R.id.func_gridview)).performItemClick(null, 4, 4);
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_num)).getText().toString();
	}

	private static ListView list(Activity a, int id, final int count) throws Exception {
		final ListView list = (ListView) a.findViewById(id);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for an exact count, so a list still showing an earlier load is not
				// accepted.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		return list;
	}

	/** the list of the My assets page whose adapter is of the given type, once it has count rows */
	private static ListView pageList(Activity assets, final Class<?> adapter, final int count) throws Exception {
		final ViewPager pager = (ViewPager) assets.findViewById(R.id.assets_viewpager);
		// A one-element array lets the anonymous Callable store the match.
		final ListView[] found = new ListView[1];
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The pager keeps several pages as children, and each may have its own
				// chewei_listView. Adapter type and count select the right one; if several match,
				// the last one wins.
				for (int i = 0; i < pager.getChildCount(); i++) {
					ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.chewei_listView);
					if (l != null && adapter.isInstance(l.getAdapter()) && l.getAdapter().getCount() == count) {
						found[0] = l;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	private static View rowView(ListView list, int position, int id) {
		// A null convertView makes the adapter build a fresh row, so this works for rows that are
		// not on screen.
		return list.getAdapter().getView(position, null, list).findViewById(id);
	}

	private static String row(ListView list, int position, int id) {
		return ((TextView) rowView(list, position, id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
