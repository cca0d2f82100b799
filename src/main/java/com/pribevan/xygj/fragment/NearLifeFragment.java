/*
 * Shows a grid of service categories and a pull-to-refresh, paged list of merchants. refreshData
 * starts two independent signed requests: toReqNet fetches the categories for the grid, and
 * loaddata fetches one page of merchants for typeId in the user's district. Each reply goes to its
 * own HttpsHandler. The merchant handler appends the page to alldata and mirrors it into
 * adapterData, which the list adapter holds by reference. Both request methods overwrite the
 * shared encryptManager field, and the category handler nulls it.
 */
package com.pribevan.xygj.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.NearLifeActivity;
import com.pribevan.xygj.activity.NearSearchActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsNear;
import com.pribevan.xygj.dao.RequestParamsNearAll;
import com.pribevan.xygj.dao.ResponseParamsNear;
import com.pribevan.xygj.dao.ResponseParamsNearAll;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.Near;
import com.pribevan.xygj.model.NearAllMer;
import com.pribevan.xygj.ui.adapter.NearBusinessAdapter;
import com.pribevan.xygj.ui.adapter.NearLifeGridAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.xlistview.PullListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 周边生活：服务分类网格与附近商家列表
 */
public class NearLifeFragment extends BaseViewPagerFragment implements PullListView.IXListViewListener{


	private String TAG = "NearLifeFragment";

	private ImageView serach_near_iv;

	private GridView nearlife_grid;

	private PullListView nearlife_list;

	private EncryptManager encryptManager;

	private List<Near> serviceList;

	private NearLifeGridAdapter gridAdapter;

	private NearBusinessAdapter nearallAdapter;

	private String districtId;

	/**
	 * Category id sent with every merchant request; nothing in this class changes it, so the list
	 * always shows this one category.
	 */
	private String typeId = "0000";

	/**
	 * pageNo and pageSize are rebuilt on every loaddata call; they go into the request parameters
	 * but are not part of the signed map.
	 */
	private String pageNo;

	private String pageSize;

	/**
	 * One-based number of the latest requested page; reset to 1 on refresh and advanced by
	 * onLoadMore.
	 */
	private int requestedPage = 1;

	/**
	 * Total pages reported by the last merchant reply; it stays 0 until the first reply, so
	 * onLoadMore sends nothing before then.
	 */
	private int pageCount;

	/**
	 * The list the adapter shows; it is refilled in place from alldata so the adapter keeps the
	 * same reference.
	 */
	private List<NearAllMer> adapterData;

	/**
	 * Every merchant page received since the last refresh, in arrival order.
	 */
	private List<NearAllMer> alldata;

	@Override
	protected void refreshData() {
		// 企业服务列表
		toReqNet("2");
		// 所有商家
		if (alldata != null) {
			// Clearing first makes page 1 replace the old pages instead of being appended after
			// them.
			alldata.clear();
		}
		requestedPage = 1;
		loaddata(requestedPage, typeId);
	}

	@Override
	protected void initData() {

		alldata = new ArrayList<NearAllMer>();

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_near_life, null);

