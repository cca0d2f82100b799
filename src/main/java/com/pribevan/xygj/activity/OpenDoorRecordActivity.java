/*
 * Shows the details of one door-access key and groups its open-door records by location in an
 * expandable list. initWidgetActions binds the views and immediately calls toKeyDetail with the
 * "tuserdoorId" intent extra. Each request is built with RequestParamesUtil, signed through the
 * shared encryptManager, serialized with Gson and sent through its own HttpsHandler. On success,
 * the handler checks the response signature before touching any view. Detail data fills the header
 * text views. Record data goes through initGroupList and then initadapter, which rebuild grouplist
 * and the list adapter.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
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
import com.pribevan.xygj.model.OpendoorGroupModle;
import com.pribevan.xygj.ui.adapter.MyExpandableListAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenDoorRecordActivity extends BaseFragmentActivity implements View.OnClickListener{
	private String TAG = OpenDoorRecordActivity.class.getSimpleName();
	private LinearLayout action_bar_left; 
	private TextView action_bar_title;
	private EncryptManager encryptManager;
	private TextView estate_name_tv,roomno_tv,state_tv,start_time,end_time;
	private ExpandableListView open_door_record_explist;
	/**
	 * Latest record list received by queryOpenListHandler; it is replaced on every successful
	 * response.
	 */
	private List<KeyList>  opendoorRecordList;
	/**
	 * Groups built by initGroupList, one per distinct getAssetInfo value, in the order each value
	 * first appears; the adapter reads this list.
	 */
	private List<OpendoorGroupModle> grouplist;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_door_detail);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left=(LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title=(TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("门禁详情");
		estate_name_tv=(TextView) findViewById(R.id.village_name_tv);
		roomno_tv=(TextView) findViewById(R.id.roomno_opendoor);
		state_tv=(TextView) findViewById(R.id.state_tv);
		start_time=(TextView) findViewById(R.id.start_time);
		end_time=(TextView) findViewById(R.id.end_time);
		open_door_record_explist = (ExpandableListView) findViewById(R.id.open_door_record_explist);
		// A null divider removes the separator lines between group and child rows.
		open_door_record_explist.setDivider(null);
		
		// A missing extra gives null, which is passed unchanged into the key-detail request.
		String tuserdoorId =OpenDoorRecordActivity.this.getIntent().getStringExtra("tuserdoorId");
		toKeyDetail(tuserdoorId);
		action_bar_left.setOnClickListener(this);
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
    /**
     * Groups records by linear search over the groups built so far, so the cost grows with records
     * times groups. For example, records r1(A), r2(B), r3(A) give [A: r1, r3] and [B: r2]. Records
     * keep their input order inside each group. An empty input gives an empty group list and an
     * adapter with no groups.
     */
    private void initGroupList(List<KeyList> opendoorRecordList){
    	OpendoorGroupModle foundGroup = null;
		grouplist = new ArrayList<OpendoorGroupModle>();
		boolean flag;
		for(KeyList keyList:opendoorRecordList){
			flag=false;
			for(OpendoorGroupModle gp:grouplist){
				// Matching uses String.equals against the group's districtName, so asset values
				// that differ only in case or spacing land in separate groups.
				if(gp.districtName.equals(keyList.getAssetInfo())){
					flag=true;
					foundGroup=gp;
					break;
				}
			}
			// foundGroup is only read when flag was set in this same pass, so a value left over
			// from an earlier record is never used.
			if(flag){
				foundGroup.childList.add(keyList);
	
			}else{
				OpendoorGroupModle group = new OpendoorGroupModle();
				group.districtName=keyList.getAssetInfo();
				group.childList = new ArrayList<KeyList>();
				group.childList.add(keyList);
				grouplist.add(group);
			}
		
		}
		 // Every call builds a fresh adapter, so new data fully replaces what is shown instead of
		 // being merged.
		 initadapter();
	}

	private void initadapter() {
		MyExpandableListAdapter mAdapter = new MyExpandableListAdapter(OpenDoorRecordActivity.this, grouplist);
		open_door_record_explist.setAdapter(mAdapter);
		open_door_record_explist.setGroupIndicator(null);
		// Expands every group once the adapter is attached, because expandGroup needs the groups
		// to exist first.
		for(int i=0;i<mAdapter.getGroupCount();i++){
			open_door_record_explist.expandGroup(i);
		}
		
		// Returning true tells ExpandableListView that the click was handled, so groups cannot be
		// collapsed by tapping and stay expanded.
		open_door_record_explist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
	}
	
	/**
	 * Sends the record-list query for the user id pid. If initEncrypt throws, it shows a toast and
	 * returns without sending anything.
	 */
	public void toQueryOpenList(String pid){
		encryptManager=app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParamsQueryKeyList request = RequestParamesUtil.getOpenList(app, encryptManager, pid);
		// mobKey has to be set before the map below is filled, because the map reads it back
		// through getMobKey.
		request.setMobKey(encryptManager.getMobKey());
		
		// The comma-separated field list from SignUtil selects which map entries are signed. This
		// query also signs userId, which the key-detail request leaves out.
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
			// The sign must be set before Gson serializes the request, or the JSON would carry no
			// signature. If signing throws, the request is dropped after logging.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		queryOpenListHandler.getHttpsResponse(OpenDoorRecordActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	/**
	 * The handler methods run as the request moves through its stages. Each end state hides the
	 * loading dialog that onHttpStart opened.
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
			Toast.makeText(OpenDoorRecordActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message message) {
			super.onHttpFailure(message);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Gson returns null for a null string, so a missing body gives no toast instead of a
			// crash at this point.
			BaseResponseParams errorParams = gson.fromJson(message.obj != null ? message.obj.toString() : null,BaseResponseParams.class);
			if (errorParams != null) {
				Toast.makeText(OpenDoorRecordActivity.this, errorParams.getRetMsg(), Toast.LENGTH_SHORT).show();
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
			// Verification uses whatever encryptManager holds when the response arrives, which is
			// the one fetched by the most recent request method.
			ResponseParamsQueryKeyList responseParams = gson.fromJson(message.obj.toString(), ResponseParamsQueryKeyList.class);

			//签名字段,验签
			String[] params_colu = SignUtil.respsign_9003.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", responseParams.getSeq());
			map.put("funCode", responseParams.getFunCode());
			map.put("retCode", responseParams.getRetCode());
			map.put("sign", responseParams.getSign());
			// Only seq, funCode, retCode and sign are checked. If verification fails, the list is
			// left as it was.
			if (!encryptManager.verifyMobRequestSign(params_colu, map)) {
				Toast.makeText(OpenDoorRecordActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			opendoorRecordList = responseParams.getServiceList();
			initGroupList(opendoorRecordList);
		}
	};
	
	/**
	 * Builds and sends the key-detail request for one door id. It follows the same encrypt-init,
	 * sign and serialize order as toQueryOpenList, with the 9005 field list.
	 */
	public void toKeyDetail(String tuserdoorId){
		encryptManager=app.getAdapter(EncryptManager.class);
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
		keyDetailHandler.getHttpsResponse(OpenDoorRecordActivity.this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	
	/**
	 * On success, fills the detail header through initDetailViews after the response signature
	 * passes. Failures only hide the dialog and show a toast where a message is available.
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
			Toast.makeText(OpenDoorRecordActivity.this, message.obj.toString(), Toast.LENGTH_SHORT).show();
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
			if (!encryptManager.verifyMobRequestSign(params_colu, map)) {
				Toast.makeText(OpenDoorRecordActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			
			initDetailViews(responseParams);
		}
	};
	/**
	 * Copies region, room and validity times into the header. state_tv is not set here.
	 */
	protected void initDetailViews(ResponseParamsKeyDetail responseParams) {
		estate_name_tv.setText(responseParams.getRegion_name());
		roomno_tv.setText(responseParams.getRoomInfo());
		start_time.setText(responseParams.getBegin_time());
		end_time.setText(responseParams.getEnd_time());
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			OpenDoorRecordActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
