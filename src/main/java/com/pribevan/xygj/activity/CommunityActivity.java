package com.pribevan.xygj.activity;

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
public class CommunityActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private String TAG = "CommunityActivity";

	private ListView community_lv;
	private List<CommunityYellowPage> yellowPageList;
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_community);
	}

	@Override
	protected void initWidgetAciotns() {
		((TextView) findViewById(R.id.action_bar_title)).setText("社区黄页");
		((LinearLayout) findViewById(R.id.action_bar_left)).setOnClickListener(this);
		community_lv = (ListView) findViewById(R.id.community_lv);
		community_lv.setOnItemClickListener(this);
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
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			Log.d(TAG, "加密管理者 Exception", e);
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		ResquestParamsCommunity request = RequestParamesUtil.getCommunity(app,
				encryptManager, app.getBaseBean().getXqId(), "", "1", "50");
		request.setMobKey(encryptManager.getMobKey());
		String[] params = SignUtil.resqsign_1004.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		request.setSign(encryptManager.getMobResSign(params, map));
		communityHandler.getHttpsResponse(this,
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				new Gson().toJson(request), false);
	}

	private HttpsHandler communityHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(CommunityActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			ResponseParamsCommunity response = new Gson().fromJson(msg.obj.toString(),
					ResponseParamsCommunity.class);
			String[] params = SignUtil.respsign_1004.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			if (!encryptManager.verifyMobRequestSign(params, map)) {
				Toast.makeText(CommunityActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			yellowPageList = response.getYellowPageList();
			if (yellowPageList == null) {
				yellowPageList = new ArrayList<CommunityYellowPage>();
			}
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (CommunityYellowPage page : yellowPageList) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", page.getName());
				row.put("phone", page.getPhone());
				rows.add(row);
			}
			community_lv.setAdapter(new SimpleAdapter(CommunityActivity.this, rows,
					android.R.layout.simple_list_item_2, new String[] { "name", "phone" },
					new int[] { android.R.id.text1, android.R.id.text2 }));
			community_lv.setEmptyView(findViewById(R.id.community_empty_tv));
		}
	};
}
