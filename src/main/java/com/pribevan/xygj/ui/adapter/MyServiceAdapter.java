/*
 * Binds MyServiceOrCom records into rows of the my_service_item layout for a list, one row per
 * record. Each row shows the record's type and time text and picks a status icon by matching the
 * record's state against four string resources. When the adapter is built with listType "2", the
 * two caption labels are replaced with complaint captions. Views are recycled through a ViewHolder
 * stored as the row's tag.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.MyServiceOrCom;

import java.util.List;

/**
 * 我的-物业服务-新增，查看
 */
public class MyServiceAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, so the row count and content follow that list each
	 * time the view asks for them.
	 */
	private List<MyServiceOrCom>  serviceList;//全部列表数据
	/**
	 * Set again on every getView call, either to a new holder or to the one taken from the
	 * recycled row's tag.
	 */
	ViewHolder holder;
	private Context ctx;
	private String listType;//全部服务，服务，投诉
	public MyServiceAdapter(Context ctx,List<MyServiceOrCom>  serviceList,String listType) {
		this.ctx=ctx;
		this.serviceList = serviceList;
		this.listType = listType;
	}
	@Override
	public int getCount() {
		return serviceList.size()==0?0:serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its five child views are looked up once; a recycled row reuses
		// the holder saved in its tag, so findViewById runs only when a row is first created.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView =LayoutInflater.from(ctx).inflate(R.layout.my_service_item,null);
			
			holder.service_state=(ImageView) convertView.findViewById(R.id.service_state);
			holder.service_type=(TextView)convertView.findViewById(R.id.service_type);
			holder.service_time=(TextView)convertView.findViewById(R.id.service_time);
			holder.type=(TextView)convertView.findViewById(R.id.type);
			holder.time=(TextView)convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.service_type.setText(serviceList.get(position).getType());
		holder.service_time.setText(serviceList.get(position).getTime());
			
		String  state= serviceList.get(position).getState();
		// If the state matches none of the four strings, the background is not touched, so a
		// recycled row keeps the icon of the row it showed before.
		if(TextUtils.equals(ctx.getResources().getString(R.string.service_no), state)){
			holder.service_state.setBackgroundResource(R.drawable.service_no);
		}else if(TextUtils.equals(ctx.getResources().getString(R.string.service_get), state)){
			holder.service_state.setBackgroundResource(R.drawable.service_get);
		}else if(TextUtils.equals(ctx.getResources().getString(R.string.serviceing), state)){
			holder.service_state.setBackgroundResource(R.drawable.serviceing);
		}else if(TextUtils.equals(ctx.getResources().getString(R.string.service_ok), state)){
			holder.service_state.setBackgroundResource(R.drawable.service_ok);
		}
		
		// Only the exact value "2" changes the captions. Since listType is fixed for the adapter's
		// life, every row gets the same captions.
		if(TextUtils.equals(listType, "2")){//投诉
			holder.type.setText("投诉类型  : ");
			holder.time.setText("投诉时间  : ");
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView service_state;
		TextView service_type;
		TextView service_time;
		TextView type;
		TextView time;
		
	}

	

}
