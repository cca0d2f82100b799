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
import com.pribevan.xygj.sortlistview.NumberComparator;
import com.pribevan.xygj.sortlistview.SortModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择楼栋和房号：extra "SortModel" 带小区，3002 以 districtId 查询楼栋，再以 buildingId 查询房号
 * （按 NumberComparator 排序），返回 "result"：填好楼栋和房号的整个 SortModel。
 */
public class MyselectFllorActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
	private String TAG = "MyselectFllorActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private ListView select_lv;
	private SortModel model;
	private EncryptManager encryptManager;
	private List<SortModel> buildingList = new ArrayList<SortModel>();
	private List<SortModel> roomList = new ArrayList<SortModel>();
	/** 当前显示的是房号列表 / 正在查询的是房号 */
	private boolean showRooms, roomsPending;

	@Override
	protected void initData() {
		model = (SortModel) getIntent().getSerializableExtra("SortModel");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_myselect_fllor);
	}

	@Override
	protected void initWidgetAciotns() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择楼栋");
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(this);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		getFloorNet(null);
	}

	/** 显示楼栋或房号列表 */
	private void showList() {
		List<String> names = new ArrayList<String>();
		for (SortModel item : showRooms ? roomList : buildingList) {
			names.add(showRooms ? item.getRoomName() : item.getBuildingNo());
		}
		action_bar_title.setText(showRooms ? "选择房号" : "选择楼栋");
		select_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	/** 无 buildingId 时查询小区的楼栋，否则查询该楼栋的房号 */
	public void getFloorNet(String buildingId) {
		roomsPending = buildingId != null;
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
				RequestParamesUtil.FUNC_SEARCHCITY, null, model.getDistrictId(), buildingId);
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
		floorHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(req), false);
	}

	private HttpsHandler floorHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyselectFllorActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
				Toast.makeText(MyselectFllorActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			showRooms = roomsPending;
			if (showRooms) {
				roomList.clear();
				if (res.getRoomList() != null) {
					roomList.addAll(res.getRoomList());
				}
				for (SortModel room : roomList) {
					room.setTwonum(toNumber(room.getRoomName()));
				}
				Collections.sort(roomList, new NumberComparator());
			} else {
				buildingList.clear();
				if (res.getBuildingList() != null) {
					buildingList.addAll(res.getBuildingList());
				}
			}
			showList();
		}
	};

	/** 房号中的数字，用于排序（如 "1201" 为 1201，无数字为 0） */
	private int toNumber(String roomName) {
		String digits = roomName == null ? "" : roomName.replaceAll("\\D", "");
		try {
			return digits.length() == 0 ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!showRooms) {
			SortModel building = buildingList.get(position);
			model.setBuildingId(building.getBuildingId());
			model.setBuildingNo(building.getBuildingNo());
			getFloorNet(building.getBuildingId());
			return;
		}
		SortModel room = roomList.get(position);
		model.setRoomId(room.getRoomId());
		model.setRoomName(room.getRoomName());
		Intent result = new Intent();
		result.putExtra("result", model);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	public void onBackPressed() {
		// 房号列表返回楼栋列表
		if (showRooms) {
			showRooms = false;
			showList();
		} else {
			super.onBackPressed();
		}
	}
}
