/*
 * Stand-in for the estate backend (test side): the life area's funCodes, from seed-life.json:
 * 1014 service types (serviceType "1" life services, "2" nearby merchant types), 1010 life-service
 * companies and 1011 nearby merchants of the user's estate, by type ("0" and "0000" mean all) and
 * keyword, paged by pageNo and pageSize; and a company's web page.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.pribevan.xygj.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class LifeApi {

	static void register(final StubServer s) {
		final Store store = s.store;
		store.load("seed-life.json");
		s.register("1014", SignUtil.resqsign_1014, SignUtil.respsign_1014, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return new StubServer.Reply().put("serviceList",
						AssetsApi.array(store.filter("lifeTypes", "serviceType", String.valueOf(req.get("serviceType")))));
			}
		});
		s.register("1010", SignUtil.resqsign_1010, SignUtil.respsign_1010, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return page(req, "compList", ofType(store.filter("companies", "districtId", String.valueOf(req.get("districtId"))),
						req.get("typeId"), null));
			}
		});
		s.register("1011", SignUtil.resqsign_1011, SignUtil.respsign_1011, new StubServer.Api() {
			public StubServer.Reply handle(StubServer.Req req) {
				return page(req, "merList", ofType(store.filter("merchants", "districtId", String.valueOf(req.get("districtId"))),
						req.get("typeId"), req.get("keyWord")));
			}
		});
		// a company's web page (its compUrl, /comp/...): its name, service type and estate
		s.registerPath("comp", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				for (JsonObject comp : store.filter("companies")) {
					if (Store.str(comp, "compUrl").endsWith(ex.getRequestURI().getPath())) {
						JsonObject type = store.find("lifeTypes", "serviceType", "1", "serviceId", Store.str(comp, "typeId"));
						JsonObject district = store.find("districts", "districtId", Store.str(comp, "districtId"));
						StubServer.html(ex, Store.str(comp, "compName"), "服务类型：" + Store.str(type, "serviceName"),
								"服务小区：" + Store.str(district, "districtName"));
						return;
					}
				}
				StubServer.html(ex, null);
			}
		});
	}

	/** the objects of a type ("0" or "0000": all) whose merName or merAddr holds the keyword, if any */
	private static List<JsonObject> ofType(List<JsonObject> all, String typeId, String keyWord) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		boolean anyType = "0".equals(typeId) || "0000".equals(typeId);
		for (JsonObject o : all) {
			if ((anyType || String.valueOf(typeId).equals(Store.str(o, "typeId"))) && (keyWord == null
					|| String.valueOf(Store.str(o, "merName")).contains(keyWord)
					|| String.valueOf(Store.str(o, "merAddr")).contains(keyWord))) {
				out.add(o);
			}
		}
		return out;
	}

	/** one page of the list under name, with pageCount and pageNo */
	private static StubServer.Reply page(StubServer.Req req, String name, List<JsonObject> all) {
		int no = Integer.parseInt(req.get("pageNo"));
		int size = Integer.parseInt(req.get("pageSize"));
		int from = Math.min((no - 1) * size, all.size());
		return new StubServer.Reply().put("pageCount", String.valueOf((all.size() + size - 1) / size))
				.put("pageNo", String.valueOf(no))
				.put(name, AssetsApi.array(all.subList(from, Math.min(from + size, all.size()))));
	}
}
