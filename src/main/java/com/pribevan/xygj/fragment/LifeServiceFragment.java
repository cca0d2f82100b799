/*
 * Loads a grid of life services from a signed HTTPS request and opens a service screen when a tile
 * is tapped. Building the view calls toLifeService, which signs the request and sends it through
 * lifeServiceHandler. On success the handler checks the response signature, appends the
 * placeholder tile made in initData, and installs a fresh adapter. The click listener reads
 * funList, so the indexes of funList must match the grid positions. The encryptManager field is
 * set per request and cleared once the response is handled.
 */
package com.pribevan.xygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.LifeServiceActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.pribevan.xygj.dao.ResponseParamsAllLifeService;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.Service;
import com.pribevan.xygj.ui.adapter.LifeGridViewAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.util.ViewUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeServiceFragment extends BaseViewPagerFragment{

	private String TAG="LifeServiceFragment";
	
	private GridView lifefunc_gridview;
	private LifeGridViewAdapter funadapter;
	/**
	 * Holds the response's services followed by the placeholder, in grid order. It is replaced on
	 * each successful load.
	 */
	private List<Service> funList;
	/**
	 * Fetched from app in toLifeService and set to null on every exit from onHttpSuccess, so each
	 * request starts with a freshly initialised manager.
	 */
	private EncryptManager encryptManager;
	Service service;
	@Override
	protected void refreshData() {
		
	}

	@Override
	protected void initData() {
		// placeholder tile appended after the loaded services
		 service = new Service();
		// The id "0000" matches none of the ids the click listener accepts, so on positions 0–7
		// this tile opens nothing.
		service.setServiceId("0000");
		service.setServiceName("……");
	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_lifesevice, container,
				false);
		lifefunc_gridview = (GridView) view.findViewById(R.id.lifefunc_gridview);
		// The request starts while the view is still being built, and the grid only gets its data
		// later in onHttpSuccess.
		toLifeService();
		return view;
	}

	@Override
	protected void initWidgetActions() {
		// onHttpSuccess installs its own new adapter after loading, which replaces whatever is set
		// here.
		lifefunc_gridview.setAdapter(funadapter);
		lifefunc_gridview.setOnItemClickListener(listener);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long arg3) {
			Intent toFragment = new Intent();
			// each grid slot opens only when it holds the expected service id
			switch (position) {
			case 0:
				if(!ViewUtil.isFastClick())	{ 
					if ("0008".equals(funList.get(position).getServiceId()) ){
					// LifeServiceActivity receives the tile's name as "title" and its id as
					// "typeId".
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					
					mContext.startActivity(toFragment);
					}
				}
				
				break;
			case 1:
				if(!ViewUtil.isFastClick())	{ 
					if ("0007".equals(funList.get(position).getServiceId()) ){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
					}
				}
				
				break;
			case 2:
				if(!ViewUtil.isFastClick())	{ 
					if ("0006".equals(funList.get(position).getServiceId()) ){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
				}
				}
				break;
			case 3:
				if(!ViewUtil.isFastClick())	{ 
					if ("0005".equals(funList.get(position).getServiceId()) ){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
				}
				}
				break;
			case 4:
				if(!ViewUtil.isFastClick())	{ 
					if ("0004".equals(funList.get(position).getServiceId())){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
				}
				}
				break;
			case 5:
				if(!ViewUtil.isFastClick())	{ 
					if ("0003".equals(funList.get(position).getServiceId()) ){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
					}
				}
				break;
			case 6:
				if(!ViewUtil.isFastClick())	{ 
					if ("0002".equals(funList.get(position).getServiceId())){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
					}
				}
				break;
			case 7:
				if(!ViewUtil.isFastClick())	{ 
					if ("0001".equals(funList.get(position).getServiceId())){
					toFragment.setClass(mContext, LifeServiceActivity.class);
					toFragment.putExtra("title", funList.get(position).getServiceName());
					toFragment.putExtra("typeId", funList.get(position).getServiceId());
					mContext.startActivity(toFragment);
					}
				}
				break;
			case 8:
				// Position 8 always shows a toast, whatever its id. With eight loaded services,
				// this is where the placeholder lands.
				Toast.makeText(mContext, "敬请期待", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}
	};
	
	
	/**
	 * Every callback except onHttpStart hides the loading dialog that onHttpStart shows, so the
	 * dialog closes on any outcome.
	 */
	private HttpsHandler lifeServiceHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(msg.obj != null ? msg.obj.toString() : null, BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsAllLifeService response = gson.fromJson(msg.obj.toString(), ResponseParamsAllLifeService.class);
			// The field names to verify come from SignUtil.respsign_1014 as a comma-separated
			// list. They are checked against the four response values below, including the
			// server's sign.
			String respsign_1014 = SignUtil.respsign_1014;
			String[] sign_array = respsign_1014.split(",");
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("seq", response.getSeq());
			paramsMap.put("funCode", response.getFunCode());
			paramsMap.put("retCode", response.getRetCode());
			paramsMap.put("sign", response.getSign());
			try {
				if (!encryptManager.verifyMobRequestSign(sign_array, paramsMap)) {
					Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
					// If verification fails, the grid is left unchanged and the manager is dropped
					// so the next request gets a new one.
					encryptManager = null;
					return;
				}
			} catch (Exception e) {	
				e.printStackTrace();
				encryptManager = null;
				return;
			}
			// A null service list becomes an empty one so the placeholder is still added. With an
			// empty list, the placeholder sits at position 0, where it fails the "0008" check.
			funList = response.getServiceList() != null ? response.getServiceList() : new ArrayList<Service>();
			funList.add(service);
			
			// A new adapter is built from funList, so the list the listener reads is the same one
			// the grid shows.
			funadapter = new LifeGridViewAdapter(funList,mContext);
			lifefunc_gridview.setAdapter(funadapter);
			encryptManager = null;
	}

	};
	/**
	 * Builds, signs and sends the service-list request. Any failure before sending shows or logs
	 * an error and returns without a request.
	 */
	public void toLifeService(){
		String serviceType = "1";
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// initEncrypt must succeed before the mob key and signature can be produced. If it
			// throws, the user sees a toast and nothing is sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(mContext, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		
		// A serviceType of "1" is passed into the near-business request builder.
		RequestParamsNear request = RequestParamesUtil.getNearBusiness(app,encryptManager, serviceType);
		
		// The mob key is set before the map is built so that its value is part of the signed
		// fields.
		request.setMobKey(encryptManager.getMobKey());
		String reqsign_1014 = SignUtil.resqsign_1014;
		String[] sign_array = reqsign_1014.split(",");
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("seq", request.getSeq());
		paramsMap.put("funCode", request.getFunCode());
		paramsMap.put("IMEI", request.getIMEI());
		paramsMap.put("MAC", request.getMAC());
		paramsMap.put("IP", request.getIP());
		paramsMap.put("mobKey", request.getMobKey());
		try {
			// The signature covers the fields named in SignUtil.resqsign_1014, taken from the six
			// values in paramsMap. If signing throws, the method returns without sending.
			request.setSign(encryptManager.getMobResSign(sign_array, paramsMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole signed request is serialised to JSON and passed with the base URL to the
		// handler, whose callbacks above receive the result.
		String request_url = gson.toJson(request);
		String baseUrl = "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
		lifeServiceHandler.getHttpsResponse(getActivity(), baseUrl, request_url, false);
		
		
	}

}
