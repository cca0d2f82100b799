/*
 * Reads the public key from the stream, builds an RSA key and encrypts the text piece by piece so
 * input of any length fits the per-block limit. Each piece is encrypted on its own, the
 * ciphertexts are concatenated and the whole is Base64-encoded. The stream is read to its end and
 * closed on success.
 */
package com.minotec.paysdk.util;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of a gateway request with the gateway's public key (the asset "pub.key": the
 * Base64 of an X.509 public key, PEM header lines allowed). The text is encrypted in blocks with
 * RSA/ECB/PKCS1Padding and the joined blocks are returned as Base64; null if it cannot be done.
 */
public class RSAUtil {

	public static String encrypt(InputStream pubKeyStream, String text) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(pubKeyStream, "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Skips PEM armour lines starting with "-----" and trims the rest, so the Base64
				// body is joined without line breaks.
				if (!line.startsWith("-----")) {
					sb.append(line.trim());
				}
			}
			reader.close();
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(sb.toString(), Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// PKCS#1 v1.5 padding takes 11 bytes per block, e.g. a 1024-bit key leaves 128 - 11 =
			// 117 plaintext bytes each.
			int block = ((RSAPublicKey) key).getModulus().bitLength() / 8 - 11;
			byte[] data = text.getBytes("UTF-8");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Each doFinal yields one modulus-length block, e.g. 300 bytes with a 1024-bit key
			// become pieces of 117, 117 and 66 and 384 output bytes; empty text gives an empty
			// string.
			for (int i = 0; i < data.length; i += block) {
				out.write(cipher.doFinal(data, i, Math.min(block, data.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
