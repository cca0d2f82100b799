/*
 * Fetches the current user's rooms from the mobile front service, lists them, and returns the room
 * the user picks to the calling activity. initData reads the user and district ids from the app's
 * base bean. initWidgetActions binds the views and calls toReqNet, which initialises an
 * EncryptManager, signs a room request and sends it through houseHandler. The handler checks the
 * response signature with that same manager before filling the list, so the manager field is
 * shared between the request and its response callback. room_list is set only on a verified
 * response, and it backs both the adapter and the item click result.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsRoom;
import com.pribevan.xygj.dao.ResponseParamsRoom;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.Room;
import com.pribevan.xygj.ui.adapter.SelectHouseAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectHouseActivity extends BaseFragmentActivity {
	private String TAG = SelectHouseActivity.class.getSimpleName();

	private ListView house_ListView;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;

	private List<Room> room_list;
	private String userId;
	private String districtId;
	private String phoneNum;
	private String type;
	private EncryptManager encryptManager;

	/**
	 * Response callbacks for the room request. Every callback except onHttpStart hides the loading
	 * dialog that onHttpStart shows.
	 */
	private HttpsHandler houseHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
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
			Toast.makeText(SelectHouseActivity.this, rc.getRetMsg(), Toast.LENGTH_SHORT).show();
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
			Gson gson = new Gson();
			ResponseParamsRoom mResponseParamsRoom = gson.fromJson(
					msg.obj.toString(), ResponseParamsRoom.class);
			// The comma-separated SignUtil entry is split into the array that verifyMobRequestSign
			// receives together with the four response fields.
			String[] respdatas = SignUtil.respsign_5008.split(",");
			boolean flag;
			Map<String, String> resp = new HashMap<String, String>();
			resp.put("seq", mResponseParamsRoom.getSeq());
			resp.put("funCode", mResponseParamsRoom.getFunCode());
			resp.put("retCode", mResponseParamsRoom.getRetCode());
			resp.put("sign", mResponseParamsRoom.getSign());
			// If verification throws, the method returns with room_list and the list view
			// unchanged and no toast; the dialog was already hidden above.
			try {
				flag = encryptManager.verifyMobRequestSign(respdatas,
						resp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

			if (!flag) {
				Toast.makeText(SelectHouseActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				// Only a verified response replaces room_list, and a new adapter is built from it
				// each time.
				room_list = mResponseParamsRoom.getRoomlist();
				SelectHouseAdapter houseAdapter = new SelectHouseAdapter(room_list,
						SelectHouseActivity.this);
				house_ListView.setAdapter(houseAdapter);
				// The manager is dropped after a verified response. toReqNet fetches and
				// initialises a new one before each request.
				encryptManager = null;

			}
		}

	};

	@Override
	protected void initData() {
		// toReqNet passes userId and districtId into the room request.
		userId = app.getBaseBean().getUserId();
		districtId = app.getBaseBean().getXqId();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_select_carport);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择房屋");
		house_ListView = (ListView) findViewById(R.id.listview);
		// The request is sent before the item listener is attached. Item clicks index room_list,
		// which stays null until a verified response arrives.
		toReqNet();
		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SelectHouseActivity.this.finish();
			}
		});
		house_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent in = new Intent();
				// pos indexes room_list directly, matching the adapter built from that list. The
				// result carries the room's house info under roomname and its house id under
				// housid.
				in.putExtra("roomname", room_list.get(pos).getHouseInfo());
				in.putExtra("housid", room_list.get(pos).getHouseId());
				SelectHouseActivity.this.setResult(RESULT_OK, in);
				SelectHouseActivity.this.finish();
			}
		});

	}

	public void toReqNet() {
		phoneNum = app.getBaseBean().getPhoneNum();
		// type is always passed to RequestParamesUtil.getRoom as the string "2".
		type = "2";
		encryptManager = app.getAdapter(EncryptManager.class);
		// If initialisation throws, a toast is shown and no request is sent. The debug log is
		// written only when DEBUG logging is enabled for TAG.
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}

			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT)
					.show();

			return;
		}
		RequestParamsRoom mRequestParamsRoom = RequestParamesUtil.getRoom(app,
				encryptManager, userId, districtId, phoneNum, type);
		// mobKey is set before the sign map is built because it is one of the signed fields.
		mRequestParamsRoom.setMobKey(encryptManager.getMobKey());
		String[] requpdatas = SignUtil.resqsign_5008.split(",");
		try {
			Map<String, String> requ = new HashMap<String, String>();
			requ.put("seq", mRequestParamsRoom.getSeq());
			requ.put("funCode", mRequestParamsRoom.getFunCode());
			requ.put("IMEI", mRequestParamsRoom.getIMEI());
			requ.put("MAC", mRequestParamsRoom.getMAC());
			requ.put("IP", mRequestParamsRoom.getIP());
			requ.put("mobKey", mRequestParamsRoom.getMobKey());
			requ.put("userId", mRequestParamsRoom.getUserId());
			requ.put("districtId", mRequestParamsRoom.getDistrictId());
			// The sign covers seq, funCode, IMEI, MAC, IP, mobKey, userId and districtId. Any
			// exception here ends the method after logging, without sending a request.
			mRequestParamsRoom.setSign(encryptManager.getMobResSign(
					requpdatas, requ));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The signed request object, including its sign, is serialised to JSON and handed to the
		// handler with the base URL.
		String request_url = gson.toJson(mRequestParamsRoom);
		String basis_url = "https://service.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
		houseHandler.getHttpsResponse(SelectHouseActivity.this, basis_url,
				request_url, false);
	}
}
