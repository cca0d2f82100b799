/*
 * Complaint form built on PictureSubmitActivity. initData names the complaint-type picker and the
 * extra that carries the chosen type back. The base class reads both when it wires the type row
 * and when it handles the picker's result. submit checks that a type was chosen, builds the 1006
 * request with the picture flag, and hands it to post for signing and upload.
 */
package com.pribevan.xygj.activity;

import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsUplodPiccomplaintPPt;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 投诉物业：投诉类型（3007）、描述、最多三张图片，提交 1006
 */
public class ComplaPropertyActivity extends PictureSubmitActivity {

	@Override
	protected void initData() {
		typePicker = SelectComplaintTypeActivity.class;
		// The base onActivityResult reads the chosen type from this extra name.
		typeKey = "complaintType";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_compla_property);
	}

	@Override
	protected String getTitleText() {
		return "投诉物业";
	}

	@Override
	protected String getDescriptionHint() {
		return "请输入投诉内容";
	}

	@Override
	protected void submit(String description) {
		// type stays null until a type is picked, so a form without one stops here, before
		// encryption is set up.
		if (StringUtil.isEmpty(type)) {
			Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!initEncrypt()) {
			return;
		}
		RequestParamsUplodPiccomplaintPPt request = RequestParamesUtil.uploadPicture(app,
				encryptManager, app.getBaseBean().getXqId(), type, description,
				hasPicture(), app.getBaseBean().getUserId());
		Map<String, String> map = new HashMap<String, String>();
		// Only the district id and complaint type, both read back from the built request, go into
		// the signing map.
		map.put("districtId", request.getDistrictId());
		map.put("complaintType", request.getComplaintType());
		post(request, map, SignUtil.resqsign_1006, SignUtil.respsign_1006);
	}
}
