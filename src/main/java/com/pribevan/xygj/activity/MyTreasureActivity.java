/*
 * Shows the user's saved bank cards, lets the user switch into a manage mode that reveals a delete
 * control on each row, and opens the add-card screen. onStart calls getHistoryBank each time the
 * screen becomes visible, so the list reloads after returning from adding a card. getHistoryBank
 * and deleteBankCard follow the same steps: initialise encryptManager, build a request through
 * RequestParamesUtil, sign chosen fields, serialize with Gson and send through their own
 * HttpsHandler, whose onHttpSuccess verifies the reply with that same field. A tap on a row's
 * delete control reaches getPosit through MsgListener, which sends the delete request and removes
 * the card locally without waiting for the reply.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pribevan.xygj.dao.RequestParamsDeleteBankCard;
import com.pribevan.xygj.dao.RequestParamsSelectBankHistory;
import com.pribevan.xygj.dao.ResponseParamsSelectHistoryBank;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.SelectHistoryBank;
import com.pribevan.xygj.util.ListItemClickHelp;
import com.pribevan.xygj.util.MsgListener;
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

/**
 * <p>
 * <b>我的财富</b>
 * <p>
 * 
 */
public class MyTreasureActivity extends BaseFragmentActivity implements View.OnClickListener,ListItemClickHelp,MsgListener{
	private String TAG = "SelectBankActivity";
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	private TextView action_bar_right_tv;
	private LinearLayout add_card_iv;
	private RelativeLayout action_bar_right_iv;
	/**
	 * Replaced on each verified history reply and handed to MyAdapter as the same instance, so
	 * removing an entry here changes the rows once notifyDataSetChanged runs.
	 */
	private List<SelectHistoryBank> bankList;
	private MyAdapter mAdapter;
	private ListView treasure_listView;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	private String phoneNum;
	/**
	 * Both requests re-fetch this from app, and each handler verifies with whatever instance the
	 * field holds when its reply arrives.
	 */
	private EncryptManager encryptManager;

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_left:
			this.finish();
			break;
		// Toggles manage mode: flips the adapter flag that shows or hides every row's delete
		// control, sets each card's flag to true and redraws.
		case R.id.action_bar_right_iv:
			// mAdapter is null until the first verified history reply, so the button does nothing
			// before then.
			if (mAdapter != null) {
				mAdapter.flag = !mAdapter.flag;
				// 刷新listview
				for (int i = 0; i < bankList.size(); i++) {
					bankList.get(i).setFlag(true);
				}
				mAdapter.notifyDataSetChanged();
				// The button's own label records the mode: "管理" means manage mode was off before
				// this tap, so it is turned on and row taps are disabled.
				if (action_bar_right_tv.getText().toString().trim().equals("管理")) {
					action_bar_right_tv.setText("完成");
					treasure_listView.setOnItemClickListener(null);
				} else {
					action_bar_right_tv.setText("管理");
				}
			}
			break;
			case R.id.add_card_iv:
			Intent inte =new Intent(this,AddBankCardActivity.class);
		    startActivity(inte);
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// Read once here; getHistoryBank sends this number on every reload.
		phoneNum=app.getBaseBean().getPhoneNum();
		//imageloader初始化
		imageLoader = ImageLoader.getInstance();
		// Rows without a logo URI fall back to the launcher icon; images are cached in memory and
		// on disk.
		avatarOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_launcher)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new SimpleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.build();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_my_treasure);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("我的财富");
		action_bar_right_iv = (RelativeLayout) findViewById(R.id.action_bar_right_iv);
		action_bar_right_tv = (TextView) findViewById(R.id.action_bar_right_tv);
		action_bar_right_iv.setBackgroundResource(R.drawable.my_treasure_manager_shape);
		action_bar_right_tv.setPadding(15, 5, 15, 5);
		action_bar_right_tv.setText("管理");
		action_bar_right_tv.setTextSize(14);
		action_bar_right_tv.setTextColor(Color.parseColor("#e0e6ef"));
		add_card_iv = (LinearLayout) findViewById(R.id.add_card_iv);
		treasure_listView = (ListView) findViewById(R.id.treasure_listView);
		// 设置监听
		setListener();
	}
	/**
	 * Reloading in onStart rather than once in initWidgetActions keeps the list current after
	 * AddBankCardActivity finishes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//获取历史银行卡信息
		getHistoryBank();
	}
	private void setListener() {
		action_bar_left.setOnClickListener(this);
		action_bar_right_iv.setOnClickListener(this);
		add_card_iv.setOnClickListener(this);
	}

	/**
	 * flag is shared by all rows: true shows every delete control, false hides them all.
	 */
	class MyAdapter extends BaseAdapter {
		private MsgListener msglistener;
		boolean flag = false;
		private ListItemClickHelp callback;
		private List<SelectHistoryBank> bankList;
		/**
		 * A single holder field is reassigned on each getView call, taken from the row's tag when
		 * a view is recycled.
		 */
		ViewHolder holder;
		int p;

		public MyAdapter(List<SelectHistoryBank> bankList,MsgListener msglistener, ListItemClickHelp callback) {
			this.bankList = bankList;
			this.msglistener = msglistener;
			this.callback = callback;
		}

		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return bankList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(MyTreasureActivity.this).inflate(R.layout.my_treasure_item, null);
				holder.bank_name = (TextView) convertView.findViewById(R.id.bank_name);
				holder.card_num_end = (TextView) convertView.findViewById(R.id.card_num);
				holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
				holder.detele_rela = (RelativeLayout) convertView.findViewById(R.id.detele_rela);
				holder.bank_pic = (ImageView) convertView.findViewById(R.id.bank_pic);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.bank_name.setText(bankList.get(position).getBankName());
			// Shows the last four characters of the card number; a 16-character number gives
			// substring(12, 16).
			holder.card_num_end.setText(bankList.get(position).getCardNo().substring(bankList.get(position).getCardNo().length()-4, bankList.get(position).getCardNo().length()));
			// Only the codes "10" and "20" set a label; any other value leaves the TextView
			// unchanged.
			if ("10".equals(bankList.get(position).getCardType())) {
				holder.card_type.setText("储蓄卡");
			}
			if ("20".equals(bankList.get(position).getCardType())) {
				holder.card_type.setText("信用卡");
			}
			if (flag) {
				holder.detele_rela.setVisibility(View.VISIBLE);
			} else {
				holder.detele_rela.setVisibility(View.GONE);
			}

			// A new Listen is attached on every bind, so a recycled row reports its current
			// position rather than the one it was created for.
			holder.detele_rela.setOnClickListener(new Listen(position));
			// The logo is chosen by the card's bank code and loaded with the shared imageLoader
			// and the options built in initData.
			imageLoader.displayImage("http://api.example//pptMobWeb/images/banklogo/ZJ_"+bankList.get(position).getBankCode()+".jpg", holder.bank_pic,avatarOptions);
			return convertView;
		}

		class ViewHolder {
			ImageView bank_pic;
			TextView bank_name;
			TextView card_num_end;
			TextView card_type;
			RelativeLayout detele_rela;
		}

		/**
		 * Forwards the captured position to msglistener, which is the activity, so the delete
		 * logic lives in getPosit.
		 */
		class Listen implements View.OnClickListener {
			public int position;

			public Listen(int position) {
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				msglistener.getPosit(position);
			}
		}

	}
	/**
	 * ListItemClickHelp is implemented with an empty body here.
	 */
	@Override
	public void onClick(final View item, View widget, int position, int which) {
	}
	/**
	 * deleteBankCard must run before remove, since it reads the card number by position: deleting
	 * position 1 of [A, B, C] sends B, then the list becomes [A, C]. Removing first would send C.
	 */
	@Override
	public void getPosit(final int position) {
		deleteBankCard(position);
        bankList.remove(position);
		mAdapter.notifyDataSetChanged();
	}
	
	private void getHistoryBank() {
		// 获取加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(MyTreasureActivity.this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 请求实体
		RequestParamsSelectBankHistory request= RequestParamesUtil.getHistoryBank(app,this.encryptManager,phoneNum);
		// mobKey is set before the map is built because it is one of the signed values.
		request.setMobKey(encryptManager.getMobKey());
		
		// 签名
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
			// The sign is set before serialization so it travels in the JSON; on failure nothing
			// is sent.
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		
		// 转化为字符串(json格式)
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		
		// 发送请求
		historyBankHandler.getHttpsResponse(MyTreasureActivity.this, 
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", 
				request_url, false);
		
	}
	/**
	 * Callbacks for the history request; each path hides the loading dialog shown in onHttpStart.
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
			Toast.makeText(MyTreasureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams response = new Gson().fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
			// The toast shows the retCode field from the parsed error body.
			Toast.makeText(MyTreasureActivity.this, response.getRetCode(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {// 超时
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(MyTreasureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			// 解析响应实体
			Gson gson = new Gson();
			// Gson returns null for a null input string, so an empty message yields a null
			// response.
			ResponseParamsSelectHistoryBank response = gson.fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					ResponseParamsSelectHistoryBank.class);
			
			// 验签
			String[] params = SignUtil.respsign_2005.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean verifyResult=false;
			try {
				verifyResult=encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// A reply that fails verification is dropped without a message, leaving the current
			// list in place.
			if (!verifyResult) {
				return;
			} else {
				// 签名通过
				// A response without a list means no cards: an empty list, so the rows shown and
				// bankList agree.
				bankList = response.getBankList() != null ? response.getBankList() : new ArrayList<SelectHistoryBank>();
				// After the fallback above bankList is non-null, so a new adapter is always built.
				if (bankList != null) {
					mAdapter = new MyAdapter(bankList, MyTreasureActivity.this, MyTreasureActivity.this);
				}
				// A fresh adapter starts with flag false, so delete controls are hidden after
				// every reload.
				treasure_listView.setAdapter(mAdapter);
				
			}
		}
	};
	
	/**
     * 删除历史银行卡
     * */
    public void deleteBankCard(int position){
		// 获取加密管理者
		encryptManager = app.getAdapter(EncryptManager.class);
		
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(MyTreasureActivity.this, getString(R.string.encrypt_manager_error),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The card number is read by position, which getPosit relies on happening before the entry
		// is removed.
		String cardNo=bankList.get(position).getCardNo();
		// 请求实体
		RequestParamsDeleteBankCard request= RequestParamesUtil.getDeleteBankCard(app,this.encryptManager,cardNo);
		request.setMobKey(encryptManager.getMobKey());
		
		// 签名
		String[] params = SignUtil.resqsign_2007.split(",");
		Map<String, String> map = new HashMap<String, String>();
		map.put("seq", request.getSeq());
		map.put("funCode", request.getFunCode());
		map.put("IMEI", request.getIMEI());
		map.put("MAC", request.getMAC());
		map.put("IP", request.getIP());
		map.put("mobKey", request.getMobKey());
		map.put("cardNo", request.getCardNo());
		try {
			request.setSign(encryptManager.getMobResSign(params, map));
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("incisiblePayexception", String.valueOf(e.getMessage()));
			return;
		}
		
		// 转化为字符串(json格式)
		Gson gson = new Gson();
		String request_url = gson.toJson(request);
		
		// 发送请求
		deleteHandler.getHttpsResponse(MyTreasureActivity.this, 
				"https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=", 
				request_url, false);
				
	}
	/**
	 * Callbacks for the delete request; each path hides the loading dialog shown in onHttpStart.
	 */
	private HttpsHandler deleteHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(MyTreasureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
			BaseResponseParams response = new Gson().fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
			Toast.makeText(MyTreasureActivity.this, response.getRetCode(), Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {// 超时
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			Toast.makeText(MyTreasureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();

			// 解析响应实体
			Gson gson = new Gson();
			// The delete reply is checked against the respsign_0010 name list over seq, funCode,
			// retCode and sign.
			BaseResponseParams response = gson.fromJson(
					(msg.obj != null) ? msg.obj.toString() : null,
					BaseResponseParams.class);
			
			// 验签
			String[] params = SignUtil.respsign_0010.split(",");
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", response.getSeq());
			map.put("funCode", response.getFunCode());
			map.put("retCode", response.getRetCode());
			map.put("sign", response.getSign());
			boolean verifyResult=false;
			try {
				verifyResult=encryptManager.verifyMobRequestSign(params, map);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			
			// The row was already removed in getPosit, and neither branch puts it back; success
			// only clears encryptManager.
			if (!verifyResult) {
				Toast.makeText(MyTreasureActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// 签名通过
				encryptManager = null;
			}
		}
	};
}
