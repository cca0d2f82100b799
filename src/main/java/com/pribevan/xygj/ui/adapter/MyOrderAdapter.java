/*
 * Supplies ListView rows for MyOrder entries from my_order_item, showing the amount, the order
 * date and a payment-state image. The state is matched against five string resources, so the
 * order's state text must equal one of those strings exactly for an image to be set.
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
import com.pribevan.xygj.model.MyOrder;

import java.util.List;

/**我的订单*/
public class MyOrderAdapter extends BaseAdapter {
	private Context ctx;
	private List<MyOrder> orderList;
	/**
	 * A shared holder field, reassigned on each getView call.
	 */
	ViewHolder holder;
	public MyOrderAdapter(Context ctx, List<MyOrder> orderList){
		this.ctx = ctx;
		this.orderList = orderList;
	}
	@Override
	public int getCount() {
		// Equivalent to orderList.size(); orderList must be non-null.
		return orderList.size()==0?0:orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.my_order_item, null);
			holder.payment_amount = (TextView) convertView.findViewById(R.id.payment_amount);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
			holder.payment_state = (ImageView) convertView.findViewById(R.id.payment_state);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.payment_amount.setText(orderList.get(position).getOrderAmt());
		holder.order_time.setText(orderList.get(position).getOrderDate());
		//支付状态
		if(TextUtils.equals(ctx.getString(R.string.pay_no_payment), orderList.get(position).getState())){
			holder.payment_state.setImageResource(R.drawable.pay_no_payment);
		}else if(TextUtils.equals(ctx.getString(R.string.pay_payment), orderList.get(position).getState())){
			holder.payment_state.setImageResource(R.drawable.pay_payment);
		}else if(TextUtils.equals(ctx.getString(R.string.pay_expired), orderList.get(position).getState())){
			holder.payment_state.setImageResource(R.drawable.pay_expired);
		}else if(TextUtils.equals(ctx.getString(R.string.pay_payment_failed), orderList.get(position).getState())){
			holder.payment_state.setImageResource(R.drawable.pay_payment_failed);
		}else if(TextUtils.equals(ctx.getString(R.string.pay_paymenting), orderList.get(position).getState())){
			// This branch uses the drawable paymenting, not one named after its string resource.
			holder.payment_state.setImageResource(R.drawable.paymenting);
		}
		return convertView;
	}
	class ViewHolder{
		TextView payment_amount,order_time;
		ImageView payment_state;
	}
}
