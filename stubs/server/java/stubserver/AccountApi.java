/*
 * Stand-in for the estate backend (test side): sign-in, account and version funCodes.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;

public class AccountApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-account.json");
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
