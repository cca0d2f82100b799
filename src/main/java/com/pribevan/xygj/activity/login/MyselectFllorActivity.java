/*
 * Two-step picker on one screen. It first lists the buildings of the district in the "SortModel"
 * extra, then, after a building is tapped, that building's rooms, sorted by the number in each
 * room name. The same model object collects the building id and number, then the room id and name,
 * and is returned whole under "result". roomsPending records which list was requested, and onList
 * copies it into showRooms when the reply arrives. The back key and taps use showRooms to know
 * which list is on screen.
 */
package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResponseParamsSelectCity;
import com.pribevan.xygj.sortlistview.NumberComparator;
import com.pribevan.xygj.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择楼栋和房号：extra "SortModel" 带小区，3002 以 districtId 查询楼栋，再以 buildingId 查询房号
 * （按 NumberComparator 排序），返回 "result"：填好楼栋和房号的整个 SortModel。
 */
public class MyselectFllorActivity extends BaseSelectActivity {
	private SortModel model;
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
	protected void initWidgetActions() {
		initViews("选择楼栋");
		getFloorNet(null);
	}

	@Override
	protected void back() {
		// The action-bar back button goes through onBackPressed, so it also steps from rooms back
		// to buildings.
		onBackPressed();
	}

	/** 显示楼栋或房号列表 */
	private void showList() {
		List<String> names = new ArrayList<String>();
		// Going back to buildings redraws from the kept buildingList without a new query.
		for (SortModel item : showRooms ? roomList : buildingList) {
			names.add(showRooms ? item.getRoomName() : item.getBuildingNo());
		}
		action_bar_title.setText(showRooms ? "选择房号" : "选择楼栋");
		showNames(names);
	}

	/** 无 buildingId 时查询小区的楼栋，否则查询该楼栋的房号 */
	public void getFloorNet(String buildingId) {
		// Set before the request so that onList can tell a room reply from a building reply.
		roomsPending = buildingId != null;
		getSelectNet(null, model.getDistrictId(), buildingId);
	}

	/** 楼栋或房号列表 */
	@Override
	protected void onList(ResponseParamsSelectCity res) {
		showRooms = roomsPending;
		if (showRooms) {
			roomList.clear();
			if (res.getRoomList() != null) {
				roomList.addAll(res.getRoomList());
			}
			for (SortModel room : roomList) {
				// twonum is set on every room before the sort runs.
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

	/** 房号中的数字，用于排序（如 "1201" 为 1201，无数字为 0） */
	private int toNumber(String roomName) {
		// Every non-digit is stripped: "A-1201" becomes "1201" and gives 1201; "B" becomes "" and
		// gives 0; null is treated as empty.
		String digits = roomName == null ? "" : roomName.replaceAll("\\D", "");
		try {
			return digits.length() == 0 ? 0 : Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			// Digits beyond int range, such as "99999999999", fail to parse and get
			// Integer.MAX_VALUE.
			return Integer.MAX_VALUE;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!showRooms) {
			SortModel building = buildingList.get(position);
			// The building is written to model at once, so it travels with the room in the result;
			// picking another building after going back overwrites it.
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
