/*
 * Lists nearby merchants for the typeId argument and the app's current district, one page of ten
 * at a time. loaddata builds the request through RequestParamesUtil, adds a mobKey and a sign from
 * EncryptManager, and sends it through allHandler; onHttpSuccess appends the returned merchants to
 * alldata and rebinds the list. The first show and pull-to-refresh clear alldata and restart at
 * page 1, while load-more steps requestedPage forward.
 */
package com.pribevan.xygj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsNearAll;
import com.pribevan.xygj.dao.ResponseParamsNearAll;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.NearAllMer;
import com.pribevan.xygj.ui.adapter.NearBusinessAdapter;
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
 * 附近商户
 * 
 * 
 */
public class AllFragment extends BaseViewPagerFragment implements
		PullListView.IXListViewListener {

	
	private String TAG = "ALLBUSINESS";
	private String typeId;
	private String districtId;
	private String pageNo;
	private String pageSize;
    private NearBusinessAdapter nearallAdapter;
    private PullListView all_listview;
    private int pageCount;
    private int requestedPage=1;
	private List<NearAllMer> alldata;
	private EncryptManager encryptManager;
    /**
     * Every callback except onHttpStart hides the loading dialog that onHttpStart shows, so the
     * dialog closes however the request ends.
     */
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
			String result = (null != msg.obj) ? msg.obj.toString() : null;
			Gson gson = new Gson();
			gson.fromJson(result, BaseResponseParams.class);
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
			String result = (null != msg.obj) ? msg.obj.toString() : null;
			Gson gson = new Gson();
			ResponseParamsNearAll nearall = gson.fromJson(result, ResponseParamsNearAll.class);
			
			String respSign = SignUtil.respsign_1011;
			String[] arrResp = respSign.split(",");
			Map<String, String> mapdata = new HashMap<String, String>();
			mapdata.put("seq", nearall.getSeq());
			mapdata.put("funCode", nearall.getFunCode());
			mapdata.put("retCode", nearall.getRetCode());
			mapdata.put("sign", nearall.getSign());
			
			// A pageCount that is not a number throws NumberFormatException, and the rest of this
			// callback does not run.
			pageCount=Integer.parseInt(nearall.getPageCount());
			List<NearAllMer> merList = nearall.getMerList();
			// Appending rather than replacing lets load-more pages accumulate; the refresh paths
			// clear alldata first.
			if (merList != null && merList.size() > 0) {
				alldata.addAll(merList);
			}
			// Zero or one page leaves nothing to pull up for, so load-more is switched off; larger
			// counts leave the current setting untouched.
			if (pageCount == 1) {
				all_listview.setPullLoadEnable(false);
			}
			if (pageCount == 0) {
				all_listview.setPullLoadEnable(false);
			}
			
			 // A new adapter over the same alldata list is set after every page, so the view shows
			 // all rows loaded so far.
			 nearallAdapter = new NearBusinessAdapter(alldata, getActivity());
			 all_listview.setAdapter(nearallAdapter); 
		}

	};

	@Override
	protected void initData() {
		// BaseFragment calls initData before initViews and initWidgetActions, so this list exists
		// before the first load.
		alldata=new ArrayList<NearAllMer>();
		

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.fragment_all, container, false);
		all_listview= (PullListView) rootView.findViewById(R.id.all_listview);
		// Load-more starts enabled, and only a success response reporting zero or one page turns
		// it off.
		all_listview.setPullLoadEnable(true);
		all_listview.setXListViewListener(this);
		return rootView;
	}

	
	@Override
	protected void refreshData() {

	}

	@Override
	protected void initWidgetActions() {
		// Runs on each view creation, so a recreated view reloads from page 1 into an empty list.
		if (null != alldata) {
			alldata.clear();
		}
	  requestedPage=1;
	  loaddata(requestedPage);
	}

	public  void loaddata(int currentNo){
		Bundle args = this.getArguments();
		typeId=args.getString("typeId");
		// districtId is read from app.getBaseBean() on every call, not from the arguments.
		districtId = app.getBaseBean().getXqId();
		pageNo=String.valueOf(currentNo);
		// pageNo is requestedPage as text, so page 2 is sent as "2", and pages are requested ten
		// rows at a time.
		pageSize="10";
		
     //加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// If setup throws, a toast appears and no request is sent, so alldata keeps its
			// current contents.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(), getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
	     RequestParamsNearAll requestParamsNearAll = RequestParamesUtil.getNearAllMer(app, encryptManager, typeId, districtId, pageNo,pageSize);
	     // mobKey is set before the sign map is filled because it is one of the signed values.
	     requestParamsNearAll.setMobKey(encryptManager.getMobKey());
		String reqSign = SignUtil.resqsign_1011;
		String[] reArr = reqSign.split(",");
		// These eight values feed the sign; pageNo and pageSize are not among them.
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", requestParamsNearAll.getSeq());
		map.put("funCode", requestParamsNearAll.getFunCode());
		map.put("IMEI", requestParamsNearAll.getIMEI());
		map.put("MAC", requestParamsNearAll.getMAC());
		map.put("IP", requestParamsNearAll.getIP());
		map.put("mobKey", requestParamsNearAll.getMobKey());
		map.put("typeId", requestParamsNearAll.getTypeId());
		map.put("districtId", requestParamsNearAll.getDistrictId());

		try {
			requestParamsNearAll.setSign(encryptManager.getMobResSign(reArr, map));
		} catch (Exception e) {
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(requestParamsNearAll);
		allHandler.getHttpsResponse(getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sdf.format(new Date());
		return date;
	}

	@Override
	public void onRefresh() {
		if (null != alldata) {
			alldata.clear();
		}
	  requestedPage=1;
	  loaddata(requestedPage);
	  // onLoad stops the pull indicators right after the request is sent, without waiting for the
	  // response.
	  onLoad();
	}
	private void onLoad() {
		all_listview.stopRefresh();
		all_listview.stopLoadMore();
		all_listview.setRefreshTime(getCurrentDate());
	}
	@Override
	public void onLoadMore() {
		all_listview.setRefreshTime(getCurrentDate());
		requestedPage++;
		// Same as requestedPage <= pageCount. With pageCount 3, pages 2 and 3 load, and at 4 nothing is
		// sent while requestedPage keeps growing.
		if (requestedPage<pageCount||requestedPage==pageCount) {
		loaddata(requestedPage);
		}
		onLoad();
	}

}
