/*
 * Stand-in for the estate backend (test side): its in-memory store, loaded from seed.json on the
 * test class path. Each kind (users, districts, houses, ...) is a JSON array of objects that the
 * handlers read and change.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps every record as JSON arrays under one root object, loaded from seed.json and extended by
 * load, with store access synchronized on the instance; filter and find match records by
 * field/value pairs compared as strings through str, and nextId counts up from 1001.
 */
public class Store {
	private final JsonObject root;
	private final AtomicInteger ids = new AtomicInteger(1000);

	public Store() {
		root = read("seed.json");
	}

	/** adds an area's seed file: its arrays join the kinds of the same name, its settings are set */
	public synchronized void load(String resource) {
		for (Map.Entry<String, JsonElement> e : read(resource).entrySet()) {
			if (e.getValue().isJsonArray()) {
				list(e.getKey()).addAll(e.getValue().getAsJsonArray());
			} else {
				root.add(e.getKey(), e.getValue());
			}
		}
	}

	private static JsonObject read(String resource) {
		return JsonParser.parseReader(new InputStreamReader(
				Store.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/** the value of a setting at the top of the seed, e.g. "newestVersion" */
	public synchronized String setting(String name) {
		JsonElement e = root.get(name);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public synchronized void setSetting(String name, String value) {
		root.addProperty(name, value);
	}

	public synchronized JsonArray list(String kind) {
		JsonArray a = root.getAsJsonArray(kind);
		if (a == null) {
			a = new JsonArray();
			root.add(kind, a);
		}
		return a;
	}

	/** the objects of a kind whose field equals value (field/value pairs, all must match) */
	public synchronized List<JsonObject> filter(String kind, String... fieldValues) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : list(kind)) {
			JsonObject o = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i + 1 < fieldValues.length; i += 2) {
				match &= fieldValues[i + 1].equals(str(o, fieldValues[i]));
			}
			if (match) {
				out.add(o);
			}
		}
		return out;
	}

	public synchronized JsonObject find(String kind, String... fieldValues) {
		List<JsonObject> all = filter(kind, fieldValues);
		return all.isEmpty() ? null : all.get(0);
	}

	public synchronized JsonObject add(String kind, JsonObject o) {
		list(kind).add(o);
		return o;
	}

	public synchronized boolean remove(String kind, JsonObject o) {
		return list(kind).remove(o);
	}

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public static String str(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
