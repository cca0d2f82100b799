/*
 * Lists the current district's notices and opens the detail page of a tapped notice in
 * WebviewTotalActivity. initWidgetActions wires the list and then calls getNoticeList.
 * noticeHandler fills noticeList and the adapter from the verified reply in the same order.
 * onItemClick takes the id of the notice at the clicked position and appends it to the detail
 * address.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResponseParamsNewnotify;
import com.pribevan.xygj.dao.ResquestParamsNotifyDetail;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.NotifyModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.pribevan.xygj.webview.WebviewTotalActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知公告：当前小区的公告列表（1013），点击打开公告详情页面
 */
public class NoticeActivity extends BaseRequestActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView notice_lv;
	/**
	 * Same order as the adapter rows; written only by noticeHandler.
	 */
	private List<NotifyModel> noticeList;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_notice);
	}

	@Override
	protected void initWidgetActions() {
		((TextView) findViewById(R.id.action_bar_title)).setText("通知公告");
		((LinearLayout) findViewById(R.id.action_bar_left)).setOnClickListener(this);
		notice_lv = (ListView) findViewById(R.id.notice_lv);
		notice_lv.setOnItemClickListener(this);
		getNoticeList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.action_bar_left) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 与首页公告轮播相同：打开公告详情网页
		Intent toIN = new Intent(this, WebviewTotalActivity.class);
		toIN.putExtra("title", "公告详情");
		// The id at the clicked position becomes the id query value; for example, id 35 gives an
		// address ending in "?id=35".
		toIN.putExtra("url", "http://portal.example//pptMobWeb/details.do?id="
				+ noticeList.get(position).getId());
		startActivity(toIN);
	}

	/**
	 * 查询公告列表：全部栏目，第一页
	 */
	public void getNoticeList() {
		if (!initEncrypt()) {
			return;
		}
		String userId = app.getBaseBean().getUserId();
		// The last argument is "0" when BaseBean holds no user id and "1" otherwise, so the query
		// carries whether a user is signed in.
		ResquestParamsNotifyDetail request = RequestParamesUtil.getNotifyDetail(app,
				encryptManager, app.getBaseBean().getXqId(), "", "1", "20", "",
				StringUtil.isEmpty(userId) ? "0" : "1");
		Map<String, String> map = new HashMap<String, String>();
		send(request, SignUtil.resqsign_1013, map, noticeHandler);
	}

	private HttpsHandler noticeHandler = new SignedHandler(SignUtil.respsign_1013) {

		@Override
		protected void onVerified(String json) {
			ResponseParamsNewnotify response = new Gson().fromJson(json,
					ResponseParamsNewnotify.class);
			noticeList = response.getNoticeList();
			// A missing list becomes empty, so the loop and later clicks never see null.
			if (noticeList == null) {
				noticeList = new ArrayList<NotifyModel>();
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (NotifyModel notice : noticeList) {
				Map<String, String> row = new HashMap<String, String>();
				// "title" and "time" are bound to text1 and text2 by the arrays passed to the
				// adapter.
				row.put("title", notice.getTitle());
				row.put("time", notice.getTime());
				rows.add(row);
			}
			notice_lv.setAdapter(new SimpleAdapter(NoticeActivity.this, rows,
					android.R.layout.simple_list_item_2, new String[] { "title", "time" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			// When the list is empty, notice_empty_tv is shown.
			notice_lv.setEmptyView(findViewById(R.id.notice_empty_tv));
		}
	};
}
