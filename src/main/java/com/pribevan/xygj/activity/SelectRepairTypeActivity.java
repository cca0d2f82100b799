/*
 * Loads the repair types from the mobile front service and returns the type the user picks to the
 * caller. initWidgetActions binds the views and the list click handler, then calls
 * getRepairTypeNet. That method builds and signs a request with a newly initialised EncryptManager
 * and sends it through repairTypeHandler. On success the handler verifies the response signature
 * with the same manager, stores typeList and attaches an EasyAdapter. EasyAdapter reads typeList
 * from the activity, and the click handler uses the same list to build the result.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseRequestParams;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResponseParamsComplaintType;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.ComplaintTypeList1;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectRepairTypeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private ListView select_repaire_lv;
	private TextView action_bar_title;
	private LinearLayout action_bar_left;

	/**
	 * Set only by a verified response. EasyAdapter and the item click both index into it by list
	 * position.
	 */
	private List<ComplaintTypeList1> typeList;
	private EasyAdapter adapter;
	private EncryptManager encryptManager;
	/**
	 * Response callbacks for the repair type request. Every callback except onHttpStart hides the
	 * loading dialog that onHttpStart shows.
	 */
	private HttpsHandler repairTypeHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(SelectRepairTypeActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson g = new Gson();
			// msg.obj may be null on failure, so it is read through this check instead of calling
			// toString on it directly.
			String jsonStr = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams rc = g.fromJson(jsonStr,
					BaseResponseParams.class);
			Toast.makeText(SelectRepairTypeActivity.this, rc.getRetMsg(), Toast.LENGTH_SHORT)
					.show();
			// The manager is cleared on failure and on verified success. getRepairTypeNet fetches
			// a new one before each request.
			encryptManager = null;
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

			Gson s = new Gson();
			ResponseParamsComplaintType mResponseParamsComplaintType = s
					.fromJson(msg.obj.toString(),
							ResponseParamsComplaintType.class);
			// The comma-separated SignUtil entry is split into the array passed to
			// verifyMobRequestSign along with the four response fields.
			String[] respdatas = SignUtil.respsign_3006.split(",");
			boolean flag;
			Map<String, String> resp = new HashMap<String, String>();
			resp.put("seq", mResponseParamsComplaintType.getSeq());
			resp.put("funCode", mResponseParamsComplaintType.getFunCode());
			resp.put("retCode", mResponseParamsComplaintType.getRetCode());
			resp.put("sign", mResponseParamsComplaintType.getSign());
			// If verification throws, the method returns without touching typeList or the adapter,
			// and without a toast.
			try {
				flag = encryptManager.verifyMobRequestSign(respdatas,
						resp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!flag) {
				Toast.makeText(SelectRepairTypeActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				typeList = mResponseParamsComplaintType.getTypeList();
				// A new adapter is created for each verified response. Its selectItem starts at
				// -1, so no row starts highlighted.
				adapter = new EasyAdapter();
				select_repaire_lv.setAdapter(adapter);
				encryptManager = null;
			}
		}
	};

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_repaire);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择报修类型");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		select_repaire_lv = (ListView) findViewById(R.id.select_repaire_lv);
		select_repaire_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// The tapped row is marked and the list invalidated so getView repaints it grey.
				// Then the result is set and the activity finishes.
				adapter.setSelectItem(pos);
				adapter.notifyDataSetInvalidated();
				Intent in = new Intent();
				// The result carries the chosen type's id under repairType and its name under
				// typeName.
				in.putExtra("repairType", typeList.get(pos).getTypeId());
				in.putExtra("typeName", typeList.get(pos).getTypeName());
				setResult(RESULT_OK, in);
				SelectRepairTypeActivity.this.finish();
			}
		});
		getRepairTypeNet();

	}

	public void getRepairTypeNet() {

		// Fetching and initialising the manager share one try block. On any exception the method
		// returns after a stack trace, with no toast and no request.
		try {
			encryptManager = app.getAdapter(EncryptManager.class);
			encryptManager.initEncrypt();
		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		BaseRequestParams mRequestParams = RequestParamesUtil.getRepairType(app,
				encryptManager);
		// mobKey is set before the sign map is built because it is one of the signed fields.
		mRequestParams.setMobKey(encryptManager.getMobKey());
		String[] requpdatas = SignUtil.resqsign_3006.split(",");
		try {
			Map<String, String> requ = new HashMap<String, String>();
			requ.put("seq", mRequestParams.getSeq());
			requ.put("funCode", mRequestParams.getFunCode());
			requ.put("IMEI", mRequestParams.getIMEI());
			requ.put("MAC", mRequestParams.getMAC());
			requ.put("IP", mRequestParams.getIP());
			requ.put("mobKey", mRequestParams.getMobKey());
			// The sign covers seq, funCode, IMEI, MAC, IP and mobKey. Any exception ends the
			// method after logging, so nothing is sent.
			mRequestParams.setSign(encryptManager.getMobResSign(
					requpdatas, requ));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(mRequestParams);
		String basis_url = "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
		// The handler receives the JSON of the signed request and the base URL.
		repairTypeHandler.getHttpsResponse(this, basis_url, request_url, false);
	}

	@Override
	public void onClick(View v) {
		// Only the action bar's back area is handled; a click there closes the activity without
		// setting a result.
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Row adapter over the activity's typeList. It gives a grey background to the single row whose
	 * position equals selectItem.
	 */
	class EasyAdapter extends BaseAdapter {
		/**
		 * -1 matches no position, so no row is grey until setSelectItem is called.
		 */
		private int selectItem = -1;
		/**
		 * Holds the holder of the row bound most recently; getView reassigns it on every call.
		 */
		ViewHolder vh;

		public EasyAdapter() {
		}

		@Override
		public int getCount() {
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and store their holder as a tag, and recycled rows reuse
			// it. The background is set on every call, in both branches below, so a recycled row
			// that was grey does not stay grey.
			if (convertView == null) {
				convertView = LayoutInflater.from(
						SelectRepairTypeActivity.this).inflate(
						R.layout.select_repaire_item, null);
				vh = new ViewHolder();
				vh.typeTv = (TextView) convertView
						.findViewById(R.id.select_type_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			if (position == selectItem) {
				convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			// The row label is the type name at this position in typeList.
			vh.typeTv.setText(typeList.get(position).getTypeName());
			return convertView;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		class ViewHolder {
			TextView typeTv;
		}
	}
}
