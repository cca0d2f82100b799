/*
 * Shows the current district's unpaid bills and starts payment for all of them. On setup it sends
 * a signed bill request through billHandler, and a verified reply fills feeList, whose first three
 * entries drive the property, parking and service rows. Tapping a row opens PropertyMoneyActivity
 * for that entry. The pay-all button sums every entry, requests an order through toGetOrderIdNet
 * and orderHandler, and hands the verified order to PaymentActivity. Both request methods
 * initialise the shared encryptManager before signing, and each handler verifies its reply with
 * that same instance.
 */
package com.pribevan.xygj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsOrderId;
import com.pribevan.xygj.dao.RequestParamsPptBill;
import com.pribevan.xygj.dao.ResponseParamsOrderId;
import com.pribevan.xygj.dao.ResponsePramsPptBill;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.PptBillModel;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 物业账单
 */
public class PropertybillActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	/**
	 * Read from the base bean in initData; getBillInfo sends this field, and toGetOrderIdNet reads
	 * it again before the order request.
	 */
	private String districtId;
	private String phoneNum;
	/**
	 * Fetched and initialised anew by each request method; the handlers verify replies with
	 * whichever instance was set last.
	 */
	private EncryptManager encryptManager;
	private String TAG = "PropertybillActivity";

	private TextView tv_property_money, tv_car_money, tv_service_money;

	/**
	 * Set only by a verified bill reply, so it is null until then and row taps before it do
	 * nothing. Position matters: index 0 is the property fee, 1 the parking fee, 2 the service
	 * fee.
	 */
	private List<PptBillModel> feeList;

	private RelativeLayout rl_property_item, rl_pptserver_item,
			rl_pptcard_item;
	
	/**
	 * The entry last opened from a row, passed as the "model" extra.
	 */
	private PptBillModel model;
	

	@Override
	protected void initData() {
		// getBillInfo sends this field rather than reading the base bean, so it has to be set
		// before the bill request is built.
		districtId = app.getBaseBean().getXqId();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pptbill);
	}

	@Override
	protected void initWidgetActions() {
		// Needs the layout from initView to be in place, otherwise findViewById returns null and
		// the setOnClickListener calls throw.
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("物业账单");

		rl_property_item = (RelativeLayout) findViewById(R.id.rl_property_item);
		rl_pptserver_item = (RelativeLayout) findViewById(R.id.rl_pptserver_item);
		rl_pptcard_item = (RelativeLayout) findViewById(R.id.rl_pptcard_item);

		tv_property_money = (TextView) findViewById(R.id.tv_property_money);
		tv_car_money = (TextView) findViewById(R.id.tv_car_money);
		tv_service_money = (TextView) findViewById(R.id.tv_service_money);

		payall_bt = (Button) findViewById(R.id.payall_bt);

		rl_property_item.setOnClickListener(this);
		payall_bt.setOnClickListener(this);
		rl_pptserver_item.setOnClickListener(this);
		rl_pptcard_item.setOnClickListener(this);

		// 获取物业账单信息
		getBillInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// 返回
		case R.id.action_bar_left:
			// Opens HomeActivity explicitly and finishes, the same path the back key takes in
			// onKeyDown.
			Intent in = new Intent(PropertybillActivity.this,
					HomeActivity.class);
			startActivity(in);
			PropertybillActivity.this.finish();
			break;
		// 物业费详情
		case R.id.rl_property_item:
			// Each row checks the list size first, so a shorter list never indexes past its end;
			// an entry with an empty feeId shows a toast instead of opening details.
			if (feeList != null && feeList.size() > 0) {
				// 获取物业费
				model = feeList.get(0);
				if(StringUtil.isEmpty(model.getFeeId())){
					Toast.makeText(PropertybillActivity.this, "您在当前小区物业费没有未缴费账单", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(this, PropertyMoneyActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
			}
			break;
		// 车位费详情
		case R.id.rl_pptcard_item:
			// Index 1 is the parking-fee entry, matching the text that billHandler writes to
			// tv_car_money.
			if (feeList != null && feeList.size() > 1) {
				// 获取车位费
				model = feeList.get(1);
				if(StringUtil.isEmpty(model.getFeeId())){
					Toast.makeText(PropertybillActivity.this, "您在当前小区车位费没有未缴费账单", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(this, PropertyMoneyActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
			}
			break;
		// 服务费详情
		case R.id.rl_pptserver_item:
			// Index 2 holds the service fee; a list shorter than three leaves this row inert.
			if (feeList != null && feeList.size() > 2) {
				model = feeList.get(2);
				if(StringUtil.isEmpty(model.getFeeId())){
					Toast.makeText(PropertybillActivity.this, "您在当前小区服务费没有未缴费账单", Toast.LENGTH_SHORT).show();
					return;
				}
				intent.setClass(this, PropertyMoneyActivity.class);
				intent.putExtra("model", model);
				startActivity(intent);
			}
			break;
		// 一键缴清
		case R.id.payall_bt:
			// 获取feeid
			if (feeList != null) {
				// Appends every feeId followed by a bar, so ids "a" and "b" give "a|b|"; an entry
				// with no amount still adds its id.
				StringBuffer feeid = new StringBuffer();
				// Reset before summing so a repeated tap does not add onto the previous total.
				totalAmt = 0;
				for (int i = 0; i < feeList.size(); i++) {
					feeid.append(feeList.get(i).getFeeId()).append("|");
					// Null amounts are skipped; amounts "80.50" and "40" give totalAmt 120.5.
					if (feeList.get(i).getFeeMoney() != null) {
						// 计算总额
						totalAmt += Double.parseDouble(feeList.get(i)
								.getFeeMoney());
					}
				}
				// Only a positive total triggers an order request; an empty list or all-zero
				// amounts end with the toast.
				if (totalAmt > 0) {
					// 获取订单id
					toGetOrderIdNet(feeid.toString());
				} else {
					Toast.makeText(PropertybillActivity.this, "您在当前小区没有未缴费账单", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}// end switch
	}

	/**
	 * 获取物业账单
	 */
	public void getBillInfo() {
		// The phone number and districtId are packed into the request built below by
		// RequestParamesUtil.
		phoneNum = app.getBaseBean().getPhoneNum();
		encryptManager = app.getAdapter(EncryptManager.class);
		// If initialisation throws, no request is sent: the toast is shown and the method returns.
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PropertybillActivity.this,
					getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// 注册参数对象
		RequestParamsPptBill request = RequestParamesUtil.getPptBill(app,
				encryptManager, districtId, phoneNum);
		// 设置mobKey
		request.setMobKey(encryptManager.getMobKey());
		// 签名域
		String[] params = SignUtil.resqsign_1002.split(",");
		// 创建请求参数map
		Map<String, String> map = new HashMap<String, String>();
		// 请求参数 赋值
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		// mobKey enters the map only after setMobKey above, so the signed value matches the one
		// sent.
		map.put("mobKey", request.getMobKey());
		map.put("districtId", request.getDistrictId());// 小区id
		map.put("phoneNum", request.getPhoneNum());// 手机号
		// 请求获取 签名
		try {
			// The sign covers the map values for the names listed in resqsign_1002; a signing
			// failure is logged and the request is dropped without any toast.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		// 声明json对象
		Gson gson = new Gson();
		// The whole request object, sign included, becomes the JSON text sent after reqJson=, and
		// billHandler receives the reply.
		String request_url = gson.toJson(request);
		billHandler.getHttpsResponse(PropertybillActivity.this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	/**
	 * Sum from the last pay-all tap; toGetOrderIdNet reads it to build orderAmt.
	 */
	private double totalAmt = 0;

	/**
	 * 获取物业账单订单id
	 */
	public void toGetOrderIdNet(String feeId) {
		// 注册参数对象
		districtId = app.getBaseBean().getXqId();
		// userId and orderAmt are kept in fields, and the request below is built from them.
		userId = app.getBaseBean().getUserId();
		// The double sum is rounded to cents and written plainly, so 200.5 becomes "200.50" and a
		// sum such as 120.1 + 0.2 becomes "120.30", never a rounding tail or an exponent form.
		orderAmt = new BigDecimal(totalAmt).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(PropertybillActivity.this,
					getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		// feeId and districtId go into the request object, but the signature map below holds only
		// seq through operType.
		RequestParamsOrderId request = RequestParamesUtil.getOrderIdParams(app,
				encryptManager, userId, orderAmt, "4", feeId, districtId);
		// 设置mobKey
		request.setMobKey(encryptManager.getMobKey());
		// 签名域
		String[] params = SignUtil.resqsign_2006.split(",");
		// 创建请求参数map
		Map<String, String> map = new HashMap<String, String>();
		// 请求参数 赋值
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("userId", request.getUserId());
		map.put("orderAmt", request.getOrderAmt());
		map.put("operType", request.getOperType());
		// 请求获取 签名
		try {
			// Signed with the names from resqsign_2006; if signing throws, the order request is
			// abandoned.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		// 声明json对象
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		// orderHandler, not billHandler, receives this reply, which is how the two requests'
		// results are told apart.
		orderHandler.getHttpsResponse(PropertybillActivity.this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=", request_url, false);
	}

	/**
	 * Handles the bill reply, showing the loading dialog on start and hiding it on every outcome
	 * before anything else.
	 */
	private HttpsHandler billHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams response = gson.fromJson(json,
					BaseResponseParams.class);
		};

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			// The reply is parsed first, then seq, funCode, retCode and the server sign go into
			// the map that verifyMobRequestSign checks against respsign_1002.
			ResponsePramsPptBill response = gson.fromJson(json,
					ResponsePramsPptBill.class);
			// 响应签名域
			String[] params = SignUtil.respsign_1002.split(",");
			// 创建验签参数map
			Map<String, String> map = new HashMap<String, String>();
			// 响应参数 赋值
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean isVerify = false;
			// 响应验签
			try {
				// Uses the encryptManager initialised in getBillInfo; an exception here ends
				// handling with no toast, the dialog having been hidden above.
				isVerify = encryptManager
						.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!isVerify) {
				// 提示：服务器返回数据验签失败
				Toast.makeText(PropertybillActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// 获取 请求api返回的数据
				feeList = response.getFeeList();
				// Rows are filled by position, and a row with no matching entry keeps its layout
				// text; a two-entry list updates property and parking but not service.
				if (feeList != null && feeList.size() > 0) {
					tv_property_money.setText("未缴金额："
							+ feeList.get(0).getFeeMoney());
					if (feeList.size() > 1)
						tv_car_money.setText("未缴金额："
								+ feeList.get(1).getFeeMoney());
					if (feeList.size() > 2)
						tv_service_money.setText("未缴金额："
								+ feeList.get(2).getFeeMoney());
				} else {
					Toast.makeText(PropertybillActivity.this, "暂无未缴费信息",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	private String orderAmt;
	private Button payall_bt, see_bt;
	private String userId;

	/**
	 * Handles the order reply with the same loading-dialog pattern as billHandler.
	 */
	private HttpsHandler orderHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		};

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams response = gson.fromJson(json,
					BaseResponseParams.class);
			// A failure with retCode "2222" shows a dialog whose button opens AddBankCardActivity
			// for a result with request code 1; other failure codes only hide the loading dialog.
			if ("2222".equals(response.getRetCode())) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PropertybillActivity.this);
				builder.setMessage("您还没有绑卡，请先去绑卡");
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确定绑卡",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(PropertybillActivity.this,
										AddBankCardActivity.class);
								startActivityForResult(intent, 1);
							}
						});
				builder.create().show();
				return;
			}
		};

		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson gson = new Gson();
			String json = msg.obj != null ? msg.obj.toString() : null;
			ResponseParamsOrderId response = gson.fromJson(json,
					ResponseParamsOrderId.class);
			// 响应签名域
			String[] params = SignUtil.respsign_2006.split(",");
			// 创建验签参数map
			Map<String, String> map = new HashMap<String, String>();
			// 响应参数 赋值
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			// orderAmt enters the verification map as received, before the decryption applied
			// below.
			map.put("orderId", response.getOrderId());
			map.put("userId", response.getUserId());
			map.put("orderAmt", response.getOrderAmt());
			map.put("orderTime", response.getOrderTime());
			boolean isVerify = false;
			// 响应验签
			try {
				// Verified with the encryptManager initialised in toGetOrderIdNet.
				isVerify = encryptManager
						.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (!isVerify) {
				// 提示：服务器返回数据验签失败
				Toast.makeText(PropertybillActivity.this, "响应验签失败",
						Toast.LENGTH_SHORT).show();
			} else {
				// 获取 请求api返回的数据
				String orderId = response.getOrderId();
				// 需要解密
				String orderAmt = encryptManager
						.getDecryptDES(response.getOrderAmt());
				// The local orderAmt here is the server's decrypted amount, not the orderAmt
				// field, and it is what PaymentActivity receives along with orderId.
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.putExtra("orderAmt", orderAmt);
				intent.setClass(PropertybillActivity.this,
						PaymentActivity.class);
				startActivity(intent);
			}
		};

		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(PropertybillActivity.this,
					msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled, so a held key's repeats are ignored; like the
		// action-bar button, it opens HomeActivity and finishes this screen instead of the default
		// back behaviour.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Intent in = new Intent(PropertybillActivity.this,
					HomeActivity.class);
			startActivity(in);
			PropertybillActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
