/*
 * Loads one type of bill list from the server and shows it in a list view, and opens a detail
 * screen when a row is tapped. refreshData starts the chain with type "3". toReqNet sets up the
 * EncryptManager, signs the request and sends it, and billsHandler receives the reply, checks its
 * sign with that same manager and fills billList. billList and encryptManager are fields shared by
 * the request method, the response handler and the row click listener. A tap therefore reads
 * whatever list the last verified response stored.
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
import android.widget.ListView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.MyBillsDeatilActivity;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMyBills;
import com.pribevan.xygj.dao.ResponseParamsMyBills;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyBills;
import com.pribevan.xygj.ui.adapter.MyBillsAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceFeeFragment extends BaseViewPagerFragment {

	private String TAG = "ServiceFeeFragment";

	ListView listView;
	/**
	 * Set only by a verified success response; row positions index straight into it, so it must
	 * hold the list behind the adapter shown.
	 */
	private List<MyBills> billList;

	@Override
	protected void refreshData() {
		// The same bill type is requested on every refresh, so each refresh sends a fresh signed
		// request.
		toReqNet("3");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.view_listview, container,
				false);
		listView = (ListView) contentView.findViewById(R.id.lv_fm_listview);

		// Needs listView assigned first; the listener itself reads billList only when a row is
		// tapped.
		setClickListener();

		return contentView;
	}

	@Override
	protected void initWidgetActions() {

	}

	private void setClickListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();// 临时存储数据的东西
				// Every value for the detail screen comes from the bill at the tapped position, so
				// billList and the adapter rows must line up.
				bundle.putString("custId", billList.get(position).getCustId());
				bundle.putString("billType", billList.get(position)
						.getBillType());
				bundle.putString("billTime", billList.get(position)
						.getRegDate());
				bundle.putString("billState", billList.get(position).getState());
				bundle.putString("assetId", billList.get(position).getAssetId());
				bundle.putString("payTime", billList.get(position).getPayTime());
				bundle.putString("orderAmt", billList.get(position)
						.getBillAmt());
				bundle.putString("roomDetailed", billList.get(position)
						.getRoomDetailed());
				// The detail screen reads the whole bundle back under the key "MyBillsActivity".
				intent.putExtra("MyBillsActivity", bundle);
				intent.setClass(getActivity(), MyBillsDeatilActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Shared with billsHandler: the manager that signs the request is the one that must later
	 * verify the reply's sign.
	 */
	private EncryptManager encryptManager; // 加密管理者

	public void toReqNet(String billType) {
		// A manager is fetched again on each call, because a verified response sets this field to
		// null.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(getActivity(),
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			// If encryption setup fails, nothing is sent and the loading state never starts.
			return;
		}

		// mobKey is set after the params object is built, so the key from initEncrypt is the one
		// that goes into the sign below.
		RequestParamsMyBills requestParams = RequestParamesUtil.getMyBills(app,
				encryptManager, billType);

		// 1.构建请求公参
		requestParams.setMobKey(encryptManager.getMobKey()); // 设置随机加密密钥

		// 获取签名参数
		String signParamString = SignUtil.resqsign_4001;
		// The comma-separated name list from SignUtil goes to getMobResSign together with the map
		// below. The map keys match the request field names.
		String[] signParams = signParamString.split(",");
		// 生成签名
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", requestParams.getSeq());
		params.put("funCode", requestParams.getFunCode());
		params.put("IMEI", requestParams.getIMEI());
		params.put("MAC", requestParams.getMAC());
		params.put("IP", requestParams.getIP());
		params.put("mobKey", requestParams.getMobKey());
		params.put("billType", requestParams.getBillType());
		params.put("districtId", requestParams.getDistrictId());
		params.put("phoneNum", requestParams.getPhoneNum());
		try {
			String sign = encryptManager.getMobResSign(signParams, params);
			requestParams.setSign(sign); // 设置签名
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			// If signing fails, no request is sent, and only a log line records it.
			return;
		}
		Gson gson = new Gson();
		// The whole request object, sign included, is serialised with Gson and passed with the
		// base address to getHttpsResponse. The outcome comes back through the callbacks of
		// billsHandler.
		String request_url = gson.toJson(requestParams);
		billsHandler.getHttpsResponse(this.getActivity(),
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler billsHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The dialog shown here is hidden by each of the error, failure, timeout and success
			// callbacks.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// The handler's message object carries the text shown to the user.
			Toast.makeText(getActivity(), msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = null;
			if (msg.obj != null)
				json = msg.obj.toString();
			// A null body gives a null json string here.
			BaseResponseParams failParams = gson.fromJson(json,
					BaseResponseParams.class);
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
			// The reply body is parsed first so that its fields can feed the sign check.
			ResponseParamsMyBills responseParams = gson.fromJson(msg.obj
					.toString(), ResponseParamsMyBills.class);

			// 作签名验证
			String variableParamsString = SignUtil.respsign_4001;
			// Only seq, funCode, retCode and the sign itself are checked against the respsign name
			// list.
			String[] variableParams = variableParamsString.split(",");
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", responseParams.getSeq());
			params.put("funCode", responseParams.getFunCode());
			params.put("retCode", responseParams.getRetCode());
			params.put("sign", responseParams.getSign());
			boolean verifyResult = false;
			try {
				verifyResult = encryptManager.verifyMobRequestSign(
						variableParams, params);
			} catch (Exception e) {
				e.printStackTrace();
				// An exception during verification leaves the old list on screen, with no message.
				return;
			}
			// --签名验证
			if (verifyResult) {
				// A response without a list means no bills: an empty list, so the rows and billList agree.
				billList = responseParams.getBillList() != null ? responseParams.getBillList() : new ArrayList<MyBills>();
				// A new adapter wraps each verified list, so the rows always mirror the current
				// billList.
				MyBillsAdapter adapter = new MyBillsAdapter(billList,
						getActivity());
				if (billList != null) {
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Cleared only after a verified success; the next toReqNet fetches a new manager.
				encryptManager = null;
			} else {
				// On a failed sign check the earlier list and billList stay as they were.
				Toast.makeText(getActivity(), "响应验签失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};
}
