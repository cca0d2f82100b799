/*
 * Stand-in for the estate backend (test side): the assets area's funCodes (city, estate, building
 * and room pickers, houses and their authentication, parking spaces with garage, area and position
 * pickers, the house picker), from seed-assets.json and the requests that change it. A submitted
 * authentication is pending ("3") until the store says otherwise.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;

import java.util.List;

public class AssetsApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-assets.json");
		// 3002: the most specific id sent picks the level
		s.register("3002", SignUtil.resqsign_3002, SignUtil.respsign_3002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				if (req.get("buildingId") != null) {
					return new StubServer.Reply().put("roomList", array(store.filter("rooms", "buildingId", req.get("buildingId"))));
				}
				if (req.get("districtId") != null) {
					return new StubServer.Reply().put("buildingList", array(store.filter("buildings", "districtId", req.get("districtId"))));
				}
				if (req.get("cityId") != null) {
					return new StubServer.Reply().put("districtList", array(store.filter("districts", "cityId", req.get("cityId"))));
				}
				return new StubServer.Reply().put("cityList", array(store.filter("cities")));
			}
		});
		// 0008: a new house application (no checkId) or the correction of a rejected one
		s.register("0008", SignUtil.resqsign_0008, SignUtil.publicrepsign, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				if (user == null) {
					return StubServer.Reply.fail("0801", "用户不存在");
				}
				String userId = Store.str(user, "userId"), checkId = req.get("checkId");
				JsonObject house;
				if (checkId != null && checkId.length() > 0) {
					house = store.find("houses", "checkId", checkId, "userId", userId);
					if (house == null) {
						return StubServer.Reply.fail("0802", "认证申请不存在");
					}
				} else {
					JsonObject room = store.find("rooms", "roomId", String.valueOf(req.get("homeId")));
					JsonObject building = room == null ? null : store.find("buildings", "buildingId", Store.str(room, "buildingId"));
					if (building == null || !Store.str(building, "districtId").equals(req.get("districtId"))) {
						return StubServer.Reply.fail("0803", "房屋不存在");
					}
					String id = store.nextId();
					house = new JsonObject();
					house.addProperty("houseId", "H" + id);
					house.addProperty("userId", userId);
					house.addProperty("districtId", req.get("districtId"));
					house.addProperty("roomId", req.get("homeId"));
					house.addProperty("floorMsg", name(store, "districts", "districtId", req.get("districtId"), "districtName")
							+ Store.str(building, "buildingNo") + Store.str(room, "roomName"));
					house.addProperty("isDefault", store.filter("houses", "userId", userId).isEmpty() ? "1" : "0");
					house.addProperty("checkId", "C" + id);
					store.add("houses", house);
				}
				house.addProperty("identity", req.get("userType"));
				house.addProperty("userType", req.get("userType"));
				house.addProperty("state", "3");
				house.addProperty("realName", req.dec("realName"));
				house.addProperty("sex", req.dec("sex"));
				house.addProperty("idNo", req.dec("idNo"));
				house.addProperty("phoneReg", req.dec("phoneReg"));
				if (Store.str(user, "districtId") == null) {
					// a user with no estate yet (just registered) is bound to the one applied for
					user.addProperty("districtId", Store.str(house, "districtId"));
				}
				if (!"1".equals(Store.str(user, "state")) && Store.str(house, "districtId").equals(Store.str(user, "districtId"))) {
					user.addProperty("state", "3");
				}
				return new StubServer.Reply();
			}
		});
		s.register("5001", SignUtil.resqsign_5001, SignUtil.respsign_5001, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonArray list = new JsonArray();
				for (JsonObject h : store.filter("houses", "userId", String.valueOf(req.dec("userId")), "districtId", String.valueOf(req.get("districtId")))) {
					JsonObject o = new JsonObject();
					for (String f : new String[] { "houseId", "state", "isDefault", "checkId", "floorMsg", "districtPath" }) {
						o.addProperty(f, Store.str(h, f));
					}
					String t = Store.str(h, "identity");
					o.addProperty("identity", "0".equals(t) ? "业主" : "1".equals(t) ? "家属" : "3".equals(t) ? "租户" : t);
					list.add(o);
				}
				return new StubServer.Reply().put("houseList", list);
			}
		});
		s.register("5002", SignUtil.resqsign_5002, SignUtil.respsign_5002, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonArray list = new JsonArray();
				for (JsonObject c : store.filter("cars", "userId", String.valueOf(req.dec("userId")), "districtId", String.valueOf(req.get("districtId")))) {
					JsonObject o = new JsonObject();
					for (String f : new String[] { "carId", "state", "checkId", "parkingSpacesName" }) {
						o.addProperty(f, Store.str(c, f));
					}
					list.add(o);
				}
				return new StubServer.Reply().put("carList", list);
			}
		});
		s.register("5003", SignUtil.resqsign_5003, SignUtil.respsign_5003, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject h = store.find("houses", "houseId", String.valueOf(req.dec("houseId")));
				if (h == null) {
					return StubServer.Reply.fail("5031", "房屋不存在");
				}
				JsonObject district = store.find("districts", "districtId", Store.str(h, "districtId"));
				return new StubServer.Reply().put("city", name(store, "cities", "cityId", Store.str(district, "cityId"), "cityName"))
						.put("districtName", Store.str(district, "districtName")).put("roomNo", req.enc(roomNo(store, h)))
						.put("buildingArea", req.enc(Store.str(h, "buildingArea"))).put("useArea", req.enc(Store.str(h, "useArea")));
			}
		});
		// 5006: the house becomes the user's only default
		s.register("5006", SignUtil.resqsign_5006, SignUtil.respsign_5006, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject user = store.find("users", "phoneNum", String.valueOf(req.dec("phoneNum")));
				String houseId = req.dec("houseId");
				if (user == null || store.find("houses", "houseId", String.valueOf(houseId), "userId", Store.str(user, "userId"), "state", "1") == null) {
					return StubServer.Reply.fail("5061", "房屋不存在");
				}
				for (JsonObject h : store.filter("houses", "userId", Store.str(user, "userId"))) {
					h.addProperty("isDefault", houseId.equals(Store.str(h, "houseId")) ? "1" : "0");
				}
				return new StubServer.Reply();
			}
		});
		s.register("5004", SignUtil.resqsign_5004, SignUtil.respsign_5004, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				JsonObject c = store.find("cars", "carId", String.valueOf(req.get("carId")));
				JsonObject lot = c == null ? null : store.find("parkinglots", "parkinglotId", Store.str(c, "parkinglotId"));
				if (lot == null) {
					return StubServer.Reply.fail("5041", "车位不存在");
				}
				return new StubServer.Reply().put("districtName", name(store, "districts", "districtId", Store.str(c, "districtId"), "districtName"))
						.put("carArea", name(store, "carAreas", "carAreaId", Store.str(lot, "carAreaId"), "carAreaName"))
						.put("parkingSpacesNo", Store.str(lot, "parkinglotNo"));
			}
		});
		// 5007: a new parking space application (empty checkId) or the correction of a rejected one
		s.register("5007", SignUtil.resqsign_5007, SignUtil.respsign_5007, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String userId = req.dec("userId"), checkId = req.get("checkId");
				JsonObject lot = store.find("parkinglots", "parkinglotId", String.valueOf(req.dec("parkingSpacesNo")));
				if (userId == null || lot == null) {
					return StubServer.Reply.fail("5071", "请选择车位");
				}
				JsonObject car;
				if (checkId != null && checkId.length() > 0) {
					car = store.find("cars", "checkId", checkId, "userId", userId);
					if (car == null) {
						return StubServer.Reply.fail("5072", "认证申请不存在");
					}
				} else {
					String id = store.nextId();
					car = new JsonObject();
					car.addProperty("carId", "CAR" + id);
					car.addProperty("userId", userId);
					car.addProperty("districtId", req.get("districtId"));
					car.addProperty("checkId", "CC" + id);
					store.add("cars", car);
				}
				car.addProperty("parkinglotId", Store.str(lot, "parkinglotId"));
				car.addProperty("parkingSpacesName", Store.str(lot, "parkinglotNo"));
				car.addProperty("state", "3");
				car.addProperty("realName", req.dec("realName"));
				car.addProperty("sex", req.dec("sex"));
				car.addProperty("idNo", req.dec("idNo"));
				car.addProperty("phoneReg", req.dec("phoneReg"));
				return new StubServer.Reply();
			}
		});
		// 5008: the user's approved houses (type 1 door keys: every estate; type 2: the estate sent)
		s.register("5008", SignUtil.resqsign_5008, SignUtil.respsign_5008, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				String districtId = req.get("districtId");
				JsonArray list = new JsonArray();
				for (JsonObject h : store.filter("houses", "userId", String.valueOf(req.dec("userId")), "state", "1")) {
					if (districtId != null && !districtId.equals(Store.str(h, "districtId"))) {
						continue;
					}
					String keyState = Store.str(h, "keyState");
					JsonObject o = new JsonObject();
					o.addProperty("districtId", Store.str(h, "districtId"));
					o.addProperty("districtName", name(store, "districts", "districtId", Store.str(h, "districtId"), "districtName"));
					o.addProperty("houseId", Store.str(h, "houseId"));
					o.addProperty("houseInfo", Store.str(h, "floorMsg"));
					o.addProperty("approveState", keyState == null ? "未申请" : keyState);
					o.addProperty("tuserdoorId", Store.str(h, "tuserdoorId"));
					o.addProperty("pid", Store.str(h, "pid"));
					list.add(o);
				}
				return new StubServer.Reply().put("roomlist", list);
			}
		});
		// 5009: an application as it was submitted (type 1 house, 2 parking space)
		s.register("5009", SignUtil.resqsign_5009, SignUtil.respsign_5009, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				boolean car = "2".equals(req.get("type"));
				JsonObject a = store.find(car ? "cars" : "houses", car ? "carId" : "houseId", String.valueOf(req.get("assetId")),
						"userId", String.valueOf(req.dec("userId")));
				if (a == null) {
					return StubServer.Reply.fail("5091", "认证申请不存在");
				}
				JsonObject district = store.find("districts", "districtId", Store.str(a, "districtId"));
				return new StubServer.Reply().put("districtId", Store.str(a, "districtId"))
						.put("assetId", Store.str(a, car ? "parkinglotId" : "houseId")).put("userType", Store.str(a, "userType"))
						.put("sex", req.enc(Store.str(a, "sex"))).put("idNo", req.enc(Store.str(a, "idNo")))
						.put("state", Store.str(a, "state")).put("phoneNo", req.enc(Store.str(a, "phoneReg")))
						.put("type", req.get("type")).put("realName", req.enc(Store.str(a, "realName")))
						.put("cityId", Store.str(district, "cityId"))
						.put("cityName", name(store, "cities", "cityId", Store.str(district, "cityId"), "cityName"))
						.put("districtName", Store.str(district, "districtName"))
						.put("assetName", Store.str(a, car ? "parkingSpacesName" : "floorMsg")).put("checkId", Store.str(a, "checkId"));
			}
		});
		s.register("3013", SignUtil.resqsign_3013, SignUtil.respsign_3013, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("garageList", array(store.filter("garages", "districtId", String.valueOf(req.dec("districtId")))));
			}
		});
		s.register("3012", SignUtil.resqsign_3012, SignUtil.respsign_3012, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("carArea", array(store.filter("carAreas", "garageId", String.valueOf(req.dec("garageId")))));
			}
		});
		s.register("3014", SignUtil.resqsign_3014, SignUtil.respsign_3014, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("parkinglotList", array(store.filter("parkinglots", "carAreaId", String.valueOf(req.dec("carAreaId")))));
			}
		});
	}

	/** a house's building and room, e.g. 1号楼101 */
	static String roomNo(Store store, JsonObject house) {
		JsonObject room = store.find("rooms", "roomId", String.valueOf(Store.str(house, "roomId")));
		return room == null ? null : name(store, "buildings", "buildingId", Store.str(room, "buildingId"), "buildingNo") + Store.str(room, "roomName");
	}

	/** a field of the object of kind whose idField is id, or null */
	static String name(Store store, String kind, String idField, String id, String field) {
		JsonObject o = id == null ? null : store.find(kind, idField, id);
		return o == null ? null : Store.str(o, field);
	}

	static JsonArray array(List<JsonObject> objects) {
		JsonArray a = new JsonArray();
		for (JsonObject o : objects) {
			a.add(o);
		}
		return a;
	}
}
