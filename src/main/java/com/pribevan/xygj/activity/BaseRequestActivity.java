/*
 * Gives request screens one path: initEncrypt fetches the EncryptManager and makes sure its
 * session key exists, then send adds the common fields to the caller's map, signs the request and
 * posts its JSON through an HttpsHandler. Replies come back to SignedHandler callbacks, which
 * manage the loading dialog and check the reply signature with the same EncryptManager before
 * handing the JSON to the subclass. initEncrypt must have succeeded before send, since sign reads
 * encryptManager.
 */
package com.pribevan.xygj.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.minotec.framework.utils.EncryptManager;
import com.pribevan.xygj.R;
import com.pribevan.xygj.dao.BaseRequestParams;
import com.pribevan.xygj.dao.BaseResponseParams;
import com.pribevan.xygj.handler.HttpsHandler;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册、忘记密码、基本信息、选择城市/小区/楼栋、公告、黄页、车位、支付、报修投诉等界面的基类：初始化加密，
 * 签名并发送请求，请求期间显示加载框，应答验签通过后交给子类。
 */
public abstract class BaseRequestActivity extends BaseFragmentActivity {
	protected static final String URL = "https://api.example//pptMobileFront/mobFrontBusiness.do?reqJson=";
	/**
	 * Resolved per instance, so logs carry the concrete subclass name.
	 */
	protected String TAG = getClass().getSimpleName();
	protected EncryptManager encryptManager;

	@Override
	protected void initData() {
	}

	/** 初始化加密，失败时提示并返回 false */
	protected boolean initEncrypt() {
		// Fetched from the app on every call; the manager itself creates its key at most once.
		encryptManager = app.getAdapter(EncryptManager.class);
		try {
			encryptManager.initEncrypt();
		} catch (Exception e) {
			// Details are logged only when debug logging is on for the tag; the user always gets
			// the toast.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "加密管理者 Exception", e);
			}
			Toast.makeText(this, getString(R.string.encrypt_manager_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 签名后发送，见 sign */
	protected void send(BaseRequestParams req, String signList, Map<String, String> map, HttpsHandler handler) {
		if (sign(req, signList, map)) {
			// If signing fails, getHttpsResponse is never called and the handler gets no callback.
			handler.getHttpsResponse(this, URL, new Gson().toJson(req), false);
		}
	}

	/** 补上公共字段（seq, funCode, IMEI, MAC, IP, mobKey）后按 signList 签名；map 中是业务字段 */
	protected boolean sign(BaseRequestParams req, String signList, Map<String, String> map) {
		// Set first so the signed map below and the sent JSON carry the same key text.
		req.setMobKey(encryptManager.getMobKey());
		// Common fields overwrite business entries of the same name; names must match the
		// spellings in signList, e.g. "IMEI", or they sign as empty.
		map.put("seq", req.getSeq());
		map.put("funCode", req.getFunCode());
		map.put("IMEI", req.getIMEI());
		map.put("MAC", req.getMAC());
		map.put("IP", req.getIP());
		map.put("mobKey", req.getMobKey());
		try {
			// signList is a comma-separated name list, e.g. "a,b,c" gives three names signed in
			// that order.
			req.setSign(encryptManager.getMobResSign(signList.split(","), map));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 请求期间显示加载框，出错时提示；应答按 signList 验签通过后调用 onVerified
	 */
	protected abstract class SignedHandler extends HttpsHandler {
		private String signList;

		protected SignedHandler(String signList) {
			this.signList = signList;
		}

		/** 验签通过后处理应答（json 为应答原文） */
		protected abstract void onVerified(String json);

		/** 应答签名除 seq, funCode, retCode 外另有字段时，子类放入 map */
		protected void putReplyFields(String json, Map<String, String> map) {
		}

		/** 验证应答签名 */
		private boolean verify(String json) {
			// Only the common reply fields are read here; subclasses add theirs through
			// putReplyFields.
			BaseResponseParams res = new Gson().fromJson(json, BaseResponseParams.class);
			Map<String, String> map = new HashMap<String, String>();
			map.put("seq", res.getSeq());
			map.put("funCode", res.getFunCode());
			map.put("retCode", res.getRetCode());
			map.put("sign", res.getSign());
			putReplyFields(json, map);
			boolean valid = false;
			try {
				// Uses the same EncryptManager and mobKey as the request, so a reply can only pass
				// after initEncrypt has run.
				valid = encryptManager.verifyMobRequestSign(signList.split(","), map);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!valid) {
				Toast.makeText(BaseRequestActivity.this, "响应验签失败", Toast.LENGTH_SHORT).show();
			}
			return valid;
		}

		@Override
		public void onHttpStart(Message msg) {
			super.onHttpStart(msg);
			// The dialog opens on start, and every ending callback below hides it.
			showLoadingDialog();
		}

		@Override
		public void onHttpError(Message msg) {
			super.onHttpError(msg);
			hideLoadingDialog();
			// msg.obj must be non-null here, since its text is what the user sees.
			Toast.makeText(BaseRequestActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onHttpFailure(Message msg) {
			super.onHttpFailure(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSessionTimeOut(Message msg) {
			super.onHttpSessionTimeOut(msg);
			hideLoadingDialog();
		}

		@Override
		public void onHttpSuccess(Message msg) {
			super.onHttpSuccess(msg);
			hideLoadingDialog();
			// Checked after the dialog is hidden; on failure only verify's toast appears and
			// onVerified is skipped.
			if (verify(msg.obj.toString())) {
				onVerified(msg.obj.toString());
			}
		}
	}
}
