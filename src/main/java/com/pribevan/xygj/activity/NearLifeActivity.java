/*
 * Shows a paged, pull-to-refresh list of nearby entries for one type in the user's district,
 * loaded from a signed HTTPS endpoint. The typeId extra picks one of two flows. typeId "0000" goes
 * through getLifeService and lifeServiceHandler, which fill addList and a LifeAdapter. Any other
 * value goes through loaddata and allHandler, which fill alldata, copy it into adapterData and
 * drive a NearBusinessAdapter. Both flows sign a field map with the encryptManager field and send
 * JSON; the handler then verifies the reply with that same field, so a request must be started
 * before its response arrives. requestedPage and pageCount are shared by both flows and gate
 * further page loads.
 */
package com.pribevan.xygj.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsLifeService;
import com.pribevan.xygj.dao.RequestParamsNearAll;
import com.pribevan.xygj.dao.ResponseParamsLifeService;
import com.pribevan.xygj.dao.ResponseParamsNearAll;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.LifeAdapter;
import com.pribevan.xygj.model.LifeService;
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
 * Acts as its own pull-list listener, so PullListView calls onRefresh and onLoadMore on this
 * activity.
 */
public class NearLifeActivity extends BaseFragmentActivity implements PullListView.IXListViewListener{

	/**
	 * Replaced on every request and read again by the response handlers to check the reply's
	 * signature; lifeServiceHandler sets it to null after a verified response.
	 */
	private EncryptManager encryptManager;
	private PullListView near_life_list;
	/**
	 * compList holds only the latest life-service page, while addList accumulates every page and
	 * backs the LifeAdapter.
	 */
	private List<LifeService> compList;
	private List<LifeService> addList = new ArrayList<LifeService>();
	private String TAG = "NearLifeActivity";
	private String pageNo;
	/**
	 * Rows requested per page, sent as a string; loaddata sets it back to "10" on each call.
	 */
	private String pageSize = "10";
	/**
	 * totalPage and currentPage are written only from life-service responses.
	 */
	private int totalPage=1;
	/**
	 * Page last asked for, starting at 1; refresh resets it and load-more increments it.
	 */
	private int requestedPage =1;
	private int currentPage = 1;
	private LifeAdapter lifeAdapter;
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private String districtId;
	private String typeId;
	//全部模块
	private List<NearAllMer> alldata;
	private NearBusinessAdapter nearallAdapter;
	/**
	 * Total pages reported by the latest verified response of either flow; it is 0 before any
	 * response, so a load-more before the first success sends nothing.
	 */
	private int pageCount;
	/**
	 * Separate list object handed to the NearBusinessAdapter; it is refilled in place so the
	 * adapter keeps seeing it.
	 */
	private List<NearAllMer> adapterData;

	@Override
	protected void initData() {
		typeId= getIntent().getStringExtra("typeId");
		// The district is the XqId of the app's base bean and is sent with every request.
		districtId=app.getBaseBean().getXqId();
		alldata = new ArrayList<NearAllMer>();
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_near_life);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText(getIntent().getStringExtra("title"));
		
