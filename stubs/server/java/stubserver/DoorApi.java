/*
 * Stand-in for the estate backend (test side): the door area's funCodes (door keys of approved
 * houses, key applications, open records, visitor passes), from seed-door.json and the requests
 * that change it. A house's key state is its "keyState" field (absent: 未申请), which 5008 reports.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DoorApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-door.json");
		for (JsonElement e : store.list("doorKeys")) {
			approve(store, e.getAsJsonObject());
		}
		// the app verifies 9001's reply with 1004's list
		s.register("9001", SignUtil.resqsign_9001, SignUtil.respsign_1004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("keyList",
						AssetsApi.array(store.filter("doorKeys", "userId", String.valueOf(req.get("userId")))));
			}
		});
		s.register("9002", SignUtil.resqsign_9002, SignUtil.respsign_9002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				for (JsonElement e : req.json.getAsJsonArray("openList")) {
					JsonObject r = new JsonObject();
					r.addProperty("userId", req.get("userId"));
					r.addProperty("pid", Store.str(e.getAsJsonObject(), "pid"));
					r.addProperty("openTime", Store.str(e.getAsJsonObject(), "openTime"));
					r.addProperty("openResult", req.get("openResult"));
					store.add("openRecords", r);
				}
				return new StubServer.Reply();
			}
		});
		s.register("9003", SignUtil.resqsign_9003, SignUtil.respsign_9003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String pid = String.valueOf(req.get("pid"));
				JsonObject key = store.find("doorKeys", "keyName", pid);
				JsonObject house = key == null ? null : store.find("houses", "houseId", Store.str(key, "houseId"));
				JsonArray out = new JsonArray();
				for (JsonObject r : store.filter("openRecords", "userId", String.valueOf(req.get("userId")), "pid", pid)) {
					JsonObject o = new JsonObject();
					o.addProperty("assetInfo", house == null ? null : Store.str(house, "floorMsg"));
					o.addProperty("openTime", Store.str(r, "openTime"));
					out.add(o);
				}
				return new StubServer.Reply().put("openList", out);
			}
		});
		s.register("9004", SignUtil.resqsign_9004, SignUtil.respsign_9004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String userId = String.valueOf(req.get("userId"));
				JsonObject house = store.find("houses", "houseId", String.valueOf(req.get("roomId")), "userId", userId);
				if (house == null) {
					return StubServer.Reply.fail("0901", "房屋不存在");
				}
				house.addProperty("keyState", "审核中");
				JsonObject a = new JsonObject();
				a.addProperty("houseId", Store.str(house, "houseId"));
				a.addProperty("userId", userId);
				a.addProperty("applyTime", now(0));
				store.add("keyApplications", a);
				return new StubServer.Reply();
			}
		});
		s.register("9005", SignUtil.resqsign_9005, SignUtil.respsign_9005, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject key = store.find("doorKeys", "tuserdoorId", String.valueOf(req.get("tuserdoorId")));
				JsonObject house = key == null ? null : store.find("houses", "houseId", Store.str(key, "houseId"));
				if (house == null) {
					return StubServer.Reply.fail("0902", "门禁不存在");
				}
				JsonObject district = store.find("districts", "districtId", Store.str(house, "districtId"));
				return new StubServer.Reply().put("region_name", Store.str(district, "districtName"))
						.put("roomInfo", Store.str(house, "floorMsg")).put("approveState", Store.str(house, "keyState"))
						.put("begin_time", Store.str(key, "beginTime")).put("end_time", Store.str(key, "endTime"));
			}
		});
		// a pass for a house of the user, valid for a day
		s.register("1009", SignUtil.resqsign_1009, SignUtil.respsign_1009, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				if (store.find("houses", "houseId", String.valueOf(req.get("roomList")), "userId", String.valueOf(req.get("userId"))) == null) {
					return StubServer.Reply.fail("0903", "房屋不存在");
				}
				JsonObject pass = new JsonObject();
				pass.addProperty("visitId", "V" + store.nextId());
				pass.addProperty("failTime", now(24 * 3600 * 1000L));
				for (String f : new String[] { "roomList", "visitor", "visitorName", "sex", "visitorNum", "userId", "phoneNum" }) {
					pass.addProperty(f, req.get(f));
				}
				store.add("visitorPasses", pass);
				return new StubServer.Reply().put("visitId", Store.str(pass, "visitId")).put("failTime", Store.str(pass, "failTime"));
			}
		});
	}

	/** the key's house shows it approved, with the door's id and device name */
	private static void approve(Store store, JsonObject key) {
		JsonObject house = store.find("houses", "houseId", Store.str(key, "houseId"));
		if (house != null) {
			house.addProperty("keyState", "审核通过");
			house.addProperty("tuserdoorId", Store.str(key, "tuserdoorId"));
			house.addProperty("pid", Store.str(key, "keyName"));
		}
	}

	private static String now(long plusMillis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + plusMillis));
	}
}
