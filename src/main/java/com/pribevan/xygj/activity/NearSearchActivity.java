/*
 * Searches the user's district for merchants by keyword and shows the results in a paged
 * pull-to-refresh list. Tapping the search button reads the trimmed keyword, clears earlier
 * results and calls toReqNet for page 1. toReqNet signs and sends the request, and
 * allsearchHandler verifies the reply with the same encryptManager, appends the rows to alldata
 * and refreshes the NearBusinessAdapter that wraps that list. onRefresh and onLoadMore reuse the
 * stored keyWord, so they repeat the last submitted search rather than reading the current text in
 * the box.
 */
package com.pribevan.xygj.activity;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Handles its own view clicks and the pull-list callbacks.
 */
public class NearSearchActivity extends BaseFragmentActivity implements View.OnClickListener,PullListView.IXListViewListener{

	private LinearLayout action_bar_left;
	private EditText input_info_edt;
	private ImageView delete_iv;
	private RelativeLayout action_bar_right_iv;
	private boolean textflag = false;
	//全部模块
	private List<NearAllMer> alldata;
	private PullListView nearbusiness_search;
	private NearBusinessAdapter nearallAdapter;
	/**
	 * Total pages from the last verified reply; it is 0 until a search succeeds, so load-more
	 * sends nothing before then.
	 */
	private int pageCount;
	private String pageNo;
	private String pageSize;
	private String districtId;
	@SuppressWarnings("unused")
	private String typeId;
	/**
	 * Text of the last submitted search, reused by refresh and load-more.
	 */
	private String keyWord;
	private String TAG = "ALLSEARCH";
	private EncryptManager encryptManager;
	private int requestedPage=1;
	private int i=0;
	
