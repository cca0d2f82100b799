/*
 * Shows bill rows grouped under header rows, using two view types chosen per position by comparing
 * the position with the model's index. Header rows show the room text. Bill rows show the date and
 * total, build one left/right line per detail string, and hold an ExpandableLayout and a checkbox
 * whose states are kept per position. isSelected and isShow are static, so all instances share
 * them and each new adapter replaces them, filled for every position. A checkbox click flips that
 * position's entry and then calls the CheckNotifyInterface so the owner can react.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.BillsDetailModle;
import com.pribevan.xygj.model.PptBillDetailsOneModel;
import com.pribevan.xygj.widget.CheckNotifyInterface;
import com.pribevan.xygj.widget.ExpandableLayout;
import com.pribevan.xygj.widget.ExpandableLayout.ShowListener;

import java.util.HashMap;
import java.util.List;

public class PropertyAdapter extends BaseAdapter {

	public HashMap<Integer, String> headerMap = new HashMap<Integer, String>();
	private Context context;
	/**
	 * 用于区分获取费用的类型，物业费，车位费
	 */
	private List<PptBillDetailsOneModel> feeList;
	private List<BillsDetailModle> adapterList;
	private List<Integer> indexList;
	private CheckNotifyInterface notify;
	/**
	 * Cleared whenever a row is unchecked. Nothing in this class sets it back to true.
	 */
	public boolean isAllChecked = false;
	/**
	 * Public and static, keyed by list position. Other code reads or replaces the selection
	 * through getIsSelected and setIsSelected.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	private static HashMap<Integer, Boolean> isShow;

	public PropertyAdapter(Context context,
			List<PptBillDetailsOneModel> feeList,
			List<BillsDetailModle> adapterList, List<Integer> indexList,
			CheckNotifyInterface notify) {
		this.context = context;
		isSelected = new HashMap<Integer, Boolean>();
		isShow = new HashMap<Integer, Boolean>();
		this.feeList = feeList;
		this.adapterList = adapterList;
		this.indexList = indexList;
		this.notify = notify;
		initData();
	}

	/**
	 * Every position starts unchecked and expanded, including header positions, which never read
	 * these entries.
	 */
	private void initData() {
		for (int i = 0; i < adapterList.size(); i++) {
			getIsSelected().put(i, false);
		}
		for (int i = 0; i < adapterList.size(); i++) {
			isShow.put(i, true);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		PropertyAdapter.isSelected = isSelected;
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
		// Each view type inflates its own layout. Because getViewTypeCount returns 2, the list
		// hands back only a convertView of the same type.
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
				view = View.inflate(context, R.layout.expandable_layout, null);
			} else {
				view = convertView;
			}

			CheckBox ckb = (CheckBox) view.findViewById(R.id.ckb);

			LinearLayout ll = (LinearLayout) view.findViewById(R.id.viw_item);
			// Removes the detail lines added for the row this view showed before, so the lines
			// don't pile up when the view is recycled.
			ll.removeAllViews();
			TextView tv_house_time = (TextView) view
					.findViewById(R.id.tv_house_time);
			TextView tv_month_money = (TextView) view
					.findViewById(R.id.tv_month_money);
			tv_house_time.setText(model.getDate());
			tv_month_money.setText(model.getTotalMoney());

			if (model != null && model.getDetailsList() != null) {
				for (int i = 0; i < model.getDetailsList().size(); i++) {
					String detail = model.getDetailsList().get(i);
					RelativeLayout ra = new RelativeLayout(context);
					LayoutParams pp = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// These margins are raw pixels, because LayoutParams margins are not scaled
					// for screen density.
					pp.leftMargin = 74;
					pp.rightMargin = 108;
					pp.topMargin = 36;
					ra.setLayoutParams(pp);

					LayoutParams lp1;
					lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					TextView text1 = new TextView(context);
					// Each detail string must hold a '|'. For example, "Water|12.00" puts "Water"
					// on the left and "12.00" on the right; a string with no '|' makes index [1]
					// throw.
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
			// onToggle receives the state before the toggle, so storing its negation records the
			// new state that the next bind restores.
			el.setOnShowListener(new ShowListener() {
				@Override
				public void onToggle(boolean wasShown) {
					isShow.put(position, !wasShown);
				}
			});
			// Entries exist only for positions present at construction; for a later position, get
			// returns null and unboxing it throws.
			if (isShow.get(position)) {
				el.expand(el.contentLayout);
			} else {
				el.collapse(el.contentLayout);
			}

			// Set from the map on every bind, because a recycled view would otherwise still show
			// the previous row's check.
			ckb.setChecked(getIsSelected().get(position));
			ckb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click flips the stored value instead of reading the checkbox, so the map
					// stays the single source of the state.
					if (getIsSelected().get(position)) {
						getIsSelected().put(position, false);
						isAllChecked = false;
					} else {
						getIsSelected().put(position, true);
					}
					notify.onRefresh();
				}
			});
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {

		// A row whose index equals its own position is a header. For example, a model at position
		// 3 with index 3 is a header, and the same model at position 4 is a bill row.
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
