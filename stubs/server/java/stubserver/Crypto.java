/*
 * Stand-in for the estate backend (test side): the wire crypto of the app's EncryptManager, done
 * the same way on the server. mobKey is the Base64 of the session's DES key.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

	public static String encrypt(String mobKey, String plain) {
		if (plain == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(mobKey), "DES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("bad mobKey", e);
		}
	}

	/** null when the text is not this session's ciphertext */
	public static String decrypt(String mobKey, String encrypted) {
		if (encrypted == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(mobKey), "DES"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static String md5Base64(String text) {
		return Base64.getEncoder().encodeToString(md5(text));
	}

	public static String sign(String[] names, Map<String, String> values, String mobKey) {
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			String value = values.get(name);
			sb.append(name).append('=').append(value == null ? "" : value).append('&');
		}
		sb.append("key=").append(mobKey);
		StringBuilder hex = new StringBuilder();
		for (byte b : md5(sb.toString())) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	private static byte[] md5(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
