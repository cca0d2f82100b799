/*
 * Stand-in for the estate backend (test side): the assets area's funCodes (pickers, houses,
 * parking spaces, authentication), from seed-assets.json and the requests that change it.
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
	}

	static JsonArray array(List<JsonObject> objects) {
		JsonArray a = new JsonArray();
		for (JsonObject o : objects) {
			a.add(o);
		}
		return a;
	}
}
