/*
 * Builds the quoted key=value order string for Alipay's mobile.securitypay.pay service and signs
 * text with the merchant's RSA private key. The order parameters are joined in a fixed order, sign
 * works on any text, and getSignType returns the matching sign_type parameter.
 */
package com.minotec.paysdk.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Alipay order string helpers: the order info, its SHA1withRSA signature with the merchant's
 * PKCS#8 private key (Base64), and the sign type.
 */
public class AliPayUtil {

	public static String getOrderInfo(String subject, String body, String price, String partner,
			String seller, String outTradeNo, String notifyUrl) {
		// Values go between double quotes exactly as given, so null becomes the text "null"; the
		// fixed tail adds service, payment_type, charset and a 30m it_b_pay.
		return "partner=\"" + partner + "\"" + "&seller_id=\"" + seller + "\"" + "&out_trade_no=\"" + outTradeNo
				+ "\"" + "&subject=\"" + subject + "\"" + "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\"" + "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
	}

	/**
	 * Base64 signature of content, or "" when the key cannot sign.
	 */
	public static String sign(String content, String privateKey) {
		try {
			// The Base64 text must decode to a PKCS#8 private key; anything else fails here and
			// ends in the empty result.
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			// The content is signed as UTF-8 bytes, so the verifying side must hash the same
			// encoding.
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
