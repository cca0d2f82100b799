/*
 * Tests drive the card swipe module through BbposManager while EmvSwipeController's static
 * controls (plugIn, presentCard, timeOut, unplug) act as the reader. Caller records each handler
 * callback so tests can check the messages and the resulting card. Reader events are followed by
 * idling the main looper before asserting. After each test, the shared controller is released, the
 * reader unplugged and any presented card cleared, so no state carries into the next test.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevan.swippos.business.activity.BBposAudioposActivity;
import com.pribevan.swippos.business.activity.SwipSelectwayActivity;
import com.pribevan.swippos.handler.BbposHandler;
import com.pribevan.swippos.manager.BbposManager;
import com.pribevan.swippos.manager.SwipCardManager;
import com.pribevan.swippos.util.SwipposBean;
import com.pribevan.xygj.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The card swipe module (com.pribevan.swippos): a library the host app calls; the BBPOS reader is
 * the stand-in in stubs/sdk.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeTest {

	/** A caller of BbposManager: keeps each callback as "kind:text" and the card it receives. */
	static class Caller extends BbposHandler {
		/**
		 * Messages are appended in arrival order as "kind:text". A test only checks membership, so
		 * extra messages do not fail it.
		 */
		final List<String> got = new ArrayList<String>();
		SwipposBean bean;

		protected void onDevicePluge(String msg) { got.add("plug:" + msg); }
		protected void onUnDevicePluge(String msg) { got.add("unplug:" + msg); }
		protected void onError(String msg) { got.add("error:" + msg); }
		protected void onGetKsn(String ksn) { got.add("ksn:" + ksn); }
		protected void onStartSwiping(String msg) { got.add("status:" + msg); }
		/**
		 * The card is kept whole rather than as text so a test can serialise it and check every
		 * field.
		 */
		protected void onSwipedResult(SwipposBean bean) { this.bean = bean; }
		protected void onResetSwiping(String msg) { got.add("reset:" + msg); }
		protected void onIccInputPass(String msg) { got.add("pin:" + msg); }
		protected void onGetCardNumber(String cardNum) { got.add("card:" + cardNum); }
	}

	/** reaches BbposManager's shared controller to release it between tests */
	static class Reader extends BbposManager {
		/**
		 * emvSwipeController is reached through inheritance. stopAudio is only called when a
		 * controller exists, and is made on a fresh manager that shares it.
		 */
		static void release() {
			if (emvSwipeController != null) {
				new BbposManager().stopAudio();
			}
		}
	}

	@After
	public void releaseReader() {
		Reader.release();
		EmvSwipeController.unplug();
		EmvSwipeController.presentCard(null, null);
	}

	@Test
	public void publicCallOpensWaySelectWithItsChoices() throws Exception {
		HomeActivity home = Flow.login();
		SwipCardManager.getInstanse(home).startSwipTrade("");
		Activity way = Flow.next(home);
		assertTrue(way instanceof SwipSelectwayActivity);
		assertEquals("查余", ((Button) way.findViewById(R.id.search)).getText().toString());
		assertEquals("收款", ((Button) way.findViewById(R.id.recive)).getText().toString());
		Flow.click(way, R.id.search);
		// Each way-select button shows a toast echoing its own label.
		assertEquals("查余", ShadowToast.getTextOfLatestToast());
		Flow.click(way, R.id.recive);
		assertEquals("收款", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pluggedReaderShowsItsKsnOnEachVisit() throws Exception {
		ActivityController<BBposAudioposActivity> first = Robolectric.buildActivity(BBposAudioposActivity.class).setup();
		// A 20-character KSN is plugged in, and the toast shows its first 16 characters.
		EmvSwipeController.plugIn("8800123456789012ABCD");
		idle();
		assertEquals("8800123456789012", ShadowToast.getTextOfLatestToast());
		// The second visit plugs nothing new, so its toast shows the KSN kept from the first
		// plug-in.
		first.pause().stop().destroy();
		ShadowToast.reset();
		Robolectric.buildActivity(BBposAudioposActivity.class).setup();
		idle();
		assertEquals("8800123456789012", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void swipedCardReachesTheCallerAsSwipposBean() throws Exception {
		Caller caller = new Caller();
		BbposManager manager = start(caller);
		// The KSN is read before the card arrives, so the bean carries "CSN0001" from the plug-in
		// in start.
		manager.getKsn();
		// For a magnetic swipe, encTrack2 and encTrack3 become track2 and track3, and field55
		// stays empty.
		EmvSwipeController.presentCard(CheckCardResult.MCR, card("formatID", "32", "maskedPAN", "622848******1234",
				"expiryDate", "2812", "cardholderName", "ZHANG/SAN", "track2Length", "37", "encTracks", "ET",
				"encTrack2", "E2", "encTrack3", "E3", "randomNumber", "RN"));
		idle();
		assertTrue(caller.got.contains("status:请刷卡/插入IC卡"));
		JsonObject got = json(caller.bean);
		assertEquals("622848******1234", got.get("maskedPAN").getAsString());
		assertEquals("2812", got.get("expiryDate").getAsString());
		assertEquals(37, got.get("track2Length").getAsInt());
		assertEquals("E2", got.get("track2").getAsString());
		assertEquals("E3", got.get("track3").getAsString());
		assertEquals("RN", got.get("randomNumber").getAsString());
		assertEquals("", got.get("field55").getAsString());
		assertEquals("CSN0001", got.get("ksn").getAsString());
	}

	@Test
	public void chipCardAsksForThePinThenHandsOverTheCard() throws Exception {
		Caller caller = new Caller();
		BbposManager manager = start(caller);
		// For a chip card, tag 5F34 "1" becomes cardSeqNum "01", padded to two digits. Tag 5F24
		// "301231" becomes expiryDate "3012", its first four characters.
		EmvSwipeController.presentCard(CheckCardResult.ICC, card("maskedPAN", "621700******5678", "encTrack2Eq", "EQ2",
				"encTrack2EqRandomNumber", "R1", "5F34", "1", "5F24", "301231", "encOnlineMessage", "F55"));
		idle();
		assertTrue(caller.got.contains("status:正在读取IC卡信息..."));
		assertTrue(caller.got.contains("pin:110"));
		// No card is handed over until a PIN has been entered.
		assertNull(caller.bean);
		manager.inputPassword("123456");
		idle();
		assertEquals("123456", EmvSwipeController.lastPin);
		JsonObject got = json(caller.bean);
		assertEquals("621700******5678", got.get("maskedPAN").getAsString());
		assertEquals("EQ2", got.get("track2").getAsString());
		assertEquals("R1", got.get("randomNumber").getAsString());
		assertEquals("01", got.get("cardSeqNum").getAsString());
		assertEquals("3012", got.get("expiryDate").getAsString());
		assertEquals("F55", got.get("field55").getAsString());
	}

	@Test
	public void badSwipeAndTimeoutAskForAnotherTry() throws Exception {
		Caller caller = new Caller();
		BbposManager manager = start(caller);
		// A bad swipe triggers the reset callback. A new checkCard followed by a timeout then
		// triggers the error callback, and no card is ever delivered.
		EmvSwipeController.presentCard(CheckCardResult.BAD_SWIPE, null);
		idle();
		assertTrue(caller.got.contains("reset:刷卡不良好，请重新刷卡"));
		manager.checkCard();
		EmvSwipeController.timeOut();
		idle();
		assertTrue(caller.got.contains("error:盒子插入出错，请重新插入刷卡器"));
		assertNull(caller.bean);
	}

	/** a plugged reader, a manager with the caller's handler, and a wait for a card */
	private static BbposManager start(Caller caller) {
		// The reader is plugged in before the manager is initialised, and checkCard then leaves it
		// waiting for presentCard.
		EmvSwipeController.plugIn("CSN0001");
		BbposManager manager = new BbposManager();
		manager.initbbPosManager(RuntimeEnvironment.getApplication(), caller, "1");
		manager.checkCard();
		idle();
		return manager;
	}

	private static Hashtable<String, String> card(String... pairs) {
		Hashtable<String, String> data = new Hashtable<String, String>();
		// Arguments are read as key/value pairs; an odd count throws on the last key.
		for (int i = 0; i < pairs.length; i += 2) {
			data.put(pairs[i], pairs[i + 1]);
		}
		return data;
	}

	/** what a caller passes on: the bean as JSON, by its own field names */
	private static JsonObject json(SwipposBean bean) {
		// Gson names the JSON keys after the bean's fields, so the assertions check the field
		// names as well as the values.
		return JsonParser.parseString(new Gson().toJson(bean)).getAsJsonObject();
	}

	private static void idle() {
		// Runs every task queued on the main looper, including the handler callbacks the reader
		// events posted.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
