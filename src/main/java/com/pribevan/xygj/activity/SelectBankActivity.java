/*
 * Lets the user pick one of their previously used bank cards for an order, or go on to add a new
 * card. Setup fills in the order data and the image options. initWidgetActions then binds the
 * views and at once sends a signed request for the card history. The handler checks the response
 * signature with the same encryption manager before filling the list through MyAdapter. Picking a
 * row returns that card to the caller with RESULT_OK, while the add-card icon passes the order id,
 * amount and fee type to PptbillBandPayActivity and closes this screen.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.xygj.dao.ResponseParamsSelectHistoryBank;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.SelectHistoryBank;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBankActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "SelectBankActivity";

	private LinearLayout action_bar_left;
	private TextView action_bar_title;// title
	private ListView band_card_listView;
	private ImageView add_card_iv;
	private LinearLayout add_bank_ll;
	/**
	 * Kept in a field because the instance that signs the request must also verify the response in
	 * historyBankHandler.
	 */
	private EncryptManager encryptManager;
	private String phoneNum;
	/**
	 * Replaced whole when a verified response arrives; row clicks index into it, so it must stay
	 * the same list the adapter shows.
	 */
	private List<SelectHistoryBank> bankList;
	private String orderId;
	private String orderAmt;
	/**
	 * Set to a fixed code in initData rather than read from the Intent, and only passed on to the
	 * add-card screen.
	 */
	private String feeType;

	private DisplayImageOptions avatarOptions; // 银行logo显示
	private ImageLoader imageLoader;

	@Override
	public void onClick(View v) {
		// Only the back button and the add-card icon are handled here; any other id, add_bank_ll
		// included, falls through to default.
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		case R.id.add_card_iv:
			// The add-card screen gets the order id and amount this screen was opened with;
			// finishing here keeps Back from returning to this list.
			Intent in = new Intent(SelectBankActivity.this,
					PptbillBandPayActivity.class);
			in.putExtra("orderId", orderId);
			in.putExtra("orderAmt", orderAmt);
			in.putExtra("feeType", feeType);
			startActivity(in);
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void initData() {
		// The phone number from the app session bean is the only business value in the history
		// query.
		phoneNum = app.getBaseBean().getPhoneNum();
		bankList = new ArrayList<SelectHistoryBank>();
		orderId = this.getIntent().getStringExtra("orderId");
		orderAmt = this.getIntent().getStringExtra("orderAmt");
		feeType = "4";
		imageLoader = ImageLoader.getInstance();
		// Logos are cached in memory and on disk and scaled exactly to the ImageView; an empty URI
		// shows the launcher icon.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	protected void initView() {
		// Must run before initWidgetActions, whose findViewById calls need this layout in place.
		setContentView(R.layout.activity_select_bank);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title.setText("选择银行卡");
		band_card_listView = (ListView) findViewById(R.id.band_card_listView);
		add_card_iv = (ImageView) findViewById(R.id.add_card_iv);
		add_bank_ll = (LinearLayout) findViewById(R.id.add_bank_ll);
		setListener();
		// Sent as soon as views and listeners exist; the list has no adapter, and so no rows,
		// until a verified reply arrives.
		getHistoryBank();
	}

	private void setListener() {
		action_bar_left.setOnClickListener(this);
		add_card_iv.setOnClickListener(this);
		add_bank_ll.setOnClickListener(this);
		band_card_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position, which matches an index in bankList because the adapter
				// was built on that same list.
				SelectHistoryBank bank = bankList.get(arg2);
				Intent in = new Intent();
				in.putExtra("bank", bank);
				// The chosen card goes back to the caller under the "bank" key.
				setResult(RESULT_OK, in);
				finish();
			}

		});
	}

	/**
	 * Builds the history request, signs it and hands it to historyBankHandler; a failure in
	 * encryption setup or signing returns early, so no request is sent.
	 */
	private void getHistoryBank() {
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParamsSelectBankHistory request = RequestParamesUtil
				.getHistoryBank(app, encryptManager,phoneNum);
		// The mob key must be on the request before the map below reads it back through getMobKey.
		request.setMobKey(encryptManager.getMobKey());
		// The comma-separated list names which fields take part in the signature; getMobResSign
		// uses it together with the map's values.
		String[] params = SignUtil.resqsign_2005.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("phoneNum", request.getPhoneNum());
		try {
			// The signature is stored on the request before Gson serializes it, so it travels
			// inside the JSON.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		Gson gson = new Gson();
		final String request_url = gson.toJson(request);
		historyBankHandler.getHttpsResponse(this,
				"https://zone.example//pptMobileFront/mobFrontBusiness.do?reqJson=",
				request_url, false);
	}

	/**
	 * Every callback except onHttpStart hides the loading dialog that onHttpStart shows.
	 */
	private HttpsHandler historyBankHandler = new HttpsHandler() {

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(SelectBankActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			// The failure body is parsed as the common response shape, and only its retMsg is
			// shown.
			String responseJson = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			BaseResponseParams response = gson.fromJson(responseJson,
					BaseResponseParams.class);
			Toast.makeText(SelectBankActivity.this, response.getRetMsg(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(SelectBankActivity.this, msg.obj.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			String responseJson = msg.obj != null ? msg.obj.toString() : null;
			Gson gson = new Gson();
			ResponseParamsSelectHistoryBank response = gson.fromJson(
					responseJson, ResponseParamsSelectHistoryBank.class);
			// Only seq, funCode, retCode and the returned sign are offered for verification;
			// respsign_2005 selects among them.
			String[] params = SignUtil.respsign_2005.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean flag;
			try {
				flag = encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// An unverified reply is dropped without a message, and the list keeps what it showed
			// before.
			if (!flag) {
				return;
			}
			// A missing bank list becomes an empty one, so getCount returns 0 and there are no
			// rows to click.
			bankList = response.getBankList() != null ? response.getBankList() : new ArrayList<SelectHistoryBank>();
			band_card_listView.setAdapter(new MyAdapter(bankList));

		}

	};

	/**
	 * Wraps one list; a new adapter is built for each verified response rather than updating this
	 * one.
	 */
	class MyAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView bank_pic;
			TextView bank_name;
			TextView card_num;
			TextView card_type;
			RelativeLayout detele_rela;
		}

		private List<SelectHistoryBank> bankList;
		/**
		 * Shared field that getView reassigns on every call before use, so it always refers to the
		 * row being bound.
		 */
		ViewHolder holder;

		public MyAdapter(List<SelectHistoryBank> bankList) {
			this.bankList = bankList;
		}

		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows inflate the item layout and cache their child views in a ViewHolder tag;
			// recycled rows reuse that tag and skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectBankActivity.this)
						.inflate(R.layout.my_treasure_item, null);
				holder.bank_pic = (ImageView) convertView
						.findViewById(R.id.bank_pic);
				holder.bank_name = (TextView) convertView
						.findViewById(R.id.bank_name);
				holder.card_num = (TextView) convertView
						.findViewById(R.id.card_num);
				holder.card_type = (TextView) convertView
						.findViewById(R.id.card_type);
				holder.detele_rela = (RelativeLayout) convertView
						.findViewById(R.id.detele_rela);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.bank_name.setText(bankList.get(position).getBankName());
			// Shows only the last four characters, e.g. "6222000012345678" (length 16) gives
			// substring(12, 16) = "5678".
			holder.card_num.setText(bankList
					.get(position)
					.getCardNo()
					.substring(
							bankList.get(position).getCardNo().length() - 4,
							bankList.get(position).getCardNo().length()));
			// Card type "10" shows the debit card label and "20" the credit card label.
			if ("10".equals(bankList.get(position).getCardType())) {
				holder.card_type.setText("储蓄卡");
			}
			if ("20".equals(bankList.get(position).getCardType())) {
				holder.card_type.setText("信用卡");
			}
			// The row layout's delete area is hidden because this list is only for picking.
			holder.detele_rela.setVisibility(View.GONE);
			// The logo URL is a fixed base path plus the bank code and ".jpg", loaded through the
			// shared ImageLoader with the options from initData.
			imageLoader.displayImage("http://zone.example//pptMobWeb/images/banklogo/ZJ_"
					+ bankList.get(position).getBankCode() + ".jpg",
					holder.bank_pic, avatarOptions);
			return convertView;

		}
	}
}
