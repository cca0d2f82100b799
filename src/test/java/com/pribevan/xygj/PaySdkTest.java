/*
 * Pays the whole bill's order through the pay SDK screen opened from PaymentActivity, with its
 * DianKaActivity, WeChat, UnionPay and Alipay ways answered by static result fields the tests set.
 * The store's gatewayPays setting decides whether the stub gateway has a payment, and only then is
 * 支付成功 shown. After restores the store and puts the three static SDK results back to the values it
 * sets, so later tests start from them.
 */
package com.pribevan.xygj;

import static com.pribevan.xygj.PayTest.payAll;
import static com.pribevan.xygj.PayTest.shows;
import static com.pribevan.xygj.PayTest.store;
import static com.pribevan.xygj.PayTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.minotec.fullsdk.DianKaActivity;
import com.pribevan.xygj.activity.HomeActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.Callable;

/** Paying an order through the pay SDK and its gateway. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PaySdkTest {
	private Map<String, JsonArray> saved;

	@Before
	public void keep() throws Exception {
		saved = PayTest.keepStore();
	}

	@After
	public void restore() throws Exception {
		PayTest.restoreStore(saved);
		PayTask.result = PayTask.CANCELLED;
		WXAPIFactory.payErrCode = -2;
		UPPayAssistEx.payResult = "cancel";
	}

	@Test
	public void pointCardPaysTheOrderThroughTheGateway() throws Exception {
		Activity full = sdk(payAll());
		// Only these four ways are offered on this screen; the other four rows are hidden.
		for (int row : new int[] { R.id.zhifubao_ll, R.id.wx_pay_ll, R.id.yinlian_ll, R.id.dianka_ll }) {
			assertEquals(View.VISIBLE, full.findViewById(row).getVisibility());
		}
		for (int row : new int[] { R.id.mpos_ll, R.id.fast_ll, R.id.yufufei_ll, R.id.wallet_ll }) {
			assertEquals(View.GONE, full.findViewById(row).getVisibility());
		}
		// gatewayPays is set before paying so the gateway has this payment; restoreStore sets it
		// back to 0.
		store().setSetting("gatewayPays", "1");
		final Activity card = way(full, R.id.dianka_ll);
		assertEquals(DianKaActivity.class, card.getClass());
		assertEquals("540.00元", text(card, R.id.fullpay_amt_tv));
		Flow.type(card, R.id.dianca_cardno_et, "13512345678901234");
		Flow.type(card, R.id.card_pwd_ed, "111122223333");
		Flow.click(card, R.id.service_type_ll1);
		Flow.click(card, R.id.btn_to_pay);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return card.isFinishing();
			}
		});
		// Robolectric does not hand a finished activity's result to its caller, so
		// DianKaActivity's result code and intent are delivered to full by hand.
		shadowOf(full).receiveResult(new Intent(full, DianKaActivity.class), shadowOf(card).getResultCode(),
				shadowOf(card).getResultIntent());
		// The result screen is reached through two started screens in turn from full.
		Activity entry = Flow.next(Flow.next(full));
		shows(entry, R.id.payment_result_tv, "支付成功");
		Flow.click(entry, R.id.back_home_btn);
		assertEquals(HomeActivity.class, Flow.next(entry).getClass());
	}

	@Test
	public void onlyAPaymentTheGatewayHasIsConfirmed() throws Exception {
		Activity payment = payAll();
		// With gatewayPays still 0, WeChat's screen leads to 未支付, and a failed UnionPay shows the
		// same.
		Activity wechat = way(sdk(payment), R.id.wx_pay_ll);
		shows(Flow.next(wechat), R.id.payment_result_tv, "未支付");
		UPPayAssistEx.payResult = "fail";
		shows(way(sdk(payment), R.id.yinlian_ll), R.id.payment_result_tv, "未支付");
		// Alipay reports success and the gateway now has the payment, so only this way shows 支付成功;
		// the pay info sent carries the order's 540.00 total.
		PayTask.result = "resultStatus={9000};memo={};result={}";
		store().setSetting("gatewayPays", "1");
		shows(way(sdk(payment), R.id.zhifubao_ll), R.id.payment_result_tv, "支付成功");
		assertTrue(PayTask.lastPayInfo.contains("total_fee=\"540.00\""));
	}

	/** PaymentActivity's 其他支付方式: the pay SDK's screen */
	private static Activity sdk(Activity payment) throws Exception {
		Flow.click(payment, R.id.full_pay_bt);
		return Flow.next(payment);
	}

	/** picks a way to pay and pays: the screen that comes next */
	private static Activity way(Activity full, int row) throws Exception {
		Flow.click(full, row);
		Flow.click(full, R.id.btn_pay);
		return Flow.next(full);
	}
}
