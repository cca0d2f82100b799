/*
 * Lists second-level complaint types as text rows showing each type's name, with one highlighted
 * row. The highlight comes from an index stored by setSelectItem, which starts at 0. Every other
 * row gets a second background color. A changed index shows only after getView runs again, for
 * example after notifyDataSetChanged.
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
 * 选择投诉的二级类型
 */
@SuppressLint("ResourceAsColor")
public class SelectComplaintTypeAdapter2 extends BaseAdapter {
	private Context ctx;
	private List<ComplaintTypeList1> complaintTypeList2s;

	public SelectComplaintTypeAdapter2(Context ctx,
			List<ComplaintTypeList1> complaintTypeList2s) {
		this.ctx = ctx;
		this.complaintTypeList2s = complaintTypeList2s;
	}

	/**
	 * Starts at 0, so the first row is highlighted before any choice is made; an empty list shows
	 * no highlight.
	 */
	private int selectItem = 0;

	public void setSelectItem(int position) {
		// Views pick this up only when they are bound again, and a value outside the list
		// highlights no row.
		selectItem = position;
	}

	@Override
	public int getCount() {
		return complaintTypeList2s.size();
	}

	@Override
	public Object getItem(int position) {
		return complaintTypeList2s.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	ViewHolder holder;

	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// New rows are inflated and their TextView is looked up once; recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.activity_complaint_type_item, null);

			holder.complaint_type_item = (TextView) convertView
					.findViewById(R.id.complaint_type_item);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.complaint_type_item.setText(complaintTypeList2s.get(position).getTypeName());
		
		// Every row gets one of the two colors, so a recycled view never carries over the previous
		// row's background.
		if(position == selectItem){
			convertView.setBackgroundColor(Color.parseColor("#CCD0DC"));
		}else{
			convertView.setBackgroundColor(Color.parseColor("#eeeeee"));
		}

		return convertView;
	}

	class ViewHolder {
		TextView complaint_type_item;
	}
}
