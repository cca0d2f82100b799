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
import com.pribevan.xygj.activity.HomeActivity;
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
 * 选择城市（3002，不带任何 id）。
 * 无 type（认证页）：返回 "result"，即所选城市。
 * type=home / visitor：再由 MySelectVillageActivity 选小区；home 返回 "result"（带小区），
 * visitor 直接把小区存入 BaseBean 并进入首页。
 */
public class MySelectActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private static final int TYPE_VILG = 1;
	private String TAG = "MySelectActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView select_lv;
	private String type;
	private EncryptManager encryptManager;
	private List<SortModel> cityList = new ArrayList<SortModel>();

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("type");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_select);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择城市");
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(this);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getCityNet();
	}

	/** 查询城市列表 */
	public void getCityNet() {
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
				RequestParamesUtil.FUNC_SEARCHCITY, null, null, null);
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
		cityHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(req), false);
	}

	private HttpsHandler cityHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MySelectActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
				Toast.makeText(MySelectActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			cityList.clear();
			List<String> names = new ArrayList<String>();
			if (res.getCityList() != null) {
				cityList.addAll(res.getCityList());
			}
			for (SortModel city : cityList) {
				names.add(city.getCityName());
			}
			select_lv.setAdapter(new ArrayAdapter<String>(MySelectActivity.this,
					android.R.layout.simple_list_item_1, names));
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortModel city = cityList.get(position);
		if (type == null) {
			Intent result = new Intent();
			result.putExtra("result", city);
			setResult(RESULT_OK, result);
			finish();
		} else {
			Intent toVillage = new Intent(this, MySelectVillageActivity.class);
			toVillage.putExtra("SortModel", city);
			startActivityForResult(toVillage, TYPE_VILG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != TYPE_VILG || resultCode != RESULT_OK || data == null) {
			return;
		}
		SortModel district = (SortModel) data.getSerializableExtra("result");
		if ("visitor".equals(type)) {
			// 登录页不处理返回值：在此保存小区并进入首页
			app.getBaseBean().setXqId(district.getDistrictId());
			app.getBaseBean().setXqName(district.getDistrictName());
			startActivity(new Intent(this, HomeActivity.class));
		} else {
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
