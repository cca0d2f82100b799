/*
 * Presents a list of payment methods, places an order through a signed and RSA-encrypted request,
 * and hands the server's reply to the matching payment channel. onCreate reads the app id, the
 * credentials and the enabled type tags from the launching Intent, shows only the rows whose tag
 * is enabled, and wires the clicks. A row tap stores payPosition; the pay button turns it into
 * code, firstOrdernet posts the request, and merhandler checks the reply and dispatches by code to
 * Alipay, WeChat, UnionPay or DianKaActivity. Results come back through mHandler or
 * onActivityResult. These either start the host package's fullapi.FullPayEntryActivity with a
 * pay_result of "0", "1" or "-1" and finish, or cancel the order through cancal.
 */
package com.minotec.fullsdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.minotec.fullsdk.fullapi.CancalOrder;
import com.minotec.paysdk.bean.ApiPayment;
import com.minotec.paysdk.bean.PayTypeCode;
import com.minotec.paysdk.dao.MerOdeFeetype;
import com.minotec.paysdk.dao.PayResult;
import com.minotec.paysdk.handler.HttpsHandler;
import com.minotec.paysdk.util.AliPayUtil;
import com.minotec.paysdk.util.AppUtil;
import com.minotec.paysdk.util.RSAUtil;
import com.minotec.paysdk.util.ResourceUtil;
import com.minotec.paysdk.util.SignatureUtil;
import com.minotec.paysdk.util.StringUtil;
import com.minotec.paysdk.util.WechatUtil;
import com.google.gson.Gson;
import com.qn.fullsdk.callback.FullPayCancalOrderBackIEvent;
import com.qn.fullsdk.constant.UrlConstant;
import com.qn.netdialog.MyDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the cancel-order callback so that CancalOrder, started from cancal, can report back
 * to this activity, which then closes.
 */
public class FullActivity extends BasePayActivity  implements FullPayCancalOrderBackIEvent{
	private TextView back_tv;
	/**
	 * Each row gets a string tag in initLayoutList and becomes visible only when that tag appears
	 * in the caller's typeList.
	 */
	private LinearLayout mpos_ll, fast_ll, yufufei_ll, zhifubao_ll,
			wallet_ll, wx_pay_ll, yinlian_ll,dianka_ll;

	private IWXAPI api;
	private Button btn_pay;
	private ImageView mops_sel_iv, fast_sel_iv, yufufei_sel_iv, wx_sel_iv,
			zhifubao_sel_iv, wallet_iv, yinlian_sel_iv,dianka_ll_sel_iv;

	/**
	 * The two constants compared against the return value of UPPayAssistEx.startPay in
	 * startyinliang.
	 */
	public static final int PLUGIN_NOT_INSTALLED = -1;
	public static final int PLUGIN_VALID = 0;
	public static final int PLUGIN_NEED_UPGRADE = 2;

	private RadioButton btn_zhipay, btn_wxpay;
	
	private FullCallBack callBack;
	
	private String fullpayAppid,credentials;
	/**
	 * Payment type code chosen when the pay button is pressed and read later by merhandler to pick
	 * the channel; it stays null until the first press.
	 */
	private String code;

	private String APP_ID = "";

	public interface FullCallBack {
		public void onFullPayResult(int payCode);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getLayoutId(this, "full_main"));
		
		Intent in = getIntent();
		fullpayAppid = in.getStringExtra("fullpayAppid");
		credentials = in.getStringExtra("credentials");
		// The launching Intent must carry a bundle_typeList bundle with a typeList string array;
		// without them, bundle or typeList is null and onCreate throws.
		Bundle bundle = in.getBundleExtra("bundle_typeList");
		ArrayList<String> typeList = bundle.getStringArrayList("typeList");
		
