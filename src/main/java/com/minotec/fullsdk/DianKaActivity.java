/*
 * Card payment screen: the launching intent supplies the order number, amount and name, and the
 * user picks one of three carriers and a face value slot, then types card number and password.
 * SERVICE_TYPE and SERVICE_NUM are the shared selection state; initTypeImg and initNumImg redraw
 * highlights and labels from them, and getSelectType and getSelectNum turn them into the values
 * sent. payOrderNet signs an ApiPayment, serializes it with Gson, encrypts it with a key from
 * assets and hands it to diankaPayhandler. Every finish sets pay_result: "0" on a verified
 * response, "-1" on request errors, "1" on backing out.
 */
package com.minotec.fullsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.paysdk.bean.ApiPayment;
import com.minotec.paysdk.dao.MerOdeFeetype;
import com.minotec.paysdk.handler.HttpsHandler;
import com.minotec.paysdk.util.RSAUtil;
import com.minotec.paysdk.util.ResourceUtil;
import com.minotec.paysdk.util.SignatureUtil;
import com.minotec.paysdk.util.StringUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

/**
 * 点卡支付
 */
public class DianKaActivity extends BasePayActivity {

	private TextView dianka_back_tv;
	private EditText dianca_cardno_et, card_pwd_ed;
	// 首先初始化卡的种类
	private LinearLayout service_type_ll1, service_type_ll2, service_type_ll3;
	private ImageView service_type_img1, service_type_img2, service_type_img3;

	// 初始化卡的面值
	private LinearLayout ll_edit_layout;
	private ScrollView scroll_view;
	private LinearLayout service_num_ll1, service_num_ll2, service_num_ll3,
			service_num_ll4, service_num_ll5, service_num_ll6, service_num_ll7,
			service_num_ll8;
	private ImageView service_num_img1, service_num_img2, service_num_img3,
			service_num_img4, service_num_img5, service_num_img6,
			service_num_img7, service_num_img8;
	// 面值文字
	private TextView tv_num_1, tv_num_2, tv_num_3, tv_num_4, tv_num_5,
			tv_num_6, tv_num_7, tv_num_8;

	private Button btn_to_pay;

	private TextView fullpay_amt_tv, fullpay_mername_tv, fullpay_orderid_tv,
			fullpay_orderrime_tv;

	/**
	 * Order amount read from the intent; StringUtil.parseFen2Yuan formats it for display, and it
	 * is sent unchanged in the payment.
	 */
	private Long orderAmt;// 金额
	private String orderName;// 商品名
	private String sdkOrderNo;// 订单号
	private String ordertime;// 订单时间

	/**
	 * Carrier selection: -1 for none, 1 to 3 for the three type rows; getSelectType maps it to the
	 * codes "0" to "2".
	 */
	int SERVICE_TYPE = -1;// 标记卡种
	/**
	 * Face value slot: -1 for none, 1 to 8 matching service_num_ll1 to service_num_ll8; what a
	 * slot is worth depends on SERVICE_TYPE, see getSelectNum.
	 */
	int SERVICE_NUM = -1;// 标记卡面值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout and view ids are resolved from resource names through ResourceUtil, so these
		// names must exist in the packaged resources.
		this.setContentView(ResourceUtil.getLayoutId(this,
				"avtivity_dianka"));
		Intent intent = getIntent();
		sdkOrderNo = intent.getStringExtra("sdkOrderNo");
		// A missing amount extra gives 0.
		orderAmt = intent.getLongExtra("orderAmt", 0);
		orderName = intent.getStringExtra("orderName");
		// Views must be bound before the setText and listener calls below, otherwise those fields
		// are still null.
		initContentViews();
		fullpay_amt_tv.setText(StringUtil.parseFen2Yuan(orderAmt) + "元");
		fullpay_mername_tv.setText(orderName);
		fullpay_orderid_tv.setText(sdkOrderNo);
		// Start with nothing chosen: -1 matches no switch case, so both init methods only reset
		// every mark to unselect and the face value labels keep their layout text.
		SERVICE_TYPE = -1;
		SERVICE_NUM = -1;
		initTypeImg(SERVICE_TYPE);
		initNumImg(SERVICE_NUM);

