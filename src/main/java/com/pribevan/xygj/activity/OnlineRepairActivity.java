/*
 * Repair-request form built on PictureSubmitActivity. initData names the repair-type picker and
 * the extra that returns the chosen type. submit refuses a form with no type chosen, builds the
 * 1005 request with the description and picture flag, and passes it to the shared post, which
 * signs it and uploads it with the pictures.
 */
package com.pribevan.xygj.activity;

import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.RequestParamsOnrepaire;
import com.pribevan.xygj.util.RequestParamesUtil;
import com.pribevan.xygj.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线报修：报修类型（3006）、描述、最多三张图片，提交 1005
 */
public class OnlineRepairActivity extends PictureSubmitActivity {

	@Override
	protected void initData() {
		typePicker = SelectRepairTypeActivity.class;
		// The base onActivityResult stores the value of this extra in type.
		typeKey = "repairType";
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_online_repair);
	}

	@Override
	protected String getTitleText() {
		return "在线报修";
	}

	@Override
	protected String getDescriptionHint() {
		return "请输入报修描述";
	}

	@Override
	protected void submit(String description) {
		// type is still null if the picker was never used or returned nothing.
		if (StringUtil.isEmpty(type)) {
			Toast.makeText(this, "请选择报修类型", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!initEncrypt()) {
			return;
		}
		RequestParamsOnrepaire request = RequestParamesUtil.getOnrepaire(app,
				encryptManager, app.getBaseBean().getXqId(), type, description,
				hasPicture(), app.getBaseBean().getUserId(), null);
		Map<String, String> map = new HashMap<String, String>();
		// Only the district id and repair type are signed, read back from the request rather than
		// from the local values.
		map.put("districtId", request.getDistrictId());
		map.put("repairType", request.getRepairType());
		post(request, map, SignUtil.resqsign_1005, SignUtil.respsign_1005);
	}
}
