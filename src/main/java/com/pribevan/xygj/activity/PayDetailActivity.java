/*
 * Shows the line items of one order. On setup it reads the phone number, order id and fee type
 * from the launching intent and sends a signed HTTPS request. On a response whose signature checks
 * out, it flattens the returned room groups into header and date rows for the list view.
 * getDetailInfoNet stores the encryption manager in a field that the handler's success callback
 * later uses for that signature check.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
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
import com.pribevan.xygj.dao.RequestParamsPptbillDetails;
import com.pribevan.xygj.dao.ResponseParamsPptBillDetails;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.BillsDetailModle;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.model.PptBillDetailsTwoModel;
import com.pribevan.xygj.ui.adapter.PropertyDetailAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "PayDetailActivity";

	private ListView lv_pay_detail;
	private TextView tv_detail_num;
	private TextView action_bar_title;

	/**
	 * Set in getDetailInfoNet and read by billMoneyHandler's success callback to verify the
	 * response signature; cleared after a verified response.
	 */
	private EncryptManager encryptManager;
	private LinearLayout action_bar_left;

	/**
	 * Room groups from the last verified response; each group holds a room label and an optional
	 * list of dated fee entries.
	 */
	private List<PptBillDetailsOneModel> feeList;
	/**
	 * Flattened adapter rows: for each group, one header row followed by one row per dated fee
	 * entry, in response order.
	 */
	private List<BillsDetailModle> adapterList;
	private String feeType;
	private String phoneNum;
	private String orderId;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_detail);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("订单明细");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		lv_pay_detail = (ListView) findViewById(R.id.lv_pay_detail);
		tv_detail_num = (TextView) findViewById(R.id.tv_detail_num);

		// The widgets are found before the request is sent because initList writes to
		// tv_detail_num and lv_pay_detail when the response arrives.
		Intent intent = getIntent();
		phoneNum = intent.getStringExtra("phoneNum");
		orderId = intent.getStringExtra("orderId");
		feeType = intent.getStringExtra("feeType");
		getDetailInfoNet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds adapterList and the row count from feeList, which must be non-null. Each header row
	 * gets an index equal to its position in adapterList; date rows get no index. Example: groups
	 * with 2 dates, none, and 1 date give headers at 0, 3 and 4 and date rows at 1, 2 and 5, six
	 * rows in all.
	 */
	protected void initList(List<PptBillDetailsOneModel> feeList) {
		adapterList = new ArrayList<BillsDetailModle>();
		int index = 0;
		for (int i = 0; i < feeList.size(); i++) {
			BillsDetailModle headerModel = new BillsDetailModle();
			headerModel.setIndex(index);
			headerModel.setRoomMsg(feeList.get(i).getRoomMsg());
			adapterList.add(headerModel);
			List<PptBillDetailsTwoModel> dateList = feeList.get(i).getDateList();
			// A group without a date list keeps only its header, whose position index moves past,
			// and the build goes on with the later groups.
			if (dateList == null) {
				index++;
				continue;
			}
			if (dateList != null) {
				for (int j = 0; j < dateList.size(); j++) {
					BillsDetailModle dateModel = new BillsDetailModle();
					dateModel.setRoomMsg(feeList.get(i).getRoomMsg());
					dateModel.setDate(dateList.get(j).getDate());
					dateModel.setFeeId(dateList.get(j).getFeeId());
					dateModel.setFeeType(dateList.get(j).getFeeType());
					dateModel.setTotalMoney(dateList.get(j).getTotalMoney());
					adapterList.add(dateModel);
					dateModel.setDetailsList(dateList.get(j).getDetailList());
					// Index advances once per date row, and once more after the last one to cover
					// this group's header, so the next header's index matches its list position.
					index++;
					if (j == dateList.size() -1) {
						index++;
					}
				}
			}
		}
		int size = 0;
		if (feeList != null && feeList.size() > 0
				&& feeList.get(0).getDateList() != null) {
			int oneSize = feeList.get(0).getDateList().size();
		}
		// A group without a date list adds nothing. The count includes date rows only, not headers.
		for (int i = 0; i < feeList.size(); i++) {
			for (int j = 0; feeList.get(i).getDateList() != null && j < feeList.get(i).getDateList().size(); j++) {
				size++;
			}
		}
		// For the 2, none and 1 example above the label shows 3.
		tv_detail_num.setText("明细数量: " + size);
		PropertyDetailAdapter groupAd = new PropertyDetailAdapter(this,
				feeList, adapterList);
		lv_pay_detail.setAdapter(groupAd);
	}

	/**
	 * Returns without sending anything if the encryption manager fails to initialise, with a
	 * toast, or if the signature cannot be computed, with only a log line.
	 */
	public void getDetailInfoNet() {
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
		RequestParamsPptbillDetails requestParams = RequestParamesUtil.getPptBillDetailsParams(app, encryptManager, feeType, app.getBaseBean().getXqId(), phoneNum, orderId);
		requestParams.setMobKey(encryptManager.getMobKey());

		// getMobResSign receives the comma-separated field names from SignUtil.resqsign_2003
		// together with this map of the request's values keyed by field name.
		String[] reqParams = SignUtil.resqsign_2003.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		params.put("feeType", requestParams.getFeeType());
		params.put("districtId", requestParams.getDistrictId());
		params.put("phoneNum", requestParams.getPhoneNum());

		try {
			requestParams.setSign(encryptManager.getMobResSign(reqParams,params));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception",String.valueOf(e.getMessage()));
			return;
		}
		// The signed parameters are serialised as JSON and handed to the handler, whose callbacks
		// below report the outcome.
		Gson gson = new Gson();
		String request_url = gson.toJson(requestParams);
		billMoneyHandler.getHttpsResponse(this, "https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}
	/**
	 * Callbacks for the detail request: onHttpStart shows the loading dialog and each of the other
	 * four hides it.
	 */
	private HttpsHandler billMoneyHandler = new HttpsHandler() {
		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			// 隐藏进度条
			hideLoadingDialog();
			Toast.makeText(PayDetailActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			// 隐藏进度条
			hideLoadingDialog();
			Gson gson = new Gson();
			BaseResponseParams baseResponseParams = gson.fromJson(
					msg.obj != null ? msg.obj.toString() : null,
					BaseResponseParams.class);

		}

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// 隐藏进度条
			hideLoadingDialog();
			Toast.makeText(PayDetailActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			// 隐藏进度条
			hideLoadingDialog();
			Gson gson = new Gson();
			ResponseParamsPptBillDetails responseParams = gson
					.fromJson(
							msg.obj != null ? msg.obj.toString() : null,
							ResponseParamsPptBillDetails.class);
			// The response signature is checked over seq, funCode, retCode and sign, using the
			// field names in SignUtil.respsign_2003; if the check throws, the callback returns
			// without any message.
			String[] respSign = SignUtil.respsign_2003.split(",");
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", responseParams.getSeq());
			params.put("funCode", responseParams.getFunCode());
			params.put("retCode", responseParams.getRetCode());
			params.put("sign", responseParams.getSign());

			boolean verify;
			try {
				verify = encryptManager.verifyMobRequestSign(respSign, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!verify) {
				Toast.makeText(PayDetailActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				feeList = responseParams.getFeeList();
				// An empty or missing fee list leaves the list view and count label unchanged.
				if (feeList != null && feeList.size() > 0) {
					initList(feeList);
				}
				encryptManager = null;
			}
		}
	};
}
