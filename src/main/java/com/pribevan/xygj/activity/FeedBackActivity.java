/*
 * Lets the user type feedback and submit it as a signed request, then closes the screen once the
 * server's reply passes its signature check. onClick captures the text and, for the submit button,
 * either shows a toast for empty input or calls toReqNet. toReqNet initialises encryptManager,
 * signs the fields listed in SignUtil.resqsign_0010 and posts the request. feedBackHandler
 * verifies the reply against SignUtil.respsign_0010 with that same encryptManager before
 * confirming.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsFeedBack;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈页面
 */
public class FeedBackActivity extends BaseFragmentActivity implements View.OnClickListener{
	private String TAG = "FeedBackActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;					//标题
	private TextView tv_feedback;						//反馈
	private Button commit_btn;							//提交反馈按钮
	/**
	 * Shared between toReqNet, which creates and initialises it, and onHttpSuccess, which verifies
	 * with it. It is cleared only after a verified success.
	 */
	private EncryptManager encryptManager;				
	/**
	 * Text captured on each click and later read by toReqNet when building the request.
	 */
	private String feedback;
	
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("意见反馈");
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Read before the switch, so it is refreshed on every click, including the back button.
		feedback = tv_feedback.getText().toString();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.commit_btn:
			// TextUtils.isEmpty rejects null and zero-length text. Input made only of spaces still
			// goes to toReqNet.
			if (TextUtils.isEmpty(feedback)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				toReqNet();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * The loading dialog from onHttpStart is hidden in every other callback. The error and timeout
	 * callbacks toast msg.obj and expect it to be non-null.
	 */
	private HttpsHandler feedBackHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String response = (msg.obj == null) ? null : msg.obj.toString();
			BaseResponseParams response_params = gson.fromJson(response, BaseResponseParams.class);
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String response = (msg.obj == null) ? null : msg.obj.toString();
			// The reply is parsed as the base response, because only seq, funCode, retCode and
			// sign are checked.
			BaseResponseParams response_params = gson.fromJson(response, BaseResponseParams.class);
			
			String resp_packet_str = SignUtil.respsign_0010;
			String[] response_signs = resp_packet_str.split(",");
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", response_params.getSeq());
			params.put("funCode", response_params.getFunCode());
			params.put("retCode", response_params.getRetCode());
			params.put("sign", response_params.getSign());
			
			// result stays false if verification throws. The method then returns early, leaving
			// the screen open and encryptManager set.
			boolean result = false;
			try {
				result = encryptManager.verifyMobRequestSign(response_signs, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// On a failed check the screen stays open with the text intact, so the user can submit
			// again. Each toReqNet call fetches a fresh manager.
			if(!result){
				Toast.makeText(FeedBackActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}else{
				Toast.makeText(FeedBackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				// Cleared before finish(), so no later callback on this screen reuses the manager.
				encryptManager = null;
				finish();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(FeedBackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	public void toReqNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try { 
			// initEncrypt must succeed before getMobKey and signing. On failure a toast is shown
			// and nothing is sent.
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "加密管理者 Exception", e1);
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// Receives the feedback text captured at click time, not a fresh read of the text view.
		RequestParamsFeedBack request_params = RequestParamesUtil.getFeedBack(app, encryptManager,feedback);
		request_params.setMobKey(encryptManager.getMobKey());
		
		// 组装请求参数
		String req_packet = SignUtil.resqsign_0010;
		String[] request_signs = req_packet.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", request_params.getSeq());
		params.put("funCode", request_params.getFunCode());
		params.put("IMEI", request_params.getIMEI());
		params.put("MAC", request_params.getMAC());
		params.put("IP", request_params.getIP());
		params.put("mobKey", request_params.getMobKey());
		// The feedback text and user id are among the signed values, together with the device and
		// key fields above.
		params.put("feedback", request_params.getFeedback());
		params.put("userId", request_params.getUserId());
		String sign = null;
		try {
			sign = encryptManager.getMobResSign(request_signs, params);
			// The signature is stored on the request before serialisation. If signing throws, the
			// method returns and no request is sent.
			request_params.setSign(sign);
		} catch (Exception e3) {
			e3.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e3.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request_params);
		// The JSON of the signed request is passed to the handler with the service address. The
		// reply is handled by feedBackHandler.
		feedBackHandler.getHttpsResponse(FeedBackActivity.this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",request_url, false);
	}
}
