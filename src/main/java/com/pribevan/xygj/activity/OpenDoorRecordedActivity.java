/*
 * Shows one door-access key's details above a flat list of its open-door records. initData stores
 * the "tuserdoorId" and "pid" intent extras in fields. initWidgetActions then binds the views and
 * fires the key-detail request and the record-list request back to back. Each request is signed
 * through the shared encryptManager and sent through its own HttpsHandler. Each handler verifies
 * the response signature before updating the header views or setting the ListView adapter.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsKeyDetail;
import com.pribevan.xygj.dao.RequestParamsQueryKeyList;
import com.pribevan.xygj.dao.ResponseParamsKeyDetail;
import com.pribevan.xygj.dao.ResponseParamsQueryKeyList;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.KeyList;
import com.pribevan.xygj.ui.adapter.OpenDoorRecordedAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenDoorRecordedActivity extends BaseFragmentActivity implements View.OnClickListener{
	private String TAG = OpenDoorRecordedActivity.class.getSimpleName();
	private ListView opendoor_recorded_lv;
	private LinearLayout action_bar_left; 
	private  TextView action_bar_title;
	private TextView village_name_tv,roomno_opendoor,state_tv,start_time,end_time;
	
	/*用户pid*/
	String pid;
	/*门禁ID*/
	String tuserdoorId;
	/**
	 * Reassigned by both request methods; both handlers verify responses with whichever instance
	 * was fetched last.
	 */
	private EncryptManager encryptManager;
	@Override
	protected void initData() {
		 // Missing extras leave these fields null, and they are passed unchanged into the request
		 // builders.
		 tuserdoorId=getIntent().getStringExtra("tuserdoorId");
		 pid=getIntent().getStringExtra("pid");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_opendoor_recorded);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("门禁详情");
		village_name_tv=(TextView) findViewById(R.id.village_name_tv);
		roomno_opendoor=(TextView) findViewById(R.id.roomno_opendoor);
		state_tv=(TextView) findViewById(R.id.state_tv);
		start_time=(TextView) findViewById(R.id.start_time);
		end_time=(TextView) findViewById(R.id.end_time);
		opendoor_recorded_lv=(ListView) findViewById(R.id.opendoor_recorded_lv);
        // The two requests run independently, so their responses can arrive in either order. Each
        // one updates a separate part of the screen.
        toKeyDetail(tuserdoorId);
        toQueryOpenList(pid);
		setListener();
	}
	
	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	//查询开门记录
	public void toQueryOpenList(String pid){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// If initEncrypt fails above, the method returns after a toast and no request object is
		// built.
		RequestParamsQueryKeyList request = RequestParamesUtil.getOpenList(app, encryptManager, pid);
		request.setMobKey(encryptManager.getMobKey());
		
		// The signed field list comes from SignUtil.resqsign_9003. userId is added to the map only
		// for this query.
		String[] params = SignUtil.resqsign_9003.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq",request.getSeq());
		map.put("funCode",request.getFunCode());
		map.put("IMEI",request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("userId", request.getUserId());
		
		try {
			// The signature is stored on the request before it is turned into JSON, so the sent
			// body includes it. A signing exception logs and drops the request.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		queryOpenListHandler.getHttpsResponse(OpenDoorRecordedActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	/**
	 * Holds the list from the latest verified response. The adapter receives this same reference.
	 */
	private List<KeyList> opendoorRecordList;
	/**
	 * Dialog handling is paired: onHttpStart shows the loading dialog, and each outcome hides it.
	 * Errors show message.obj as text, and failures show getRetMsg only when the body parses.
	 */
	private HttpsHandler queryOpenListHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message message) {
			super.onHttpStart(message);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message message) {
			super.onHttpError(message);
			hideLoadingDialog();
			Toast.makeText(OpenDoorRecordedActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message message) {
			super.onHttpFailure(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams errorParams = gson.fromJson(message.obj != null ? message.obj.toString() : null,BaseResponseParams.class);
			if (errorParams != null) {
				Toast.makeText(OpenDoorRecordedActivity.this, errorParams.getRetMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onHttpSessionTimeOut(Message message) {
			super.onHttpSessionTimeOut(message);
			hideLoadingDialog();
		}
		@Override
		public void onHttpSuccess(Message message) {
			super.onHttpSuccess(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsQueryKeyList responseParams = gson.fromJson(message.obj.toString(), ResponseParamsQueryKeyList.class);

			//签名字段,验签
			String[] params_colu = SignUtil.respsign_9003.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", responseParams.getSeq());
			map.put("funCode", responseParams.getFunCode());
			map.put("retCode", responseParams.getRetCode());
			map.put("sign", responseParams.getSign());
			// Response fields are checked against SignUtil.respsign_9003. On mismatch the existing
			// adapter stays in place.
			if (!encryptManager.verifyMobRequestSign(params_colu, map)) {
				Toast.makeText(OpenDoorRecordedActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			opendoorRecordList = responseParams.getServiceList();
			// A new OpenDoorRecordedAdapter is built per response, replacing any earlier list
			// instead of appending to it.
			opendoor_recorded_lv.setAdapter(new OpenDoorRecordedAdapter(opendoorRecordList, OpenDoorRecordedActivity.this));
		}
	};

	//门禁详情获取
	public void toKeyDetail(String tuserdoorId){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParamsKeyDetail request = RequestParamesUtil.getKeyDetail(app, encryptManager, tuserdoorId);
		request.setMobKey(encryptManager.getMobKey());
		
		// The 9005 field list signs the same request fields as the record query except userId.
		String[] params = SignUtil.resqsign_9005.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq",request.getSeq());
		map.put("funCode",request.getFunCode());
		map.put("IMEI",request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		keyDetailHandler.getHttpsResponse(OpenDoorRecordedActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	/**
	 * Mirrors queryOpenListHandler for the detail response, but failures here only hide the dialog
	 * without a toast.
	 */
	private HttpsHandler keyDetailHandler=new HttpsHandler() {
		@Override
		public void onHttpStart(Message message) {
			super.onHttpStart(message);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message message) {
			super.onHttpError(message);
			hideLoadingDialog();
			Toast.makeText(OpenDoorRecordedActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message message) {
			super.onHttpFailure(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams errorParams = gson.fromJson(message.obj != null ? message.obj.toString() : null,BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message message) {
			super.onHttpSessionTimeOut(message);
			hideLoadingDialog();
		}
		@Override
		public void onHttpSuccess(Message message) {
			super.onHttpSuccess(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsKeyDetail responseParams = gson.fromJson(message.obj.toString(), ResponseParamsKeyDetail.class);

			//签名字段,验签
			String[] params_colu = SignUtil.respsign_9005.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", responseParams.getSeq());
			map.put("funCode", responseParams.getFunCode());
			map.put("retCode", responseParams.getRetCode());
			map.put("sign", responseParams.getSign());
			// A failed check stops here, so the header keeps whatever text the layout started
			// with.
			if (!encryptManager.verifyMobRequestSign(params_colu, map)) {
				Toast.makeText(OpenDoorRecordedActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			initDetailViews(responseParams);
		}
	};
	/**
	 * Fills village, room and start/end time from the verified detail response; state_tv is left
	 * untouched.
	 */
	protected void initDetailViews(ResponseParamsKeyDetail responseParams) {
		village_name_tv.setText(responseParams.getRegion_name());
		roomno_opendoor.setText(responseParams.getRoomInfo());
		start_time.setText(responseParams.getBegin_time());
		end_time.setText(responseParams.getEnd_time());
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			OpenDoorRecordedActivity.this.finish();
			break;
		default:
			break;
		}
	}

}
