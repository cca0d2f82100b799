/*
 * Stand-in for the QQ SDK's Tencent. No QQ app: shareToQQ keeps what was sent in
 * lastShareParams; like the real SDK without onActivityResultData it calls no listener method.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
	/** The Bundle of the last shareToQQ call (req_type, title, imageLocalUrl...). */
	public static Bundle lastShareParams;

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		lastShareParams = params;
	}
}
