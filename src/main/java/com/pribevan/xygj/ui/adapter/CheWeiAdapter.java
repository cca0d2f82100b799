/*
 * Supplies ListView rows for a list of CheWei parking spaces, inflating chewei_item and reusing it
 * through a tagged ViewHolder. Each row shows the space name and an approval label and icon chosen
 * from the state code. The house image is fixed to carport_icon and the default marker is hidden.
 * Rendering a certified row also records "1" as XqState on the application's base bean, so drawing
 * the list changes shared state.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.model.CheWei;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class CheWeiAdapter extends BaseAdapter {
	private List<CheWei> carList;
	private Context context;
	/**
	 * One holder field is shared by all getView calls; it points only at the row being built at
	 * that moment.
	 */
	ViewHolder holder;
	String state;
	private BaseApplaction app;
	//图片加载
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	public CheWeiAdapter(List<CheWei> carList, Context context, BaseApplaction acm) {
		super();
		this.carList = carList;
		this.context = context;
		this.app = acm;
		// 显示图片时设置显示参数
		imageLoader = ImageLoader.getInstance();
		// Uses carport_icon as the placeholder while loading, for an empty URI and on failure,
		// with memory and disk caching and exact scaling.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.carport_icon) // resource
				// or
				// drawable
				.showImageForEmptyUri(R.drawable.carport_icon) // resource or
				// drawable
				.showImageOnFail(R.drawable.carport_icon) // resource or
				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	@Override
	public int getCount() {
		// Gives the same result as carList.size(); the list must not be null.
		return carList.size()==0?0:carList.size();
	}

	@Override
	public Object getItem(int position) {
		return carList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chewei_item, null);
			holder.house_img = (ImageView) convertView.findViewById(R.id.house_img);
			holder.house_no = (TextView) convertView.findViewById(R.id.house_no);
			// house_no is shown and the household line hidden only once, when the row is inflated,
			// so recycled rows keep that setup.
			holder.house_no.setVisibility(View.VISIBLE);
			holder.house_num = (TextView) convertView.findViewById(R.id.house_num);
			holder.house_hold_line = (LinearLayout) convertView.findViewById(R.id.house_hold_line);
			holder.house_hold_line.setVisibility(View.GONE);
			holder.approve_state = (TextView) convertView.findViewById(R.id.approve_state);
			holder.approve_iv = (ImageView) convertView.findViewById(R.id.approve_iv);
			holder.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		//认证状态
		state = carList.get(position).getState();
		// Both the space name and the state must be non-empty. Otherwise the row's text and
		// approval views are not updated, so a recycled row keeps what the earlier item set, and a
		// short toast appears on each such bind.
		if (!StringUtil.isEmpty(carList.get(position).getParkingSpacesName())&&!StringUtil.isEmpty(state)) {
			holder.house_num.setText(carList.get(position).getParkingSpacesName());
			//根据审批状态 认证状态
			if("0".equals(state)){
				holder.approve_state.setText("未认证");
				holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
			}else if("1".equals(state)){
				// Only ever sets "1", and nothing in this adapter resets it.
				app.getBaseBean().setXqState("1");
				holder.approve_state.setText("已认证");
				holder.approve_iv.setBackgroundResource(R.drawable.approve);
			}else if("2".equals(state)){
				holder.approve_state.setText("认证失败");
				holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
			}else if("3".equals(state)){
				holder.approve_state.setText("认证中");
				holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
			}
		}else{
			Toast.makeText(context, "暂无信息", Toast.LENGTH_SHORT).show();
		}
		holder.house_img.setBackgroundResource(R.drawable.carport_icon);
		holder.default_tv.setVisibility(View.INVISIBLE);
		return convertView;
	}
	class ViewHolder {
		ImageView house_img, approve_iv;
		TextView house_no, house_num, approve_state, default_tv;
		LinearLayout house_hold_line;
		
	}

}