		near_life_list = (PullListView) findViewById(R.id.near_life_list);
		// Load-more starts enabled; the handlers turn it off when the server reports a single
		// page, or no pages in the merchant flow.
		near_life_list.setPullLoadEnable(true);
		near_life_list.setXListViewListener(this);
		adapterData = new ArrayList<NearAllMer>();
		if(null!=alldata){
			alldata.clear();
		}
		// The first page uses the same typeId routing as refresh and load-more.
		if ("0000".equals(typeId)) {
			getLifeService(String.valueOf(requestedPage));
		} else {
			loaddata(requestedPage);
		}
	}

	//加载附近商家
	public void loaddata(int currentNo) {
		
		pageNo = String.valueOf(currentNo);
		pageSize = "10";
		
		// A fresh EncryptManager is fetched and initialized for each request; if initialization
		// throws, a toast is shown and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// 初始化EncryptManager
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsNearAll request = RequestParamesUtil.getNearAllMer(app, encryptManager, typeId, districtId, pageNo, pageSize);
		
		// 向服务端获取mobKey
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated names from SignUtil.resqsign_1011 and this map of request values are
		// both passed to getMobResSign to produce the sign field.
		String[] params = SignUtil.resqsign_1011.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());// 交易流水
		map.put("funCode", request.getFunCode());// 功能码
		map.put("IMEI", request.getIMEI());// 设备标识
		map.put("MAC",request.getMAC());// Mac地址
		map.put("IP", request.getIP());// ip地址
		map.put("mobKey", request.getMobKey());
		map.put("typeId",request.getTypeId());
		map.put("districtId",request.getDistrictId());
		
		
		try {
			// 获得签名
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
		}
		Gson gson = new Gson();
		// The whole request, sign included, is serialized to JSON and given to allHandler, whose
		// callbacks handle the reply.
		String request_url = gson.toJson(request);
		allHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
 /**
  * Produces the "yyyy-MM-dd HH:mm:ss" text shown as the list's last refresh time.
  */
 @SuppressLint("SimpleDateFormat") private String getCurrentDate() {
        // 获取系统时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDate = sdf.format(new Date());
        return currentDate;
    }

    /**
     * Clears both accumulated lists, notifies any existing LifeAdapter so the rows disappear, then
     * requests page 1 through the typeId route. adapterData is not cleared here; allHandler
     * rebuilds it from alldata on the next success.
     */
    @Override
    public void onRefresh() {
    	if (null != alldata) {
			alldata.clear();
		}
    	addList.clear();
    	if (null != lifeAdapter) {
			lifeAdapter.notifyDataSetChanged();
		}
    	requestedPage =1;
    	if ("0000".equals(typeId)) {
			getLifeService(String.valueOf(requestedPage));
		} else {
			loaddata(requestedPage);
		}
        // The pull indicators are stopped as soon as the request is dispatched, not when its
        // response arrives.
        onLoad();
    }
 
    private void onLoad() {
        near_life_list.stopRefresh();
        near_life_list.stopLoadMore();
        near_life_list.setRefreshTime(getCurrentDate());
    }
 
    @Override
    public void onLoadMore() {
        near_life_list.setRefreshTime(getCurrentDate());
        requestedPage = requestedPage+1;
        // The two-part test amounts to requestedPage <= pageCount. The page is incremented before
        // the test, so with pageCount 3 a call at page 3 moves to 4 and sends nothing, and
        // requestedPage keeps rising on later calls.
        if ( (requestedPage<pageCount) || requestedPage==pageCount) {
        	if ("0000".equals(typeId)) {
    			getLifeService(String.valueOf(requestedPage));
    		} else {
    			loaddata(requestedPage);
    		}
        }
        onLoad();

    }
	
	/**
	 * Handles replies to getLifeService; the loading dialog opened at start is hidden on every
	 * outcome.
	 */
	private HttpsHandler lifeServiceHandler = new HttpsHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NearLifeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String s = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(s, BaseResponseParams.class);
		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			//去掉加载对话提示框
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsLifeService response = gson.fromJson(
					msg.obj.toString(), ResponseParamsLifeService.class);
			
			// The reply's seq, funCode, retCode and sign are checked against the respsign_1010
			// field list. If verification throws, the method returns with no user feedback.
			String[] params = SignUtil.respsign_1010.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			
			boolean signVerified;
			try {
				signVerified = encryptManager.verifyMobRequestSign(
						params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// When the check fails, only a toast is shown and the list is left unchanged.
			if (!signVerified) {
				Toast.makeText(NearLifeActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				encryptManager = null;
				// Both page totals come from the reply's pageCount string; Integer.valueOf throws
				// NumberFormatException if it is not numeric. A single page disables load-more.
				totalPage = pageCount = Integer.valueOf(response.getPageCount());
				if(totalPage==1){
					near_life_list.setPullLoadEnable(false);
				}
				
				currentPage = Integer.valueOf(response.getPageNo());
				compList = response.getCompList();
				// A non-empty page is appended to addList, then a new LifeAdapter over all of
				// addList is set on the list, redrawing every accumulated row; a null or empty
				// page leaves the list as it was.
				if(response.getCompList()!=null && response.getCompList().size()>0){
					for (int i = 0; i < compList.size(); i++) {
						addList.add(compList.get(i));
					}
					lifeAdapter = new LifeAdapter(addList, NearLifeActivity.this);
					near_life_list.setAdapter(lifeAdapter);
					lifeAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * Follows the same build, sign and send steps as loaddata, but uses RequestParamsLifeService,
	 * the resqsign_1010 field list and lifeServiceHandler.
	 */
	@SuppressWarnings("deprecation")
	public void getLifeService(String pageNo){
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// 初始化EncryptManager
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// Here districtId is passed before typeId, the reverse of the order used for the merchant
		// request.
		RequestParamsLifeService request = RequestParamesUtil.getLifeService(app, encryptManager, districtId, typeId, pageNo, pageSize);
		
		// 向服务端获取mobKey
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_1010.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());// 交易流水
		map.put("funCode", request.getFunCode());// 功能码
		map.put("IMEI", request.getIMEI());// 设备标识
		map.put("MAC",request.getMAC());// Mac地址
		map.put("IP", request.getIP());// ip地址
		map.put("mobKey", request.getMobKey());
		map.put("typeId",request.getTypeId());
		map.put("districtId",request.getDistrictId());
		// A signing exception is logged and the method returns before anything is sent.
		try {
			// 获得签名
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			android.util.Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		
		Gson gson = new Gson();
		String request_url = gson.toJson(request);

		lifeServiceHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}
	
	/**
	 * 全部模块获取数据
	 *
	 */
	private HttpsHandler allHandler = new HttpsHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NearLifeActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String s = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(s,
					BaseResponseParams.class);
		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(NearLifeActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}

		// Handles replies to loaddata: it verifies the signature with respsign_1011 and then
		// merges the page into the merchant list.
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// A null msg.obj is passed to Gson as null rather than dereferenced.
			String s = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			ResponseParamsNearAll response = gson.fromJson(s,ResponseParamsNearAll.class);
			String[] params = SignUtil.respsign_1011.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());// 交易流水
			map.put("funCode", response.getFunCode());// 功能码
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean signVerified;
			try {
				signVerified = encryptManager.verifyMobRequestSign(
						params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!signVerified) {
				Toast.makeText(NearLifeActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Parsed with Integer.parseInt, which throws on non-numeric text; a count of 1 or
				// 0 disables load-more.
				pageCount = Integer.parseInt(response.getPageCount());
				List<NearAllMer> merList = response.getMerList();
				
				if (pageCount == 1) {
					near_life_list.setPullLoadEnable(false);
				}
				if(pageCount==0){
					near_life_list.setPullLoadEnable(false);
				}
				// The page is appended to alldata, and adapterData is then replaced with a copy of
				// all of alldata; after pages of 10 and 4 rows, adapterData holds 14.
				if(adapterData!=null ){
					alldata.addAll(merList);
					adapterData.clear();
					adapterData.addAll(alldata);
				}

				// The first success creates the adapter over adapterData and attaches it. Later
				// successes only notify, which works because adapterData is the same list object,
				// updated in place.
				if (null == nearallAdapter) {
					nearallAdapter = new NearBusinessAdapter(adapterData,
							NearLifeActivity.this);
					near_life_list.setAdapter(nearallAdapter);
				} else {
					nearallAdapter.notifyDataSetChanged();
				}
			}
		}
	};
}
