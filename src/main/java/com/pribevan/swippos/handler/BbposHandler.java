/*
 * Turns messages posted to an Android Handler into typed callbacks. handleMessage switches on
 * msg.what against the nine code constants and calls the matching abstract method, which a
 * subclass implements for each reader event. For every code, a message whose obj is null is
 * dropped, and unknown codes are ignored. Callbacks run on the thread of the Looper this handler
 * was created on, which for the no-argument constructor is the creating thread.
 */
package com.pribevan.swippos.handler;

import android.os.Handler;
import android.os.Message;

import com.pribevan.swippos.util.SwipposBean;

public abstract class BbposHandler extends Handler {

	/**
	 * Values expected in msg.what by handleMessage; senders must use these exact codes to reach a
	 * callback.
	 */
	public static final int STARTSWIPING = 0;
	public static final int SWIPEDRESULT = 1;
	public static final int DEVICEPLUGE = 2;
	public static final int ERROR = 3;
	public static final int GETKSN = 4;
	public static final int INPUTPASS = 5;
	public static final int UNDEVICEPLUGE = 6;
	public static final int RESETSWIPING = 7;
	public static final int GETCARDNUMBER = 8;

	public BbposHandler() {
	};

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		case STARTSWIPING:
			if (msg.obj != null) {

				// A payload that is not a String is passed on as its toString text.
				onStartSwiping(msg.obj.toString());
			}
			break;
		case SWIPEDRESULT:
			if (msg.obj != null) {
				// The cast assumes senders put a SwipposBean in obj for this code; any other type
				// throws ClassCastException here.
				SwipposBean bean = (SwipposBean) msg.obj;
				onSwipedResult(bean);

			}
			break;
		case DEVICEPLUGE:
			if (msg.obj != null) {
			    onDevicePluge(msg.obj.toString());
			}
			break;

		case ERROR:
			if (msg.obj != null) {
				onError(msg.obj.toString());
			}
			break;
		case GETKSN:
			if (msg.obj != null) {

				onGetKsn(msg.obj.toString());
			}
			break;
		case INPUTPASS:
			if (msg.obj != null) {
				onIccInputPass(msg.obj.toString());
			}
			break;
		case UNDEVICEPLUGE:
			if (msg.obj != null) {
				onUnDevicePluge(msg.obj.toString());

			}
			break;
		case RESETSWIPING:
			if (msg.obj != null) {
				onResetSwiping(msg.obj.toString());
			}
			break;
		case GETCARDNUMBER:
			if (msg.obj != null) {
				onGetCardNumber(msg.obj.toString());
			}
			break;

		default:

			break;

		}

	}

	/**
	 * 接入设备 同MSG.DEVICEPLUGE
	 * 
	 */
	protected abstract void onDevicePluge(String msg);

	/**
	 * 拔出设备 同MSG.UNDEVICEPLUGE
	 * 
	 */
	protected abstract void onUnDevicePluge(String msg);

	/**
	 * onError 刷卡出现问题 同MSG.ERROR
	 * 
	 */
	protected abstract void onError(String msg);

	/**
	 * 获取ksn消息 同MSG.GETKSN
	 * 
	 */
	protected abstract void onGetKsn(String ksn);

	/**
	 * 开始刷卡 同MSG.STARTSWIPING
	 * 
	 */
	protected abstract void onStartSwiping(String msg);

	/**
	 * 刷卡结束 同MSG.SWIPEDRESULT
	 * 
	 */
	protected abstract void onSwipedResult(SwipposBean bean);

	/**
	 * 重置刷卡状态 同MSG.RESETSWIPING
	 * 
	 */
	protected abstract void onResetSwiping(String msg);

	/**
	 * IC卡输入密码结束 同MSG.INPUTPASS
	 * 
	 */
	protected abstract void onIccInputPass(String msg);

	/**
	 * 获取卡号信息 同MSG.GETCARDNUMBER
	 * 
	 */
	protected abstract void onGetCardNumber(String cardNum);

}
