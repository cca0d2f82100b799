package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsCarportDetail;
import com.pribevan.xygj.dao.ResponseParamsCarportDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 车位详情：按 carId 查询（5004），显示小区、车位区域和车位号
 */
public class CarDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

	private String TAG = "CarDetailActivity";

	private TextView estate_tv;
	private TextView car_area_tv;
	private TextView car_no_tv;

	private String carId;
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
		carId = getIntent().getStringExtra("carId");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_car_detail);
	}

	@Override
	protected void initWidgetAciotns() {
		((TextView) findViewById(R.id.action_bar_title)).setText("车位详情");
		((LinearLayout) findViewById(R.id.action_bar_left)).setOnClickListener(this);
		estate_tv = (TextView) findViewById(R.id.estate_tv);
		car_area_tv = (TextView) findViewById(R.id.car_area_tv);
		car_no_tv = (TextView) findViewById(R.id.car_no_tv);
		getCarDetail();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_left) {
			finish();
		}
	}

	public void getCarDetail() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Log.d(TAG, "加密管理者 Exception", e);
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsCarportDetail request = RequestParamesUtil.getCarportDetail(app,
				encryptManager, carId);
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_5004.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("carId", request.getCarId());
		request.setSign(encryptManager.getMobResSign(params, map));
		carDetailHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(request), false);
	}

	private HttpsHandler carDetailHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(CarDetailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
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
			ResponseParamsCarportDetail response = new Gson().fromJson(msg.obj.toString(),
					ResponseParamsCarportDetail.class);
			String[] params = SignUtil.respsign_5004.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			map.put("parkingSpacesNo", response.getParkingSpacesNo());
			map.put("carArea", response.getCarArea());
			if (!encryptManager.verifyMobRequestSign(params, map)) {
				Toast.makeText(CarDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			estate_tv.setText("小区：" + response.getDistrictName());
			car_area_tv.setText("车位区域：" + response.getCarArea());
			car_no_tv.setText("车位号：" + response.getParkingSpacesNo());
		}
	};
}
