/*
 * Stand-in for the estate backend (test side): sign-in, account, message, feedback and version
 * funCodes, from seed.json's users, seed-account.json's messages and the requests that change them;
 * and the service agreement's web page.
 * SMS codes (0007) are kept in the store's "smsCodes", where a test reads them as a resident reads a
 * text.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.Random;

public class AccountApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-account.json");
		// the service agreement's web page (content.do), from the "agreement" setting
		s.registerPath("content.do", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				StubServer.html(ex, "服务协议", store.setting("agreement"));
			}
		});
		s.register("6000", "seq,funCode,IMEI,MAC,IP,mobKey,appVersion,osType,userType",
				"seq,funCode,retCode,appVersion,osType,appType,downloadUrl,newVersion,isUpVersion", new StubServer.Api() {
					public StubServer.Reply handle(StubServer.Req req) {
						String newest = store.setting("newestVersion");
						String update = compareVersions(req.get("appVersion"), newest) < 0
								? ("1".equals(store.setting("forceUpdate")) ? "1" : "0") : "2";
						return new StubServer.Reply().put("appVersion", req.get("appVersion"))
								.put("osType", req.get("osType")).put("appType", req.get("appType"))
								.put("newVersion", newest).put("isUpVersion", update)
								.put("verDesc", store.setting("verDesc"))
								.put("downloadUrl", "http://api.example/download/Minotec.apk");
					}
				});
		s.register("0002", SignUtil.resqsign_0002, SignUtil.respsign_0002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				if (user == null || !Store.str(user, "password").equals(req.dec("password"))) {
					return StubServer.Reply.fail("0021", "用户名或密码错误");
				}
				return userReply(store, req, user);
			}
		});
		// 0007: flagCode 0001 register and 0011 change phone want a new number, 0003 a registered one
		s.register("0007", SignUtil.resqsign_0007, SignUtil.respsign_0007, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String phone = String.valueOf(req.dec("phoneNum"));
				String flag = String.valueOf(req.get("flagCode"));
				boolean known = store.find("users", "phoneNum", phone) != null;
				if (known && !flag.equals("0003")) {
					return StubServer.Reply.fail("0071", "该手机号已注册");
				}
				if (!known && flag.equals("0003")) {
					return StubServer.Reply.fail("0072", "该手机号未注册");
				}
				JsonObject old = store.find("smsCodes", "phoneNum", phone, "flagCode", flag);
				if (old != null) {
					store.remove("smsCodes", old);
				}
				JsonObject code = new JsonObject();
				code.addProperty("phoneNum", phone);
				code.addProperty("flagCode", flag);
				code.addProperty("smsCode", String.format("%06d", new Random().nextInt(1000000)));
				store.add("smsCodes", code);
				return new StubServer.Reply();
			}
		});
		s.register("0001", SignUtil.resqsign_0001, SignUtil.respsign_0001, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String phone = String.valueOf(req.dec("phoneNum"));
				if (store.find("users", "phoneNum", phone) != null) {
					return StubServer.Reply.fail("0011", "该手机号已注册");
				}
				if (!takeCode(store, phone, "0001", req.dec("smsCode"))) {
					return StubServer.Reply.fail("0012", "验证码错误");
				}
				JsonObject user = new JsonObject();
				user.addProperty("userId", "U" + store.nextId());
				user.addProperty("phoneNum", phone);
				user.addProperty("password", req.dec("password"));
				user.addProperty("nickName", req.get("nickname"));
				store.add("users", user);
				return new StubServer.Reply();
			}
		});
		s.register("0003", SignUtil.resqsign_0003, SignUtil.respsign_0003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String phone = String.valueOf(req.dec("phoneNum"));
				JsonObject user = store.find("users", "phoneNum", phone);
				if (user == null) {
					return StubServer.Reply.fail("0031", "该手机号未注册");
				}
				if (!takeCode(store, phone, "0003", req.dec("smsCode"))) {
					return StubServer.Reply.fail("0032", "验证码错误");
				}
				user.addProperty("password", req.dec("password"));
				return new StubServer.Reply();
			}
		});
		s.register("0004", SignUtil.resqsign_0004, SignUtil.respsign_0004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				if (user == null || !Store.str(user, "password").equals(req.dec("oldPassword"))) {
					return StubServer.Reply.fail("0041", "原密码错误");
				}
				user.addProperty("password", req.dec("newPassword"));
				return new StubServer.Reply();
			}
		});
		s.register("0005", SignUtil.resqsign_0005, SignUtil.respsign_0005, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				if (user == null) {
					return StubServer.Reply.fail("0051", "用户不存在");
				}
				return new StubServer.Reply().put("phoneNum", req.enc(Store.str(user, "phoneNum")))
						.put("nickName", Store.str(user, "nickName"))
						.put("headPortraitPath", Store.str(user, "headPortraitPath"))
						.put("sex", Store.str(user, "sex")).put("idNo", Store.str(user, "idNo"));
			}
		});
		s.register("0006", SignUtil.resqsign_0006, SignUtil.respsign_0006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				if (user == null) {
					return StubServer.Reply.fail("0061", "用户不存在");
				}
				user.addProperty("nickName", req.get("nickName"));
				return new StubServer.Reply();
			}
		});
		s.register("0011", SignUtil.resqsign_0011, SignUtil.respsign_0011, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "userId", String.valueOf(req.dec("userId")));
				String phone = String.valueOf(req.dec("newPhoneNum"));
				if (user == null) {
					return StubServer.Reply.fail("0113", "用户不存在");
				}
				if (store.find("users", "phoneNum", phone) != null) {
					return StubServer.Reply.fail("0111", "该手机号已注册");
				}
				if (!takeCode(store, phone, "0011", req.dec("smsCode"))) {
					return StubServer.Reply.fail("0112", "验证码错误");
				}
				user.addProperty("phoneNum", phone);
				return new StubServer.Reply();
			}
		});
		s.register("0009", SignUtil.resqsign_0009, SignUtil.respsign_0009, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "userId", String.valueOf(req.get("userId")));
				if (user == null) {
					return StubServer.Reply.fail("0091", "用户不存在");
				}
				int unread = store.filter("messages", "userId", Store.str(user, "userId"), "state", "0").size();
				return new StubServer.Reply().put("phoneNum", req.enc(Store.str(user, "phoneNum")))
						.put("nickName", Store.str(user, "nickName")).put("messageNum", String.valueOf(unread));
			}
		});
		s.register("0010", SignUtil.resqsign_0010, SignUtil.respsign_0010, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject feedback = new JsonObject();
				feedback.addProperty("userId", req.get("userId"));
				feedback.addProperty("phoneNum", req.get("phoneNum"));
				feedback.addProperty("feedback", req.get("feedback"));
				store.add("feedbacks", feedback);
				return new StubServer.Reply();
			}
		});
		// 0012: type 2 lists the user's messages, type 3 marks mesId read
		s.register("0012", SignUtil.resqsign_0012, SignUtil.respsign_0012, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String userId = String.valueOf(req.dec("userId"));
				if ("3".equals(req.get("type"))) {
					JsonObject msg = store.find("messages", "userId", userId, "mesId", String.valueOf(req.get("mesId")));
					if (msg == null) {
						return StubServer.Reply.fail("0121", "消息不存在");
					}
					msg.addProperty("state", "1");
					return new StubServer.Reply();
				}
				JsonArray list = new JsonArray();
				for (JsonObject msg : store.filter("messages", "userId", userId)) {
					list.add(msg.deepCopy());
				}
				return new StubServer.Reply().put("mesList", list);
			}
		});
	}

	/** whether code is the one last sent to phone for flag; a matching code is used up */
	static boolean takeCode(Store store, String phone, String flag, String code) {
		JsonObject sent = store.find("smsCodes", "phoneNum", phone, "flagCode", flag);
		if (sent == null || !Store.str(sent, "smsCode").equals(code)) {
			return false;
		}
		store.remove("smsCodes", sent);
		return true;
	}

	/** the user's id and phone (encrypted) and estate */
	static StubServer.Reply userReply(Store store, StubServer.Req req, JsonObject user) {
		String districtId = Store.str(user, "districtId");
		JsonObject district = districtId == null ? null : store.find("districts", "districtId", districtId);
		return new StubServer.Reply().put("userId", req.enc(Store.str(user, "userId")))
				.put("phoneNum", req.enc(Store.str(user, "phoneNum"))).put("districtId", districtId)
				.put("districtName", district == null ? null : Store.str(district, "districtName"))
				.put("state", Store.str(user, "state"));
	}

	/** negative when a is older than b, by dotted number parts */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}
}
