/*
 * Shows nearby services as a tab strip over a swipeable pager, with one tab for each service the
 * server returns. refreshData sends a signed request through toReqNet. The anonymous HttpsHandler
 * receives the reply and checks its signature with the EncryptManager that toReqNet stored in the
 * field. It then builds one AllFragment per service and binds them to the pager in initMyview.
 * Because encryptManager is set by each request and cleared after each reply, a request must be
 * sent before its reply is handled, and initViews must already have set the view field.
 */
package com.pribevan.xygj.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.NearSearchActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.pribevan.xygj.dao.ResponseParamsNear;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.Near;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.HomeViewPager;
import com.pribevan.xygj.widget.NearAdapter;
import com.google.gson.Gson;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearBusinessFragment extends BaseViewPagerFragment implements
		View.OnClickListener {

	/**
	 * Used as the log tag; debug output appears only when Log.isLoggable reports DEBUG enabled for
	 * this tag.
	 */
	private String TAG = "NearBusinessFragment";



	/**
	 * Services from the last verified reply; its size fixes the number of pages and tabs.
	 */
	private List<Near> serviceList;

	

	private TabPageIndicator mIndicator;

	private HomeViewPager mVp;


	private NearAdapter adapter;

	/**
	 * Set by toReqNet and nulled after each reply is handled, so it only holds a value while a
	 * request is outstanding.
	 */
	private EncryptManager encryptManager;

	private View view;

	/**
	 * One page per service, in the same order as serviceList, handed together with it to
	 * NearAdapter.
	 */
	private List<Fragment> fragments;

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void refreshData() {
		// Service type "2" goes straight into the request parameters and is covered by the
		// signature.
		toReqNet("2");
	}

	@Override
	protected void initData() {


	}

	private ImageView SearchImageView;

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initMyview looks up the indicator and pager from it later, once
		// the network reply arrives.
		view = inflater.inflate(R.layout.fragment_nearbusiness, null);

		// 搜索图标
		SearchImageView = (ImageView) view.findViewById(R.id.serach_near_iv);
		SearchImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NearSearchActivity.class);
				getActivity().startActivity(intent);
			}
		});

		return view;
	}

	private void setfragment() {

		fragments = new ArrayList<Fragment>();
		// Precondition: serviceList is non-null. A fresh list is created on every call, so a
		// second reply replaces the pages instead of adding to them, and an empty service list
		// gives zero pages.
		for (int i = 0; i < serviceList.size(); i++) {

			AllFragment fg = new AllFragment();

			fragments.add(fg);
		}

	}

	@Override
	protected void initWidgetActions() {

	}

	private HttpsHandler myNearHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(getActivity(), msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gsonFailure = new Gson();
			String responseBodyMSG = msg.obj != null ? msg.obj.toString()
					: null;
			gsonFailure.fromJson(responseBodyMSG, BaseResponseParams.class);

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
			ResponseParamsNear response = gson.fromJson(
					msg.obj.toString(), ResponseParamsNear.class);
			// The signing constant is a comma-separated list of field names; splitting it gives
			// the names verifyMobRequestSign reads from responseMap.
			String responseSign = SignUtil.respsign_4007;
			String responseSigns[] = responseSign.split(",");
			Map<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("seq", response.getSeq());
			responseMap.put("funCode", response.getFunCode());
			responseMap.put("retCode", response.getRetCode());
			responseMap.put("sign", response.getSign());

			try {
				// On a bad or failing signature the reply is dropped before serviceList or the
				// pages change, and the manager is released.
				if (!encryptManager.verifyMobRequestSign(responseSigns, responseMap)) {
					Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT).show();
					encryptManager = null;
					return;
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "verifyMobRequestSign Exception", e);
				}
				encryptManager = null;
				return;
			}
			// 服务列表
			serviceList = response.getServiceList();
			setfragment();

			initMyview(serviceList);

			encryptManager = null;

		}
	};

	// 获取附近
	public void toReqNet(String serviceType) {

		// Initialisation must succeed before any parameter is built, since getMobKey and the
		// signature depend on it; on failure nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);// 加密对象
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			// 打印异常信息
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// 服务列表
		RequestParamsNear RequestParam = RequestParamesUtil.getNearBusiness(
				app, encryptManager, serviceType);
		RequestParam.setMobKey(encryptManager.getMobKey());

		// The field-name list decides which of the seven map entries below enter the signature, so
		// a new signed field needs both a map entry and a name in that list.
		String nearBusinessSign = SignUtil.resqsign_1014;
		String nearsigns[] = nearBusinessSign.split(",");

		Map<String, String> encryptorMap = new HashMap<String, String>();
		encryptorMap.put("seq", RequestParam.getSeq());
		encryptorMap.put("funCode", RequestParam.getFunCode());
		encryptorMap.put("IMEI", RequestParam.getIMEI());
		encryptorMap.put("MAC", RequestParam.getMAC());
		encryptorMap.put("IP", RequestParam.getIP());
		encryptorMap.put("mobKey", RequestParam.getMobKey());
		encryptorMap.put("serviceType", RequestParam.getServiceType());

		// If signing throws, the method returns and no request goes out.
		try {
			RequestParam.setSign(encryptManager.getMobResSign(nearsigns,
					encryptorMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		// The whole parameter object, including the sign, is sent as JSON after the reqJson query
		// key.
		String request_url = gson.toJson(RequestParam);
		myNearHandler.getHttpsResponse(getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	protected void initMyview(List<Near> serviceList) {
		mIndicator = (TabPageIndicator) view.findViewById(R.id.mindictor);
		mVp = (HomeViewPager) view.findViewById(R.id.near_view_pager);
		// Uses the child fragment manager because the pages are nested inside this fragment.
		adapter = new NearAdapter(getChildFragmentManager(), serviceList,
				fragments);
		mVp.setAdapter(adapter);
		mIndicator.setViewPager(mVp);
		// Every bound reply starts on the first service's tab.
		mIndicator.setCurrentItem(0);
		mIndicator.setVisibility(View.VISIBLE);

	}
}
