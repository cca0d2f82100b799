/*
 * Stand-in for the estate backend (test side): the property area's funCodes (home notices and
 * authentication state, notices, property office, yellow pages, repair and complaint types,
 * submitting repairs, complaints and praise with their photos, my repairs and complaints with
 * detail, progress and rating), from seed-property.json and the requests that change it; and the web
 * pages of a notice and of an estate's FAQ.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Serves the estate's property calls from one Store loaded from seed-property.json, which all
 * handlers share. Each handler reads request fields with req.get, looks up or filters store
 * records and builds a Reply. Repairs, complaints and praise added through 1005, 1006 and 1007
 * land in that same store, so later list, detail, progress and rating calls return them. submit
 * starts each record at state "0" and score "0" with one progress entry. 3011 rates a record only
 * when its state is "3" and its score is still "0", then writes the score, comment and time.
 * authState ranks the user's house states as 1, then 3, then 2, then 0.
 */
public class PropertyApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-property.json");
		// 1003: the estate's newest notices for the banner, and the user's state in the estate
		s.register("1003", SignUtil.resqsign_1003, SignUtil.respsign_1003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				List<JsonObject> notices = newestFirst(store.filter("notices", "districtId", String.valueOf(req.get("districtId"))));
				StubServer.Reply reply = new StubServer.Reply().put("noticeList", AssetsApi.array(notices.subList(0, Math.min(3, notices.size()))));
				String userId = req.get("userId");
				return userId == null || userId.length() == 0 ? reply : reply.put("state", authState(store, userId, req.get("districtId")));
			}
		});
		s.register("1013", SignUtil.resqsign_1013, SignUtil.respsign_1013, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("noticeList",
						AssetsApi.array(newestFirst(store.filter("notices", "districtId", String.valueOf(req.get("districtId"))))));
			}
		});
		s.register("1001", SignUtil.resqsign_1001, SignUtil.respsign_1001, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject office = store.find("propertyOffices", "districtId", String.valueOf(req.get("districtId")));
				if (office == null) {
					return StubServer.Reply.fail("1101", "当前小区暂无物业信息");
				}
				return new StubServer.Reply().put("propertyName", Store.str(office, "propertyName"))
						.put("workTime", Store.str(office, "workTime")).put("propertyNum", Store.str(office, "propertyNum"));
			}
		});
		s.register("1004", SignUtil.resqsign_1004, SignUtil.respsign_1004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("yellowPageList",
						AssetsApi.array(store.filter("yellowPages", "districtId", String.valueOf(req.get("districtId")))));
			}
		});
		s.register("3006", SignUtil.resqsign_3006, SignUtil.respsign_3006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("typeList", AssetsApi.array(store.filter("repairTypes")));
			}
		});
		// 3007: the children of typeParentId ("" for the top level); [] for a leaf
		s.register("3007", SignUtil.resqsign_3007, SignUtil.respsign_3007, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String parent = req.get("typeParentId");
				return new StubServer.Reply().put("typeList", AssetsApi.array(store.filter("complaintTypes", "typeParentId", parent == null ? "" : parent)));
			}
		});
		s.register("1005", SignUtil.resqsign_1005, SignUtil.respsign_1005, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return submit(s, req, "1", "repairTypes", req.get("repairType"), req.get("repairDes"));
			}
		});
		s.register("1006", SignUtil.resqsign_1006, SignUtil.respsign_1006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return submit(s, req, "2", "complaintTypes", req.get("complaintType"), req.get("description"));
			}
		});
		// 1007: praise or suggestion, kept with its photos
		s.register("1007", SignUtil.resqsign_1007, SignUtil.respsign_1007, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject praise = new JsonObject();
				praise.addProperty("userId", req.get("userId"));
				praise.addProperty("districtId", req.get("districtId"));
				praise.addProperty("description", req.get("description"));
				praise.add("pictureList", pictures(s, req));
				store.add("praises", praise);
				return new StubServer.Reply();
			}
		});
		// 4005: the user's repairs (type 1) or complaints (type 2) in the estate, newest first
		s.register("4005", SignUtil.resqsign_4005, SignUtil.respsign_4005, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.get("phoneNum")));
				JsonArray rows = new JsonArray();
				if (user != null) {
					List<JsonObject> records = store.filter("services", "userId", Store.str(user, "userId"), "type",
							String.valueOf(req.get("type")), "districtId", String.valueOf(req.get("districtId")));
					Collections.reverse(records);
					for (JsonObject o : records) {
						JsonObject row = new JsonObject();
						row.addProperty("id", Store.str(o, "id"));
						row.addProperty("state", Store.str(o, "state"));
						row.addProperty("type", Store.str(o, "typeName"));
						row.addProperty("time", Store.str(o, "time"));
						rows.add(row);
					}
				}
				return new StubServer.Reply().put("theList", rows);
			}
		});
		s.register("4006", SignUtil.resqsign_4006, SignUtil.respsign_4006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject o = record(store, req.get("id"), req.get("type"));
				if (o == null) {
					return StubServer.Reply.fail("4601", "记录不存在");
				}
				StubServer.Reply reply = new StubServer.Reply().put("type", Store.str(o, "typeName")).put("time", Store.str(o, "time"))
						.put("description", Store.str(o, "description")).put("state", Store.str(o, "state"))
						.put("payWay", Store.str(o, "payWay")).put("hrName", Store.str(o, "hrName"))
						.put("pictureList", o.get("pictureList")).put("handlePicList", o.get("handlePicList"));
				return o.has("happenAmt") ? reply.put("happenAmt", req.enc(Store.str(o, "happenAmt"))) : reply;
			}
		});
		// 4007: the progress entries, oldest first
		s.register("4007", SignUtil.resqsign_4007, SignUtil.respsign_4007, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject o = record(store, req.get("id"), req.get("type"));
				return o == null ? StubServer.Reply.fail("4601", "记录不存在") : new StubServer.Reply().put("theList", o.get("progress"));
			}
		});
		// 3010: the rating of a repair (serviceType 1) or complaint (2) in the estate; score "0" when not rated
		s.register("3010", SignUtil.resqsign_3010, SignUtil.respsign_3010, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject o = record(store, req.get("repairId"), req.get("serviceType"));
				if (o == null || !Store.str(o, "districtId").equals(req.get("districtId"))) {
					return StubServer.Reply.fail("4601", "记录不存在");
				}
				return new StubServer.Reply().put("score", Store.str(o, "score")).put("comment", Store.str(o, "comment"))
						.put("commentTime", Store.str(o, "commentTime"));
			}
		});
		// 3011: rates a finished record once; the app checks the reply with the common names only
		s.register("3011", SignUtil.resqsign_3011, SignUtil.publicrepsign, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject o = record(store, req.get("serviceNum"), req.get("serviceType"));
				if (o == null || !"3".equals(Store.str(o, "state"))) {
					return StubServer.Reply.fail("3101", "该服务尚未完成，不能评价");
				}
				if (!"0".equals(Store.str(o, "score"))) {
					return StubServer.Reply.fail("3102", "已评价过");
				}
				o.addProperty("score", req.get("score"));
				o.addProperty("comment", req.get("comment"));
				o.addProperty("commentTime", now());
				return new StubServer.Reply();
			}
		});
		// the web pages of a notice (details.do?id=) and of the estate's FAQ (problem.do?districtId=)
		s.registerPath("details.do", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				JsonObject notice = store.find("notices", "id", String.valueOf(StubServer.query(ex, "id")));
				if (notice == null) {
					notice = new JsonObject();
				}
				StubServer.html(ex, Store.str(notice, "title"), Store.str(notice, "time"), Store.str(notice, "content"));
			}
		});
		s.registerPath("problem.do", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				List<String> lines = new ArrayList<String>();
				for (JsonObject faq : store.filter("faqs", "districtId", String.valueOf(StubServer.query(ex, "districtId")))) {
					lines.add(Store.str(faq, "question") + "<br>" + Store.str(faq, "answer"));
				}
				StubServer.html(ex, lines.isEmpty() ? null : "常见问题", lines.toArray(new String[0]));
			}
		});
	}

	/** the best state of the user's houses in the estate: 1 authenticated, 3 pending, 2 rejected, 0 none */
	static String authState(Store store, String userId, String districtId) {
		String best = "0";
		for (JsonObject house : store.filter("houses", "userId", userId, "districtId", String.valueOf(districtId))) {
			String state = Store.str(house, "state");
			if ("1".equals(state) || "3".equals(state) && !"1".equals(best) || "2".equals(state) && "0".equals(best)) {
				best = state;
			}
		}
		return best;
	}

	/** a new repair (type 1) or complaint (type 2) with its photos and a first progress entry */
	static StubServer.Reply submit(StubServer s, StubServer.Req req, String type, String typeKind, String typeId, String description) {
		JsonObject kind = typeId == null ? null : s.store.find(typeKind, "typeId", typeId);
		if (kind == null) {
			return StubServer.Reply.fail("1501", "类型不存在");
		}
		String userId = req.get("userId"), districtId = req.get("districtId");
		JsonObject house = s.store.find("houses", "userId", String.valueOf(userId), "districtId", String.valueOf(districtId), "isDefault", "1");
		JsonObject district = s.store.find("districts", "districtId", String.valueOf(districtId));
		JsonObject o = new JsonObject();
		o.addProperty("id", "S" + s.store.nextId());
		o.addProperty("type", type);
		o.addProperty("userId", userId);
		o.addProperty("districtId", districtId);
		o.addProperty("typeName", Store.str(kind, "typeName"));
		o.addProperty("time", now());
		o.addProperty("state", "0");
		o.addProperty("description", description);
		o.addProperty("hrName", house != null ? Store.str(house, "floorMsg") : district == null ? null : Store.str(district, "districtName"));
		o.addProperty("payWay", "");
		o.addProperty("score", "0");
		o.add("pictureList", pictures(s, req));
		o.add("handlePicList", new JsonArray());
		JsonObject first = new JsonObject();
		first.addProperty("date", Store.str(o, "time"));
		first.addProperty("description", "1".equals(type) ? "报修已提交" : "投诉已提交");
		JsonArray progress = new JsonArray();
		progress.add(first);
		o.add("progress", progress);
		s.store.add("services", o);
		return new StubServer.Reply();
	}

	/** keeps the uploaded picture_0..2 and gives their URLs */
	static JsonArray pictures(StubServer s, StubServer.Req req) {
		JsonArray urls = new JsonArray();
		for (int i = 0; i < 3; i++) {
			byte[] picture = req.files.get("picture_" + i);
			if (picture != null) {
				urls.add(s.keepPicture(picture));
			}
		}
		return urls;
	}

	static JsonObject record(Store store, String id, String type) {
		return store.find("services", "id", String.valueOf(id), "type", String.valueOf(type));
	}

	static List<JsonObject> newestFirst(List<JsonObject> notices) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(notices);
		Collections.sort(sorted, new java.util.Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				return Store.str(b, "time").compareTo(Store.str(a, "time"));
			}
		});
		return sorted;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
