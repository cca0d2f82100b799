/*
 * District picker for one city. The city SortModel arrives in the "SortModel" extra, and the
 * districts are fetched with getSelectNet(cityId, null, null). The tapped district is returned
 * under "result" after the city id and name are copied onto it.
 */
package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResponseParamsSelectCity;
import com.pribevan.xygj.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择小区：extra "SortModel" 带城市，3002 以 cityId 查询小区，返回 "result"：
 * 所选小区，并带上城市（楼栋、房号为空，即重新选择）。
 */
public class MySelectVillageActivity extends BaseSelectActivity {
	private SortModel model;
	private List<SortModel> districtList = new ArrayList<SortModel>();

	@Override
	protected void initData() {
		// initWidgetActions reads this model's city id, so a missing extra fails there.
		model = (SortModel) getIntent().getSerializableExtra("SortModel");
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_select_village);
	}

	@Override
	protected void initWidgetActions() {
		initViews("选择小区");
		getSelectNet(model.getCityId(), null, null);
	}

	/** 城市下的小区列表 */
	@Override
	protected void onList(ResponseParamsSelectCity res) {
		districtList.clear();
		List<String> names = new ArrayList<String>();
		// A null district list shows an empty list instead of failing.
		if (res.getDistrictList() != null) {
			districtList.addAll(res.getDistrictList());
		}
		for (SortModel district : districtList) {
			names.add(district.getDistrictName());
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortModel district = districtList.get(position);
		// The chosen city is copied onto the district so the caller gets the city and the district
		// in one SortModel.
		district.setCityId(model.getCityId());
		district.setCityName(model.getCityName());
		Intent result = new Intent();
		result.putExtra("result", district);
		setResult(RESULT_OK, result);
		finish();
	}
}
