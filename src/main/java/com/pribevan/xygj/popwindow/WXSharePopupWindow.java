/*
 * Shows a full-width popup, 300 pixels high, with two share buttons. Both buttons use the one
 * listener the caller passes in, so that listener must tell them apart by view. A touch released
 * above the first share button dismisses the popup.
 */
package com.pribevan.xygj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pribevan.xygj.R;

public class WXSharePopupWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout share_wxchat;
	private LinearLayout share_qq;
	
	
	public WXSharePopupWindow(Activity context,View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.share_dialog, null);
		share_wxchat = (LinearLayout) mMenuView.findViewById(R.id.share_wxchat);
		share_qq = (LinearLayout)mMenuView.findViewById(R.id.share_qq);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(300);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// getTop is measured within share_wxchat's parent, while event.getY is measured
				// within mMenuView, so the two agree only when that parent is mMenuView itself.
				// Example: with the button's top at 80, a release at y 40 dismisses the popup and
				// one at y 120 does not.
				int height = mMenuView.findViewById(R.id.share_wxchat).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches mMenuView, not just the
				// release.
				return true;
			}
		});
		
		//设置分享按钮监听
		share_wxchat.setOnClickListener(itemsOnClick);
		share_qq.setOnClickListener(itemsOnClick);
	}

	
}
