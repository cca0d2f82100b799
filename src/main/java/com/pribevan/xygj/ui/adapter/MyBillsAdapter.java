/*
 * Supplies ListView rows for MyBills entries from my_bills_item, showing room detail, the amount
 * with a 元 suffix, a bill-type label and the registration date. getItem returns null for every
 * position, so rows can be read only through the list this adapter holds.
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
import com.pribevan.xygj.model.MyBills;

import java.util.List;

public class MyBillsAdapter extends BaseAdapter {
	private List<MyBills> billList;
	private Context context;

	public MyBillsAdapter(List<MyBills> billList , Context context) {
		super();
		this.billList = billList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Same as billList.size(); a null list throws here.
		return billList.size()==0?0:billList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order rather than the bill.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on every call, but for a recycled view it is replaced at once by
		// the tagged one.
		ViewHolder holder = new ViewHolder();
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.my_bills_item, null);
			holder.tv_bills_date = (TextView)convertView.findViewById(R.id.tv_bills_date);
			holder.tv_bills_money = (TextView)convertView.findViewById(R.id.tv_bills_money);
			holder.tv_bills_type = (TextView)convertView.findViewById(R.id.tv_bills_type);
			holder.tv_bills_time = (TextView)convertView.findViewById(R.id.tv_bills_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.tv_bills_date.setText(billList.get(position).getRoomDetailed());
		holder.tv_bills_money.setText(billList.get(position).getBillAmt()+"元");
		// Types "1", "2" and "3" each get a fixed label; any other type leaves the label the
		// recycled row last showed.
		if("1".equals(billList.get(position).getBillType())){
			holder.tv_bills_type.setText("物业费");
		}else if("2".equals(billList.get(position).getBillType())){
			holder.tv_bills_type.setText("车位费");
		}else if("3".equals(billList.get(position).getBillType())){
			holder.tv_bills_type.setText("服务费");
		}
		holder.tv_bills_time.setText(billList.get(position).getRegDate());
		return convertView;
	}
	class ViewHolder{
		TextView tv_bills_date,tv_bills_money,tv_bills_type,tv_bills_time;
		ImageView iv_bills_payimg;
	}

}
