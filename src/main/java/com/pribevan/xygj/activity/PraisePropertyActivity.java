/*
 * Praise or suggestion form with no type. It sets no typePicker, so the base class skips the type
 * row. submit goes straight from encryption setup to building the 1007 request and calling the
 * shared post.
 */
package com.pribevan.xygj.activity;

import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsUplodPiccomplaintPPt;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 表扬物业：表扬或建议的内容，图片可选，提交 1007
 */
public class PraisePropertyActivity extends PictureSubmitActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_praise_property);
	}

	@Override
	protected String getTitleText() {
		return "表扬物业";
	}

	@Override
	protected String getDescriptionHint() {
		return "请输入表扬或建议的内容";
	}

	@Override
	protected void submit(String description) {
		// There is no type check; the base class has already required a non-empty description.
		if (!initEncrypt()) {
			return;
		}
		RequestParamsUplodPiccomplaintPPt request = RequestParamesUtil.getRepairePptParams(app,
				encryptManager, app.getBaseBean().getXqId(), description, hasPicture(),
				app.getBaseBean().getUserId());
		Map<String, String> map = new HashMap<String, String>();
		// The district and user id are signed here, where the other forms sign their type.
		map.put("districtId", request.getDistrictId());
		map.put("userId", request.getUserId());
		post(request, map, SignUtil.resqsign_1007, SignUtil.respsign_1007);
	}
}
