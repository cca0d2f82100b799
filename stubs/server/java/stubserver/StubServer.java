/*
 * Stand-in for the estate backend and the payment gateway, for tests and the README's start: the
 * JDK's HttpServer on 127.0.0.1:80 and HttpsServer on 127.0.0.1:443. It answers
 * ".../mobFrontBusiness.do?reqJson=" by funCode from its own Store, decrypting, verifying and
 * signing as the app's EncryptManager does; the hosts the app names resolve here through the hosts
 * file given to the JVM (-Djdk.net.hosts.file), and its certificate comes from -Dstub.keystore.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pribevan.xygj.util.SignUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Routes each request on ports 80 and 443 by its last path part: mobFrontBusiness.do goes to
 * answer, other names (or the part before) to paths, the rest get an empty 404, and exceptions an
 * empty 500. Request JSON comes from the reqJson query parameter or else a multipart body whose
 * other parts become files; funCodes arriving without HTTPS go into cleartextFunCodes. answer
 * checks sign against Crypto.sign over the Fun's request names and mobKey, then runs its Api
 * (unknown code 9999, bad sign 1001, thrown handler 9998), echoes seq and funCode, and signs over
 * the Fun's reply names only on 0000, else SignUtil.publicrepsign.
 */
public class StubServer implements HttpHandler {

	/** one funCode's handling */
	public interface Api {
		Reply handle(Req req) throws Exception;
	}

	/** a funCode with the names its request and reply are signed over */
	public static class Fun {
		final String[] reqNames;
		final String[] repNames;
		final Api api;

		Fun(String[] reqNames, String[] repNames, Api api) {
			this.reqNames = reqNames;
			this.repNames = repNames;
			this.api = api;
		}
	}

	/** a parsed request: its JSON fields, the session key, uploaded files */
	public static class Req {
		public final JsonObject json;
		public final String mobKey;
		public final Map<String, byte[]> files;

		Req(JsonObject json, Map<String, byte[]> files) {
			this.json = json;
			this.mobKey = Store.str(json, "mobKey");
			this.files = files;
		}

		public String get(String name) {
			return Store.str(json, name);
		}

		/** a field as the app encrypted it, decrypted */
		public String dec(String name) {
			return Crypto.decrypt(mobKey, get(name));
		}

		public String enc(String plain) {
			return Crypto.encrypt(mobKey, plain);
		}
	}

	/** reply fields; retCode "0000" unless made by fail */
	public static class Reply {
		public final JsonObject json = new JsonObject();

		public Reply() {
			json.addProperty("retCode", "0000");
			json.addProperty("retMsg", "成功");
		}

		public static Reply fail(String code, String msg) {
			Reply r = new Reply();
			r.json.addProperty("retCode", code);
			r.json.addProperty("retMsg", msg);
			return r;
		}

		public Reply put(String name, String value) {
			json.addProperty(name, value);
			return this;
		}

		public Reply put(String name, JsonElement value) {
			json.add(name, value);
			return this;
		}

		boolean ok() {
			return "0000".equals(Store.str(json, "retCode"));
		}
	}

	private static StubServer instance;
	public final Store store = new Store();
	private final Map<String, Fun> apis = new HashMap<String, Fun>();
	/** other paths (the pay gateway's "*.do", downloads, pictures) by their last path part */
	private final Map<String, HttpHandler> paths = new HashMap<String, HttpHandler>();
	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	/** the funCodes that came over plain HTTP (port 80) rather than HTTPS */
	public final Set<String> cleartextFunCodes = Collections.synchronizedSet(new HashSet<String>());

