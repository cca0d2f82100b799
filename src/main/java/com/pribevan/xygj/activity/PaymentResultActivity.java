/*
 * Shows the outcome of a payment from the "type" string extra. Every exit, including the back key,
 * starts another screen and then finishes this one.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pribevan.xygj.R;

public class PaymentResultActivity extends BaseFragmentActivity implements View.OnClickListener{

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	
	private String type;
	private ImageView payment_result_iv;
	private TextView payment_result_tv;
	
	private Button back_home_btn;
	private Button continue_payment_btn;
	
	private LinearLayout payment_ll;
	
	@Override
	protected void initData() {
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_payment_result);
	}

	@Override
	protected void initWidgetActions() {
		
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText("支付结果");
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		payment_result_iv = (ImageView)findViewById(R.id.payment_result_iv);		
		payment_result_tv = (TextView)findViewById(R.id.payment_result_tv);
		
		back_home_btn = (Button)findViewById(R.id.back_home_btn);
		continue_payment_btn = (Button)findViewById(R.id.continue_payment_btn);
		// "1" shows the success image and "-1" the failure image. "0" hides the image and shows a
		// pending message in larger text. Any other value, or a missing extra, leaves the layout's
		// defaults.
		if ("1".equals(type)) {
			payment_result_iv.setImageResource(R.drawable.success);
			payment_result_tv.setText("支付成功");
		} else if ("-1".equals(type)) {
			payment_result_iv.setImageResource(R.drawable.failure);
			payment_result_tv.setText("支付失败");
		} else if ("0".equals(type)) {
			payment_result_iv.setVisibility(View.GONE);
			payment_result_tv.setText("您的支付申请已受理，请稍后到我的订单查看支付进度");
			payment_result_tv.setTextSize(17);
		}
		setListener();
	}
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		back_home_btn.setOnClickListener(this);
		continue_payment_btn.setOnClickListener(this);
		
	}

	/**
	 * The back arrow and the home button both open HomeActivity, and the continue button opens
	 * PropertybillActivity; each then finishes this screen so it is not returned to.
	 */
	@Override
	public void onClick(View v) {
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			inte.setClass(PaymentResultActivity.this, HomeActivity.class);
			startActivity(inte);
			finish();
			break;
		case R.id.back_home_btn:
			inte.setClass(PaymentResultActivity.this, HomeActivity.class);
			startActivity(inte);
			finish();
			break;
		case R.id.continue_payment_btn:
			inte.setClass(PaymentResultActivity.this, PropertybillActivity.class);
			startActivity(inte);
			finish();
			break;

		default:
			break;
		}
		
		
	}
	/**
	 * The back key is consumed and sends the user to HomeActivity rather than the previous screen;
	 * other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){ 

	    boolean handled = false; 

	    if (keyCode == KeyEvent.KEYCODE_BACK) { 
	        handled = true;				
	        Intent inhome = new Intent();
	    	inhome.setClass(this, HomeActivity.class);
	    	startActivity(inhome);
			finish();
	    } else { 
	        handled = super.onKeyDown(keyCode, event); 
	    } 

	    return handled; 
	}

}
