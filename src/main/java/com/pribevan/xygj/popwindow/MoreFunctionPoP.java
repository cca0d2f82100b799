/*
 * Shows a full-width popup holding a grid of six fixed function entries, each an icon with a
 * label. initItems fills homedirects before the HomeFunctionAdapter is built from it, so that
 * order must stay. A tap on a grid cell passes its 1-based position, as a string, to the caller's
 * ClickCallback, and the close image dismisses the popup.
 */
package com.pribevan.xygj.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pribevan.xqgj.interfaced.ClickCallback;
import com.pribevan.xygj.R;
import com.pribevan.xygj.model.HomeDirect;
import com.pribevan.xygj.ui.adapter.HomeFunctionAdapter;

import java.util.ArrayList;

/**更多功能pop*/
public class MoreFunctionPoP extends PopupWindow {
	private GridView more_fun_gv;
	private ArrayList<HomeDirect> homedirects;
	private HomeFunctionAdapter gridAdapter = null;
	private View mMenuView;
	private ImageView close_img;
	/**
	 * Public and set only by the constructor; it must be non-null, since every grid tap calls it.
	 */
	public ClickCallback callBack;
	public MoreFunctionPoP(final Activity context,ClickCallback callback) {
		super(context);
		this.callBack = callback;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.more_function_pop, null);
		close_img = (ImageView) mMenuView.findViewById(R.id.close_img);//关闭按钮
		more_fun_gv = (GridView)mMenuView.findViewById(R.id.more_func_gridview);
		initItems();
		gridAdapter = new HomeFunctionAdapter(context, homedirects);
		more_fun_gv.setAdapter(gridAdapter);
		more_fun_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid positions start at 0, so the third cell (position 2) reports "3", matching
				// the id initItems gave that entry.
				callBack.clickFunPosition(String.valueOf(position + 1));
			}
		});
		
		
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
		close_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();			
			}
		});
		
	}
	private void initItems(){
		String[] name = {"手机充值","Q币充值","游戏充值","信用卡还款","转账","生活缴费"};
		int[] image = { R.drawable.mobile_icon, R.drawable.qq_icon,
				R.drawable.game_icon, R.drawable.credit_card_icon,
				R.drawable.exchange_icon, R.drawable.icon11 };
		homedirects = new ArrayList<HomeDirect>();
		// Runs i from 1 to image.length and reads index i - 1, so ids run 1 to 6 while the arrays
		// are read from 0; name must have at least as many entries as image, or name[i - 1]
		// throws.
		for (int i = 1; i < image.length + 1; i++) {
			HomeDirect homedirect = new HomeDirect();
			homedirect.setId(i);
			homedirect.setName(name[i - 1]);
			homedirect.setImage(image[i - 1]);
			homedirects.add(homedirect);
		}
		
	}
}
