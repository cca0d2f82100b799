/*
 * Shows the current district's yellow-page phone list and lets the user dial an entry.
 * initWidgetActions wires the back button and list clicks, then calls getYellowPage to send the
 * request. communityHandler receives the verified reply, stores yellowPageList and builds the list
 * adapter from it in the same order. onItemClick reads yellowPageList by the clicked position,
 * which works because the rows and the list come from one pass in that order.
 */
package com.pribevan.xygj.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResponseParamsCommunity;
import com.pribevan.xygj.dao.ResquestParamsCommunity;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.CommunityYellowPage;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.widget.AlertDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区黄页：当前小区的常用电话（1004），点击后弹框拨打
 */
public class CommunityActivity extends BaseRequestActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Filled only by communityHandler; its order matches the adapter rows, which is what lets
	 * onItemClick index it by position.
	 */
	private ListView community_lv;
	private List<CommunityYellowPage> yellowPageList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_community);
	}

	@Override
	protected void initWidgetActions() {
		((TextView) findViewById(R.id.action_bar_title)).setText("社区黄页");
		((LinearLayout) findViewById(R.id.action_bar_left)).setOnClickListener(this);
		community_lv = (ListView) findViewById(R.id.community_lv);
		community_lv.setOnItemClickListener(this);
		// The request goes out only after the list view exists, because the reply handler sets its
		// adapter.
		getYellowPage();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunityYellowPage page = yellowPageList.get(position);
		// An entry with no phone gets a toast instead of the call dialog.
		if (StringUtil.isEmpty(page.getPhone())) {
			Toast.makeText(this, "暂无联系方式", Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialogView(this, DialogEvent.call).show(page.getName(), page.getPhone(),
				"取消", "拨打", null);
	}

	/**
	 * 查询社区黄页：不带关键字，第一页
	 */
	public void getYellowPage() {
		if (!initEncrypt()) {
			return;
		}
		// Built from the district id in BaseBean, an empty keyword and page "1", as the method
		// comment says; the trailing "50" is passed as given.
		ResquestParamsCommunity request = RequestParamesUtil.getCommunity(app,
				encryptManager, app.getBaseBean().getXqId(), "", "1", "50");
		// No request fields are put in this map, unlike the submit screens, which add theirs
		// before sending.
		Map<String, String> map = new HashMap<String, String>();
		send(request, SignUtil.resqsign_1004, map, communityHandler);
	}

	private HttpsHandler communityHandler = new SignedHandler(SignUtil.respsign_1004) {

		@Override
		protected void onVerified(String json) {
			ResponseParamsCommunity response = new Gson().fromJson(json,
					ResponseParamsCommunity.class);
			yellowPageList = response.getYellowPageList();
			// A reply with no list becomes an empty list, so the loop below and later clicks never
			// see null.
			if (yellowPageList == null) {
				yellowPageList = new ArrayList<CommunityYellowPage>();
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (CommunityYellowPage page : yellowPageList) {
				// Each row uses the keys "name" and "phone", which the from and to arrays below
				// bind to text1 and text2 of the two-line item.
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", page.getName());
				row.put("phone", page.getPhone());
				rows.add(row);
			}
			community_lv.setAdapter(new SimpleAdapter(CommunityActivity.this, rows,
					android.R.layout.simple_list_item_2, new String[] { "name", "phone" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			// When there are zero entries, community_empty_tv is shown in place of the list.
			community_lv.setEmptyView(findViewById(R.id.community_empty_tv));
		}
	};
}
