/*
 * Exercises the personal centre's wallet, bills and orders screens end to end; each test logs in,
 * opens a centre line with entry, then reads rows through PayTest's helpers. The Before and After
 * pair snapshot and restore the stub server's pay-related store kinds, so cards bound or deleted
 * here do not reach other tests. The h1600dp qualifier gives a tall screen so a ListView lays out
 * every row as a child, which rows, rowText and order depend on.
 */
package com.pribevan.xygj;

import static com.pribevan.xygj.PayTest.PHONE;
import static com.pribevan.xygj.PayTest.centre;
import static com.pribevan.xygj.PayTest.pick;
import static com.pribevan.xygj.PayTest.rowText;
import static com.pribevan.xygj.PayTest.rows;
import static com.pribevan.xygj.PayTest.shows;
import static com.pribevan.xygj.PayTest.sms;
import static com.pribevan.xygj.PayTest.store;
import static com.pribevan.xygj.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.pribevan.xygj.activity.PaymentActivity;
import com.pribevan.xygj.model.MyOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** The personal centre's bank cards, bills and orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PayAccountTest {
	private Map<String, JsonArray> saved;

	@Before
	public void keep() throws Exception {
		saved = PayTest.keepStore();
	}

	@After
	public void restore() throws Exception {
		PayTest.restoreStore(saved);
	}

	@Test
	public void bankCardsAreListedBoundAndDeleted() throws Exception {
		Activity centre = centre(Flow.login());
		Activity wallet = entry(centre, R.id.my_treasure_line);
		ListView cards = rows(wallet, R.id.treasure_listView, 1);
		assertEquals("0123", rowText(cards, 0, R.id.card_num));
		assertEquals("储蓄卡", rowText(cards, 0, R.id.card_type));
		// Cleared just before adding a card so the two checks below only see codes recorded while
		// binding.
		StubServer.start().cleartextFunCodes.clear();
		Flow.click(wallet, R.id.add_card_iv);
		Activity add = bank(Flow.next(wallet), 1);
		bind(add, "6225880000002222");
		assertFalse(StubServer.start().cleartextFunCodes.contains("2004"));
		assertFalse(StubServer.start().cleartextFunCodes.contains("2001"));
		// The wallet is reopened so its list loads again; the new card is second, and bank
		// position 1 picked above is 招商银行.
		wallet = entry(centre, R.id.my_treasure_line);
		cards = rows(wallet, R.id.treasure_listView, 2);
		assertEquals("招商银行", rowText(cards, 1, R.id.bank_name));
		// The right icon switches the list to edit mode, whose title button then reads 完成 and
		// whose rows show a delete control.
		Flow.click(wallet, R.id.action_bar_right_iv);
		assertEquals("完成", text(wallet, R.id.action_bar_right_tv));
		cards.getChildAt(0).findViewById(R.id.detele_rela).performClick();
		rows(cards, 1);
		assertEquals("招商银行", rowText(cards, 0, R.id.bank_name));
		// The list shrinks at once, so the store is polled separately to prove the server's record
		// of this phone's cards also dropped to one.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return store().filter("cards", "phoneNum", PHONE).size() == 1;
			}
		});
	}

	@Test
	public void creditOnlyBankBindsACreditCardWithItsSmsCode() throws Exception {
		Activity centre = centre(Flow.login());
		Activity wallet = entry(centre, R.id.my_treasure_line);
		Flow.click(wallet, R.id.add_card_iv);
		// Position 2 in the three-bank picker is a bank offering only credit cards, so the debit
		// choice is hidden and the expiry fields appear.
		Activity add = bank(Flow.next(wallet), 2);
		assertEquals("广发银行", text(add, R.id.bankname_tv));
		assertTrue(((RadioButton) add.findViewById(R.id.xinyongka_rb)).isChecked());
		assertEquals(View.GONE, add.findViewById(R.id.chuxuka_rb).getVisibility());
		assertEquals(View.VISIBLE, add.findViewById(R.id.youxiaoqi_ll).getVisibility());
		Flow.type(add, R.id.yue_et, "12");
		Flow.type(add, R.id.year_et, "28");
		Flow.type(add, R.id.car_safecode_et, "123");
		bind(add, "6214830000003333");
		assertEquals("20", Store.str(store().find("cards", "cardNo", "6214830000003333"), "cardType"));
	}

	@Test
	public void myBillsShowEachFeeKindAndABillsItems() throws Exception {
		Activity bills = entry(centre(Flow.login()), R.id.my_bills_line);
		ViewPager pager = (ViewPager) bills.findViewById(R.id.bills_viewpager);
		// Page 0 of the pager holds the property fees; the two radio buttons below move to pages 1
		// and 2.
		ListView property = rows(page(pager, 0), 4);
		assertEquals("物业费", rowText(property, 0, R.id.tv_bills_type));
		assertEquals("阳光花园1号楼101", rowText(property, 0, R.id.tv_bills_date));
		Flow.click(bills, R.id.chewei_fee_rbt);
		assertEquals("150.00元", rowText(rows(page(pager, 1), 1), 0, R.id.tv_bills_money));
		Flow.click(bills, R.id.service_fee_rbt);
		assertEquals("服务费", rowText(rows(page(pager, 2), 1), 0, R.id.tv_bills_type));
		// Tapping the first property bill opens its detail, whose item container holds two child
		// views.
		property.performItemClick(property.getChildAt(0), 0, 0);
		Activity detail = Flow.next(bills);
		shows(detail, R.id.tv_mypay_user, "张三");
		assertEquals("2023-12-20", text(detail, R.id.tv_fee_time));
		assertEquals("120.00元", text(detail, R.id.tv_fee_sum));
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.viw_item)).getChildCount());
	}

	@Test
	public void myOrdersOpenTheScreenOfTheirState() throws Exception {
		Activity orders = entry(centre(Flow.login()), R.id.my_order_line);
		ListView list = rows(orders, R.id.my_order_list, 5);
		// Each order is opened by its id rather than its row position, since order scans the
		// adapter; O0005 is unpaid and so opens PaymentActivity.
		Activity paid = order(orders, list, "O0001");
		shows(paid, R.id.pay_amount, "170.00元");
		assertEquals("已支付", text(paid, R.id.pay_status));
		assertEquals("阳光花园-1号楼-101", text(paid, R.id.house_detail));
		assertEquals("6222021234567890123", text(paid, R.id.payment_weihao_tv));
		Activity expired = order(orders, list, "O0002");
		shows(expired, R.id.fee_time_tv, "2024-01");
		assertEquals("已失效", text(expired, R.id.order_state));
		assertEquals("已失败", text(order(orders, list, "O0003"), R.id.order_state));
		shows(order(orders, list, "O0004"), R.id.pay_status, "支付中");
		Activity unpaid = order(orders, list, "O0005");
		assertEquals(PaymentActivity.class, unpaid.getClass());
		assertEquals("240.00元", text(unpaid, R.id.order_amt_tv));
	}

	/** a line of the personal centre */
	private static Activity entry(Activity centre, int line) throws Exception {
		Flow.click(centre, line);
		return Flow.next(centre);
	}

	/** AddBankCardActivity with the bank at position picked, the name loaded */
	private static Activity bank(Activity add, int position) throws Exception {
		// Waiting for the real name makes sure the screen has loaded before the bank picker is
		// opened.
		shows(add, R.id.real_name_tv, "张三");
		Flow.click(add, R.id.bankname_tv);
		Activity banks = Flow.next(add);
		// The three-bank list is a separate screen, so pick delivers its result back to add.
		pick(add, banks, rows(banks, R.id.listView_bank, 3), position);
		return add;
	}

	/** the card number and phone typed, an empty code refused, then the SMS code sent and used */
	private static void bind(final Activity add, String cardNo) throws Exception {
		Flow.type(add, R.id.bank_cardnum_et, cardNo);
		Flow.type(add, R.id.phone_et, PHONE);
		// The first submit without a code must be refused with a toast before a code is requested.
		Flow.click(add, R.id.band_card_bt);
		Flow.toast("请输入验证码");
		Flow.click(add, R.id.get_msg_bt);
		Flow.type(add, R.id.yanzhengma_et, sms(PHONE));
		Flow.click(add, R.id.band_card_bt);
		// Binding ends with the screen finishing, which is polled rather than assumed.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
	}

	/**
	 * Reads the list of the pager's child at position; every page uses the same list id.
	 */
	private static ListView page(ViewPager pager, int position) {
		return (ListView) pager.getChildAt(position).findViewById(R.id.lv_fm_listview);
	}

	/** taps the order's row: the screen its state opens */
	private static Activity order(Activity orders, ListView list, String orderId) throws Exception {
		// Every adapter item is checked and a match is clicked through its laid-out child view; if
		// no id matches nothing is clicked and Flow.next is still asked for a screen.
		for (int i = 0; i < list.getCount(); i++) {
			if (orderId.equals(((MyOrder) list.getAdapter().getItem(i)).getOrderId())) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		return Flow.next(orders);
	}
}
