/*
 * Fetches the list of banks from the mobile front service. Each bank is shown with its logo, its
 * name and the card kinds it supports, and the chosen bank object is returned to the caller.
 * initData prepares the ImageLoader and display options. initWidgetActions binds the views and the
 * click handler, then calls toSelctBank, which signs a request with an initialised EncryptManager
 * and sends it through selctBankHandler. The handler verifies the response signature with that
 * manager; when a bank list is present, it stores bankList and binds a MyAdapter over it.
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
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseRequestParams;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.dao.ResponseParamsSelctBank;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.model.SelctBank;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedBankActivity extends BaseFragmentActivity {
	private TextView action_bar_title;
	private LinearLayout action_bar_left;

	private ListView listView;

	private EncryptManager encryptManager;
	private List<SelctBank> bankList;
	private ImageLoader imageLoader;
	/**
	 * Logos are cached in memory and on disk, and the launcher icon is shown when the URI is
	 * empty. MyAdapter passes these options with every logo load.
	 */
	private DisplayImageOptions avatarOptions;
	/**
	 * Written by MyAdapter.getView for each row it binds, so it holds the card kind of the row
	 * bound last.
	 */
	private String banktype;
	private String TAG = SelectedBankActivity.class.getSimpleName();
	/**
	 * Response callbacks for the bank list request. Every callback except onHttpStart hides the
	 * loading dialog that onHttpStart shows.
	 */
	private HttpsHandler selctBankHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			Toast.makeText(SelectedBankActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			// Failure goes through onHttpError, so it shows the same toast of the payload text
			// before hiding the dialog again.
			onHttpError(msg);
			hideLoadingDialog();
			Gson g = new Gson();
			String jsonStr = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams rc = g.fromJson(jsonStr,
					BaseResponseParams.class);
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
			// A session timeout also toasts the payload text.
			Toast.makeText(SelectedBankActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			Gson s = new Gson();
			ResponseParamsSelctBank mResponseParamsSelctBank = s.fromJson(
					msg.obj.toString(), ResponseParamsSelctBank.class);
			String[] respdatas = SignUtil.respsign_2002.split(",");
			// Only the try block below assigns flag; if verification throws, the method returns
			// before flag is read.
			boolean flag = false;
			Map<String, String> resp = new HashMap<String, String>();
			resp.put("seq", mResponseParamsSelctBank.getSeq());
			resp.put("funCode", mResponseParamsSelctBank.getFunCode());
			resp.put("retCode", mResponseParamsSelctBank.getRetCode());
			resp.put("sign", mResponseParamsSelctBank.getSign());
			try {
				flag = encryptManager.verifyMobRequestSign(respdatas,
						resp);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// A failed check shows a toast and keeps whatever list was shown before.
			if (!flag) {
				Toast.makeText(SelectedBankActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			} else {
				// A verified response with no bank list leaves the current list and adapter as
				// they were.
				if (mResponseParamsSelctBank.getBankList() != null) {
					// The adapter gets this same list, so click positions in bankList line up with
					// the rows shown.
					bankList = mResponseParamsSelctBank.getBankList();
					listView.setAdapter(new MyAdapter(bankList));

				}
			}
		}
	};

	@Override
	protected void initData() {
		imageLoader = ImageLoader.getInstance();
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_selected_bank);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("选择银行");
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SelectedBankActivity.this.finish();
			}
		});
		listView = (ListView) findViewById(R.id.listView_bank);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent in = new Intent();
				// The whole SelctBank object goes into the result under "bank", so it has to be a
				// type that putExtra accepts, either Parcelable or Serializable.
				in.putExtra("bank", bankList.get(pos));
				SelectedBankActivity.this.setResult(RESULT_OK, in);
				SelectedBankActivity.this.finish();
			}
		});
		toSelctBank();

	}

	public void toSelctBank() {
		// The manager is fetched outside the try block; only initialisation is guarded. If
		// initialisation throws, a toast appears and nothing is sent.
		encryptManager = app.getAdapter(EncryptManager.class);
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
		BaseRequestParams mRequestParams = RequestParamesUtil.getSelectBank(app,
				encryptManager);
		// mobKey is set before the sign map is built because it is one of the signed fields.
		mRequestParams.setMobKey(encryptManager.getMobKey());
		String[] requpdatas = SignUtil.resqsign_2002.split(",");
		try {
			Map<String, String> requ = new HashMap<String, String>();
			requ.put("seq", mRequestParams.getSeq());
			requ.put("funCode", mRequestParams.getFunCode());
			requ.put("IMEI", mRequestParams.getIMEI());
			requ.put("MAC", mRequestParams.getMAC());
			requ.put("IP", mRequestParams.getIP());
			requ.put("mobKey", mRequestParams.getMobKey());
			// The sign covers seq, funCode, IMEI, MAC, IP and mobKey. Any exception ends the
			// method after logging, without sending.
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
		selctBankHandler.getHttpsResponse(this, basis_url, request_url, false);
	}

	/**
	 * Keeps its own reference to the list it is given. Inside the adapter, that reference hides
	 * the activity's bankList field of the same name.
	 */
	class MyAdapter extends BaseAdapter {
		private List<SelctBank> bankList;
		/**
		 * Holds the holder of the row bound most recently; getView reassigns it on every call.
		 */
		ViewHolder holder;

		public MyAdapter(List<SelctBank> bankList) {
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
		public View getView(int pos, View view, ViewGroup parent) {
			// New rows are inflated once and store their holder as a tag; recycled rows get it
			// back from the tag instead of searching again.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(SelectedBankActivity.this).inflate(
						R.layout.selected_bank_item, null);
				holder.bank_pic_iv = (ImageView) view
						.findViewById(R.id.bank_pic_iv);
				holder.bank_name_tv = (TextView) view
						.findViewById(R.id.bank_name_tv);
				holder.card_type_tv = (TextView) view
						.findViewById(R.id.card_type_tv);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.bank_name_tv.setText(bankList.get(pos)
					.getBankName());
			// Card kind codes map to labels: "0" is savings cards only, "1" is credit cards only
			// and "2" is both. Any other value leaves the label untouched, so a recycled row keeps
			// the previous row's text.
			banktype = bankList.get(pos).getBanktype();
			if ("0".equals(banktype)) {
				holder.card_type_tv.setText("支持储蓄卡");
			} else if ("1".equals(banktype)) {
				holder.card_type_tv.setText("支持信用卡");
			} else if ("2".equals(banktype)) {
				holder.card_type_tv.setText("支持储蓄卡、信用卡");
			}
			// The logo URL is a fixed base, then the bank's icon path, then ".jpg". For an icon
			// path of abc, the file requested is abc.jpg under that base.
			imageLoader.displayImage(
					"http://service.example//pptMobWeb/images/banklogo/"
							+ bankList.get(pos).getBankIconPath() + ".jpg",
					holder.bank_pic_iv, avatarOptions);
			return view;
		}
	}

	/**
	 * Holds the three row views, found once per inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView bank_pic_iv;
		TextView bank_name_tv;
		TextView card_type_tv;
	}
}
