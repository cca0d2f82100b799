/*
 * Form for granting access to a visitor. Tapping the house row opens SelectHouseActivity with
 * request code 15. Its result fills the displayed house name and sets roomId. Submitting checks
 * the fields in a fixed order and shows the first failing field's toast. If every check passes,
 * the values go into a bundle under "VisitorAuth" and VisitorAuthShareActivity is started.
 */
package com.pribevan.xygj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;

public class VisitorAuth extends BaseFragmentActivity implements
		View.OnClickListener {
	private LinearLayout action_bar_left;
	private TextView action_bar_title;
	// 访客授权
	private TableRow visitor_house_rw;
	private TextView housename_tv;
	private EditText housenum_tv;
	private EditText housname_tv;
	private RadioButton sex_man_rb;
	private RadioButton sex_women_rb;
	private EditText housphonenum_tv;
	private Button create_visitor_file_bt;
	/**
	 * These four strings are read again from the inputs at the start of every click, including
	 * back and house-row clicks.
	 */
	String houseName;
	String visitorCount;
	String visitorName;
	String visitorPhone;
	/**
	 * Set only by a successful house selection. It stays null until then, so submitting is refused
	 * with the "select house" toast.
	 */
	private String roomId;

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_visitor);
	}

	@Override
	protected void initWidgetActions() {
		action_bar_left = (LinearLayout) findViewById(R.id.action_bar_left);
		action_bar_left.setOnClickListener(this);
		action_bar_title = (TextView) findViewById(R.id.action_bar_title);
		action_bar_title.setText("访客授权");

		create_visitor_file_bt = (Button) findViewById(R.id.create_visitor_file_bt);
		create_visitor_file_bt.setOnClickListener(this);

		housename_tv = (TextView) findViewById(R.id.housename_tv);
		housenum_tv = (EditText) findViewById(R.id.housenum_tv);
		housname_tv = (EditText) findViewById(R.id.housname_tv);
		sex_man_rb = (RadioButton) findViewById(R.id.sex_man_rb);
		sex_women_rb = (RadioButton) findViewById(R.id.sex_women_rb);
		housphonenum_tv = (EditText) findViewById(R.id.housphonenum_tv);
		visitor_house_rw = (TableRow) findViewById(R.id.visitor_house_rw);
		visitor_house_rw.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		houseName = housename_tv.getText().toString().trim();
		visitorCount = housenum_tv.getText().toString().trim();
		visitorName = housname_tv.getText().toString().trim();
		visitorPhone = housphonenum_tv.getText().toString().trim();
		Intent inte = new Intent();
		switch (v.getId()) {
		case R.id.action_bar_left:
			finish();
			break;
		case R.id.visitor_house_rw:
			inte.setClass(this, SelectHouseActivity.class);
			// Request code 15 must match the case in onActivityResult, otherwise the selected
			// house is ignored.
			startActivityForResult(inte, 15);
			
			break;
		case R.id.create_visitor_file_bt:
			if (StringUtil.isEmpty(houseName)) {
				Toast.makeText(this, "请选择房屋", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(visitorCount)) {
				Toast.makeText(this, "请填写访问人数", Toast.LENGTH_SHORT).show();
			} else if (!visitorCount.matches("\\d{1,9}")) {
				Toast.makeText(this, "请填写正确的访问人数", Toast.LENGTH_SHORT).show();
			} else if (Integer.parseInt(visitorCount) <= 0) {
				Toast.makeText(this, "访问人数不能为0", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(visitorName)) {
				Toast.makeText(this, "请填写访客姓名", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(visitorPhone)) {
				Toast.makeText(this, "请填写访客电话", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(roomId)) {
				Toast.makeText(this, "请选择到访房屋", Toast.LENGTH_SHORT).show();
			} else {
				Intent toShareIn = new Intent();
				toShareIn.setClass(this, VisitorAuthShareActivity.class);
				
				Bundle bundle = new Bundle();
				// The key "houseName" carries the room id, not the displayed house name.
				bundle.putString("houseName", roomId);
				bundle.putString("housenum", visitorCount);
				bundle.putString("housName", visitorName);
				bundle.putString("housPhoneNum", visitorPhone);
				
				// Starts at "0", so it stays "0" if neither button is checked. Male is "0" and
				// female is "1".
				String sex = "0";
				if (sex_man_rb.isChecked()) {
					sex = "0";
				} else if (sex_women_rb.isChecked()) {
					sex = "1";
				}
				bundle.putString("sex", sex);
				toShareIn.putExtra("VisitorAuth", bundle);
				startActivity(toShareIn);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:
			// Only a RESULT_OK reply updates the form. A cancelled selection keeps the previous
			// name and roomId.
			if (resultCode == RESULT_OK) {
				housename_tv.setText(data.getStringExtra("roomname"));
				roomId=data.getStringExtra("housid");
			}
			break;
		}
	}
}
