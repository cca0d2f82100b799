/*
 * Shows the user's service records fetched from the server and opens a detail screen when a row is
 * tapped. initWidgetActions binds the views, reads the "listType" extra and calls toReqNet("1"),
 * which initialises an EncryptManager, builds and signs a request, serializes it with Gson and
 * hands it to myServiceHandler. On success the handler parses the reply, verifies its signature
 * with the same encryptManager field, stores theList and builds the adapter. The item click
 * listener then indexes theList by row position, so theList and the adapter's rows are one list.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyServiceOrCom;
import com.pribevan.xygj.dao.ResponseParamsMyServiceOrCom;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyServiceOrCom;
import com.pribevan.xygj.ui.adapter.MyServiceAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * <b>我的服务</b>
 * <p>
 * 
 */
public class MyServiceActivity extends BaseFragmentActivity implements View.OnClickListener{
	/**
	 * Tag for the debug-level log calls in this class.
	 */
	private String TAG = "MyServiceActivity";
	/**
	 * Rows of the current adapter, set only after a reply whose signature verifies; it stays null
	 * until then, which the click listener checks for.
	 */
	private List<MyServiceOrCom> theList;
	private ListView service_listView;
	/**
	 * Assigned in toReqNet and read again in onHttpSuccess to verify the reply, so the instance
	 * that signed a request is the one that checks its answer.
	 */
	private EncryptManager encryptManager;
	/**
	 * Value of the "listType" intent extra, passed to MyServiceAdapter; null when the caller did
	 * not put that extra.
	 */
	private String listType;
	private LinearLayout action_bar_left;
    private TextView action_bar_title;
    
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_service);
	}

	/**
	 * The ListView and listType must be ready before toReqNet runs, because the reply handler
	 * fills that view through initListView using listType.
	 */
	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的报修");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		
		service_listView = (ListView) findViewById(R.id.service_listView);
		
		service_listView.setOnItemClickListener(listener);
		
		listType = getIntent().getStringExtra("listType");
		
		// 请求网络
		toReqNet("1");
		
		// 设置监听
    	setListener();
		
	}
	
	private void setListener() {
		// 设置返回键事件
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * If initEncrypt throws, a toast is shown and nothing is sent. If signing throws, the error is
	 * only logged and no request goes out.
	 */
	public void toReqNet(String type){
		// 获取加密管理者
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
		
		// 请求实体
		RequestParamsMyServiceOrCom request = RequestParamesUtil.getMyServiceOrCom(app,encryptManager,type);
		// mobKey must be set before the map is built, because it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		
		// 签名
		String[] params = SignUtil.resqsign_4005.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("type", request.getType());
		map.put("phoneNum", request.getPhoneNum());
		map.put("districtId", request.getDistrictId());
		
		try {
			// The sign has to be set before toJson so that it is part of the serialized request.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		
		// 转化为字符串(json格式)
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		
		// 发送请求
		myServiceHandler.getHttpsResponse(this, 
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", 
				request_url, Boolean.valueOf(false));
	}
	
	/**
	 * Each callback hides the loading dialog shown in onHttpStart, so every outcome clears it.
	 */
	private HttpsHandler myServiceHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyServiceActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams response = new Gson().fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {// 超时
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			// 解析响应实体
			Gson gson = new Gson();
			// The body in msg.obj is parsed directly here, with no null check on msg.obj.
			ResponseParamsMyServiceOrCom response = gson.fromJson(msg.obj
					.toString(), ResponseParamsMyServiceOrCom.class);
			
			// 验签
			String[] params = SignUtil.respsign_4005.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean signBool = false;
			try {
				// If verification throws, the method returns quietly; the dialog is already hidden
				// and the list stays as it was.
				signBool = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!signBool) {
				Toast.makeText(MyServiceActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 签名通过
				theList = response.getTheList();
				
				initListView(theList);
				// Clearing the field makes the next toReqNet fetch a fresh instance from app
				// before use.
				encryptManager = null; // 释放掉加密管理者
			}
		}
	};
	
	/**
	 * A new adapter is built on each call, replacing whatever rows were shown.
	 */
	protected void initListView(List<MyServiceOrCom> list) {
		// 构造adapter
		MyServiceAdapter adapter = new MyServiceAdapter(MyServiceActivity.this, list, listType);
		service_listView.setAdapter(adapter);
	}
	
	//当点击某一项监听
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// 判断参数是否为空
			if(theList == null || theList.size() <= 0 ) return;
			
			// 跳转至服务详情界面
			Intent listIntent = new Intent(MyServiceActivity.this,ServiceDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("Id", theList.get(arg2).getId());
			bundle.putString("state", theList.get(arg2).getState());
			listIntent.putExtra("MyServiceActivity", bundle);
			MyServiceActivity.this.startActivity(listIntent);
		}
	};

}
