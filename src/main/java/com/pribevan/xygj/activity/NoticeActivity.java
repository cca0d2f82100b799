package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.minotec.framework.utils.EncryptManager;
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
public class NoticeActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "NoticeActivity";

	private ListView notice_lv;
	private List<NotifyModel> noticeList;
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_notice);
	}

	@Override
	protected void initWidgetAciotns() {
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
		toIN.putExtra("url", "http://portal.example//pptMobWeb/details.do?id="
				+ noticeList.get(position).getId());
		startActivity(toIN);
	}

	/**
	 * 查询公告列表：全部栏目，第一页
	 */
	public void getNoticeList() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Log.d(TAG, "加密管理者 Exception", e);
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		String userId = app.getBaseBean().getUserId();
		ResquestParamsNotifyDetail request = RequestParamesUtil.getNotifyDetail(app,
				encryptManager, app.getBaseBean().getXqId(), "", "1", "20", "",
				StringUtil.isEmpty(userId) ? "0" : "1");
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_1013.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		request.setSign(encryptManager.getMobResSign(params, map));
		noticeHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(request), false);
	}

	private HttpsHandler noticeHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(NoticeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			ResponseParamsNewnotify response = new Gson().fromJson(msg.obj.toString(),
					ResponseParamsNewnotify.class);
			String[] params = SignUtil.respsign_1013.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			if (!encryptManager.verifyMobRequestSign(params, map)) {
				Toast.makeText(NoticeActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			noticeList = response.getNoticeList();
			if (noticeList == null) {
				noticeList = new ArrayList<NotifyModel>();
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (NotifyModel notice : noticeList) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", notice.getTitle());
				row.put("time", notice.getTime());
				rows.add(row);
			}
			notice_lv.setAdapter(new SimpleAdapter(NoticeActivity.this, rows,
					android.R.layout.simple_list_item_2, new String[] { "title", "time" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			notice_lv.setEmptyView(findViewById(R.id.notice_empty_tv));
		}
	};
}
