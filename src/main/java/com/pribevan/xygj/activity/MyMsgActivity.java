/*
 * Shows the current user's messages. initData stores the district and user ids, and
 * initWidgetActions binds the action bar and list, then calls toMsg. toMsg initialises the
 * EncryptManager, signs a RequestParamsMsg and sends it as JSON through msgHandler. On success the
 * handler checks the response sign and, if it passes, shows the returned messages through a
 * MyAdapter. Tapping a row opens DetailActivity with that MyMsg. encryptManager and mesList are
 * shared by the request, the response handler and the click listener.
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
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsMsg;
import com.pribevan.xygj.dao.ResponseParamsMsg;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.MyMsg;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMsgActivity extends BaseFragmentActivity implements View.OnClickListener{

	private ListView my_msg_lv;
	
	
	private String TAG = "MyMsgActivity";
	
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	
	
	private String userId;
	/**
	 * Set to an empty string in initData and passed unchanged to RequestParamesUtil.getMsg.
	 */
	private String mesId;
	private String districtId;
	
	private String type;

	
	/**
	 * Set in toMsg and reused in onHttpSuccess to verify the response, so a response can only be
	 * checked after toMsg has assigned it.
	 */
	private EncryptManager encryptManager;
	
	/**
	 * Replaced only by a verified response that carries a list; the row listener indexes it by
	 * position, which matches the adapter because both hold the same list.
	 */
	private List<MyMsg> mesList;
	
	@Override
	public void onClick(View arg0) {
		
		// Only the back area is handled; clicks from any other view id fall through and do
		// nothing.
		switch(arg0.getId()){
		
		case R.id.action_bar_left:
			finish();
			break;
		
		
		}
		
		
	}

	@Override
	protected void initData() {
		// toMsg builds its request from these fields, so they must be set before initWidgetActions
		// calls it.
		districtId = app.getBaseBean().getXqId();
		userId = app.getBaseBean().getUserId();
		mesId = "";
		// Passed as is to RequestParamesUtil.getMsg together with the empty mesId.
		type = "2";
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_msg);
	}

	@Override
	protected void initWidgetActions() {
		
		action_bar_left = (LinearLayout)findViewById(R.id.action_bar_left);
		action_bar_title = (TextView)findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的消息");
		
		my_msg_lv = (ListView)findViewById(R.id.my_msg_lv);
		
		// Listeners are attached before the request is sent, so they are already in place when a
		// response fills the list.
		setListener();
		
		toMsg();
	}
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		
		my_msg_lv.setOnItemClickListener(listener);
	}
	public void toMsg() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			// If initialisation throws, a toast is shown and the method returns, so no request is
			// built or sent.
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsMsg req = RequestParamesUtil.getMsg(app, encryptManager, districtId, userId, mesId, type);
		// The mobKey is set before signParams reads req.getMobKey(), so the sign covers it.
		req.setMobKey(encryptManager.getMobKey());

		// signKeys and signParams are passed together to build the sign, so the keys here should be
		// spelled as in the comma-separated names of resqsign_0012.
		String[] signKeys = SignUtil.resqsign_0012.split(",");
		Map<String, String> signParams = new HashMap<String, String>();
		signParams.put("seq", req.getSeq());
		signParams.put("funCode", req.getFunCode());
		signParams.put("IMEI", req.getIMEI());
		signParams.put("MAC", req.getMAC());
		signParams.put("IP", req.getIP());
		signParams.put("mobKey", req.getMobKey());
		signParams.put("districtId", req.getDistrictId());
		signParams.put("userId", req.getUserId());

		// 得到消息请求的sign字段值
		String sign;
		try {
			// If signing throws, the method logs and returns before getHttpsResponse, so nothing
			// is sent.
			sign = encryptManager.getMobResSign(signKeys, signParams);
			req.setSign(sign);
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		String requestJson = gson.toJson(req);

		// 访问接口
		msgHandler.getHttpsResponse(this, "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				requestJson, false);

	}

	/**
	 * Every callback except onHttpStart hides the loading dialog that onHttpStart shows.
	 */
	private HttpsHandler msgHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyMsgActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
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
			hideLoadingDialog();
			Toast.makeText(MyMsgActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			ResponseParamsMsg result = new Gson().fromJson(msg.obj != null ? msg.obj.toString() : null,
					ResponseParamsMsg.class);
			
			boolean verified = false;
			// The response sign is checked over seq, funCode, retCode and sign, with the key names
			// taken from respsign_0012.
			String[] signKeys= SignUtil.respsign_0012.split(",");
			Map<String, String> signParams = new HashMap<String, String>();
			signParams.put("seq", result.getSeq());
			signParams.put("funCode", result.getFunCode());
			signParams.put("retCode", result.getRetCode());
			signParams.put("sign", result.getSign());
			
			try {
				verified = encryptManager.verifyMobRequestSign(signKeys, signParams);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// An unverified response, or one with no message list, leaves the current list as it
			// was and shows nothing to the user.
			if (verified) {
				if(result.getMesList() != null){
					mesList = result.getMesList();
					my_msg_lv.setAdapter(new MyAdapter(mesList));
				}
				
			}
			
			
		}

	};
	class MyAdapter extends BaseAdapter{
		private String state;
		/**
		 * One holder field is reused: getView points it at the row currently being bound before
		 * using it.
		 */
		ViewHolder holder;
		private List<MyMsg> mesList;
		
		public MyAdapter(List<MyMsg> mesList) {
			this.mesList = mesList;
		}

		@Override
		public int getCount() {
			return mesList.size();
		}

		@Override
		public Object getItem(int position) {
			return mesList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered; a recycled view gets
			// its holder back from its tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyMsgActivity.this).inflate(R.layout.my_msg_item, null);
				holder.msg_tv = (TextView)convertView.findViewById(R.id.msg_tv);
				holder.date_tv = (TextView)convertView.findViewById(R.id.date_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			state = mesList.get(position).getState();
			// State "0" shows the title in black and "1" in gray; any other value keeps the colour
			// the recycled view already had.
			if("0".equals(state)){
				holder.msg_tv.setTextColor(Color.BLACK);
			}else if("1".equals(state)){
				holder.msg_tv.setTextColor(Color.GRAY);
			}
			
			holder.msg_tv.setText(mesList.get(position).getMesTitle());
			holder.date_tv.setText(mesList.get(position).getMesTime());
			return convertView;
		}
		
	}
	class ViewHolder{
		TextView msg_tv;
		TextView date_tv;
		TextView time_tv;
	}
	
	
	/**
	 * The tapped row's MyMsg is passed as the "msg" extra, which putExtra accepts only because
	 * MyMsg is Serializable or Parcelable.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			Intent inet = new Intent(MyMsgActivity.this,DetailActivity.class);
			inet.putExtra("msg", mesList.get(arg2));
			startActivity(inet);
		}
	};
	
}
