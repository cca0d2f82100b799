/*
 * Encrypts request fields and signs or checks messages with one session key that is created lazily
 * and then shared by every request. initEncrypt must succeed before the other methods are useful:
 * until then both cipher methods return null and getMobResSign uses whatever mobKey holds, which
 * is null. Signing and checking build the same string, so a reply passes when its "sign" entry
 * matches the digest of the listed fields in that order.
 */
package com.minotec.framework.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加密与签名。
 * <p>
 * 会话密钥为一把 DES 密钥，首次 initEncrypt 时生成，之后一直沿用（多个请求同时进行，各自都会调用
 * initEncrypt）。mobKey 是会话密钥的 Base64 文本，随每个请求交给服务端；服务端用同一把密钥加解密字段并签名应答。
 * 字段加密：DES/ECB/PKCS5Padding，UTF-8，结果 Base64。签名：按给定字段名顺序拼成 "名=值&amp;..."（null 记为空串），
 * 末尾接 "&amp;key=" + mobKey，取 MD5 的大写十六进制。
 */
public class EncryptManager {
	private static final String DES = "DES/ECB/PKCS5Padding";

	/**
	 * Null until the first initEncrypt; never replaced afterwards.
	 */
	private SecretKey sessionKey;
	private String mobKey;

	public synchronized void initEncrypt() throws Exception {
		// synchronized plus this null check generate the key once, even when several requests call
		// initEncrypt together; later calls do nothing.
		if (sessionKey == null) {
			KeyGenerator generator = KeyGenerator.getInstance("DES");
			generator.init(new SecureRandom());
			SecretKey key = generator.generateKey();
			// mobKey and sessionKey come from the same encoded bytes, so the Base64 text sent with
			// a request is exactly the key used to encrypt its fields.
			mobKey = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
			sessionKey = new SecretKeySpec(key.getEncoded(), "DES");
		}
	}

	public String getMobKey() {
		return mobKey;
	}

	public String getEncryptDES(String plain) {
		if (plain == null || sessionKey == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(DES);
			cipher.init(Cipher.ENCRYPT_MODE, sessionKey);
			// Any cipher or encoding failure gives null rather than an exception, so a caller
			// can't tell a failure from a null input.
			return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** 解密失败（或传入的不是本会话加密的内容）返回 null */
	public String getDecryptDES(String encrypted) {
		if (encrypted == null || sessionKey == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(DES);
			cipher.init(Cipher.DECRYPT_MODE, sessionKey);
			return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	public String encryptByMd5AndBASE64(String text) {
		try {
			// A null text throws inside the try and is caught, so the result is null instead of an
			// exception.
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return Base64.encodeToString(md5, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public String getMobResSign(String[] names, Map<String, String> map) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			String value = map.get(name);
			// Every listed name adds "name=value&" even when absent from the map, e.g. names
			// {"seq","phoneNum"} without phoneNum give "seq=...&phoneNum=&key=" plus mobKey; map
			// entries not listed are ignored.
			sb.append(name).append('=').append(value == null ? "" : value).append('&');
		}
		sb.append("key=").append(mobKey);
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				// b & 0xff drops the sign so each byte prints as exactly two uppercase hex digits,
				// e.g. -1 becomes "FF".
				hex.append(String.format("%02X", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public boolean verifyMobRequestSign(String[] names, Map<String, String> map) {
		String sign = map.get("sign");
		// The comparison ignores case and a missing "sign" entry fails; "sign" itself enters the
		// digest only if names lists it.
		return sign != null && sign.equalsIgnoreCase(getMobResSign(names, map));
	}
}
