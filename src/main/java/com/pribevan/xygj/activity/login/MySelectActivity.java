/*
 * City picker that loads all cities with getSelectNet(null, null, null) and shows their names in
 * list order. Tapping a city returns it at once when there is no "type" extra. Otherwise it opens
 * MySelectVillageActivity under request code TYPE_VILG. The district it returns is either saved to
 * BaseBean with a jump to HomeActivity (type "visitor") or passed back unchanged as this screen's
 * result.
 */
package com.pribevan.xygj.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.HomeActivity;
import com.pribevan.xygj.dao.ResponseParamsSelectCity;
import com.pribevan.xygj.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市（3002，不带任何 id）。
 * 无 type（认证页）：返回 "result"，即所选城市。
 * type=home / visitor：再由 MySelectVillageActivity 选小区；home 返回 "result"（带小区），
 * visitor 直接把小区存入 BaseBean 并进入首页。
 */
public class MySelectActivity extends BaseSelectActivity {
	/**
	 * Request code for the district picker; onActivityResult ignores replies with any other code.
	 */
	private static final int TYPE_VILG = 1;
	private String type;
	/**
	 * Kept in the same order as the names shown, so a tapped list position indexes this list
	 * directly.
	 */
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
	protected void initWidgetActions() {
		initViews("选择城市");
		getSelectNet(null, null, null);
	}

	/** 城市列表 */
	@Override
	protected void onList(ResponseParamsSelectCity res) {
		// Cleared first so a repeated reply replaces the list instead of appending to it; a null
		// city list leaves it empty.
		cityList.clear();
		List<String> names = new ArrayList<String>();
		if (res.getCityList() != null) {
			cityList.addAll(res.getCityList());
		}
		for (SortModel city : cityList) {
			names.add(city.getCityName());
		}
		showNames(names);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SortModel city = cityList.get(position);
		// Any non-null type, not only home or visitor, goes on to district selection.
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
		// Cancelled or unrelated results return without finishing, so the city list stays open for
		// another choice.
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
			// Every type other than visitor forwards the district Intent as it came back, with the
			// city fields already copied onto it by the district picker.
			setResult(RESULT_OK, data);
		}
		finish();
	}
}