		// initContentViews must run first, because initLayoutList and setListener dereference the
		// view fields it fills.
		initContentViews();
		initLayoutList(typeList);
		setListener();
	}
	
	/**
	 * Compares each row's tag with every entry of typeList, case-sensitively, and only ever sets
	 * rows to visible. For example, ["alipay","wechat"] shows zhifubao_ll and wx_pay_ll, while
	 * unlisted rows keep the visibility they have in the layout. Duplicate entries do no harm.
	 */
	private void initLayoutList(ArrayList<String> typeList){
		List<LinearLayout> layoutList = new ArrayList<LinearLayout>();
		mpos_ll.setTag("fvpcard");
		fast_ll.setTag("fastpay");
		yufufei_ll.setTag("yufufei");
		zhifubao_ll.setTag("alipay");
		wallet_ll.setTag("wallet");
		wx_pay_ll.setTag("wechat");
		yinlian_ll.setTag("unionpay");
		dianka_ll.setTag("spcard");
		layoutList.add(mpos_ll);
		layoutList.add(fast_ll);
		layoutList.add(yufufei_ll);
		layoutList.add(zhifubao_ll);
		layoutList.add(wallet_ll);
		layoutList.add(wx_pay_ll);
		layoutList.add(yinlian_ll);
		layoutList.add(dianka_ll);

		for(int i=0;i<layoutList.size();i++){
			for(int j=0;j<typeList.size();j++){
				if(layoutList.get(i).getTag().equals(typeList.get(j))){
					layoutList.get(i).setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	
	/**
	 * Order number taken from the verified reply; it is copied to UrlConstant and passed on to
	 * DianKaActivity.
	 */
	private String sdkOrderNo;
	
	/**
	 * 签名并加密后提交下单请求
	 */
	public void firstOrdernet(String typePay){
		// The signature is set after the other three fields, so SignatureUtil.sign sees them
		// filled in; the result is upper-cased before it is stored.
		ApiPayment api = new ApiPayment();
		api.setAppId(fullpayAppid);
		api.setCredentials(credentials);
		api.setPayTypeCode(typePay);
		api.setSignature(SignatureUtil.sign(api).toUpperCase());
		
		Gson gson = new Gson();
		// The whole object, signature included, is serialised to JSON and then encrypted with the
		// public key read from the asset pub.key.
		String param = gson.toJson(api);
		
		InputStream stream = null;
		try {
			stream = this.getAssets().open("pub.key");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String data = RSAUtil.encrypt(stream, param);
		
		// The call is asynchronous, and its outcome arrives in the merhandler callbacks below.
		merhandler.getHttpsResponse(this,
				"https://sdk.payment.example/payment.do?reqData=", data, false);
	}
	
	/**
	 * Shows a progress dialog when the request starts. On error or failure it only logs and
	 * dismisses the dialog, so the user stays on the chooser and can press pay again.
	 */
	private HttpsHandler merhandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message message) {
			super.onHttpStart(message);
			showDialog();
		}

		@Override
		public void onHttpError(Message message) {
			Log.e("失败结果", message.obj.toString());
			dismissDialog();
		}

		@Override
		public void onHttpFailure(Message message) {
			Log.e("失败结果", message.obj.toString());
			dismissDialog();
		}

		@Override
		public void onHttpSuccess(Message message) {
			super.onHttpSuccess(message);

			// json解析
			dismissDialog();
			Gson gson = new Gson();
			// No reply field is used until the signature check passes; a missing signature or a
			// failed check is only logged, so no channel starts.
			MerOdeFeetype payResultVO = gson.fromJson(message.obj.toString(),
					MerOdeFeetype.class);
			if (payResultVO.getSignature() != null) {
				boolean verSign = SignatureUtil.verSign(payResultVO,
						payResultVO.getSignature());
				if (verSign == false) {
					Log.e("验签", "签名错误");
				} else {
					// extra carries channel-specific values joined by '^'; its layout depends on
					// code.
					String extra = payResultVO.getExtra();
					
					title = payResultVO.getTitle();
					description = payResultVO.getDescription();
					orderAmt = payResultVO.getOrderAmt();
					sdkOrderNo = payResultVO.getSdkOrderNo();
					// Also stored in the static UrlConstant.sdkOrderNo so that code outside this
					// activity can read it.
					UrlConstant.sdkOrderNo = sdkOrderNo;
					if (code != null && payResultVO != null) {
						if (code == PayTypeCode.ALIPAY.value()) {
							// For Alipay, extra has five parts, for example "p^s^b^k^n", giving
							// partner2 "p", seller_id "s", bankOrderNo "b", privateKey "k" and
							// notifyUrl "n". Fewer parts throw ArrayIndexOutOfBoundsException.
							partner2 = extra.split("\\^")[0];
							seller_id = extra.split("\\^")[1];
							bankOrderNo = extra.split("\\^")[2];
							privateKey = extra.split("\\^")[3];
							notifyUrl = extra.split("\\^")[4];
							aliPay();
						} else if (code == PayTypeCode.FASTPAY.value()) {

						} else if (code == PayTypeCode.SHENZHOUFU.value()) {
							// 进入添加点卡界面，不用切换支付渠道
							Intent intent = new Intent(FullActivity.this, DianKaActivity.class);
							intent.putExtra("sdkOrderNo", sdkOrderNo);
							intent.putExtra("orderAmt", orderAmt);
							intent.putExtra("orderName", title);
							// Request code 12 sends the card screen's result to the first branch
							// of onActivityResult.
							startActivityForResult(intent, 12);
						} else if (code == PayTypeCode.UNIONPAY.value()) {
							// The tn is kept in uninOrd so that, after the plugin install dialog,
							// the pay button can restart UnionPay without placing a new order.
							uninOrd = extra;
							startyinliang(extra);

						} else if (code == PayTypeCode.WECHAT.value()) {
							// For WeChat, extra holds appid, partnerid, prepayid and appKey in
							// that order.
							String appid = extra.split("\\^")[0];
							String partnerid = extra.split("\\^")[1];
							String prepayid = extra.split("\\^")[2];
							String appKey = extra.split("\\^")[3];
							UrlConstant.app_id = appid;
							sendPayReq(appid, partnerid, prepayid, appKey);
						}

					} else {
						Toast.makeText(FullActivity.this, "下单异常，请重新下单", Toast.LENGTH_SHORT).show();
					}

				}

			} else {
				Log.e("验签", "签名错误");
			}
		}
	};

	/**
	 * Registers an IWXAPI for the appid from the reply and builds a PayReq with a fresh nonce and
	 * timestamp. The request is signed with appKey only after every other field is set, then sent,
	 * and this activity is stored in the static UrlConstant.mactivity.
	 */
	private void sendPayReq(String appid, String partnerid, String prepayid, String appKey) {
		api = WXAPIFactory.createWXAPI(this, appid, false);
		api.registerApp(appid);
		PayReq req = new PayReq();
		req.appId = appid;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.nonceStr = WechatUtil.getNonceStr();
		req.timeStamp = String.valueOf(WechatUtil.getTime());
		req.packageValue = "Sign=WXPay";
		req.sign = WechatUtil.sign(req, appKey);
		api.sendReq(req);
		UrlConstant.mactivity = this;
	}

	/**
	 * Values of Message.what handled by mHandler.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private String partner2;
	private String seller_id;
	private String title;
	private String description;
	private Long orderAmt;
	private String bankOrderNo;
	private String notifyUrl;
	private String orderInfo;
	private String privateKey;
	private String uninOrd;

	private String PARTNER = "";
	private String SELLER = "";
	private String RSA_PRIVATE = "";

	private String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";

	/**
	 * 支付宝支付
	 */
	public void aliPay() {

		// Copies the values parsed from the reply into the fields used to build and sign the
		// Alipay order.
		PARTNER = partner2;
		SELLER = seller_id;
		RSA_PRIVATE = privateKey;

		// orderAmt comes from the reply in fen and is converted to a yuan string for the order
		// info.
		String orderAmt_yuan = StringUtil
				.parseFen2Yuan(orderAmt);
		orderInfo = AliPayUtil.getOrderInfo(title,
				description, orderAmt_yuan, PARTNER, SELLER,
				bankOrderNo, notifyUrl);
		// The signature covers exactly orderInfo; payInfo then appends the signature and the sign
		// type in the quoted key="value" form the Alipay SDK parses.
		String sign = AliPayUtil.sign(orderInfo, RSA_PRIVATE);
		try {
			/**
			 * 仅需对sign 做URL编码
			 */
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		/**
		 * 完整的符合支付宝参数规范的订单信息
		 */
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ AliPayUtil.getSignType();

		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its
		// result string is posted to mHandler to get back to the main thread.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(FullActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * the UI.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// Maps resultStatus to pay_result: "9000" gives "0", "8000" gives "1" with a
				// toast, and any other status except "6001" gives "-1" with a toast.
				PayResult payResult = new PayResult((String) msg.obj);

				payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				Intent intent = new Intent();
				intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
						AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					intent.putExtra("pay_result", "0");
				} else if (TextUtils.equals(resultStatus, "8000")) {
					// 该笔订单的支付结果可能还在等待的服务端的异步通知，最终交易是否成功以服务端的异步通知为准
					Toast.makeText(FullActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
					intent.putExtra("pay_result", "1");
				} else if (TextUtils.equals(resultStatus, "6001")) {
					// For "6001" the order is cancelled and the switch exits before startActivity,
					// so the activity stays open until a cancel-order callback finishes it.
					cancal();
					break;
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(FullActivity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();
					intent.putExtra("pay_result", "-1");
				}
				startActivity(intent);
				finish();
				break;
			}
			// Only shows msg.obj in a toast; it neither starts nor finishes anything.
			case SDK_CHECK_FLAG: {
				Toast.makeText(FullActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
						.show();
				break;
			}
			default:
				break;
			}
		};
	};

	private static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";
	private int pluginInstallCount = 0;
	private String mMode = "00";

	/**
	 * 开启银联支付
	 * 
	 * @param tn
	 *            交易流水号
	 */
	public void startyinliang(String tn) {
		mMode = "00";
		// The tn from the reply and mMode go to the UnionPay plugin. When the plugin is missing or
		// needs an upgrade, a dialog offers to install it, and the return code is logged in every
		// case.
		int ret = UPPayAssistEx.startPay(FullActivity.this, null, null, tn, mMode);
		if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
			// 需要重新安装控件
			AlertDialog.Builder builder = new AlertDialog.Builder(FullActivity.this);
			builder.setTitle("提示");
			builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

			// The button labelled 确定 is registered as the negative button and starts the install;
			// the one labelled 取消 is the positive button and cancels the order.
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// A nonzero count makes later pay presses reuse uninOrd instead of
							// calling firstOrdernet.
							pluginInstallCount++;
							UPPayAssistEx.installUPPayPlugin(FullActivity.this);
							dialog.dismiss();
						}
					});

			builder.setPositiveButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							cancal();
						}
					});
			builder.create().show();
		}
		Log.e("银联", ret + "");
	}

	// 点卡及银联支付结果处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 12 is the card screen. RESULT_OK opens FullInfoActivity with "0". Otherwise
		// a null data returns with the activity still open, pay_result "1" cancels the order, and
		// anything else goes to the entry activity with "-1".
		Intent intent = new Intent();
		if(requestCode == 12){
			if(resultCode == RESULT_OK){
				intent.setClass(FullActivity.this, FullInfoActivity.class);
				intent.putExtra("pay_result", "0");
			}else{
				
				if (data == null) {
					return;
				}
				String str1 = data.getStringExtra("pay_result");
				if("1".equals(str1)){
					cancal();
					return;
				}
				intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
						AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
				intent.putExtra("pay_result", "-1");
			}
		}else{
			// Any other request code is treated as the UnionPay plugin result, whose pay_result is
			// matched case-insensitively against success, fail and cancel.
			intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
					AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
			if (data == null) {
				return;
			}
			// This assumes data has extras with a non-null pay_result. A value other than the
			// three names still starts the entry activity, but with no pay_result extra.
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				intent.putExtra("pay_result", "0");
			} else if (str.equalsIgnoreCase("fail")) {
				intent.putExtra("pay_result", "-1");
			} else if (str.equalsIgnoreCase("cancel")) {
				cancal();
				return;
			}
		}
		startActivity(intent);
		finish();
	}

	
	
	public void setListener() {
		back_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back text opens the same confirmation dialog as the hardware back key.
				showTitle();
			}
		});
		btn_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 // payPosition is -1 until a row is tapped, so pressing pay first only shows a
				 // toast.
				 if (payPosition < 0) {
						Toast.makeText(FullActivity.this, "请选择支付方式", Toast.LENGTH_SHORT).show();
					} else {
						// Positions 0, 1, 2 and 4 map to ALIPAY, 3 to WECHAT, 5 and 7 to
						// SHENZHOUFU and 6 to UNIONPAY. For example, tapping wallet_ll sets 5, and
						// after the reply the card screen opens.
						switch (payPosition) {
						case 0:
							code = PayTypeCode.ALIPAY.value();
							break;
						case 1:
							code = PayTypeCode.ALIPAY.value();
							break;
						case 2:
							code = PayTypeCode.ALIPAY.value();
							break;
						case 3:
							code = PayTypeCode.WECHAT.value();
							break;
						case 4:
							code = PayTypeCode.ALIPAY.value();
							break;
						case 5:
							code = PayTypeCode.SHENZHOUFU.value();
							break;
						case 6:
							code = PayTypeCode.UNIONPAY.value();
							break;
						case 7:
							code = PayTypeCode.SHENZHOUFU.value();
							break;
						default:
							break;
						}
						// Once the install dialog has been accepted, every later press restarts
						// UnionPay with the stored tn, whatever row is selected. If uninOrd is
						// null, nothing happens.
						if (pluginInstallCount > 0) {
							if (uninOrd != null) {
								startyinliang(uninOrd);
							}
						} else {
							firstOrdernet(code);
						}
					}
			}
		});
		mpos_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPosition = 0;
				initImg(0);
			}
		});
		fast_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payPosition = 1;
				initImg(1);
			}
		});
		yufufei_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPosition = 2;
				initImg(2);
			}
		});

		wx_pay_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payPosition = 3;
				initImg(3);
			}
		});
		zhifubao_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payPosition = 4;
				initImg(4);
			}
		});
		
		wallet_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				payPosition = 5;
				initImg(5);
		}
			});
		

		yinlian_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				payPosition = 6;
				initImg(6);
			}
		});
		dianka_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				payPosition = 7;
				initImg(7);
			}
		});
	}
		
	/**
	 * -1 means nothing is selected; values 0 to 7 follow the row order used in setListener and
	 * initImg.
	 */
	private int payPosition = -1;

	/**
	 * Resets all eight indicators to unselect, then marks the one for position. A value outside 0
	 * to 7 leaves every indicator unselected.
	 */
	public void initImg(int position) {
		mops_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		fast_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		yufufei_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		wx_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		zhifubao_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		wallet_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		yinlian_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		dianka_ll_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "unselect"));
		switch (position) {
		case 0:
			mops_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));

			break;
		case 1:
			fast_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));

			break;
		case 2:
			yufufei_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;
	
		case 3:
			wx_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;

		case 4:
			zhifubao_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;
		case 5:
			wallet_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;

		case 6:
			yinlian_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;
		case 7:
			dianka_ll_sel_iv.setBackgroundResource(ResourceUtil.getDrawableId(this, "select"));
			break;
		}
	}

	private void initContentViews() {
		// Ids are looked up by resource name through ResourceUtil; a name missing from full_main
		// leaves the field null and later calls throw.
		back_tv = (TextView) findViewById(ResourceUtil.getId(this, "back_tv"));

		mpos_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "mpos_ll"));
		fast_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "fast_ll"));
		yufufei_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "yufufei_ll"));
		zhifubao_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "zhifubao_ll"));
		wallet_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "wallet_ll"));
		wx_pay_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "wx_pay_ll"));
		yinlian_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "yinlian_ll"));
		dianka_ll = (LinearLayout) findViewById(ResourceUtil.getId(this, "dianka_ll"));

		mops_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "mops_sel_iv"));
		fast_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "fast_sel_iv"));
		yufufei_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "yufufei_sel_iv"));
		wx_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "wx_sel_iv"));
		zhifubao_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "zhifubao_sel_iv"));
		wallet_iv = (ImageView) findViewById(ResourceUtil.getId(this, "wallet_iv"));
		yinlian_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "yinlian_sel_iv"));
		dianka_ll_sel_iv = (ImageView) findViewById(ResourceUtil.getId(this, "dianka_ll_sel_iv"));
		
		btn_pay = (Button) findViewById(ResourceUtil.getId(this, "btn_pay"));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and replaced by the confirmation dialog; other keys return false
		// without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showTitle();
			return true;
		}
		return false;
	}

	/**
	 * 提示框
	 */
	public void showTitle() {
		// Confirming reports pay_result "1" to the entry activity and finishes without calling
		// cancal; dismissing keeps the chooser open.
		final MyDialog dialog = new MyDialog();
		dialog.showDialog(this, "确定取消支付吗");
		dialog.setOnShowListener(new MyDialog.OnShowListener() {

			@Override
			public void doSure() {
				Intent intent = new Intent();
				intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
						AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
				intent.putExtra("pay_result", "1");
				startActivity(intent);
				finish();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onFullcancalOrderSuc() {
			// Success and failure of the cancel request end the same way: the entry activity
			// receives pay_result "1" and this activity finishes.
			Intent intent = new Intent();
		intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
				AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
		intent.putExtra("pay_result", "1");
		startActivity(intent);
		finish();
	}

	@Override
	public void onFullcancalOrderFail() {
		Intent intent = new Intent();
		intent.setClassName(AppUtil.getPackageName(getApplicationContext()),
				AppUtil.getPackageName(getApplicationContext()) + ".fullapi.FullPayEntryActivity");
		intent.putExtra("pay_result", "1");
		startActivity(intent);
		finish();
	}
	
	public void cancal(){
		// This activity is passed both as context and as the callback, so onFullcancalOrderSuc or
		// onFullcancalOrderFail closes it when the request ends.
		CancalOrder can = new CancalOrder(FullActivity.this, FullActivity.this);
		can.cancalOrder();
	}
}
