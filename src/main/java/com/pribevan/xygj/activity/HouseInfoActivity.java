/*
 * Shows one property's city, estate name and room number loaded from the server, and lets the user
 * open the detail screen or make this the default property. initData reads the houseId and
 * isDefault extras plus the phone number and district id from the app's base bean.
 * initWidgetActions binds the views and calls toHouseInfo, which sends a signed request whose
 * reply houseInfoHandler checks, decrypts and shows. toDefaultHouse runs only after the user
 * confirms a dialog; it sends a signed request through defaultHandler, which opens
 * MyAssetsActivity on success. Both request methods replace and initialise the shared
 * encryptManager, and the handlers read it while processing the reply.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsDefaultHouse;
import com.pribevan.xygj.dao.RequestParamsHouseInfo;
import com.pribevan.xygj.dao.ResponseParamsHouseInfo;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: HouseInfoActivity
 * @Description: 房产信息
 * 
 */
public class HouseInfoActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "HouseInfoActivity";

	/**
	 * 返回按键
	 */
	private LinearLayout action_bar_left;
	/**
	 * 标题
	 */
	private TextView action_bar_title;

	/**
	 * 城市名称
	 */
	private TextView city;
	private TextView estate_name;
	private TextView room_num;
	private ImageView more_iv;
	private Button default_house_btn;
	
	private String houseId;
	/**
	 * "0" shows the set-default button and "1" hides it; any other value keeps the visibility set
	 * in the layout.
	 */
	private String isDefault;
	private String phoneNum;
	/**
	 * Read from the base bean's getXqId and sent as districtId in the default-house request.
	 */
	private String districtId;
	/**
	 * Both areas stay null until a house-info reply is decrypted; they are then passed to the
	 * detail screen as the "buildArea" and "userArea" extras.
	 */
	private String buildArea;
	private String useArea;

	private EncryptManager encryptManager;

	@Override
	protected void initData() {
		houseId = this.getIntent().getStringExtra("houseId");
		isDefault=this.getIntent().getStringExtra("isDefault");
		// The base bean must already hold the phone number and district id, and app is used here
		// without a null check.
		phoneNum = app.getBaseBean().getPhoneNum();
		districtId = app.getBaseBean().getXqId();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_house_info);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("房产信息");

		city = (TextView) findViewById(R.id.city);
		estate_name = (TextView) findViewById(R.id.estate_name);
		room_num = (TextView) findViewById(R.id.room_num);
		more_iv = (ImageView) findViewById(R.id.more_iv);
		default_house_btn = (Button) findViewById(R.id.default_house_btn);
		if("0".equals(isDefault)){
			default_house_btn.setVisibility(View.VISIBLE);
		}else if("1".equals(isDefault)){
			default_house_btn.setVisibility(View.GONE);
		}

		setListener();

		// The request is sent as soon as the views are bound, so the text fields stay blank until
		// the reply arrives.
		toHouseInfo();
	}

	/**
	 * @Title: setListener
	 * @Description: 设置按键监听
	 * @return: void
	 */
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		more_iv.setOnClickListener(this);
		default_house_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent toIn = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.more_iv:
			// The detail screen gets the text currently on screen, trimmed; if the reply has not
			// arrived, that text is empty and both areas are null.
			toIn.setClass(HouseInfoActivity.this, HouseDetailActivity.class);
			toIn.putExtra("houseId", houseId);
			toIn.putExtra("cityName", city.getText().toString().trim());
			toIn.putExtra("estateName", estate_name.getText().toString().trim());
			toIn.putExtra("houseNo", room_num.getText().toString().trim());
			toIn.putExtra("buildArea", buildArea);
			toIn.putExtra("userArea", useArea);
			startActivity(toIn);
			// This screen is closed, so going back from the detail screen skips it.
			finish();
			break;
		case R.id.default_house_btn:
			AlertDialog.Builder builder = new AlertDialog.Builder(HouseInfoActivity.this);
			builder.setMessage("是否将本房产设为默认房产？");
			// The default-house request is sent only when the user confirms; cancelling does
			// nothing beyond closing the dialog.
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					toDefaultHouse();
					
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			builder.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Callbacks for the house-info request; every outcome hides the loading dialog that
	 * onHttpStart showed.
	 */
	private HttpsHandler houseInfoHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			HouseInfoActivity.this.showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			HouseInfoActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			HouseInfoActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			HouseInfoActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			HouseInfoActivity.this.hideLoadingDialog();
			Gson gson = new Gson();
			String str = msg.obj.toString();
			ResponseParamsHouseInfo response = gson.fromJson(str,
					ResponseParamsHouseInfo.class);
			// The signature is checked on the room number and areas still encrypted, because they
			// are decrypted only after the check passes.
			String[] paramNames = SignUtil.respsign_5003.split(",");
			boolean signSuccess = false;
			Map<String, String> encryptDataMap = new HashMap<String, String>();
			encryptDataMap.put("seq", response.getSeq());
			encryptDataMap.put("funCode", response.getFunCode());
			encryptDataMap.put("retCode", response.getRetCode());
			encryptDataMap.put("sign", response.getSign());
			encryptDataMap.put("roomNo", response.getRoomNo());
			encryptDataMap.put("buildingArea", response.getBuildingArea());
			encryptDataMap.put("useArea", response.getUseArea());
			try {
				signSuccess = encryptManager.verifyMobRequestSign(paramNames,
						encryptDataMap);
			} catch (Exception e) {
				// An exception during the check returns without a message and without filling the
				// views.
				e.printStackTrace();
				return;
			}
			if (!signSuccess) {
				Toast.makeText(HouseInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// 请求成功的处理流程

			city.setText(response.getCity());
			// City and district name are shown as received; room number and both areas are
			// DES-decrypted with the manager that toHouseInfo set up.
			estate_name.setText(response.getDistrictName());
			room_num.setText(encryptManager.getDecryptDES(response.getRoomNo()));

			buildArea = encryptManager
					.getDecryptDES(response.getBuildingArea());
			useArea = encryptManager.getDecryptDES(response.getUseArea());

			// Cleared once this reply is fully used.
			encryptManager = null;

		}

	};

	/*
	 * 设置默认房产
	 */
	private HttpsHandler defaultHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			HouseInfoActivity.this.showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			HouseInfoActivity.this.hideLoadingDialog();
			// Error and timeout both toast whatever text msg.obj holds.
			Toast.makeText(HouseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			HouseInfoActivity.this.hideLoadingDialog();
			// The failure body is parsed as BaseResponseParams and its retCode is shown as the
			// toast text.
			String result = null;
			if (null != msg.obj) {
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams baseResponse = gson.fromJson(result,
					BaseResponseParams.class);
			Toast.makeText(HouseInfoActivity.this, baseResponse.getRetCode(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			HouseInfoActivity.this.hideLoadingDialog();
			Toast.makeText(HouseInfoActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			HouseInfoActivity.this.hideLoadingDialog();
			String result = null;
			if (null != msg.obj) {
				result = msg.obj.toString();
			}
			Gson gson = new Gson();
			BaseResponseParams baseResponse = gson.fromJson(result,
					BaseResponseParams.class);
			// This reply carries only the four base fields, checked against the names in
			// SignUtil.respsign_5006.
			String[] paramNames = SignUtil.respsign_5006.split(",");
			boolean signSuccess = false;
			Map<String, String> encryptDataMap = new HashMap<String, String>();
			encryptDataMap.put("seq", baseResponse.getSeq());
			encryptDataMap.put("funCode", baseResponse.getFunCode());
			encryptDataMap.put("retCode", baseResponse.getRetCode());
			encryptDataMap.put("sign", baseResponse.getSign());

			try {
				signSuccess = encryptManager.verifyMobRequestSign(paramNames,
						encryptDataMap);
			} catch (Exception e) {
				// Unlike houseInfoHandler, an exception does not return here; signSuccess stays
				// false, so the failure toast below is shown instead.
				e.printStackTrace();
			}
			if (!signSuccess) {
				Toast.makeText(HouseInfoActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// After a passing check, the assets screen opens and this one closes.
			Intent inte =new Intent(HouseInfoActivity.this, MyAssetsActivity.class);
			startActivity(inte);
			HouseInfoActivity.this.finish();
		}
	};

	/*
	 * 获取房产信息 请求接口
	 */
	public void toHouseInfo() {
		// Takes the app's EncryptManager and initialises it; if that fails, a toast is shown and
		// no request is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(HouseInfoActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		// RequestParamesUtil fills in the common fields (seq, funCode, device data) and the
		// houseId.
		RequestParamsHouseInfo request = RequestParamesUtil.getHouseInfo(app,
				encryptManager, houseId);

		// 请求参数的mobKey属性总是等于 encryptManager#getMobKey()
		request.setMobKey(encryptManager.getMobKey());

		// 取得参与签名的参数名称数组
		String[] paramNames = SignUtil.resqsign_5003.split(",");

		// 存储参与签名的参数名称和该参数数值
		Map<String, String> encryptDataMap = new HashMap<String, String>();
		// These keys must match the names listed in resqsign_5003, or a value cannot take part in
		// the signature.
		encryptDataMap.put("seq", request.getSeq());
		encryptDataMap.put("funCode", request.getFunCode());
		encryptDataMap.put("IMEI", request.getIMEI());
		encryptDataMap.put("MAC", request.getMAC());
		encryptDataMap.put("IP", request.getIP());
		encryptDataMap.put("mobKey", request.getMobKey());
		encryptDataMap.put("houseId", request.getHouseId());
		// The signature is computed over the mapped values and stored on the request; if that
		// fails, the error is logged and nothing is sent.
		try {
			String sign = encryptManager.getMobResSign(paramNames,
					encryptDataMap);

			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		// The signed request is sent as JSON and houseInfoHandler receives every callback for it.
		String request_url = gson.toJson(request);
		houseInfoHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}

	/*
	 * 设置默认房产 请求接口
	 */
	public void toDefaultHouse() {
		// Prepared the same way as in toHouseInfo; the success handler here does not clear the
		// manager.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(HouseInfoActivity.this,
					getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// On top of the common fields, the request carries the houseId, phoneNum and districtId
		// read in initData.
		RequestParamsDefaultHouse request = RequestParamesUtil
				.getDefaultHouse(app, encryptManager, houseId, phoneNum,
						districtId);

		// 请求参数的mobKey属性总是等于 encryptManager#getMobKey()
		request.setMobKey(encryptManager.getMobKey());

		// 取得参与签名的参数名称数组
		String[] paramNames = SignUtil.resqsign_5006.split(",");

		// 存储参与签名的参数名称和该参数数值
		Map<String, String> encryptDataMap = new HashMap<String, String>();
		encryptDataMap.put("seq", request.getSeq());
		encryptDataMap.put("funCode", request.getFunCode());
		encryptDataMap.put("IMEI", request.getIMEI());
		encryptDataMap.put("MAC", request.getMAC());
		encryptDataMap.put("IP", request.getIP());
		encryptDataMap.put("mobKey", request.getMobKey());
		encryptDataMap.put("houseId", request.getHouseId());
		// phoneNum and districtId are also signed, matching the longer name list in resqsign_5006.
		encryptDataMap.put("phoneNum", request.getPhoneNum());
		encryptDataMap.put("districtId", request.getDistrictId());
		try {
			String sign = encryptManager.getMobResSign(paramNames,
					encryptDataMap);

			request.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// Sent like the house-info request, but defaultHandler receives the callbacks.
		defaultHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);

	}
}
