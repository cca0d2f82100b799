/*
 * Shows a property's city, estate, room number and areas, taken only from Intent extras that
 * HouseInfoActivity fills in before it starts this screen. The back area in the action bar closes
 * the screen. houseDetailHandler is an HttpsHandler that shows a loading dialog when a request
 * starts and hides it on every outcome. On success it parses the reply and checks its signature
 * with encryptManager against the names in SignUtil.respsign_5003. It then clears that manager,
 * and it writes nothing to the views.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.ResponseParamsHouseInfo;
import com.pribevan.xygj.handler.HttpsHandler;
import com.pribevan.xygj.util.SignUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: HouseDetailActivity
 * @Description: 房产详情
 * 
 */
public class HouseDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private String TAG = "HouseDetailActivity";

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
	private TextView city_tv;
	private TextView estate_tv;
	private TextView house_num_tv;
	private TextView build_area_tv;
	private TextView use_area_tv;

	/**
	 * Read from the "houseId" extra in initData.
	 */
	private String houseId;

	/**
	 * Read by houseDetailHandler to check the response signature, and set to null after a check
	 * passes.
	 */
	private EncryptManager encryptManager;

	@Override
	protected void initData() {
		houseId = this.getIntent().getStringExtra("houseId");
	}

	@Override
	protected void initView() {
		// Only inflates the layout; the views are looked up in initWidgetActions, so that step
		// must come after this one.
		setContentView(R.layout.activity_house_detail);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("房产详情");

		city_tv = (TextView) findViewById(R.id.city_tv);
		estate_tv = (TextView) findViewById(R.id.estate_tv);
		house_num_tv = (TextView) findViewById(R.id.house_num_tv);
		build_area_tv = (TextView) findViewById(R.id.build_area_tv);
		use_area_tv = (TextView) findViewById(R.id.use_area_tv);

		// The keys must match the ones HouseInfoActivity puts, including "userArea" for the use
		// area; getStringExtra returns null for a missing extra.
		city_tv.setText(this.getIntent().getStringExtra("cityName"));
		estate_tv.setText(this.getIntent().getStringExtra("estateName"));
		house_num_tv.setText(this.getIntent().getStringExtra("houseNo"));
		build_area_tv.setText(this.getIntent().getStringExtra("buildArea"));
		use_area_tv.setText(this.getIntent().getStringExtra("userArea"));
		setListener();
	}

	/**
	 * @Title: setListener
	 * @Description: 设置按键监听
	 * @return: void
	 */
	private void setListener() {
		action_bar_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back area is handled; any other id falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each callback hides the dialog that onHttpStart showed, so the dialog closes whether the
	 * request succeeds, fails, errors or times out.
	 */
	private HttpsHandler houseDetailHandler = new HttpsHandler() {
		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			HouseDetailActivity.this.showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			HouseDetailActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			HouseDetailActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			HouseDetailActivity.this.hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			HouseDetailActivity.this.hideLoadingDialog();
			Gson gson = new Gson();
			String str = msg.obj.toString();
			ResponseParamsHouseInfo response = gson.fromJson(str,
					ResponseParamsHouseInfo.class);
			// The comma-separated names pick which map entries take part in the check; the map
			// holds the reply's values exactly as received.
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
				// An exception stops processing after the stack trace, with no message to the
				// user.
				e.printStackTrace();
				return;
			}
			// A failed check shows a toast and returns, leaving encryptManager in place.
			if (!signSuccess) {
				Toast.makeText(HouseDetailActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
				return;
			}
			encryptManager = null;

		}

	};

}
