/*
 * Forwards its launching intent to the host app's FullPayEntryActivity, found under the app's own
 * package, and finishes at once, so it never shows a screen of its own.
 */
package com.minotec.fullsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minotec.paysdk.util.AppUtil;

/**
 * 点卡支付成功后的去处：与其他支付结果一样交给应用的 "<包名>.fullapi.FullPayEntryActivity"，
 * 带上原有的 pay_result。
 */
public class FullInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String pkg = AppUtil.getPackageName(getApplicationContext());
		// Copying the incoming intent keeps all its extras and flags; only the target component
		// changes.
		Intent intent = new Intent(getIntent());
		intent.setClassName(pkg, pkg + ".fullapi.FullPayEntryActivity");
		startActivity(intent);
		finish();
	}
}
