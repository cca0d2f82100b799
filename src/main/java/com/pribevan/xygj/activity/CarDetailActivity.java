/*
 * Shows one parking space's details: the id arrives as the "carId" extra, request 5004 is signed
 * with it and sent once the views exist, and the checked reply fills the community, area and
 * space-number texts. The back arrow is the only click handled.
 */
package com.pribevan.xygj.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
public class CarDetailActivity extends BaseRequestActivity implements View.OnClickListener {

	private TextView estate_tv;
	private TextView car_area_tv;
	private TextView car_no_tv;

	private String carId;

	@Override
	protected void initData() {
		// Null when the extra is missing; the request is still built and sent with it.
		carId = getIntent().getStringExtra("carId");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_car_detail);
	}

	@Override
	protected void initWidgetActions() {
		((TextView) findViewById(R.id.action_bar_title)).setText("车位详情");
		((LinearLayout) findViewById(R.id.action_bar_left)).setOnClickListener(this);
		estate_tv = (TextView) findViewById(R.id.estate_tv);
		car_area_tv = (TextView) findViewById(R.id.car_area_tv);
		car_no_tv = (TextView) findViewById(R.id.car_no_tv);
		// Called after the three text views are bound, because onVerified writes into them.
		getCarDetail();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_left) {
			finish();
		}
	}

	public void getCarDetail() {
		if (!initEncrypt()) {
			return;
		}
		RequestParamsCarportDetail request = RequestParamesUtil.getCarportDetail(app,
				encryptManager, carId);
		Map<String, String> map = new HashMap<String, String>();
		// Read back from the built request rather than taken from carId, so the signed value is
		// exactly what the JSON sends; a null value signs as empty.
		map.put("carId", request.getCarId());
		send(request, SignUtil.resqsign_5004, map, carDetailHandler);
	}

	/**
	 * Beyond the common fields, the reply check adds parkingSpacesNo and carArea; onVerified runs
	 * only when that check passes.
	 */
	private HttpsHandler carDetailHandler = new SignedHandler(SignUtil.respsign_5004) {

		@Override
		protected void putReplyFields(String json, Map<String, String> map) {
			ResponseParamsCarportDetail response = new Gson().fromJson(json,
					ResponseParamsCarportDetail.class);
			map.put("parkingSpacesNo", response.getParkingSpacesNo());
			map.put("carArea", response.getCarArea());
		}

		@Override
		protected void onVerified(String json) {
			ResponseParamsCarportDetail response = new Gson().fromJson(json,
					ResponseParamsCarportDetail.class);
			// A missing value prints as "null" after the label, since string concatenation turns
			// null into that text.
			estate_tv.setText("小区：" + response.getDistrictName());
			car_area_tv.setText("车位区域：" + response.getCarArea());
			car_no_tv.setText("车位号：" + response.getParkingSpacesNo());
		}
	};
}