	private StubServer() {
		AccountApi.register(this);
		AssetsApi.register(this);
		PropertyApi.register(this);
		PayApi.register(this);
		LifeApi.register(this);
		DoorApi.register(this);
		paths.put("download", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				send(ex, "application/vnd.android.package-archive", store.setting("newestVersion").getBytes());
			}
		});
		paths.put("pic", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				String path = ex.getRequestURI().getPath();
				byte[] pic = pictures.get(path.substring(path.lastIndexOf('/') + 1));
				send(ex, "image/jpeg", pic == null ? new byte[0] : pic);
			}
		});
	}

	public static synchronized StubServer start() throws Exception {
		if (instance == null) {
			StubServer s = new StubServer();
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			http.createContext("/", s);
			http.start();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			InputStream in = new FileInputStream(System.getProperty("stub.keystore"));
			ks.load(in, "changeit".toCharArray());
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			https.createContext("/", s);
			https.start();
			instance = s;
		}
		return instance;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("server stand-in listening on 127.0.0.1:80 and :443");
	}

	/** registers a funCode; names are comma lists as SignUtil writes them */
	public void register(String funCode, String reqNames, String repNames, Api api) {
		apis.put(funCode, new Fun(reqNames.split(","), repNames.split(","), api));
	}

	public void registerPath(String lastPart, HttpHandler handler) {
		paths.put(lastPart, handler);
	}

	/** keeps an uploaded picture and gives the URL it is served at */
	public synchronized String keepPicture(byte[] data) {
		String name = store.nextId() + ".jpg";
		pictures.put(name, data);
		return "http://api.example/pic/" + name;
	}

	public void handle(HttpExchange ex) throws java.io.IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String[] parts = path.split("/");
			String last = parts.length == 0 ? "" : parts[parts.length - 1];
			if (!last.equals("mobFrontBusiness.do")) {
				HttpHandler h = paths.get(last);
				if (h == null && parts.length > 1) {
					h = paths.get(parts[parts.length - 2]);
				}
				if (h == null) {
					send(ex, "text/plain", new byte[0], 404);
				} else {
					h.handle(ex);
				}
				return;
			}
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			String reqJson = query(ex, "reqJson");
			if (reqJson == null) {
				reqJson = multipart(ex, files);
			}
			if (!(ex instanceof HttpsExchange)) {
				cleartextFunCodes.add(JsonParser.parseString(reqJson).getAsJsonObject().get("funCode").getAsString());
			}
			send(ex, "application/json;charset=UTF-8", answer(reqJson, files).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, "text/plain", new byte[0], 500);
		}
	}

	/** the reply body for one request body */
	String answer(String reqJson, Map<String, byte[]> files) {
		Req req = new Req(JsonParser.parseString(reqJson).getAsJsonObject(), files);
		Fun entry = apis.get(req.get("funCode"));
		Reply reply;
		String[] repNames = SignUtil.publicrepsign.split(",");
		if (entry == null) {
			reply = Reply.fail("9999", "未知的交易码");
		} else if (!Crypto.sign(entry.reqNames, strings(req.json), req.mobKey).equalsIgnoreCase(String.valueOf(req.get("sign")))) {
			reply = Reply.fail("1001", "验签失败");
		} else {
			try {
				reply = entry.api.handle(req);
			} catch (Exception e) {
				e.printStackTrace();
				reply = Reply.fail("9998", "系统错误");
			}
			if (reply.ok()) {
				repNames = entry.repNames;
			}
		}
		reply.json.addProperty("seq", req.get("seq"));
		reply.json.addProperty("funCode", req.get("funCode"));
		reply.json.addProperty("sign", Crypto.sign(repNames, strings(reply.json), req.mobKey));
		return reply.json.toString();
	}

	private static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new HashMap<String, String>();
		for (Entry<String, JsonElement> e : o.entrySet()) {
			m.put(e.getKey(), Store.str(o, e.getKey()));
		}
		return m;
	}

	public static String query(HttpExchange ex, String name) throws java.io.IOException {
		String q = ex.getRequestURI().getRawQuery();
		if (q != null) {
			for (String pair : q.split("&")) {
				if (pair.startsWith(name + "=")) {
					return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
				}
			}
		}
		return null;
	}

	/** a multipart body: its "reqJson" part (URL-encoded), and its files into files */
	private static String multipart(HttpExchange ex, Map<String, byte[]> files) throws java.io.IOException {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0].trim();
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		String reqJson = null;
		for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4, part.length() - 2);
			int n = head.indexOf("name=\"");
			String name = head.substring(n + 6, head.indexOf('"', n + 6));
			if (name.equals("reqJson")) {
				reqJson = URLDecoder.decode(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), "UTF-8");
			} else {
				files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return reqJson;
	}

	public static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** a plain HTML page of a title and paragraphs, as the app's WebViews show it; 404 where there is no title */
	public static void html(HttpExchange ex, String title, String... paragraphs) throws java.io.IOException {
		if (title == null) {
			send(ex, "text/plain", new byte[0], 404);
			return;
		}
		StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>").append(title)
				.append("</title></head><body><h3>").append(title).append("</h3>");
		for (String p : paragraphs) {
			page.append("<p>").append(p).append("</p>");
		}
		send(ex, "text/html;charset=UTF-8", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange ex, String type, byte[] body) throws java.io.IOException {
		send(ex, type, body, 200);
	}

	static void send(HttpExchange ex, String type, byte[] body, int status) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
