/*
 * Robolectric tests of the home page's life-service, merchant and nearby tabs, each logging in
 * through Flow and switching Home's ViewPager with a tab button. Lists fill from the StubServer
 * asynchronously, so every check first waits for an exact row count. The tests then grow a list
 * with its load-more footer, reset it with a pull gesture, or open the next screen from a row or
 * tile. rows() and text() see only data rows, skipping the header and footer the lists wrap around
 * their adapters, and tapTile waits out the double-tap guard the login button shares.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.xygj.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Life services and nearby merchants, from the home page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	/** taps a home tab and gives the view of the page it shows */
	private static View page(HomeActivity home, int tab, int index) {
		// click idles the main looper, so the pager has switched before the page is read.
		Flow.click(home, tab);
		return shown((ViewPager) home.findViewById(R.id.view_pager), index);
	}

	/** the view of a pager's page, checking that it is the shown one */
	private static View shown(ViewPager pager, int index) {
		// A wrong index fails here rather than reading a page that is not shown.
		assertEquals(index, pager.getCurrentItem());
		// instantiateItem gives back the page's fragment, whose view is the one drawn.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
	}

	/** lets a pager's scroll run to its end, as drawing frames would: the last frame completes it */
	private static void settle(ViewPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first call, with the time past, moves the scroller to its final position; the second
		// finds it finished and completes the scroll.
		pager.computeScroll();
		pager.computeScroll();
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Only data rows count: an adapter of 12 with one header and one footer gives 10, and a
		// list with no adapter yet has none.
		return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void waitRows(final ListView list, final int n) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// Exact count, so waitRows(list, 0) waits for a list to empty.
				return rows(list) == n;
			}
		});
	}

	/** the text of view id in row i (after the header) */
	private static String text(AdapterView<?> list, int i, int id) {
		ListAdapter a = (ListAdapter) list.getAdapter();
		// Unwrapping the header wrapper makes i count data rows; getView with a null convertView
		// builds a fresh row.
		if (a instanceof HeaderViewListAdapter) {
			a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		}
		return ((TextView) a.getView(i, null, list).findViewById(id)).getText().toString();
	}

	private static String name(ListView list, int i) {
		return text(list, i, R.id.business_name_tv);
	}

	/** the "load more" footer, shown only while load-more is on */
	private static View footer(ListView list) {
		ListAdapter a = list.getAdapter();
		// The footer is the last position of the header-wrapped adapter.
		return a.getView(a.getCount() - 1, null, list);
	}

	/** pulls the list down past the mark and lets go */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// All three events share one time, so only the 400-pixel drag down from the top decides
		// the refresh.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 400, 0));
	}

	/** a finger's tap on row i (after the header) where the list draws it */
	private static void touch(ListView list, int i) {
		// getChildAt counts only drawn children, so the +1 skips the header and the first visible
		// position is subtracted; the row must be on screen or this is null.
		View row = list.getChildAt(i + 1 - list.getFirstVisiblePosition());
		// Taps the row's vertical middle, 10 px in.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y, 0));
	}

	private static void waitGrid(final AdapterView<?> grid, final int n) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// Exact count; a null adapter means the tiles have not loaded.
				return grid.getAdapter() != null && grid.getAdapter().getCount() == n;
			}
		});
	}

	/**
	 * taps a service tile: the tiles sit behind the app's double-tap guard (ViewUtil.isFastClick, 500 ms on the
	 * wall clock since the last accepted tap anywhere, the login button's too), so wait it out as a resident would
	 */
	private static void tapTile(AdapterView<?> grid, int position) throws InterruptedException {
		// 550 ms leaves 50 ms over the guard.
		Thread.sleep(550);
		grid.performItemClick(null, position, 0);
	}

	@Test
	public void lifeServiceTileListsCompaniesAndOpensOnesPage() throws Exception {
		// Cleared before login, so the check covers login and the tab's loading.
		StubServer.start().cleartextFunCodes.clear();
		HomeActivity home = Flow.login();
		AdapterView<?> grid = (AdapterView<?>) page(home, R.id.btn_lifeserv, 1).findViewById(R.id.lifefunc_gridview);
		// Nine tiles, the last being the placeholder one.
		waitGrid(grid, 9);
		assertFalse(StubServer.start().cleartextFunCodes.contains("1014"));
		assertEquals("家政保洁", text(grid, 0, R.id.grid_tv));
		assertEquals("……", text(grid, 8, R.id.grid_tv));
		tapTile(grid, 0);
		Activity companies = Flow.next(home);
		assertEquals("家政保洁", ((TextView) companies.findViewById(R.id.action_bar_title)).getText().toString());
		ListView list = (ListView) companies.findViewById(R.id.life_service_lv);
		waitRows(list, 10);
		assertEquals("好帮手家政", text(list, 0, R.id.select_type_tv));
		// Item positions include the header, so position 2 is the second company, whose page ends
		// in C002.
		list.performItemClick(null, 2, 0);
		Activity web = Flow.next(companies);
		assertEquals("http://api.example/comp/C002.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void companiesPageOnLoadMoreRefreshOnPullAndOnePageTurnsLoadMoreOff() throws Exception {
		HomeActivity home = Flow.login();
		AdapterView<?> grid = (AdapterView<?>) page(home, R.id.btn_lifeserv, 1).findViewById(R.id.lifefunc_gridview);
		waitGrid(grid, 9);
		// The placeholder tile only shows a toast and opens nothing.
		grid.performItemClick(null, 8, 0);
		Flow.toast("敬请期待");
		tapTile(grid, 0);
		Activity companies = Flow.next(home);
		ListView list = (ListView) companies.findViewById(R.id.life_service_lv);
		waitRows(list, 10);
		// The footer loads page 2, which adds two rows: 10 becomes 12.
		footer(list).performClick();
		waitRows(list, 12);
		assertEquals("好帮手家政", text(list, 0, R.id.select_type_tv));
		// Row 11 is the last of page 2 while row 0 stays, so the new page was appended.
		assertEquals("优洁家政", text(list, 11, R.id.select_type_tv));
		pull(list);
		// a tap on a row still drawn while page 1 is on its way
		touch(list, 2);
		// The refresh brings the list back to page 1's ten rows.
		waitRows(list, 10);

		tapTile(grid, 1);
		Activity moving = Flow.next(home);
		list = (ListView) moving.findViewById(R.id.life_service_lv);
		// A category that fits on one page of two rows hides the footer.
		waitRows(list, 2);
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void nearbyPageShowsCategoriesAndMerchantsAndOpensACategory() throws Exception {
		HomeActivity home = Flow.login();
		StubServer.start().cleartextFunCodes.clear();
		// Page 3 of the pager is the nearby tab.
		View nearby = page(home, R.id.btn_persion, 3);
		AdapterView<?> grid = (AdapterView<?>) nearby.findViewById(R.id.nearlife_grid);
		waitGrid(grid, 8);
		assertEquals("美食", text(grid, 0, R.id.grid_tv));
		assertEquals("服务", text(grid, 7, R.id.grid_tv));
		ListView list = (ListView) nearby.findViewById(R.id.nearlife_list);
		waitRows(list, 10);
		assertEquals("老王面馆", name(list, 0));
		// Tile 3 opens its category's list under the category's title.
		grid.performItemClick(null, 3, 0);
		Activity banks = Flow.next(home);
		assertEquals("银行", ((TextView) banks.findViewById(R.id.action_bar_title)).getText().toString());
		ListView bankList = (ListView) banks.findViewById(R.id.near_life_list);
		waitRows(bankList, 2);
		assertEquals("工商银行", name(bankList, 0));
		assertEquals(View.GONE, footer(bankList).getVisibility());
		// Neither function code went in cleartext while the tab and the category loaded.
		assertFalse(StubServer.start().cleartextFunCodes.contains("1014"));
		assertFalse(StubServer.start().cleartextFunCodes.contains("1011"));
	}

	@Test
	public void nearbyListsLoadMoreOntoTheRowsAndServicesTilePagesCompanies() throws Exception {
		HomeActivity home = Flow.login();
		View nearby = page(home, R.id.btn_persion, 3);
		ListView list = (ListView) nearby.findViewById(R.id.nearlife_list);
		waitRows(list, 10);
		footer(list).performClick();
		// Page 2 adds ten rows; row 11 comes from it while row 0 is unchanged.
		waitRows(list, 20);
		assertEquals("老王面馆", name(list, 0));
		assertEquals("百联商场", name(list, 11));
		// coming back to the page starts again from page 1
		page(home, R.id.btn_nearbusi, 2);
		page(home, R.id.btn_persion, 3);
		// The same ListView is reused, and its count falls back to ten.
		waitRows(list, 10);
		assertEquals("老王面馆", name(list, 0));

		AdapterView<?> grid = (AdapterView<?>) nearby.findViewById(R.id.nearlife_grid);
		waitGrid(grid, 8);
		grid.performItemClick(null, 0, 0);
		ListView food = (ListView) Flow.next(home).findViewById(R.id.near_life_list);
		waitRows(food, 10);
		footer(food).performClick();
		// This category's page 2 holds one row.
		waitRows(food, 11);
		assertEquals("老王面馆", name(food, 0));
		assertEquals("米线馆", name(food, 10));

		StubServer.start().cleartextFunCodes.clear();
		grid.performItemClick(null, 7, 0);
		Activity services = Flow.next(home);
		ListView companies = (ListView) services.findViewById(R.id.near_life_list);
		waitRows(companies, 10);
		footer(companies).performClick();
		// Four more companies come on page 2.
		waitRows(companies, 14);
		assertEquals("蚂蚁搬家", text(companies, 13, R.id.select_type_tv));
		pull(companies);
		touch(companies, 2);
		// The pull refreshes back to ten rows even with a tap in between.
		waitRows(companies, 10);
		// The companies' paging and refresh did not send this code in cleartext.
		assertFalse(StubServer.start().cleartextFunCodes.contains("1010"));
	}

	@Test
	public void merchantTabsFollowTheServiceTypes() throws Exception {
		HomeActivity home = Flow.login();
		final View business = page(home, R.id.btn_nearbusi, 2);
		final View indicator = business.findViewById(R.id.mindictor);
		// The indicator is shown only once the service types arrive.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return indicator.getVisibility() == View.VISIBLE;
			}
		});
		// The tabs sit in the indicator's first child: six of them, with 全部 first.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
		assertEquals(6, tabs.getChildCount());
		assertEquals("全部", ((TextView) tabs.getChildAt(0)).getText().toString());
		final ViewPager pager = (ViewPager) business.findViewById(R.id.near_view_pager);
		ListView all = (ListView) shown(pager, 0).findViewById(R.id.all_listview);
		waitRows(all, 10);
		assertEquals("老王面馆", name(all, 0));

		// Clicking tab 4 switches the pager to page 4, whose single page of two rows hides the
		// footer.
		tabs.getChildAt(4).performClick();
		assertEquals("银行", ((TextView) tabs.getChildAt(4)).getText().toString());
		ListView banks = (ListView) shown(pager, 4).findViewById(R.id.all_listview);
		waitRows(banks, 2);
		assertEquals("建设银行", name(banks, 1));
		assertEquals(View.GONE, footer(banks).getVisibility());
		pager.setCurrentItem(1);
		// Setting the pager's page selects the matching tab, so the indicator follows the pager
		// both ways.
		assertEquals(true, tabs.getChildAt(1).isSelected());
		settle(pager);
		// coming back shows 全部 again, once the pager's scroll has run
		final Object before = pager.getAdapter();
		page(home, R.id.btn_persion, 3);
		page(home, R.id.btn_nearbusi, 2);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return pager.getAdapter() != before;
			}
		});
		settle(pager);
		// scrollX divided by the page width is the drawn page; 0 means 全部 is in view, not just set
		// as current.
		assertEquals(0, pager.getScrollX() / pager.getWidth());
		all = (ListView) shown(pager, 0).findViewById(R.id.all_listview);
		waitRows(all, 10);
		assertEquals("老王面馆", name(all, 0));
	}

	@Test
	public void searchByKeywordPagesByFourAndTellsAnEmptyKeyword() throws Exception {
		HomeActivity home = Flow.login();
		View nearby = page(home, R.id.btn_persion, 3);
		nearby.findViewById(R.id.serach_near_iv).performClick();
		Activity search = Flow.next(home);
		ListView list = (ListView) search.findViewById(R.id.lv_yellowpage_search);
		// An empty keyword only gets the toast.
		Flow.click(search, R.id.action_bar_right_iv);
		Flow.toast("请输入搜索内容");

		Flow.type(search, R.id.input_info_edt, "银行");
		StubServer.start().cleartextFunCodes.clear();
		Flow.click(search, R.id.action_bar_right_iv);
		// A search for banks gives two rows and sends no 1011 in cleartext.
		waitRows(list, 2);
		assertEquals("工商银行", name(list, 0));
		assertFalse(StubServer.start().cleartextFunCodes.contains("1011"));

		Flow.type(search, R.id.input_info_edt, "阳光路");
		Flow.click(search, R.id.action_bar_right_iv);
		// Keyword results come four to a page: 4, then 8, then 12 rows after two footer clicks.
		waitRows(list, 4);
		footer(list).performClick();
		waitRows(list, 8);
		footer(list).performClick();
		waitRows(list, 12);
		assertEquals("百联商场", name(list, 11));

		Flow.type(search, R.id.input_info_edt, "火锅");
		Flow.click(search, R.id.action_bar_right_iv);
		// A keyword with no match empties the list left from the previous 12.
		waitRows(list, 0);
	}

	@Test
	public void callingAMerchantDialsItsNumberOrSaysThereIsNone() throws Exception {
		HomeActivity home = Flow.login();
		ListView list = (ListView) page(home, R.id.btn_persion, 3).findViewById(R.id.nearlife_list);
		waitRows(list, 10);
		// Rows are built from the wrapped adapter, so index 0 is the first merchant.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rows.getView(0, null, list).findViewById(R.id.business_phone_tv).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("021-55550001", ((TextView) dialog.findViewById(R.id.tv_dialog_num)).getText().toString());
		// The dialog shows the row's number, and its call button starts ACTION_DIAL with a tel:
		// URI of that number.
		dialog.findViewById(R.id.tv_dialog_call).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-55550001", dial.getDataString());

		// The row at index 2 has no phone, so it gets a toast and starts no activity.
		rows.getView(2, null, list).findViewById(R.id.business_phone_tv).performClick();
		Flow.toast("暂无联系方式");
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
