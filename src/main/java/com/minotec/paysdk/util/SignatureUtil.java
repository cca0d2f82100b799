/*
 * Computes and checks a message digest by serialising the object with Gson, keeping its primitive
 * top-level fields and joining them as name=value pairs in name order. Gson leaves out null fields
 * by default, which is why nulls never reach the string. md5Hex is shared with WechatUtil.
 */
package com.minotec.paysdk.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signature of a gateway message: the lowercase MD5 hex of "name=value&name=value..." over the
 * message's JSON fields sorted by name, leaving out "signature", null fields and lists/objects.
 * The gateway stand-in signs its replies the same way.
 */
public class SignatureUtil {

	public static String sign(Object bean) {
		// getAsJsonObject throws if the bean doesn't serialise to a JSON object.
		JsonObject json = new Gson().toJsonTree(bean).getAsJsonObject();
		Map<String, String> fields = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			// Only primitives survive, so nested objects and arrays are dropped; numbers keep
			// Gson's text form, e.g. orderAmt 1234 gives "1234".
			if (!"signature".equals(e.getKey()) && e.getValue().isJsonPrimitive()) {
				fields.put(e.getKey(), e.getValue().getAsString());
			}
		}
		StringBuilder sb = new StringBuilder();
		// TreeMap orders by String.compareTo, so uppercase sorts before lowercase, e.g. "appId"
		// precedes "orderAmt" and "Z" would precede "a".
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return md5Hex(sb.toString());
	}

	/**
	 * Whether signature (either case) is the signature of bean.
	 */
	public static boolean verSign(Object bean, String signature) {
		return signature != null && signature.equalsIgnoreCase(sign(bean));
	}

	static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Lowercase two-digit hex per byte; WechatUtil uppercases the result for its own
				// signature.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always available on Java, so a failure becomes an unchecked
			// exception rather than a null signature.
			throw new IllegalStateException(e);
		}
	}
}
