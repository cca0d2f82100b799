/*
 * Read-only form of the grouped bill list. It shows header rows with the room text and bill rows
 * with a fee-type label, date, total and expandable detail lines, picking the view type by
 * comparing each position with the model's index. The fee-type label comes from matching the
 * model's fee type against three string resources. Each bill row's expanded state is kept per
 * position in a static map that each new adapter refills with true for every position. There is no
 * selection state here.
 */
package com.pribevan.xygj.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.BillsDetailModle;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.widget.ExpandableLayout;
import com.pribevan.xygj.widget.ExpandableLayout.ShowListener;

import java.util.HashMap;
import java.util.List;

public class PropertyDetailAdapter extends BaseAdapter {
	private Context context;
	private List<PptBillDetailsOneModel> feeList;
	private List<BillsDetailModle> adapterList;
	private static HashMap<Integer, Boolean> isShow;

	@SuppressLint("UseSparseArrays")
	public PropertyDetailAdapter(Context context,
			List<PptBillDetailsOneModel> feeList,
			List<BillsDetailModle> adapterList) {
		this.context = context;
		this.feeList = feeList;
		this.adapterList = adapterList;
		// Static, so every instance shares the map and each new adapter replaces it.
		isShow = new HashMap<Integer, Boolean>();
		initData();
	}

	private void initData() {
		for (int i = 0; i < adapterList.size(); i++) {
			isShow.put(i, true);
		}
	}

	@Override
	public int getCount() {
		return adapterList.size() == 0 ? 0 : adapterList.size();
	}

	@Override
	public Object getItem(int position) {
		return adapterList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// A row whose index equals its position is a header; any other index makes it a bill row
		// with the expandable layout.
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				view = View.inflate(context, R.layout.view_housemoney_title,
						null);
			} else {
				view = convertView;
			}
			TextView header = (TextView) view.findViewById(R.id.tv_header);
			header.setText(adapterList.get(position).getRoomMsg());

		} else {
			BillsDetailModle model = adapterList.get(position);
			if (convertView == null) {
				view = View.inflate(context,
						R.layout.expandable_detail_layout, null);
			} else {
				view = convertView;
			}
			TextView tv_fee_type = (TextView) view
					.findViewById(R.id.tv_fee_type);
			TextView tv_fee_time = (TextView) view
					.findViewById(R.id.tv_fee_time);
			TextView tv_fee_sum = (TextView) view.findViewById(R.id.tv_fee_sum);

			tv_fee_time.setText(adapterList.get(position).getDate());
			tv_fee_sum.setText(adapterList.get(position).getTotalMoney());

			LinearLayout ll = (LinearLayout) view.findViewById(R.id.viw_item);
			// Removes the detail lines left from the row this view showed before, so recycled
			// views don't pile up lines.
			ll.removeAllViews();

			// If the fee type matches none of the three resources, the label is not set, so a
			// recycled view keeps the previous row's text.
			if (TextUtils.equals(context.getResources().getString(R.string.fee_property), adapterList
					.get(position).getFeeType())) {
				tv_fee_type.setText("物业费");
			} else if (TextUtils.equals(context.getResources().getString(R.string.fee_car), adapterList
					.get(position).getFeeType())) {
				tv_fee_type.setText("车位费");
			} else if (TextUtils.equals(context.getResources().getString(R.string.fee_service), adapterList
					.get(position).getFeeType())) {
				tv_fee_type.setText("服务费");
			}
			if (model != null && model.getDetailsList() != null) {
				for (int i = 0; i < model.getDetailsList().size(); i++) {
					String detail = model.getDetailsList().get(i);
					RelativeLayout ra = new RelativeLayout(context);
					LayoutParams pp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// These margins are raw pixels, not density-scaled values.
					pp.leftMargin = 74;
					pp.rightMargin = 108;
					pp.topMargin = 36;
					ra.setLayoutParams(pp);
					LayoutParams lp1;
					lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					TextView text1 = new TextView(context);
					// Each detail must contain a '|'. For example, "Fee|30" gives "Fee" on the
					// left and "30" on the right; a string without '|' makes index [1] throw.
					text1.setText(detail.split("\\|")[0]);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					ra.addView(text1, lp1);
					LayoutParams lp2;
					lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					TextView text2 = new TextView(context);
					text2.setText(detail.split("\\|")[1]);
					ra.addView(text2, lp2);
					ll.addView(ra);

				}
			}

			final ExpandableLayout el = (ExpandableLayout) view
					.findViewById(R.id.first);
			el.setOnShowListener(new ShowListener() {
				@Override
				public void onToggle(boolean wasShown) {

					// The stored value is the negation of the state before the toggle, which is
					// the new state that the next bind restores.
					isShow.put(position, !wasShown);
				}
			});
			// Only positions present at construction have an entry; for a later one, get returns
			// null and unboxing it throws.
			if (isShow.get(position)) {
				el.expand(el.contentLayout);
			} else {
				el.collapse(el.contentLayout);
			}
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {

		if (position == adapterList.get(position).getIndex()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

}