		this.serach_near_iv = (ImageView) view
				.findViewById(R.id.serach_near_iv);
		this.serach_near_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						NearSearchActivity.class);
				getActivity().startActivity(intent);
			}
		});

		nearlife_grid = (GridView) view.findViewById(R.id.nearlife_grid);

		nearlife_list = (PullListView) view.findViewById(R.id.nearlife_list);
		// Pull-load starts enabled; a reply with a page count of 0 or 1 turns it off.
		nearlife_list.setPullLoadEnable(true);
		nearlife_list.setXListViewListener(this);

		// Created here because initViews runs before any merchant reply, and that handler fills
		// this list.
		adapterData = new ArrayList<NearAllMer>();

		return view;
	}

	@Override
	protected void initWidgetActions() {

		nearlife_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				Intent nearLifeInte = new Intent(mContext,
						NearLifeActivity.class);
				// Grid positions match serviceList indices because the grid adapter is built from
				// this same list.
				nearLifeInte.putExtra("typeId", serviceList.get(position)
						.getServiceId());
				nearLifeInte.putExtra("title", serviceList.get(position)
						.getServiceName());

				startActivity(nearLifeInte);
			}
		});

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
			String responseSign = SignUtil.respsign_4007;
			String responseSigns[] = responseSign.split(",");
			Map<String, String> responseMap = new HashMap<String, String>();
			responseMap.put("seq", response.getSeq());
			responseMap.put("funCode", response.getFunCode());
			responseMap.put("retCode", response.getRetCode());
			responseMap.put("sign", response.getSign());

			try {
				if (!encryptManager.verifyMobRequestSign(responseSigns, responseMap)) {
					Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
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
			serviceList = response.getServiceList() != null ? response.getServiceList() : new ArrayList<Near>();

			Near near = new Near();
			near.setServiceName("医院");
			near.setServiceId("0006");

			Near near1 = new Near();
			near1.setServiceName("商场");
			near1.setServiceId("0007");
			
			Near near2 = new Near();
			near2.setServiceName("服务");
			near2.setServiceId("0000");


			serviceList.add(near);
			serviceList.add(near1);
			serviceList.add(near2);

			// Removes whatever is first after the additions. Example: a server reply of [A, B]
			// becomes [A, B, 0006, 0007, 0000] and then [B, 0006, 0007, 0000]. An empty reply
			// gives [0006, 0007, 0000] and then [0007, 0000].
			serviceList.remove(0);
			nearlife_grid.setAdapter(new NearLifeGridAdapter(serviceList,
					getActivity()));

			// Clears the field shared with loaddata, so the merchant handler does not read this
			// field.
			encryptManager = null;

		}
	};

	// 获取服务
	public void toReqNet(String serviceType) {

		// Same signing sequence as the merchant request, but over the seven category fields named
		// in resqsign_1014.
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

		try {
			RequestParam.setSign(encryptManager.getMobResSign(nearsigns,
					encryptorMap));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}

		Gson gson = new Gson();
		String request_url = gson.toJson(RequestParam);
		myNearHandler.getHttpsResponse(getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler allHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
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
			Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();

		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			Gson gson = new Gson();
			String responseBodyMSG = msg.obj != null ? msg.obj.toString()
					: null;
			ResponseParamsNearAll response = null;
			response = gson.fromJson(responseBodyMSG,
					ResponseParamsNearAll.class);

			String responsesign1011 = SignUtil.respsign_1011;
			String[] res1011 = responsesign1011.split(",");

			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			// 服务列表的应答可能已将 encryptManager 置空，取同一个加密对象验签
			if (!app.getAdapter(EncryptManager.class).verifyMobRequestSign(res1011, map)) {
				Toast.makeText(mContext, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// Integer.parseInt throws NumberFormatException when the page count is missing or not
			// numeric.
			pageCount = Integer.parseInt(response.getPageCount());

			List<NearAllMer> merList = response.getMerList();

			// With zero or one page there is nothing more to load, so the pull-load footer is
			// disabled.
			if (pageCount == 1) {
				nearlife_list.setPullLoadEnable(false);
			}
			if (pageCount == 0) {
				nearlife_list.setPullLoadEnable(false);
			}

			// Example: page 1 brings 10 merchants and page 2 brings 4. After the second reply,
			// alldata and adapterData both hold 14, in page order.
			if (adapterData != null) {
				alldata.addAll(merList);
				adapterData.clear();
				adapterData.addAll(alldata);
			}

			// The adapter is created once, on the first reply. Later replies only notify it, which
			// works because adapterData stays the same list object.
			if (nearallAdapter == null) {
				nearallAdapter = new NearBusinessAdapter(adapterData,
						getActivity());

				nearlife_list.setAdapter(nearallAdapter);
			} else {
				nearallAdapter.notifyDataSetChanged();
			}

		}
	};

	// 根据服务ID获取所有商家
	public void loaddata(int currentNo, String typeId) {

		// The district is read from the app's base bean on every call, so a change there applies
		// to the next page load.
		districtId = app.getBaseBean().getXqId();
		pageNo = String.valueOf(currentNo);
		// Fixed page size of ten merchants per request.
		pageSize = "10";

		encryptManager = app.getAdapter(EncryptManager.class);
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

		// typeId here is the parameter, which shadows the field; both callers pass the field.
		RequestParamsNearAll allMerParams = RequestParamesUtil.getNearAllMer(app,
				encryptManager, typeId, districtId, pageNo, pageSize);
		allMerParams.setMobKey(encryptManager.getMobKey());
		String businessPayMerSign = SignUtil.resqsign_1011;
		String businessPayMersigns[] = businessPayMerSign.split(",");

		Map<String, String> encryptorMap = new HashMap<String, String>();
		encryptorMap.put("seq", allMerParams.getSeq());
		encryptorMap.put("funCode", allMerParams.getFunCode());
		encryptorMap.put("IMEI", allMerParams.getIMEI());
		encryptorMap.put("MAC", allMerParams.getMAC());
		encryptorMap.put("IP", allMerParams.getIP());
		encryptorMap.put("mobKey", allMerParams.getMobKey());
		encryptorMap.put("typeId", allMerParams.getTypeId());
		encryptorMap.put("districtId", allMerParams.getDistrictId());

		// The sign covers eight fields, including typeId and districtId, using the names listed in
		// resqsign_1011.
		try {
			allMerParams.setSign(encryptManager.getMobResSign(
					businessPayMersigns, encryptorMap));
		} catch (Exception e) {

		}

		Gson gson = new Gson();
		String request_url = gson.toJson(allMerParams);

		allHandler.getHttpsResponse(getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}

	// 获取当前时间
	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// Local time as year-month-day hours:minutes:seconds, shown as the list's last refresh
		// time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = sdf.format(new Date());
		return str;
	}

	// 附近商家分页加载
	@Override
	public void onRefresh() {
		if (alldata != null) {
			alldata.clear();
		}
		requestedPage = 1;
		loaddata(requestedPage, typeId);
		// onLoad runs right after the request is queued, so the refresh indicator stops before the
		// reply arrives.
		onLoad();
	}

	private void onLoad() {
		nearlife_list.stopRefresh();
		nearlife_list.stopLoadMore();
		nearlife_list.setRefreshTime(getCurrentDate());
	}

	@Override
	public void onLoadMore() {

		nearlife_list.setRefreshTime(getCurrentDate());
		// The page number advances before the check, so it keeps growing even when no request is
		// sent. Example: with pageCount 3 and requestedPage 3, it becomes 4, fails the check, and
		// nothing is sent.
		requestedPage = requestedPage + 1;
		if (requestedPage < pageCount || requestedPage == pageCount) {
			loaddata(requestedPage, typeId);
		}
		onLoad();
	}

}
