/*
 * Supplies ListView rows for a list of House records, recycled through a tagged ViewHolder. Each
 * row shows the floor text, the identity text, an approval label and icon from the state code, and
 * a default marker driven by isDefault. It also loads the district image through the shared
 * ImageLoader. A certified row records "1" as XqState on the application's base bean.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.applaction.BaseApplaction;
import com.pribevan.xygj.model.House;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class HouseAdapter extends BaseAdapter {
	private List<House> list;
	private Context context;
	ViewHolder holder;
	/**
	 * state, houseNum and isDefault are scratch fields overwritten on every getView call; they
	 * hold only the current row's values.
	 */
	private String state;
	private BaseApplaction app;
	private String houseNum;
	private String isDefault;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	public HouseAdapter(List<House> list, Context context,
			BaseApplaction acm) {
		super();
		this.list = list;
		this.context = context;
		this.app = acm;
		// 显示图片时设置显示参数
		imageLoader = ImageLoader.getInstance();
		// house_icon stands in while loading, for an empty URI and on failure; ImageScaleType.NONE
		// loads the image without scaling it.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_icon) // resource
				// or
				// drawable
				.showImageForEmptyUri(R.drawable.house_icon) // resource or
				// drawable
				.showImageOnFail(R.drawable.house_icon) // resource or
				// drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.NONE)
				.build();
	}

	@Override
	public int getCount() {
		// Gives the same result as list.size(); a null list throws.
		return  list.size() == 0 ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			// Inflates chewei_item, the layout CheWeiAdapter also uses, so both adapters depend on
			// the ids it holds.
			convertView = LayoutInflater.from(context).inflate(R.layout.chewei_item, null);
			holder.house_img = (ImageView) convertView.findViewById(R.id.house_img);
			holder.house_num = (TextView) convertView.findViewById(R.id.house_num);
			holder.house_hold = (TextView) convertView.findViewById(R.id.house_hold);
			holder.approve_state = (TextView) convertView.findViewById(R.id.approve_state);
			holder.approve_iv = (ImageView) convertView.findViewById(R.id.approve_iv);
			holder.default_tv = (TextView) convertView.findViewById(R.id.default_tv);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Codes "0" to "3" pick the label and icon below; any other code, or null, leaves the
		// recycled row's label and icon unchanged.
		state = list.get(position).getState();
		
		//设置房屋信息
		houseNum = list.get(position).getFloorMsg();
		holder.house_num.setText(houseNum);
		
		//设置是租住人还是房主
		holder.house_hold.setText(list.get(position).getIdentity());
		
		//根据审批状态 认证状态
		if("0".equals(state)){
			holder.approve_state.setText("未认证");
			holder.approve_iv.setBackgroundResource(R.drawable.unapprove);
		}else if("1".equals(state)){
			// Only ever sets "1", and nothing in this adapter clears it.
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
		
		//是否默认配置
		isDefault = list.get(position).getIsDefault();
		// "0" hides the default marker and "1" shows it; any other value keeps the visibility the
		// recycled row had.
		if("0".equals(isDefault)){
			holder.default_tv.setVisibility(View.INVISIBLE);
		}else if("1".equals(isDefault)){
			holder.default_tv.setVisibility(View.VISIBLE);
		}
		
		//设置小区头像
		imageLoader.displayImage(list.get(position).getDistrictPath(), holder.house_img, avatarOptions);
		
		return convertView;
	}
	class ViewHolder {
		ImageView house_img, approve_iv;
		TextView house_num, house_hold, approve_state,  default_tv;
		
	}
}