		setOnClick();
	}

	/**
	 * Binds every widget field by resource name; findViewById returns null for a name missing from
	 * the layout, and any later call on that field throws.
	 */
	private void initContentViews() {
		dianka_back_tv = (TextView) findViewById(ResourceUtil.getId(
				this, "dianka_back_tv"));

		service_type_ll1 = (LinearLayout) findViewById(ResourceUtil
				.getId(this, "service_type_ll1"));
		service_type_ll2 = (LinearLayout) findViewById(ResourceUtil
				.getId(this, "service_type_ll2"));
		service_type_ll3 = (LinearLayout) findViewById(ResourceUtil
				.getId(this, "service_type_ll3"));

		service_type_img1 = (ImageView) findViewById(ResourceUtil
				.getId(this, "service_type_img1"));
		service_type_img2 = (ImageView) findViewById(ResourceUtil
				.getId(this, "service_type_img2"));
		service_type_img3 = (ImageView) findViewById(ResourceUtil
				.getId(this, "service_type_img3"));

		ll_edit_layout = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "ll_edit_layout"));
		scroll_view = (ScrollView) findViewById(ResourceUtil.getId(this,
				"scroll_view"));

		service_num_ll1 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll1"));
		service_num_ll2 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll2"));
		service_num_ll3 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll3"));
		service_num_ll4 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll4"));
		service_num_ll5 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll5"));
		service_num_ll6 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll6"));
		service_num_ll7 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll7"));
		service_num_ll8 = (LinearLayout) findViewById(ResourceUtil.getId(
				this, "service_num_ll8"));

		service_num_img1 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img1"));
		service_num_img2 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img2"));
		service_num_img3 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img3"));
		service_num_img4 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img4"));
		service_num_img5 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img5"));
		service_num_img6 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img6"));
		service_num_img7 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img7"));
		service_num_img8 = (ImageView) findViewById(ResourceUtil.getId(
				this, "service_num_img8"));

		tv_num_1 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_1"));
		tv_num_2 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_2"));
		tv_num_3 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_3"));
		tv_num_4 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_4"));
		tv_num_5 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_5"));
		tv_num_6 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_6"));
		tv_num_7 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_7"));
		tv_num_8 = (TextView) findViewById(ResourceUtil.getId(this,
				"tv_num_8"));

		btn_to_pay = (Button) findViewById(ResourceUtil.getId(this,
				"btn_to_pay"));

		fullpay_amt_tv = (TextView) findViewById(ResourceUtil.getId(
				this, "fullpay_amt_tv"));
		fullpay_mername_tv = (TextView) findViewById(ResourceUtil
				.getId(this, "fullpay_mername_tv"));
		fullpay_orderid_tv = (TextView) findViewById(ResourceUtil
				.getId(this, "fullpay_orderid_tv"));
		fullpay_orderrime_tv = (TextView) findViewById(ResourceUtil
				.getId(this, "fullpay_orderrime_tv"));

		dianca_cardno_et = (EditText) findViewById(ResourceUtil.getId(
				this, "dianca_cardno_et"));
		card_pwd_ed = (EditText) findViewById(ResourceUtil.getId(
				this, "card_pwd_ed"));
	}

	private void setOnClick() {
		// The back link cancels with pay_result "1", the same result the back key gives in
		// onKeyDown.
		dianka_back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED,
						new Intent().putExtra("pay_result", "1"));
				finish();
			}
		});

		btn_to_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks run in order: card number, password, carrier, face value; the first
				// failure shows a toast and nothing is sent.
				String cardNo = dianca_cardno_et.getText().toString();
				String pwd = card_pwd_ed.getText().toString();
				if (StringUtil.isEmpty(cardNo)) {
					Toast.makeText(DianKaActivity.this, "请输入卡号",
							Toast.LENGTH_SHORT).show();
				} else if (StringUtil.isEmpty(pwd)) {
					Toast.makeText(DianKaActivity.this, "请输入密码",
							Toast.LENGTH_SHORT).show();

				} else if (StringUtil.isEmpty(getSelectType())) {
					Toast.makeText(DianKaActivity.this, "请选择运营商",
							Toast.LENGTH_SHORT).show();

				} else if (StringUtil.isEmpty(getSelectNum())) {
					Toast.makeText(DianKaActivity.this, "请选择金额",
							Toast.LENGTH_SHORT).show();

				} else {
					// getSelectNum is non-empty only for a slot defined for the chosen carrier, so
					// an invalid pair never reaches the request.
					payOrderNet(cardNo, pwd, getSelectType(), getSelectNum());
				}
			}
		});

		service_type_ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Picking a carrier resets the face value to slot 1, because slot meanings differ
				// between carriers, then reveals the card input area.
				SERVICE_NUM = 1;
				SERVICE_TYPE = 1;
				initTypeImg(SERVICE_TYPE);
				initNumImg(SERVICE_NUM);
				ll_edit_layout.setVisibility(View.VISIBLE);
				// Posted to the main thread queue so the scroll runs after the visibility change
				// has been laid out and fullScroll sees the taller content.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		// Same as the first carrier row but for type 2, which offers six face values.
		service_type_ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 1;
				SERVICE_TYPE = 2;
				initTypeImg(SERVICE_TYPE);
				initNumImg(SERVICE_NUM);
				ll_edit_layout.setVisibility(View.VISIBLE);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		// Same as the first carrier row but for type 3, which offers all eight face values.
		service_type_ll3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 1;
				SERVICE_TYPE = 3;
				initTypeImg(SERVICE_TYPE);
				initNumImg(SERVICE_NUM);
				ll_edit_layout.setVisibility(View.VISIBLE);
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
		});

		// Face value rows only move the highlight; the amount itself is worked out at pay time
		// from SERVICE_TYPE and SERVICE_NUM.
		service_num_ll1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 1;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 2;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 3;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 4;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 5;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 6;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 7;
				initNumImg(SERVICE_NUM);

			}
		});

		service_num_ll8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SERVICE_NUM = 8;
				initNumImg(SERVICE_NUM);

			}
		});
	}

	/**
	 * 选择卡种后初始化卡类型的选择状态
	 */
	private void initTypeImg(int type) {
		// 先初始化卡种选择
		service_type_img1.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_type_img2.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_type_img3.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		// Type 1 shows seven rows (row 8 hidden), type 2 six (rows 7 and 8 hidden), type 3 all
		// eight; any other value only clears the carrier marks.
		switch (type) {
		case 1:
			service_type_img1.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			// These labels must stay in step with getSelectNum for the same carrier, since that
			// method supplies the value actually sent.
			tv_num_1.setText("10元");
			tv_num_2.setText("20元");
			tv_num_3.setText("30元");
			tv_num_4.setText("50元");
			tv_num_5.setText("100元");
			tv_num_6.setText("300元");
			tv_num_7.setText("500元");
			// INVISIBLE keeps the row's space, so the remaining rows do not shift position.
			service_num_ll8.setVisibility(View.INVISIBLE);
			service_num_ll7.setVisibility(View.VISIBLE);
			service_num_ll6.setVisibility(View.VISIBLE);
			break;
		case 2:
			service_type_img2.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			tv_num_1.setText("20元");
			tv_num_2.setText("30元");
			tv_num_3.setText("50元");
			tv_num_4.setText("100元");
			tv_num_5.setText("300元");
			tv_num_6.setText("500元");
			service_num_ll7.setVisibility(View.INVISIBLE);
			service_num_ll8.setVisibility(View.INVISIBLE);
			service_num_ll6.setVisibility(View.VISIBLE);
			break;
		case 3:
			service_type_img3.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			tv_num_1.setText("10元");
			tv_num_2.setText("20元");
			tv_num_3.setText("30元");
			tv_num_4.setText("50元");
			tv_num_5.setText("100元");
			tv_num_6.setText("200元");
			tv_num_7.setText("300元");
			tv_num_8.setText("500元");
			service_num_ll7.setVisibility(View.VISIBLE);
			service_num_ll6.setVisibility(View.VISIBLE);
			service_num_ll8.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * 选择卡面值后初始化卡面值的选择状态
	 */
	private void initNumImg(int type) {
		// Clear all eight marks first, then mark the chosen slot; -1 or any value outside 1 to 8
		// leaves all of them unselected.
		service_num_img1.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img2.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img3.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img4.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img5.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img6.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img7.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		service_num_img8.setBackgroundResource(ResourceUtil.getDrawableId(
				this, "unselect"));
		switch (type) {
		case 1:
			service_num_img1.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 2:
			service_num_img2.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 3:
			service_num_img3.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 4:
			service_num_img4.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 5:
			service_num_img5.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 6:
			service_num_img6.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 7:
			service_num_img7.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		case 8:
			service_num_img8.setBackgroundResource(ResourceUtil
					.getDrawableId(this, "select"));
			break;
		}
	}

	/**
	 * 获取运营商
	 */
	private String getSelectType() {
		// Types 1, 2 and 3 become "0", "1" and "2"; anything else, including the starting -1,
		// gives "", which the pay button treats as no carrier chosen.
		return SERVICE_TYPE == 1 ? "0" : SERVICE_TYPE == 2 ? "1"
				: SERVICE_TYPE == 3 ? "2" : "";
	}

	/**
	 * 获取金额
	 */
	private String getSelectNum() {
		// Stays empty unless both carrier and slot are valid, e.g. SERVICE_TYPE 3 with SERVICE_NUM
		// 6 gives "200", while SERVICE_TYPE 1 with SERVICE_NUM 8 matches no case and returns "".
		String num = "";
		switch (SERVICE_TYPE) {
		case 1:
			switch (SERVICE_NUM) {
			case 1:
				num = "10";
				break;
			case 2:
				num = "20";
				break;
			case 3:
				num = "30";
				break;
			case 4:
				num = "50";
				break;
			case 5:
				num = "100";
				break;
			case 6:
				num = "300";
				break;
			case 7:
				num = "500";
				break;
			}
			break;
		case 2:
			switch (SERVICE_NUM) {
			case 1:
				num = "20";
				break;
			case 2:
				num = "30";
				break;
			case 3:
				num = "50";
				break;
			case 4:
				num = "100";
				break;
			case 5:
				num = "300";
				break;
			case 6:
				num = "500";
				break;
			}
			break;
		case 3:
			switch (SERVICE_NUM) {
			case 1:
				num = "10";
				break;
			case 2:
				num = "20";
				break;
			case 3:
				num = "30";
				break;
			case 4:
				num = "50";
				break;
			case 5:
				num = "100";
				break;
			case 6:
				num = "200";
				break;
			case 7:
				num = "300";
				break;
			case 8:
				num = "500";
				break;
			}
			break;
		}
		return num;
	}

	/**
	 * 支付网络请求：签名后用公钥加密提交
	 */
	public void payOrderNet(String cardNo, String pwd, String spType,
			String amt) {
		// The face value is the chosen card denomination as text, kept apart from orderAmt, which
		// carries the order amount from the intent.
		ApiPayment payment = new ApiPayment();
		payment.setOrderAmt(orderAmt);
		payment.setSdkOrderNo(sdkOrderNo);
		payment.setCardFaceValue(amt);
		payment.setSpCardNo(cardNo);
		payment.setPassword(pwd);
		payment.setSpType(spType);
		// Computed from the payment after the other fields are filled in, then upper-cased and
		// stored on the same object before serialization.
		payment.setSignature(SignatureUtil.sign(payment).toUpperCase());
		Gson gson = new Gson();
		// The whole object, card number, password and signature included, becomes one JSON string
		// that is encrypted below.
		String json = gson.toJson(payment);
		InputStream in = null;
		try {
			in = getAssets().open("pub.key");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// RSAUtil.encrypt takes the key as a stream opened from the asset pub.key and returns the
		// text posted to the server.
		String postStr = RSAUtil.encrypt(in, json);
		// The address and the encrypted data go in as separate arguments; the outcome arrives
		// later through the callbacks of diankaPayhandler.
		diankaPayhandler.getHttpsResponse(this,
				"https://sdk.payment.example/szfCardPay.do?reqData=", postStr, false);
	}

	/**
	 * Request callbacks: the loading dialog is shown on start and dismissed on every outcome;
	 * error and failure both log the message and finish with RESULT_CANCELED and pay_result "-1".
	 */
	private HttpsHandler diankaPayhandler = new HttpsHandler() {
		// 开始访问服务器之前 ，获取数据
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			String result = msg.obj.toString();
			Log.e("失败结果", result);
			dismissDialog();
			DianKaActivity.this.setResult(RESULT_CANCELED,
					new Intent().putExtra("pay_result", "-1"));
			finish();
		}

		@Override
		public void onHttpFailure(Message msg) {
			String result = msg.obj.toString();
			Log.e("失败结果", result);
			dismissDialog();
			DianKaActivity.this.setResult(RESULT_CANCELED,
					new Intent().putExtra("pay_result", "-1"));
			finish();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			dismissDialog();
			Gson gson = new Gson();
			// The response text is parsed as MerOdeFeetype JSON.
			MerOdeFeetype feeModel = gson.fromJson(msg.obj.toString(),
					MerOdeFeetype.class);

			// RESULT_OK with pay_result "0" is set only when a signature is present and
			// SignatureUtil.verSign accepts it; otherwise a log line is written and the screen
			// stays open.
			if (feeModel.getSignature() != null) {
				boolean ver = SignatureUtil.verSign(feeModel,
						feeModel.getSignature());
				if (!ver) {
					Log.e("验签", "签名错误");
				} else {
					setResult(RESULT_OK, new Intent()
							.putExtra("pay_result", "0"));
					finish();
				}
			} else {
				Log.e("验签", "签名错误");

			}
		}
	};
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	   
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key cancels with pay_result "1", like the back link; false is returned for
		// every key, including back after finishing.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(Activity.RESULT_CANCELED,
					new Intent().putExtra("pay_result", "1"));
			finish();
		}
		return false;
	}
	
	
}
