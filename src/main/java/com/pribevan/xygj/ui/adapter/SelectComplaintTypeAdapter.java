/*
 * Lists first-level complaint types, one text row per ComplaintTypeList1 showing its type name,
 * and highlights at most one row. The highlight is only an index stored by setSelectItem. Rows
 * show a change only when getView runs again, for example after notifyDataSetChanged.
 */
package com.pribevan.xygj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.ComplaintTypeList1;

import java.util.List;

/**
 * 选择投诉的一级类型
 */
@SuppressLint("ResourceAsColor")
public class SelectComplaintTypeAdapter extends BaseAdapter {
	private List<ComplaintTypeList1> complaintTypeList1s;
	private Context ctx;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	
	public SelectComplaintTypeAdapter(Context ctx,List<ComplaintTypeList1> complaintTypeList1s) {
		this.ctx = ctx;
		this.complaintTypeList1s = complaintTypeList1s;
	}

	@Override
	public int getCount() {
		return complaintTypeList1s.size();
	}

	@Override
	public Object getItem(int position) {
		return complaintTypeList1s.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	ViewHolder holder;
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated and its TextView is looked up only for new rows; recycled rows
		// reuse the holder in their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView =LayoutInflater.from(ctx).inflate(R.layout.activity_complaint_type_item,null);
			
			holder.complaint_type_item=(TextView) convertView.findViewById(R.id.complaint_type_item);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.complaint_type_item.setText(complaintTypeList1s.get(position).getTypeName());
		
		// Both branches set a color, so a recycled view never keeps the previous row's highlight.
		if(position == selectItem){
			convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}else{
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView complaint_type_item;
	}
	
	/**
	 * 定义方法设置指定的选项备选为选中状态
	 * 
	 * @param position
	 */
	public void setSelectItem(int position) {
		// Takes effect at the next getView. A value outside 0 to count-1 highlights nothing.
		selectItem = position;
	}

}