	@Override
	protected void initData() {
		alldata = new ArrayList<NearAllMer>();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_near_search);
	}

	@Override
	protected void initWidgetActions() {

		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		input_info_edt = (EditText) findViewById(R.id.input_info_edt);
		delete_iv = (ImageView)findViewById(R.id.delete_iv);
		action_bar_right_iv = (RelativeLayout)findViewById(R.id.action_bar_right_iv);
		nearbusiness_search = (PullListView) findViewById(R.id.lv_yellowpage_search);
		nearbusiness_search.setPullLoadEnable(true);
		nearbusiness_search.setXListViewListener(this);
		setListener();
	}

	private void setListener() {

		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		// Shows the clear icon whenever the box has text and hides it when the box is empty.
		input_info_edt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				textflag = true;
				if (s.length() > 0) {
					delete_iv.setVisibility(View.VISIBLE);
				} else {
					delete_iv.setVisibility(View.GONE);
				} 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}

		});
	}

	public void initviewAdapter(){
			
		nearallAdapter = new NearBusinessAdapter(alldata, NearSearchActivity.this);
		nearbusiness_search.setAdapter(nearallAdapter);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.action_bar_right_iv:
			
			// The text is trimmed, so whitespace-only input counts as empty and only the prompt
			// toast appears.
			keyWord = input_info_edt.getText().toString().trim();
			if(TextUtils.isEmpty(keyWord)){
				Toast.makeText(getApplicationContext(), "请输入搜索内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// A new search drops the old rows and restarts from page 1.
			if(null!=alldata){
				alldata.clear();
			}
			requestedPage=1;
			toReqNet(requestedPage);
			break;
		case R.id.delete_iv:
			
			// Only the input box is cleared; the shown results and keyWord stay until the next
			// search.
			input_info_edt.setText("");
			delete_iv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sets a fixed typeId, takes the district from the app's base bean and asks for four rows per
	 * page, then signs and sends. keyWord reaches the request through getNearAllMerList but is not
	 * among the signed map values.
	 */
	public void toReqNet(int currentNo){
		 
		typeId = "0";// 0表示全部类型 
		districtId =app.getBaseBean().getXqId();
		pageNo = String.valueOf(currentNo);
		pageSize = "4";	
		
		//加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, this.getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParamsNearAll request = RequestParamesUtil.getNearAllMerList(app, encryptManager, typeId, districtId, pageNo, pageSize, keyWord);
		
		//向服务端获取mobKey
		request.setMobKey(encryptManager.getMobKey());
		// Uses the same resqsign_1011 field list as the merchant request in NearLifeActivity.
		String[] params = SignUtil.resqsign_1011.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());//交易流水
		map.put("funCode", request.getFunCode());//功能码
		map.put("IMEI", request.getIMEI());//设备标识
		map.put("MAC", request.getMAC());//Mac地址
		map.put("IP", request.getIP());//ip地址
		map.put("mobKey", request.getMobKey());
		map.put("typeId", request.getTypeId());
		map.put("districtId", request.getDistrictId());
		
		// If signing throws, the exception is logged and nothing is sent.
		try{
			//获得签名
			request.setSign(encryptManager.getMobResSign(params, map));
		}catch(Exception e) {
		e.printStackTrace();
		android.util.Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
		return;
	}
	Gson gson = new Gson();
	String request_url = gson.toJson(request);
	
	// The signed request is serialized to JSON and its reply goes to allsearchHandler.
	allsearchHandler.getHttpsResponse(this,"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
		
	}
	
	
	/**
	 * 全部模块获取数据
	 *
	 */
	private HttpsHandler allsearchHandler = new HttpsHandler() {

		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NearSearchActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			String s = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(s,
					BaseResponseParams.class);
			// Gson yields null for a null body, so the toast is skipped when msg.obj is null.
			if (response != null) {
				Toast.makeText(NearSearchActivity.this, response.getRetMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			// Unlike the failure path, msg.obj is dereferenced here without a null check.
			ResponseParamsNearAll response = gson.fromJson(
					msg.obj.toString(), ResponseParamsNearAll.class);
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
				Toast.makeText(NearSearchActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// Integer.parseInt throws on a non-numeric page count.
				pageCount = Integer.parseInt(response.getPageCount());
				List<NearAllMer> merList = response.getMerList();
				// A null or empty page adds nothing, but the adapter is still created or notified.
				if (null != merList && merList.size() > 0) {
					alldata.addAll(merList);
				}
				// The first success creates the adapter over alldata; later successes only notify,
				// because the list object stays the same.
				if (null != nearallAdapter) {
					nearallAdapter.notifyDataSetChanged();
				}else{
					nearallAdapter = new NearBusinessAdapter(alldata,NearSearchActivity.this);
					nearbusiness_search.setAdapter(nearallAdapter);
				}
				// After a verified reply the manager is dropped; toReqNet fetches a new one for
				// each request.
				encryptManager = null;			
			}
		}
	};

	 @SuppressLint("SimpleDateFormat") private String getCurrentDate() {
	        // 获取系统时间
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        String currentDate = sdf.format(new Date());
	        return currentDate;
	    }
	
	    private void onLoad() {
	    	nearbusiness_search.stopRefresh();
	    	nearbusiness_search.stopLoadMore();
	    	nearbusiness_search.setRefreshTime(getCurrentDate());
	    }
	 
	    /**
	     * Repeats the last submitted keyWord from page 1 after clearing the rows; the indicators
	     * are stopped right after dispatch.
	     */
	    @Override
	    public void onRefresh() {
	    	nearbusiness_search.setRefreshTime(getCurrentDate());
	        if (null != alldata){
	        	alldata.clear();
	        }
			requestedPage =1;
			toReqNet(requestedPage);
	        onLoad();

	    }

	    @Override
	    public void onLoadMore() {
	        // The increment and assignment together add one. With pageCount 2, the first load-more
	        // requests page 2, and the next moves to 3 and sends nothing.
	        requestedPage = ++requestedPage;
	        nearbusiness_search.setRefreshTime(getCurrentDate());
	        if(requestedPage <= pageCount){
	        	toReqNet(requestedPage);
	        }
	        
	        onLoad();
	    }

	
}
