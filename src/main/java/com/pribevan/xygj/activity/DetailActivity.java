/*
 * Shows a message passed in through the intent extra "msg": its title, time and body. It then
 * sends a signed detail request for that message. initData takes the district and user ids from
 * the app's base bean and the message id from the extra, and fixes type to "3". initWidgetActions
 * fills the views and calls toMsg. toMsg initialises encryptManager, signs the request over the
 * fields in SignUtil.resqsign_0012 and posts it. msgHandler's success path then checks the reply
 * against SignUtil.respsign_0012 using that same encryptManager. Everything displayed comes from
 * the extra, never from the reply.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMsg;
import com.pribevan.xygj.dao.ResponseParamsMsg;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyMsg;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseFragmentActivity implements View.OnClickListener {
	private String TAG = "DetailActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView detail_title,publish_date,detail_content;
	private EncryptManager encryptManager;
	/**
	 * Must be present as a serializable extra. Both initData and initWidgetActions read it without
	 * a null check.
	 */
	private MyMsg msg;
	private List<MyMsg> mesList;
	/**
	 * Request inputs gathered in initData and passed to RequestParamesUtil.getMsgDetail in toMsg.
	 */
	private String districtId,userId, mesId, type;
	
	@Override
	protected void initData() {
		districtId = app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		msg = (MyMsg) getIntent().getSerializableExtra("msg");
		mesId=msg.getMesId();
		// Fixed value sent as the type argument of every detail request from this screen.
		type ="3";
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_detail);
	}
	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("详情");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		detail_title= (TextView) findViewById(R.id.detail_title);
		publish_date= (TextView) findViewById(R.id.publish_date);
		detail_content= (TextView) findViewById(R.id.detail_content);
		// The screen shows the copy carried in the intent, so it is filled before any network
		// call.
		detail_title.setText(msg.getMesTitle());
		publish_date.setText(msg.getMesTime());
		detail_content.setText(msg.getMesDetailed());
		setListener();
		// Sent once per initWidgetActions call, after the views are filled.
		toMsg();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The loading dialog from onHttpStart is hidden in every other callback. The error and timeout
	 * callbacks also toast msg.obj, so they expect it to be non-null.
	 */
	private HttpsHandler msgHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(DetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String response = (msg.obj == null) ? null : msg.obj.toString();
			BaseResponseParams response_params = gson.fromJson(response,BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// A null msg.obj becomes a null string before Gson parses the success reply.
			String response = (msg.obj == null) ? null : msg.obj.toString();
			ResponseParamsMsg response_params = gson.fromJson(response,ResponseParamsMsg.class);

			// Comma-separated names of the reply fields covered by the signature, split into an
			// array for verification.
			String resp_packet_str = SignUtil.respsign_0012;
			String[] response_signs = resp_packet_str.split(",");

			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", response_params.getSeq());
			params.put("funCode", response_params.getFunCode());
			params.put("retCode", response_params.getRetCode());
			params.put("sign", response_params.getSign());

			try {
				// Any exception from verification is only printed. The callback then ends with no
				// change to the screen.
				encryptManager.verifyMobRequestSign(response_signs,
						params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(DetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	public void toMsg() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// A failed initEncrypt shows a toast and stops before any request is built.
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "加密管理者 Exception", e1);
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// mesId and type go into the request object, but they are not among the values placed in
		// the signature map below.
		RequestParamsMsg request_params = RequestParamesUtil
				.getMsgDetail(app, encryptManager, districtId, userId, mesId, type);
		// Must be set before the map is built, because the map copies the key from the request
		// object.
		request_params.setMobKey(encryptManager.getMobKey());

		// 组装请求参数
		String req_packet = SignUtil.resqsign_0012;
		String[] request_signs = req_packet.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", request_params.getSeq());
		params.put("funCode", request_params.getFunCode());
		params.put("IMEI", request_params.getIMEI());
		params.put("MAC", request_params.getMAC());
		params.put("IP", request_params.getIP());
		params.put("mobKey", request_params.getMobKey());
		params.put("districtId", request_params.getDistrictId());
		params.put("userId", request_params.getUserId());
		String sign = null;
		try {
			// The signature is stored on the request before serialisation. If signing throws,
			// nothing is sent.
			sign = encryptManager.getMobResSign(request_signs, params);
			request_params.setSign(sign);
		} catch (Exception e3) {
			e3.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request_params);
		// The JSON of the signed request is passed to the handler with the service address. The
		// reply arrives through msgHandler.
		msgHandler.getHttpsResponse(DetailActivity.this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
}
