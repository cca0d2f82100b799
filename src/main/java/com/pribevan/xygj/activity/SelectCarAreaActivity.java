/*
 * Shows the parking areas of one garage and passes a chosen space back to the caller.
 * initWidgetActions sets up the list and sends a signed request keyed by the garageId extra. Once
 * the response signature checks out, the area list fills the adapter. Tapping an area opens
 * SelectCarPositionActivity for that area with request code 1. When that screen returns RESULT_OK,
 * its Intent is passed on unchanged as this screen's result, so the caller receives the space's
 * extras directly.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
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
import com.pribevan.xygj.dao.RequestParamsSelectCarArea;
import com.pribevan.xygj.dao.ResponseParamsSelectCarArea;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.CarArea;
import com.pribevan.xygj.ui.adapter.SelectCarAreaAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarAreaActivity extends BaseFragmentActivity {
	private TextView action_bar_title;
	private LinearLayout action_bar_left;
	private ListView listview;
	/**
	 * Fetched from the app each time getCarAreaNet runs, used again to verify the reply, and
	 * cleared once a verified reply fills the list.
	 */
	private EncryptManager encryptManager;
	/**
	 * Assigned only from a verified response; before that the list has no adapter, so no row click
	 * can reach it.
	 */
	private List<CarArea> carAreaList;
	private String garageId;
	private String TAG = "SelectCarAreaActivity";

	/**
	 * Nothing to prepare here; the garage id is read inside getCarAreaNet.
	 */
	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_carport);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择车位");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes carAreaList because the adapter was built on that same list.
				String carAreaId = carAreaList.get(arg2).getCarAreaId();
				Intent inte = new Intent(SelectCarAreaActivity.this,
						SelectCarPositionActivity.class);
				inte.putExtra("carAreaId", carAreaId);
				// onActivityResult matches request code 1 to forward the chosen space.
				startActivityForResult(inte, 1);
			}
		});
		getCarAreaNet();
	}

	/**
	 * The steps run in order: init encryption, build the request, set the mob key, sign, serialize
	 * and send. Any failure before sending returns without making a request.
	 */
	public void getCarAreaNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		garageId = getIntent().getStringExtra("garageId");

		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsSelectCarArea request = RequestParamesUtil
				.getSelectCarArea(app, encryptManager, garageId);
		// Must be set before the map reads mobKey back from the request.
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated list picks which map fields are signed; garageId is the business
		// value offered.
		String[] params = SignUtil.resqsign_3012.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("garageId", request.getGarageId());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		carAreaHandler.getHttpsResponse(this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	private HttpsHandler carAreaHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(SelectCarAreaActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// The failure body is parsed as the common response, and only retMsg is shown.
			String responseValue = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(responseValue,
					BaseResponseParams.class);
			Toast.makeText(SelectCarAreaActivity.this, response.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(SelectCarAreaActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String responseValue = msg.obj.toString();
			Gson gson = new Gson();
			ResponseParamsSelectCarArea response = gson.fromJson(responseValue,
					ResponseParamsSelectCarArea.class);
			boolean flag;
			String[] params = SignUtil.respsign_3012.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			try {
				flag = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			// A failed check shows a message and leaves the list as it was.
			if (!flag) {
				Toast.makeText(SelectCarAreaActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				carAreaList = response.getCarArea();
				SelectCarAreaAdapter adapter = new SelectCarAreaAdapter(
						SelectCarAreaActivity.this, carAreaList);
				listview.setAdapter(adapter);
				// Cleared after use; the next getCarAreaNet call fetches it again.
				encryptManager = null;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The child's Intent, holding parkinglotNo and parkinglotId, becomes this screen's
				// result unchanged; other result codes leave this screen open.
				setResult(RESULT_OK, data);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
