/*
 * Common part of the city, district and building/room pickers. A subclass calls initViews, then
 * getSelectNet with the ids for the level it wants. selectHandler passes the verified 3002 reply
 * whole to onList. The subclass takes the names it needs, calls showNames to fill select_lv, and
 * handles row clicks itself.
 */
package com.pribevan.xygj.activity.login;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.activity.BaseRequestActivity;
import com.pribevan.xygj.dao.RequestParamsSelectCity;
import com.pribevan.xygj.dao.ResponseParamsSelectCity;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市、小区、楼栋房号的共同部分：3002 查询，结果交给子类，名称显示在 select_lv 中，点击一行由子类处理。
 */
public abstract class BaseSelectActivity extends BaseRequestActivity implements AdapterView.OnItemClickListener {
	/**
	 * Protected so a subclass can retitle the bar as it moves between levels.
	 */
	protected TextView action_bar_title;
	private ListView select_lv;

	/** 找到标题栏和列表，标题栏返回调用 back() */
	protected void initViews(String title) {
		LinearLayout action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText(title);
		select_lv = (ListView) findViewById(R.id.select_lv);
		select_lv.setOnItemClickListener(this);
		action_bar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/** 标题栏返回 */
	protected void back() {
		// A subclass may override back; by default the title-bar back closes the screen.
		finish();
	}

	/** 查询结果（已验签） */
	protected abstract void onList(ResponseParamsSelectCity res);

	/** 3002 查询：不带 id 查城市，cityId 查小区，districtId 查楼栋，再带 buildingId 查房号 */
	protected void getSelectNet(String cityId, String districtId, String buildingId) {
		// If encryption cannot be set up, no query is sent and the list keeps its current
		// contents.
		if (!initEncrypt()) {
			return;
		}
		RequestParamsSelectCity req = RequestParamesUtil.getSelectCity(app, encryptManager,
				RequestParamesUtil.FUNC_SEARCHCITY, cityId, districtId, buildingId);
		Map<String, String> map = new HashMap<String, String>();
		// Only cityId and buildingId from the built request go into the signing map.
		map.put("cityId", req.getCityId());
		map.put("buildingId", req.getBuildingId());
		send(req, SignUtil.resqsign_3002, map, selectHandler);
	}

	/** 在列表中显示名称 */
	protected void showNames(List<String> names) {
		// Each call replaces the adapter, so the list only ever shows the latest level.
		select_lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private HttpsHandler selectHandler = new SignedHandler(SignUtil.respsign_3002) {
		@Override
		protected void onVerified(String json) {
			// The whole parsed reply goes to onList; choosing which names to show is left to the
			// subclass.
			onList(new Gson().fromJson(json, ResponseParamsSelectCity.class));
		}
	};
}
