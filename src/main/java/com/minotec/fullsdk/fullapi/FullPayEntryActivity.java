/*
 * Shows the pay result layout and a long toast chosen by the pay_result extra: "-1" failure, "0"
 * success, "1" user cancel.
 */
package com.minotec.fullsdk.fullapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.minotec.fullsdk.R;

public class FullPayEntryActivity extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        String payresult=getIntent().getStringExtra("pay_result");
        // TextUtils.equals accepts null, so a missing or unknown value shows the layout with no
        // toast.
        if(TextUtils.equals("-1", payresult)) {
			// 支付失败
			Toast.makeText(this, "支付失败", Toast.LENGTH_LONG).show();
		}else if(TextUtils.equals("0", payresult)){
			//支付成功
			Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
		}else if(TextUtils.equals("1", payresult)){
			//用户取消支付
			Toast.makeText(this, "用户取消支付", Toast.LENGTH_LONG).show();
		}
	}
	
}
