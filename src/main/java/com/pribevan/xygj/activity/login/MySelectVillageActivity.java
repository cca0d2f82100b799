package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseFragmentActivity;
import com.pribevan.xygj.dao.RequestParamsSelectCity;
import com.pribevan.xygj.dao.ResponseParamsSelectCity;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.sortlistview.SortModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择小区：extra "SortModel" 带城市，3002 以 cityId 查询小区，返回 "result"：
 * 所选小区，并带上城市（楼栋、房号为空，即重新选择）。
 */
public class MySelectVillageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private String TAG = "MySelectVillageActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView select_lv;
	private SortModel model;
	private EncryptManager encryptManager;
	private List<SortModel> districtList = new ArrayList<SortModel>();

	@Override
	protected void initData() {
		model = (SortModel) getIntent().getSerializableExtra("SortModel");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_select_village);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择小区");
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(this);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getDistrictNet();
	}

	/** 查询城市下的小区列表 */
	public void getDistrictNet() {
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
		RequestParamsSelectCity req = RequestParamesUtil.getSelctCity(app, encryptManager,
				RequestParamesUtil.FUNC_SEARCHCITY, model.getCityId(), null, null);
		req.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_3002.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", req.getSeq());
		map.put("funCode", req.getFunCode());
		map.put("IMEI", req.getIMEI());
		map.put("MAC", req.getMAC());
		map.put("IP", req.getIP());
		map.put("mobKey", req.getMobKey());
		map.put("cityId", req.getCityId());
		map.put("buildingId", req.getBuildingId());
		try {
			req.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		districtHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(req), false);
	}

	private HttpsHandler districtHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MySelectVillageActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			ResponseParamsSelectCity res = new Gson().fromJson(msg.obj.toString(), ResponseParamsSelectCity.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", res.getSeq());
			map.put("funCode", res.getFunCode());
			map.put("retCode", res.getRetCode());
			map.put("sign", res.getSign());
			boolean valid = false;
			try {
				valid = encryptManager.verifyMobRequestSign(SignUtil.respsign_3002.split(","), map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!valid) {
				Toast.makeText(MySelectVillageActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			districtList.clear();
			List<String> names = new ArrayList<String>();
			if (res.getDistrictList() != null) {
				districtList.addAll(res.getDistrictList());
			}
			for (SortModel district : districtList) {
				names.add(district.getDistrictName());
			}
			select_lv.setAdapter(new ArrayAdapter<String>(MySelectVillageActivity.this,
					android.R.layout.simple_list_item_1, names));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortModel district = districtList.get(position);
		district.setCityId(model.getCityId());
		district.setCityName(model.getCityName());
		Intent result = new Intent();
		result.putExtra("result", district);
		setResult(RESULT_OK, result);
		finish();
	}
}
