/*
 * Tests of the app's signed requests and its encryption and input-checking helpers against the
 * StubServer. send() passes a JSON request through an HttpsHandler and waits until one of its
 * callbacks has put the reply text in a map under success or failure. Replies to the version check
 * are verified with EncryptManager over the field names in NAMES_6000, in that order.
 */
package com.pribevan.xygj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.dao.ResponseParams4Update;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private static final String URL = "http://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
	/**
	 * Field names the reply's signature covers, in signing order; desAndMd5RoundTrip shows that a
	 * different order does not verify.
	 */
	private static final String[] NAMES_6000 = { "seq", "funCode", "retCode", "appVersion", "osType", "appType",
			"downloadUrl", "newVersion", "isUpVersion" };

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/** the reply that reaches the handler, by callback name */
	private static Map<String, String> send(String json) throws Exception {
		// Filled by whichever callback runs; the wait below polls until it holds an entry.
		final Map<String, String> got = new HashMap<String, String>();
		HttpsHandler handler = new HttpsHandler() {
			@Override
			public void onHttpSuccess(Message msg) {
				got.put("success", msg.obj.toString());
			}

			@Override
			public void onHttpFailure(Message msg) {
				// The handler's own failure handling still runs before the text is kept.
				super.onHttpFailure(msg);
				got.put("failure", msg.obj.toString());
			}
		};
		handler.getHttpsResponse(RuntimeEnvironment.getApplication(), URL, json, false);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !got.isEmpty();
			}
		});
		return got;
	}

	@Test
	public void versionCheckTravelsSignedAndVerifies() throws Exception {
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		EncryptManager em = app.getAdapter(EncryptManager.class);
		// Sets up the session key before the request is built and signed.
		em.initEncrypt();
		// The server's newest-version setting drives the reply; it is set back to 1.0 at the end
		// for the other tests.
		StubServer.start().store.setSetting("newestVersion", "2.0");
		Map<String, String> got = send(RequestParamesUtil.versionUpgrade(app, em));
		ResponseParams4Update res = new Gson().fromJson(got.get("success"), ResponseParams4Update.class);
		// The reply's signature must check out over those fields.
		assertTrue(em.verifyMobRequestSign(NAMES_6000, res.getMap()));
		assertEquals("0", res.getUpVersion());
		StubServer.start().store.setSetting("newestVersion", "1.0");
	}

	@Test
	public void tamperedSignaturesAreRefusedByBothSides() throws Exception {
		BaseApplaction app = (BaseApplaction) RuntimeEnvironment.getApplication();
		EncryptManager em = app.getAdapter(EncryptManager.class);
		em.initEncrypt();
		JsonObject req = JsonParser.parseString(RequestParamesUtil.versionUpgrade(app, em)).getAsJsonObject();
		// Changing a signed field after signing makes the server refuse, with 1001 in its failure
		// text.
		req.addProperty("appVersion", "0.1");
		Map<String, String> got = send(req.toString());
		assertTrue(got.get("failure").contains("1001"));

		ResponseParams4Update res = new Gson().fromJson(send(RequestParamesUtil.versionUpgrade(app, em)).get("success"),
				ResponseParams4Update.class);
		Map<String, String> map = res.getMap();
		// Changing one reply field after signing makes local verification fail.
		map.put("isUpVersion", "1");
		assertFalse(em.verifyMobRequestSign(NAMES_6000, map));
	}

	@Test
	public void desAndMd5RoundTrip() throws Exception {
		EncryptManager em = new EncryptManager();
		em.initEncrypt();
		String mobKey = em.getMobKey();
		em.initEncrypt();
		// A second initEncrypt keeps the key already made.
		assertEquals("the session key is kept", mobKey, em.getMobKey());
		String secret = em.getEncryptDES("13800138000");
		assertFalse(secret.equals("13800138000"));
		assertEquals("13800138000", em.getDecryptDES(secret));
		// A new EncryptManager that was never initialised gets null for another session's
		// ciphertext.
		assertNull("another session's text does not decrypt", new EncryptManager().getDecryptDES(secret));
		// The expected digest is fixed although the session key is new each run, so the MD5 and
		// Base64 result does not depend on it.
		assertEquals("1rCrfxyKuPUU25pthd4WCg==", em.encryptByMd5AndBASE64("abc12345"));
		Map<String, String> map = new HashMap<String, String>();
		map.put("a", "1");
		// The sign covers a and b in that order; b is absent from the map and verification still
		// succeeds.
		map.put("sign", em.getMobResSign(new String[] { "a", "b" }, map));
		assertNotNull(map.get("sign"));
		assertTrue(em.verifyMobRequestSign(new String[] { "a", "b" }, map));
		assertFalse("order matters", em.verifyMobRequestSign(new String[] { "b", "a" }, map));
	}

	@Test
	public void phonePasswordAndIdRules() {
		// Phone numbers need eleven digits and an allowed second digit: a leading 12 and ten
		// digits are both refused.
		assertTrue(StringUtil.isMobileNumber("13800138000"));
		assertFalse(StringUtil.isMobileNumber("12800138000"));
		assertFalse(StringUtil.isMobileNumber("1380013800"));
		// Passwords need both letters and digits, and an underscore is refused.
		assertTrue(StringUtil.isPaypassword("abc12345"));
		assertFalse(StringUtil.isPaypassword("abcdefgh"));
		assertFalse(StringUtil.isPaypassword("12345678"));
		assertFalse(StringUtil.isPaypassword("abc_1234"));
		// ID numbers take 18 characters with a valid check character, which may be X, or the
		// 15-digit form; 14 digits are refused.
		assertTrue(StringUtil.isId("11010519491231002X"));
		assertFalse("wrong check digit", StringUtil.isId("110105194912310021"));
		assertTrue(StringUtil.isId("110105491231002"));
		assertFalse(StringUtil.isId("11010519491231"));
		// Whitespace alone counts as empty.
		assertTrue(StringUtil.isEmpty(" "));
	}
}
