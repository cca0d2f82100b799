/*
 * Lists the user's orders and opens a different screen for each order state. initWidgetActions
 * binds the views, calls toReqNet to sign a RequestParamsMyOrders and send it through
 * myOrderHandler, and then attaches the listeners. A verified response puts its order list into a
 * MyOrderAdapter. A tap compares the order's state with string resources to choose between the
 * detail screens and the payment screen. myOrderList and encryptManager are shared by the request,
 * the handler and the tap listener.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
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
import com.pribevan.xygj.dao.RequestParamsMyOrders;
import com.pribevan.xygj.dao.ResponseParamsMyOrders;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyOrder;
import com.pribevan.xygj.ui.adapter.MyOrderAdapter;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends BaseFragmentActivity implements View.OnClickListener{
	
	private String TAG = "MyOrderActivity";
	
	private ListView my_order_list;
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	
	private EncryptManager encryptManager;
	
	private MyOrderAdapter orderAdapter;
	
	private List<MyOrder> myOrderList;

	/**
	 * Nothing is prepared here; RequestParamesUtil.getMyOrders takes its values from app and
	 * encryptManager.
	 */
	@Override
	protected void initData() {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_order);
	}

	@Override
	protected void initWidgetActions() {
		my_order_list = (ListView)findViewById(R.id.my_order_list);
		
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		
		action_bar_title.setText("我的订单");
		
		// Taps depend on myOrderList, which is only set by a verified response in myOrderHandler.
		toReqNet();
		
		setListener();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		my_order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent = new Intent();
				// The same orderId is put again in each branch below, so it is present whichever
				// screen is chosen.
				intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
				// The listener is detached while the intent is built and started, then put back at
				// the end; there `this` means this anonymous listener, not the activity.
				my_order_list.setOnItemClickListener(null);
				
				// States are matched against localised string resources, so the server's state
				// text must equal those strings. TextUtils.equals accepts null, and a state that
				// matches no branch starts nothing.
				if(TextUtils.equals(getBaseContext().getString(R.string.pay_payment), myOrderList.get(arg2).getState())){
					//已支付
					intent.setClass(MyOrderActivity.this, OrderPaymentedDetailActivity.class);
					
					intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
					intent.putExtra("orderAmt", myOrderList.get(arg2).getOrderAmt());
					intent.putExtra("orderTime", myOrderList.get(arg2).getOrderDate());
					
					startActivity(intent);
				}else if(TextUtils.equals(getBaseContext().getString(R.string.pay_expired), myOrderList.get(arg2).getState())){
					//已超时
					intent.setClass(MyOrderActivity.this, OrderPaymentExpriedDetailActivity.class);
					
					intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
					intent.putExtra("orderAmt", myOrderList.get(arg2).getOrderAmt());
					intent.putExtra("orderTime", myOrderList.get(arg2).getOrderDate());
					// Only the expired branch adds state "99"; the failed branch opens the same
					// screen without it.
					intent.putExtra("state", "99");
					
					startActivity(intent);
				}else if(TextUtils.equals(getBaseContext().getString(R.string.pay_no_payment), myOrderList.get(arg2).getState())){
					//未支付
					intent.setClass(MyOrderActivity.this, PaymentActivity.class);
					intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
					intent.putExtra("orderAmt", myOrderList.get(arg2).getOrderAmt());
					intent.putExtra("orderTime", myOrderList.get(arg2).getOrderDate());
					// Only unpaid orders go to PaymentActivity, and they carry feeType "4".
					intent.putExtra("feeType", "4");
					startActivity(intent);
				}else if(TextUtils.equals(getBaseContext().getString(R.string.pay_payment_failed), myOrderList.get(arg2).getState())){
					//支付失败
					intent.setClass(MyOrderActivity.this, OrderPaymentExpriedDetailActivity.class);
					
					intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
					intent.putExtra("orderAmt", myOrderList.get(arg2).getOrderAmt());
					intent.putExtra("orderTime", myOrderList.get(arg2).getOrderDate());
					
					startActivity(intent);
				}else if(TextUtils.equals(getBaseContext().getString(R.string.pay_paymenting), myOrderList.get(arg2).getState())){
					//支付中
					intent.setClass(MyOrderActivity.this, OrderPaymentedDetailActivity.class);
					intent.putExtra("orderId", myOrderList.get(arg2).getOrderId());
					intent.putExtra("orderAmt", myOrderList.get(arg2).getOrderAmt());
					intent.putExtra("orderTime", myOrderList.get(arg2).getOrderDate());

					startActivity(intent);
				}
				my_order_list.setOnItemClickListener(this);
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		
		case R.id.action_bar_left:
			finish();
			break;
		
		}
	}
	
	/**
	 * Works like MyMsgActivity.toMsg: it initialises encryption, fills the signed request,
	 * serialises it with Gson and sends it. An encryption or signing error ends the method before
	 * anything is sent.
	 */
	public void toReqNet() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}

		RequestParamsMyOrders req = RequestParamesUtil.getMyOrders(app, encryptManager);
		// The mobKey is set before params reads it, so it is part of the signed values.
		req.setMobKey(encryptManager.getMobKey());

		// The keys here should match the names listed in resqsign_4003. signParams and params are
		// used together for the sign.
		String[] signParams = SignUtil.resqsign_4003.split(",");
		Map<String, String> params = new HashMap<String, String>();
		params.put("seq", req.getSeq());
		params.put("funCode", req.getFunCode());
		params.put("IMEI", req.getIMEI());
		params.put("MAC", req.getMAC());
		params.put("IP", req.getIP());
		params.put("mobKey", req.getMobKey());
		params.put("userId", req.getUserId());
		params.put("districtId", req.getDistrictId());

		// 得到订单请求的sign字段值
		String sign;
		try {
			sign = encryptManager.getMobResSign(signParams, params);
			req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String requestJson = gson.toJson(req);

		// 访问接口
		myOrderHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				requestJson, false);

	}
	
	private HttpsHandler myOrderHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyOrderActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams baseResponseParams = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null,
                    BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			// A session timeout only hides the dialog; unlike onHttpError, no toast is shown.
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsMyOrders result = new Gson().fromJson(msg.obj.toString(), ResponseParamsMyOrders.class);
			
			boolean verifyResult = false;
			// Verification uses the respsign_4003 key names over seq, funCode, retCode and sign.
			String[] signParams = SignUtil.respsign_4003.split(",");
			Map<String, String> params = new HashMap<String, String>();
			params.put("seq", result.getSeq());
			params.put("funCode", result.getFunCode());
			params.put("retCode", result.getRetCode());
			params.put("sign", result.getSign());
			try {
				verifyResult = encryptManager.verifyMobRequestSign(signParams, params);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			if (verifyResult) {
				myOrderList = result.getMyOrderList();
				// A missing list shows "暂无订单信息"; an empty but non-null list is handed to the
				// adapter and simply shows no rows.
				if(myOrderList == null){
					Toast.makeText(MyOrderActivity.this, "暂无订单信息", Toast.LENGTH_SHORT).show();
				}else{
					orderAdapter = new MyOrderAdapter(MyOrderActivity.this, myOrderList);
					my_order_list.setAdapter(orderAdapter);
					
					// Cleared only after a list is shown; toReqNet fetches a new instance from app
					// on its next call.
					encryptManager = null;
				}
				
				
			}else{
				// A failed check shows a toast and leaves any earlier list and adapter in place.
				Toast.makeText(MyOrderActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

}
