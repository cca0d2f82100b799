/*
 * Shows a paged list of life services for the user's district and one service type, and opens a
 * service's web page when its row is tapped. Each page is fetched by getLifeService, which signs
 * the request with an EncryptManager and sends it as JSON through lifeServiceHandler. On success
 * the handler checks the response signature with that same manager, then initViews appends the
 * page to addList, which backs the list adapter. Pull-to-refresh clears addList and reloads page
 * 1, while load-more asks for the next page only while currentPage is below totalPage.
 */
package com.pribevan.xygj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsLifeService;
import com.pribevan.xygj.dao.ResponseParamsLifeService;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.LifeService;
import com.pribevan.xygj.ui.adapter.LifeServiceAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.webview.WebviewLifeServiceActivity;
import com.pribevan.xygj.xlistview.PullListView;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//生活服务列表
public class LifeServiceActivity extends BaseFragmentActivity implements PullListView.IXListViewListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private String TAG = "LifeServiceActivity";
	private PullListView life_service_lv;
	private String districtId;
	private String typeId;//服务方式id
	private LifeServiceAdapter serviceAdapter;
	private EncryptManager encryptManager;

	/**
	 * compList holds only the latest page, while addList keeps every page loaded since the last
	 * refresh and is the list the adapter and the click handler index into.
	 */
	private List<LifeService> compList;//接口返回的生活服务集合
	private List<LifeService> addList;
	private int isNext = 0;
	private int i = 0;
	/**
	 * currentPage and totalPage are taken from each verified response and together decide whether
	 * onLoadMore sends another request.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	private String pageNo;
	private String pageSize;

	@Override
	protected void initData() {
		addList = new ArrayList<>();
		districtId = app.getBaseBean().getXqId();
		typeId = this.getIntent().getStringExtra("typeId");
		// Every request asks for ten items per page.
		pageSize = "10";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_life_service);

	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(getIntent().getStringExtra("title"));
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		life_service_lv = (PullListView) findViewById(R.id.life_service_lv);
		life_service_lv.setPullLoadEnable(true);
		life_service_lv.setXListViewListener(this);
		life_service_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 位置0为列表头部，所以减1
				if (addList.get(arg2 - 1).getCompUrl() != null) {
					Intent webviewInte = new Intent(LifeServiceActivity.this, WebviewLifeServiceActivity.class);
					webviewInte.putExtra("url", addList.get(arg2 - 1).getCompUrl());
					startActivity(webviewInte);
				}
			}
		});
		// Page 1 is requested only after the list view and its listeners exist, because the
		// response path writes to life_service_lv.
		getLifeService("1");
	}

	// 获取生活服务方式信息
	public void getLifeService(String pageNo) {
		// The manager is fetched again on every call because a verified response sets the field to
		// null, and the response handler verifies with whatever instance this call stored.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(LifeServiceActivity.this,
					getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		RequestParamsLifeService requestParams = RequestParamesUtil
				.getLifeService(app, encryptManager, districtId,typeId,pageNo,pageSize);
		requestParams.setMobKey(encryptManager.getMobKey());

		// 对接口请求参数进行签名
		String[] signParam = SignUtil.resqsign_1010.split(",");
		// The names to sign come from resqsign_1010 split on commas, and their values are looked
		// up in this map by key.
		Map<String, String> dataSource = new HashMap<String, String>();
		dataSource.put("seq", requestParams.getSeq());
		dataSource.put("funCode", requestParams.getFunCode());
		dataSource.put("IMEI", requestParams.getIMEI());
		dataSource.put("MAC", requestParams.getMAC());
		dataSource.put("IP", requestParams.getIP());
		dataSource.put("mobKey", requestParams.getMobKey());
		dataSource.put("typeId", requestParams.getTypeId());
		dataSource.put("districtId", requestParams.getDistrictId());
		try {
			// If signing throws, the request is never sent and nothing is shown to the user.
			requestParams.setSign(encryptManager.getMobResSign(signParam,
					dataSource));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The whole parameter object, sign included, is serialised to a single JSON string for the
		// handler.
		String request_url = gson.toJson(requestParams);

		lifeServiceHandler.getHttpsResponse(
				LifeServiceActivity.this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler lifeServiceHandler = new HttpsHandler() {
		// onHttpStart shows the loading dialog, and each of the other callbacks hides it again.
		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsLifeService jsonParams = gson.fromJson(msg.obj.toString(), ResponseParamsLifeService.class);
			// 验证签名
			String[] signParam = SignUtil.respsign_1010.split(",");
			Map<String, String> dataTarget = new HashMap<String, String>();
			dataTarget.put("seq", jsonParams.getSeq());
			dataTarget.put("funCode", jsonParams.getFunCode());
			dataTarget.put("retCode", jsonParams.getRetCode());
			dataTarget.put("sign", jsonParams.getSign());
			boolean verifyResult;
			try {
				verifyResult = encryptManager.verifyMobRequestSign(signParam,
						dataTarget);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verifyResult) {
				Toast.makeText(LifeServiceActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				initViews(jsonParams);

				// Clearing the manager here is why getLifeService must obtain a fresh one for the
				// next page.
				encryptManager = null;
			}
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// A null msg.obj gives a null string, and Gson's fromJson returns null for it rather
			// than throwing.
			String errorOut = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams jsonParams = gson.fromJson(errorOut,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(LifeServiceActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}
	};

	/**
	 * 初始化页面
	 * @param jsonParams
	 */
	private void initViews(ResponseParamsLifeService jsonParams) {
		// Integer.valueOf throws if pageCount is not a whole number; a pageCount of "1" turns off
		// pull-to-load-more, since no second page exists.
		totalPage = Integer.valueOf(jsonParams.getPageCount());
		if (totalPage ==  1) {
			life_service_lv.setPullLoadEnable(false);
		}
		// For example, a response with pageNo "2" and pageCount "3" makes the next load-more
		// request "3"; after page 3 arrives, currentPage equals totalPage and onLoadMore sends
		// nothing.
		currentPage = Integer.valueOf(jsonParams.getPageNo());
		compList = jsonParams.getCompList();
		// A null or empty page leaves addList and the adapter unchanged.
		if (jsonParams.getCompList() != null && jsonParams.getCompList().size() > 0) {
			for (int i = 0; i < compList.size();i++) {
				addList.add(compList.get(i));
			}
			// A new adapter is built over the whole accumulated addList each time, so the list
			// shows every page loaded so far.
			serviceAdapter = new LifeServiceAdapter(addList, this);
			life_service_lv.setAdapter(serviceAdapter);
			serviceAdapter.notifyDataSetChanged();
		}
	}

	//停止加载，刷新时间改为当前时间
	private void onLoad() {
		// Both the header refresh state and the footer load-more state are reset, so one helper
		// serves onRefresh and onLoadMore alike.
		life_service_lv.stopRefresh();
		life_service_lv.stopLoadMore();
		life_service_lv.setRefreshTime(getCurrentDate());
	}

	@SuppressLint("SimpleDateFormat")
	private String getCurrentDate() {
		// The pattern uses a 24-hour clock and the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDate = sdf.format(new Date());
		return currentDate;
	}

	@Override
	public void onRefresh() {
		life_service_lv.setRefreshTime(getCurrentDate());
		i = 1;
		// addList is emptied before page 1 is requested, so a failed refresh leaves the list
		// empty; the list is told at once, as it draws its rows from addList.
		addList.clear();
		if (serviceAdapter != null) {
			serviceAdapter.notifyDataSetChanged();
		}
		// Resetting currentPage makes later load-more requests count up from page 1 again.
		currentPage = 1;
		getLifeService("1");
		onLoad();
	}

	@Override
	public void onLoadMore() {
		life_service_lv.setRefreshTime(getCurrentDate());
		// Once the last page is loaded, the footer is still reset by onLoad but no request is
		// sent.
		if (currentPage < totalPage) {
			getLifeService(String.valueOf(currentPage+1));
		}
		onLoad();
	}

}
