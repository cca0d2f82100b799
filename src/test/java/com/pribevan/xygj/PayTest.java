/*
 * Covers the property bill screen and paying its order with a bound or newly bound bank card, and
 * holds the static helpers the other pay tests import. Each test snapshots the pay-related store
 * kinds with keepStore and puts them back with restoreStore, so fee, order, card and SMS changes
 * stay within one test. The helpers poll the UI through Wait.until, because screens fill from the
 * stub server after they open, and on timeout they assert again so the failure names expected and
 * actual values.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pribevan.xygj.activity.AddBankCardActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.activity.PropertybillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.Store;
import stubserver.StubServer;

/** Property bills and paying an order with a bank card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PayTest {
	/**
	 * The seeded resident's phone, used to filter stored cards and read SMS codes.
	 */
	static final String PHONE = "13800138000";
	private Map<String, JsonArray> saved;

	@Before
	public void keep() throws Exception {
		saved = keepStore();
	}

	@After
	public void restore() throws Exception {
		restoreStore(saved);
	}

	@Test
	public void billShowsWhatEachFeeKindOwes() throws Exception {
		Activity bill = bill();
		// Property 390.00 plus car 150.00 is the 540.00 that payAll's order shows; service fees
		// owe nothing, so tapping that row only toasts.
		assertEquals("未缴金额：390.00", text(bill, R.id.tv_property_money));
		assertEquals("未缴金额：150.00", text(bill, R.id.tv_car_money));
		assertEquals("未缴金额：0.00", text(bill, R.id.tv_service_money));
		Flow.click(bill, R.id.rl_pptserver_item);
		Flow.toast("您在当前小区服务费没有未缴费账单");
		assertNull(shadowOf(bill).getNextStartedActivity());
	}

	@Test
	public void chosenMonthsAreSummedAndBecomeTheOrder() throws Exception {
		// cents raises one month to 150.33, so the property total becomes 390.33 and checks that
		// decimal sums are shown to two places.
		cents();
		Activity bill = bill();
		Flow.click(bill, R.id.rl_property_item);
		Activity months = Flow.next(bill);
		ListView list = rows(months, R.id.lv_listview, 5);
		// Rows 0 and 3 are house headers, leaving three month rows among the five list rows.
		assertEquals("阳光花园|1号楼|101", rowText(list, 0, R.id.tv_header));
		assertEquals("阳光花园|1号楼|201", rowText(list, 3, R.id.tv_header));
		Flow.click(months, R.id.bt_sure_pay);
		Flow.toast("请选择支付账单");
		Flow.click(months, R.id.cb_all_checkBox);
		assertEquals("￥390.33", text(months, R.id.total_money_ev));
		assertEquals("数量：3", text(months, R.id.total_num_tv));
		// Unchecking row 1 drops 120.00: 390.33 − 120.00 = 270.33 over two months, which becomes
		// the order's amount.
		list.getChildAt(1).findViewById(R.id.ckb).performClick();
		assertEquals("￥270.33", text(months, R.id.total_money_ev));
		assertEquals("数量：2", text(months, R.id.total_num_tv));
		Flow.click(months, R.id.bt_sure_pay);
		Activity payment = Flow.next(months);
		assertEquals("270.33元", text(payment, R.id.order_amt_tv));
		Flow.click(payment, R.id.pay_detail_tv);
		Activity lines = Flow.next(payment);
		shows(lines, R.id.tv_detail_num, "明细数量: 2");
		assertEquals(4, ((ListView) lines.findViewById(R.id.lv_pay_detail)).getAdapter().getCount());
	}

	@Test
	public void payAllWithoutBoundCardOffersBinding() throws Exception {
		cents();
		Activity bill = bill();
		// The first tap, with the seeded card still bound, opens an order for 390.33 + 150.00 =
		// 540.33.
		Flow.click(bill, R.id.payall_bt);
		assertEquals("540.33元", text(Flow.next(bill), R.id.order_amt_tv));
		for (JsonObject card : store().filter("cards", "phoneNum", PHONE)) {
			store().remove("cards", card);
		}
		Flow.click(bill, R.id.payall_bt);
		// The wait matches the dialog's message, so an older dialog cannot satisfy it.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				return d != null && "您还没有绑卡，请先去绑卡".equals(String.valueOf(shadowOf(d).getMessage()));
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(AddBankCardActivity.class, Flow.next(bill).getClass());
	}

	@Test
	public void payOrderWithSavedCardAndSmsCode() throws Exception {
		final Activity payment = payAll();
		Flow.click(payment, R.id.pay_card_bt);
		Flow.toast("请选择银行卡");
		// Cleared before the card is picked so the check below covers only that step.
		StubServer.start().cleartextFunCodes.clear();
		Flow.click(payment, R.id.bank_tv);
		Activity cards = Flow.next(payment);
		pick(payment, cards, rows(cards, R.id.band_card_listView, 1), 0);
		assertFalse(StubServer.start().cleartextFunCodes.contains("2005"));
		assertEquals("工商银行（尾号0123）", text(payment, R.id.bank_tv));
		Flow.click(payment, R.id.pay_card_bt);
		Flow.toast("请输入验证码");
		Flow.click(payment, R.id.get_msg_code_bt);
		// Waiting for the countdown shows the code request went out before sms polls for it.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(payment, R.id.get_msg_code_bt).startsWith("倒计时");
			}
		});
		Flow.type(payment, R.id.msg_code_et, sms(PHONE));
		Flow.click(payment, R.id.pay_card_bt);
		Activity result = Flow.next(payment);
		assertEquals("支付成功", text(result, R.id.payment_result_tv));
		Flow.click(result, R.id.continue_payment_btn);
		Activity bill = Flow.next(result);
		// After every unpaid month is paid, the bill screen reached by continue shows nothing
		// owed.
		shows(bill, R.id.tv_property_money, "未缴金额：0.00");
		assertEquals("未缴金额：0.00", text(bill, R.id.tv_car_money));
	}

	@Test
	public void bindCardAndPayWithSmsCode() throws Exception {
		Activity payment = payAll();
		Flow.click(payment, R.id.new_card_tv);
		Activity band = Flow.next(payment);
		shows(band, R.id.real_name_tv, "张三");
		assertEquals("阳光花园-1号楼-101", text(band, R.id.pay_house_info_tv));
		assertEquals("540.00元", text(band, R.id.pay_totalamt_tv));
		Flow.click(band, R.id.select_bank_tv);
		Activity banks = Flow.next(band);
		// Bank position 1 in the three-bank picker is 招商银行, which the stored card then records.
		pick(band, banks, rows(banks, R.id.listView_bank, 3), 1);
		assertEquals("招商银行", text(band, R.id.select_bank_tv));
		Flow.type(band, R.id.bank_cardno_et, "6225880000001111");
		Flow.type(band, R.id.bank_phonenum_et, PHONE);
		Flow.click(band, R.id.to_band_pay_bt);
		Flow.toast("请输入验证码");
		Flow.click(band, R.id.get_msg_code_bt);
		Flow.type(band, R.id.bank_msgcode_et, sms(PHONE));
		Flow.click(band, R.id.to_band_pay_bt);
		assertEquals("支付成功", text(Flow.next(band), R.id.payment_result_tv));
		assertEquals("招商银行", Store.str(store().find("cards", "cardNo", "6225880000001111"), "bankName"));
	}

	@Test
	public void cancelledOrderLapses() throws Exception {
		Activity payment = payAll();
		String orderId = payment.getIntent().getStringExtra("orderId");
		Flow.click(payment, R.id.cancel_bt);
		// The dialog's confirm view cancels the order; the screen finishes and the stored order's
		// state becomes 已过期.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_call).performClick();
		Flow.toast("订单已取消");
		assertTrue(payment.isFinishing());
		assertEquals("已过期", Store.str(store().find("orders", "orderId", orderId), "state"));
	}

	/** a month whose amount has cents: 150.33 for 阳光花园 1号楼 201's January, whose sums as doubles have a tail */
	private static void cents() throws Exception {
		// addProperty replaces totalMoney on the stored fee object itself; restoreStore brings
		// back the kept copy.
		store().find("fees", "feeId", "F103").addProperty("totalMoney", "150.33");
	}

	// ---- helpers shared with PaySdkTest and PayAccountTest

	static Store store() throws Exception {
		return StubServer.start().store;
	}

	/** the pay area's kinds as they are now, for restoreStore */
	static Map<String, JsonArray> keepStore() throws Exception {
		// deepCopy keeps the snapshot apart from later edits to the same objects, such as the one
		// cents makes.
		Map<String, JsonArray> saved = new HashMap<String, JsonArray>();
		for (String kind : new String[] { "fees", "orders", "cards", "sdkOrders", "smsCodes" }) {
			saved.put(kind, store().list(kind).deepCopy());
		}
		return saved;
	}

	static void restoreStore(Map<String, JsonArray> saved) throws Exception {
		for (Map.Entry<String, JsonArray> e : saved.entrySet()) {
			JsonArray now = store().list(e.getKey());
			// The array from list is emptied and refilled rather than replaced, so the kept rows
			// land in that same array; gatewayPays goes back to 0 whatever a test set.
			while (now.size() > 0) {
				now.remove(0);
			}
			now.addAll(e.getValue());
		}
		store().setSetting("gatewayPays", "0");
	}

	/** Home grid → 物业账单, amounts loaded */
	static Activity bill() throws Exception {
		HomeActivity home = Flow.login();
		Thread.sleep(600);
		((GridView) home.findViewById(R.id.func_gridview)).performItemClick(null, 3, 3);
		// Position 3 of the home grid was clicked with a null view; the class check confirms the
		// bill screen opened, and waiting for the car amount means callers get loaded totals.
		Activity bill = Flow.next(home);
		assertEquals(PropertybillActivity.class, bill.getClass());
		shows(bill, R.id.tv_car_money, "未缴金额：150.00");
		return bill;
	}

	/** the bill screen's 一键缴费: the order of every unpaid month, on PaymentActivity */
	static Activity payAll() throws Exception {
		Activity bill = bill();
		Flow.click(bill, R.id.payall_bt);
		return Flow.next(bill);
	}

	/** the personal centre, from Home's title bar */
	static Activity centre(HomeActivity home) throws Exception {
		Flow.click(home, R.id.action_bar_right_iv);
		return Flow.next(home);
	}

	/** taps a picker's row and hands its result back to the screen that asked */
	static void pick(Activity from, Activity picker, ListView list, int position) {
		// Robolectric does not return a picker's result on its own, so the picker's result intent
		// is passed to from with RESULT_OK, whatever code the picker set.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(from).receiveResult(new Intent(from, picker.getClass()), Activity.RESULT_OK,
				shadowOf(picker).getResultIntent());
	}

	/** the card SMS code the stand-in sent to phone, as the resident reads it */
	static String sms(final String phone) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polls until a code record for the phone with flagCode 2001 exists, then reads
				// its smsCode through the same lookup.
				return store().find("smsCodes", "phoneNum", phone, "flagCode", "2001") != null;
			}
		});
		return Store.str(store().find("smsCodes", "phoneNum", phone, "flagCode", "2001"), "smsCode");
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	/** waits until the view shows text */
	static void shows(final Activity a, final int id, final String text) throws Exception {
		try {
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return text.equals(text(a, id));
				}
			});
		} catch (AssertionError e) {
			// Reached when the wait gives up: asserting again fails with the expected and actual
			// text, or passes if the text arrived meanwhile.
			assertEquals(text, text(a, id));
		}
	}

	/** waits until the list shows count rows */
	static ListView rows(Activity a, int id, int count) throws Exception {
		return rows((ListView) a.findViewById(id), count);
	}

	static ListView rows(final ListView list, final int count) throws Exception {
		try {
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					// The child count must match too, since rowText and clicks read laid-out child
					// views, not adapter items.
					return list.getAdapter() != null && list.getAdapter().getCount() == count && list.getChildCount() == count;
				}
			});
		} catch (AssertionError e) {
			// On timeout the adapter's count, or −1 with no adapter, is asserted for a clearer
			// message; if that count matches, the original error is rethrown because the child
			// count was short.
			assertEquals(count, list.getAdapter() == null ? -1 : list.getAdapter().getCount());
			throw e;
		}
		return list;
	}
}
