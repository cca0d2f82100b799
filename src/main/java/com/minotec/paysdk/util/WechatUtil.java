/*
 * Builds the values of a WeChat pay request: a random nonce, a seconds timestamp and an MD5
 * signature over the request fields. sign relies on the fields already being set on the PayReq.
 */
package com.minotec.paysdk.util;

import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.Random;

/**
 * WeChat pay request helpers: nonce, timestamp (seconds) and the request signature, the
 * uppercase MD5 of the sorted request fields followed by "&key=" and the merchant key.
 */
public class WechatUtil {

	public static String getNonceStr() {
		// Hashes a random number plus the nano time into a 32-character lowercase hex nonce.
		return SignatureUtil.md5Hex(String.valueOf(new Random().nextInt(10000) + System.nanoTime()));
	}

	public static long getTime() {
		return System.currentTimeMillis() / 1000;
	}

	public static String sign(PayReq req, String appKey) {
		// Fields are written in fixed alphabetical order; an unset field appears as the text
		// "null".
		String text = "appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
				+ "&key=" + appKey;
		return SignatureUtil.md5Hex(text).toUpperCase();
	}
}
