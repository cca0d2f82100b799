/*
 * Shows the user's personal center: it binds the layout's views, sends taps on each row to a
 * detail screen and, for accounts that are not visitors, loads profile data over HTTPS.
 * toPersonalCenterNet builds a request object, signs chosen fields with EncryptManager and posts
 * it as JSON. personalCenHandler receives the reply, checks its signature with the same manager,
 * then fills the phone, nickname and message-count views. The encryptManager field is shared by
 * the sending and receiving sides, so a request must be issued before the success callback can use
 * it. The QR dialog reuses the nickname and phone text already on screen.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.login.LoginActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResponseParamsPersonalCenter;
import com.pribevan.xygj.dao.ResqusetParamsPersonalCenter;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.AlertDialogView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;
import com.zxing.encoding.EncodingHandler;

import java.util.HashMap;
import java.util.Map;

/*
 *个人中心界面
 */
public class PersonalCenterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Used as the log tag in toPersonalCenterNet, where Log.isLoggable decides whether the init
	 * failure is logged at all.
	 */
	private String TAG = "PersonalCenterFragment";
	private ScrollView all_sc;
	private TextView action_bar_title;// 标题文本
	private LinearLayout action_bar_left;
	private RelativeLayout action_bar_right_iv;// 二维码按钮
	private LinearLayout my_bills_line;// 我的账单布局
	private LinearLayout my_order_line;// 我的订单布局
	private LinearLayout login_info_line;// 个人信息
	private LinearLayout my_service_line;// 我的服务
	private LinearLayout my_complaint_line;// 我的投诉
	private LinearLayout my_treasure_line;// 我的小金库
	private LinearLayout my_assets_line;// 我的财产
	private LinearLayout my_friend_line;// 我的好友
	private LinearLayout system_setting_line;
	private LinearLayout about_our_line;
	private LinearLayout msg_line;//消息中心
	
	private ImageView head_iv;
	private TextView nickname_tv;//昵称
	private TextView phonenum_tv;//电话号码
	private TextView messagenum_tv;//信息条数
	// 加密管理类
	private EncryptManager encryptManager;

	/**
	 * Captured once in initView from the app's base bean and passed to the request builder.
	 */
	private String userId;
	/**
	 * Set from getXqId each time toPersonalCenterNet runs, just before the request is built.
	 */
	private String districtId;

	/**
	 * 设置点击事件监听
	 */
	private void setListener() {
		// Every field here must already be bound, which is why initView calls this only after all
		// of its findViewById calls; an earlier call would throw on a null view.
		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
		my_bills_line.setOnClickListener(this);
		my_order_line.setOnClickListener(this);
		my_service_line.setOnClickListener(this);
		my_complaint_line.setOnClickListener(this);
		my_treasure_line.setOnClickListener(this);
		my_assets_line.setOnClickListener(this);
		my_friend_line.setOnClickListener(this);
		system_setting_line.setOnClickListener(this);
		about_our_line.setOnClickListener(this);
		login_info_line.setOnClickListener(this);
		msg_line.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// One Intent serves whichever branch runs; only the service and complaint branches add an
		// extra.
		Intent inte = new Intent();
		switch (view.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.action_bar_right_iv:
			// isVisitor shows the login prompt itself when it returns true, so each guarded branch
			// simply does nothing in that case.
			if (!isVisitor()) {
				initBitmap(app.getBaseBean().getUserId());
			}
		
			break;
		case R.id.login_info_line:
			if (!isVisitor()) {
				inte.setClass(PersonalCenterActivity.this,
						BaseInfoActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.msg_line:
			if (!isVisitor()) {
				inte.setClass(PersonalCenterActivity.this,
						MyMsgActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_bills_line:
			// These rows open only when checkAuthState returns true, a different guard from the
			// isVisitor rows.
			if (checkAuthState()) {
				inte.setClass(PersonalCenterActivity.this,
						MyBillsActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_order_line:
			if (checkAuthState()) {
				inte.setClass(PersonalCenterActivity.this,
						MyOrderActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_service_line:
			if (checkAuthState()) {
				// MyServiceActivity gets listType "1", while the complaint branch below passes
				// "2".
				inte.putExtra("listType", "1");
				inte.setClass(PersonalCenterActivity.this,
						MyServiceActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_complaint_line:
			if (checkAuthState()) {
				inte.putExtra("listType", "2");
				inte.setClass(PersonalCenterActivity.this,
						MyComplaintActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_treasure_line:
			if (checkAuthState()) {
				inte.setClass(PersonalCenterActivity.this,
						MyTreasureActivity.class);
				startActivity(inte);
			}

			break;
		case R.id.my_assets_line:
			if (!isVisitor()) {
				inte.setClass(PersonalCenterActivity.this,
						MyAssetsActivity.class);
				startActivity(inte);
			}
			break;
		case R.id.my_friend_line:
			// This row only shows a toast and opens no screen.
			Toast.makeText(this, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		// Settings and about have no guard, so visitors can open them as well.
		case R.id.system_setting_line:
			inte.setClass(PersonalCenterActivity.this,
					SystemSettingActivity.class);
			startActivity(inte);
			break;
		case R.id.about_our_line:
			inte.setClass(PersonalCenterActivity.this, AboutOurActivity.class);
			startActivity(inte);
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		app.getBaseBean().getPhoneNum();
		app.getBaseBean().getUserId();
		app.getBaseBean().getXqId();
		app.getBaseBean().getXqName();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.fragment_personal_center);
		all_sc = (ScrollView) findViewById(R.id.all_sc);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		// The right action-bar button shows the QR drawable; tapping it builds the QR dialog
		// through initBitmap.
		action_bar_right_iv.setBackgroundResource(R.drawable.ewcode);
		
		head_iv=(ImageView) findViewById(R.id.head_iv);
		nickname_tv=(TextView) findViewById(R.id.nickname_tv);
		phonenum_tv=(TextView) findViewById(R.id.phonenum_tv);
		messagenum_tv=(TextView) findViewById(R.id.messagenum_tv);
		
		my_bills_line = (LinearLayout) findViewById(R.id.my_bills_line);
		my_order_line = (LinearLayout) findViewById(R.id.my_order_line);
		login_info_line = (LinearLayout) findViewById(R.id.login_info_line);
		my_service_line = (LinearLayout) findViewById(R.id.my_service_line);
		my_complaint_line = (LinearLayout) findViewById(R.id.my_complaint_line);
		my_treasure_line = (LinearLayout) findViewById(R.id.my_treasure_line);
		my_assets_line = (LinearLayout) findViewById(R.id.my_assets_line);
		my_friend_line = (LinearLayout) findViewById(R.id.my_friend_line);
		system_setting_line = (LinearLayout) findViewById(R.id.system_setting_line);
		about_our_line = (LinearLayout) findViewById(R.id.about_our_line);
		msg_line = (LinearLayout) findViewById(R.id.msg_line);
		setListener();
		
		action_bar_title.setText("个人中心");
		userId = app.getBaseBean().getUserId();
		all_sc.setVisibility(View.VISIBLE);
		// Same "4" test as isVisitor but without its dialog, so visitors see the screen with no
		// network call, and the text views keep their layout defaults.
		if (!"4".equals(app.getBaseBean().getXqState())) {//判断是否游客登录
			toPersonalCenterNet();
		}

	}

	@Override
	protected void initWidgetActions() {

	}
	/**
	 * Holds the last QR bitmap; each successful build replaces it with its scaled copy.
	 */
	private Bitmap codeBit;
	/**
	 * 初始化二维码图片
	 */
	private void initBitmap(String zoomCode) {
		try {
			String contentString = zoomCode;
			// A null or blank code shows the error toast and skips encoding; onClick passes the
			// user id here.
			if (contentString != null && !"".equals(contentString.trim())) {
				codeBit = EncodingHandler.createQRCode(contentString, 224);
			} else {
				Toast.makeText(PersonalCenterActivity.this, "合成错误",
						Toast.LENGTH_SHORT).show();
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		// codeBit is also null when createQRCode throws WriterException, which is caught above and
		// only printed.
		if (codeBit == null) {
			Toast.makeText(PersonalCenterActivity.this, "合成错误",
					Toast.LENGTH_SHORT).show();
		} else {
			Matrix matrix = new Matrix();
			// Scales both axes by 1.5, so a bitmap 200 pixels wide comes out 300 wide.
			matrix.postScale(1.5f, 1.5f);
			// 得到新的图片
			codeBit = Bitmap.createBitmap(codeBit, 0, 0, codeBit.getWidth(),
					codeBit.getHeight(), matrix, true);

			View vv = LayoutInflater.from(PersonalCenterActivity.this)
					.inflate(R.layout.attention_wx_dialog, null, false);

			TextView nick_name_tv = (TextView) vv
					.findViewById(R.id.nick_name_tv);
			TextView phone_num_tv = (TextView) vv
					.findViewById(R.id.phone_num_tv);
			ImageView img = (ImageView) vv.findViewById(R.id.img);

			// Text is copied from the main screen's views, so before a successful response the
			// dialog shows whatever those views hold.
			nick_name_tv.setText(nickname_tv.getText().toString().trim());
			phone_num_tv.setText(phonenum_tv.getText().toString().trim());
			img.setImageBitmap(codeBit);

			final AlertDialog dialog = new AlertDialog.Builder(
					PersonalCenterActivity.this).create();
			dialog.setView(vv);
			dialog.show();
			dialog.setCanceledOnTouchOutside(true);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			dialogWindow.setAttributes(lp);

		}

	}

	/**
	 * 需要登录的界面
	 * 
	 * @return
	 */
	public boolean isVisitor() {
		// Not a pure check: for state "4" it also opens the login prompt before returning true.
		boolean visitor = false;
		if ("4".equals(app.getBaseBean().getXqState())) {
			AlertDialogView alertDialogView = new AlertDialogView(
					PersonalCenterActivity.this, DialogEvent.state);
			// The prompt is given LoginActivity.class along with the cancel and confirm labels.
			alertDialogView.show("温馨提示", "无此访问权限，请先登录", "取消", "确定",
					LoginActivity.class);
			visitor = true;
		}
		return visitor;
	}


	/**************************************** 个人中心网络请求begin *******************************************/

	private HttpsHandler personalCenHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The loading dialog shown here is hidden again by each of the error, failure, timeout
			// and success callbacks.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The error object's string form is shown to the user as is.
			Toast.makeText(PersonalCenterActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String msgBody = null;
			// A null msg.obj leaves msgBody null, and Gson returns null for a null string instead
			// of throwing.
			if (msg.obj != null) {
				msgBody = msg.obj.toString();
			}
			BaseResponseParams baseResponseParams = gson.fromJson(msgBody,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String msgBody = msg.obj.toString();
			ResponseParamsPersonalCenter personalCen = gson.fromJson(msgBody, ResponseParamsPersonalCenter.class);
			// 响应验签
			String[] respParams = SignUtil.respsign_0009.split(",");
			// Only seq, funCode, retCode, sign, phoneNum and messageNum go into the map that is
			// checked; nickName is displayed but is not part of it.
			Map<String, String> respMap = new HashMap<String, String>();
			// 报文头
			respMap.put("seq", personalCen.getSeq());
			respMap.put("funCode", personalCen.getFunCode());
			respMap.put("retCode", personalCen.getRetCode());
			respMap.put("sign", personalCen.getSign());
			//个人信息
			respMap.put("phoneNum", personalCen.getPhoneNum());
			respMap.put("messageNum", personalCen.getMessageNum());
			boolean isValid;
			try {
				// 验证响应sign是否正确
				isValid = encryptManager.verifyMobRequestSign(respParams,
						respMap);
			} catch (Exception e) {
				e.printStackTrace();
				// A verification exception returns without a toast and leaves the views unchanged.
				return;
			}
			// A bad signature only shows a toast; the views keep their previous text.
			if (!isValid) {
				Toast.makeText(PersonalCenterActivity.this,"响应验签失败",Toast.LENGTH_SHORT).show();
			}else{
				//绑定个人信息
				phonenum_tv.setText(encryptManager.getDecryptDES(personalCen.getPhoneNum()));
				nickname_tv.setText(personalCen.getNickName());
				messagenum_tv.setText(personalCen.getMessageNum());
				// Cleared after binding; toPersonalCenterNet fetches the manager again before each
				// request.
				encryptManager = null;
			}

		}
	};

	/**
	 * 个人中心网络请求
	 */
	public void toPersonalCenterNet() {
		// The manager must be fetched and initialised before the request is built; if
		// initialisation fails, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		districtId = app.getBaseBean().getXqId();
		// 初始化密钥管理者
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者Exceptiong", e);
			}
			Toast.makeText(PersonalCenterActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// RequestParamesUtil fills the header fields (seq, funCode, IMEI, MAC, IP) that the sign
		// map reads below.
		ResqusetParamsPersonalCenter personalCen = RequestParamesUtil
				.getPersonalCenter(app, encryptManager, userId, districtId);

		// 加密类密钥（mobKey）
		personalCen.setMobKey(encryptManager.getMobKey());
		// 请求签名
		String[] resqFields = SignUtil.resqsign_0009.split(",");
		// mobKey is set on the request before this map is filled, because it is one of the signed
		// fields.
		Map<String, String> resqMap = new HashMap<String, String>();
		// 报文头
		resqMap.put("seq", personalCen.getSeq());
		resqMap.put("funCode", personalCen.getFunCode());
		resqMap.put("IMEI", personalCen.getIMEI());
		resqMap.put("MAC", personalCen.getMAC());
		resqMap.put("IP", personalCen.getIP());
		resqMap.put("mobKey", personalCen.getMobKey());

		try {
			// 获取请求sign
			personalCen.setSign(encryptManager.getMobResSign(resqFields,
					resqMap));
		} catch (Exception e) {
			// If signing fails, the method returns before the handler is called, so no loading
			// dialog appears and nothing is sent.
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		// The whole request object, sign included, is serialised after signing, so the sign
		// travels inside the JSON.
		String jsonStr = gson.toJson(personalCen);
		String url = "https://zone.example//pptMobileFront/mobFrontBusiness.do?";
		// The JSON follows the "reqJson=" query key, and the reply comes back through
		// personalCenHandler's callbacks.
		personalCenHandler.getHttpsResponse(this, url + "reqJson=",jsonStr, false);

	}

	/**************************************** 个人中心网络请求end *******************************************/

}
