/*
 * Shows the property office's name, working hours and phone number for the user's district, and
 * offers a frequently-asked-questions page and a call dialog. initWidgetActions binds the views
 * and immediately calls getmyPptInfoNet. That method initialises an EncryptManager, builds the
 * request for the district, signs it over the fields named in SignUtil.resqsign_1001 and posts it
 * as JSON. connetPptHandler then uses the same encryptManager field to verify the reply against
 * SignUtil.respsign_1001 before filling the views and phoneNum. Because request and reply share
 * that field, it must not be replaced while a request is in flight. Both click actions first
 * require checkAuthState() to pass.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsContentPPt;
import com.pribevan.xygj.dao.ResponseParamsContentPPt;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.webview.WebviewTotalActivity;
import com.pribevan.xygj.widget.AlertDialogView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系物业
 *
 */
public class ContectPropertyActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	/**
	 * Tag checked with Log.isLoggable before the debug log in getmyPptInfoNet.
	 */
	private String TAG = "ContectPropertyActivity";

	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	private RelativeLayout normal_problem_rl, call_phone_rl;
	/**
	 * Set and initialised in getmyPptInfoNet and read again in onHttpSuccess to check the reply's
	 * signature. It is cleared to null after a failure reply or a verified success.
	 */
	private EncryptManager encryptManager;
	private TextView ppt_name_tv, work_time_tv;
	private ImageLoader imageLoader; //图片加载器
	private DisplayImageOptions avatarOptions;  //头像图片
	/**
	 * Stays null until a verified reply sets it. The call click checks for this and shows a toast
	 * instead of a dialog.
	 */
	private String phoneNum;
	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
        // Image options: the launcher icon while loading or on failure, the banner image for an
        // empty URI, memory and disk caching, EXIF orientation respected, and exact scaling.
        avatarOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.ic_launcher)
		.showImageForEmptyUri(R.drawable.life_banner)
		.showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_contect_property);
	}
	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("联系物业");
		
		ppt_name_tv= (TextView) findViewById(R.id.ppt_name_tv);
		work_time_tv= (TextView) findViewById(R.id.work_time_tv);
		
		normal_problem_rl = (RelativeLayout) findViewById(R.id.normal_problem_rl);
		call_phone_rl = (RelativeLayout) findViewById(R.id.call_phone_rl);
		setListener();
		// The request is sent only after the text views are found, because the success callback
		// writes into them.
		getmyPptInfoNet();
		
	}
	
	
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		call_phone_rl.setOnClickListener(this);
		normal_problem_rl.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.normal_problem_rl:
			// When checkAuthState() returns false, the click does nothing further here.
			if(checkAuthState()){
				Intent intent2Web = new Intent(ContectPropertyActivity.this,WebviewTotalActivity.class);
				intent2Web.putExtra("title", "常见问题");
				// The current district id from the app's base bean is appended as the districtId
				// query parameter of the page opened in the web view.
				intent2Web.putExtra("url", "http://zone.example//pptMobWeb/problem.do?districtId=" + app.getBaseBean().getXqId());
				startActivity(intent2Web);
			}
			break;
		case R.id.call_phone_rl:
			if(checkAuthState()){
				// Covers both null, before any verified reply, and an empty number returned by the
				// server.
				if(StringUtil.isEmpty(phoneNum)){
					Toast.makeText(ContectPropertyActivity.this, "暂无联系方式", Toast.LENGTH_SHORT).show();
					return;
				}
                // Dialog of type DialogEvent.call, with the number as its message and cancel and
                // dial buttons.
                AlertDialogView dialog = new AlertDialogView(this,DialogEvent.call);
                dialog.show("联系物业", phoneNum,"取消", "拨打", null);
			}
			break;

		default:
			break;
		}

	}
	/**
	 * The loading dialog shown in onHttpStart is hidden again in every other callback.
	 */
	private HttpsHandler connetPptHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(ContectPropertyActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// A failure reply is read as the base response only to show its retMsg as a toast.
			String response = (msg.obj == null) ? null : msg.obj.toString();
			BaseResponseParams response_params = gson.fromJson(response, BaseResponseParams.class);
			Toast.makeText(ContectPropertyActivity.this, response_params.getRetMsg(), Toast.LENGTH_SHORT).show();
			encryptManager = null;
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsContentPPt response_params = gson.fromJson(msg.obj.toString(),ResponseParamsContentPPt.class);
			
			// respsign_1001 is a comma-separated list of field names. Splitting it gives the names
			// passed to verification together with the four reply values below.
			String[] response_signs = SignUtil.respsign_1001.split(",");
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", response_params.getSeq());
			params.put("funCode", response_params.getFunCode());
			params.put("retCode", response_params.getRetCode());
			params.put("sign", response_params.getSign());
			
			// If verification throws, the method returns with the views unchanged and
			// encryptManager still set.
			boolean result = false;
			try {
				result = encryptManager.verifyMobRequestSign(response_signs, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if(!result){
				Toast.makeText(ContectPropertyActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The views and phoneNum change only after the signature check passes.
				ppt_name_tv.setText(response_params.getPropertyName());
				work_time_tv.setText(response_params.getWorkTime());
				phoneNum = response_params.getPropertyNum();
				encryptManager = null;
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}
	};
	
	public void getmyPptInfoNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try { 
			// initEncrypt must succeed before getMobKey and signing. On failure a toast is shown
			// and no request is sent.
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "加密管理者 Exception", e1);
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		String districtId = app.getBaseBean().getXqId();
		RequestParamsContentPPt request_params = RequestParamesUtil.getPptInfo(app, encryptManager, districtId);
		request_params.setMobKey(encryptManager.getMobKey());
		
		// 组装请求参数
		String[] request_signs = SignUtil.resqsign_1001.split(",");
		// Built after setMobKey, so the mobKey entry holds the key from the initialised manager.
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", request_params.getSeq());
		params.put("funCode", request_params.getFunCode());
		params.put("IMEI", request_params.getIMEI());
		params.put("MAC", request_params.getMAC());
		params.put("IP", request_params.getIP());
		params.put("mobKey", request_params.getMobKey());
		params.put("districtId", request_params.getDistrictId());
		String sign = null;
		try {
			// The signature is written into the request before it is serialised. If signing
			// throws, nothing is sent.
			sign = encryptManager.getMobResSign(request_signs, params);
			request_params.setSign(sign);
		} catch (Exception e3) {
			e3.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole request object, signature included, is serialised to JSON and handed to the
		// handler together with the service address.
		String request_url = gson.toJson(request_params);
		connetPptHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",request_url, false);
	}

	
}
