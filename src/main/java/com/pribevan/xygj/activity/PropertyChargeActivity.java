/*
 * Shows a fixed two-entry list of floor charge records, where each row holds a nested list of
 * dated charge lines. initWidgetActions builds chargeList from hard-coded models and then attaches
 * MomAdapter. Each time MomAdapter binds a row, it builds a new ChildAdapter from that row's child
 * list. ChildAdapter then binds each line's date and total into a text view with a button. Both
 * adapters read chargeList through the enclosing activity, so the list must be filled before
 * setAdapter runs, which is the order used here.
 */
package com.pribevan.xygj.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.xygj.R;
import com.pribevan.xygj.model.PptChargeModel;
import com.pribevan.xygj.model.PptChildenChargeModel;

import java.util.ArrayList;
import java.util.List;

public class PropertyChargeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private ListView pptorder_lv;
	private MomAdapter momAdapter;
	private List<PptChargeModel> chargeList;

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pptcharger);
	}

	@Override
	protected void initWidgetActions() {
		// chargeList is filled completely before the adapter is attached, because the ListView
		// calls getCount on it as soon as setAdapter runs.
		chargeList = new ArrayList<PptChargeModel>();

		// Each PptChargeModel pairs a floor name with its own child list; each one built here has
		// exactly one child entry.
		PptChargeModel mo = new PptChargeModel();
		mo.setFloorName("一栋五楼0102");

		List<PptChildenChargeModel> childs = new ArrayList<PptChildenChargeModel>();

		PptChildenChargeModel chmod = new PptChildenChargeModel();

		chmod.setChargeDate("2015-01-02");

		chmod.setManagerCharge("100");

		chmod.setTotalCharge("300");

		childs.add(chmod);

		mo.setChildenModel(childs);

		chargeList.add(mo);

		PptChargeModel mo1 = new PptChargeModel();
		mo1.setFloorName("三栋六楼1001");

		List<PptChildenChargeModel> childs1 = new ArrayList<PptChildenChargeModel>();

		PptChildenChargeModel chmod1 = new PptChildenChargeModel();

		chmod1.setChargeDate("2015-01-02");

		chmod1.setManagerCharge("200");

		chmod1.setTotalCharge("200");

		childs1.add(chmod1);

		mo1.setChildenModel(childs1);

		chargeList.add(mo1);

		pptorder_lv = (ListView) findViewById(R.id.mom_lv);
		// MomAdapter reads the activity's chargeList field directly, so any later change to that
		// list is only shown after notifyDataSetChanged.
		momAdapter = new MomAdapter();

		pptorder_lv.setAdapter(momAdapter);

	}

	@Override
	public void onClick(View v) {

	}

	class MomAdapter extends BaseAdapter {
		/**
		 * vh is reassigned on every getView call, so between calls it only holds the holder of the
		 * row bound most recently.
		 */
		ViewHolder vh;

		@Override
		public int getCount() {

			return chargeList.size();
		}

		@Override
		public Object getItem(int position) {

			return chargeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.d("chaggg", chargeList.get(position).getFloorName());

			// A row view is inflated and its two views are looked up only on first use; a recycled
			// row gets its cached ViewHolder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(PropertyChargeActivity.this)
						.inflate(R.layout.activity_pptcharger_childen, null);
				vh = new ViewHolder();
				vh.charge = (TextView) convertView.findViewById(R.id.floor_charge_tv);
				vh.childLv = (ListView) convertView.findViewById(R.id.expandedListView1);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// A new ChildAdapter is built on every bind, so a recycled row shows the children of
			// its current position and never those of the position it showed before.
			ChildAdapter childAdapter = new ChildAdapter(
					chargeList.get(position).getChildenModel());
			vh.charge.setText(chargeList.get(position).getFloorName());
			vh.childLv.setAdapter(childAdapter);
			// The listener is replaced on each bind and shows the same fixed toast, whichever
			// child row is clicked.
			vh.childLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Toast.makeText(PropertyChargeActivity.this, "hahha", Toast.LENGTH_SHORT)
							.show();
				}
			});

			return convertView;
		}

		class ViewHolder {
			TextView charge;
			ListView childLv;
		}

	}

	/**
	 * ChildAdapter keeps the list it is given by reference; the constructor reads its size for the
	 * log, so a null list throws NullPointerException right there.
	 */
	class ChildAdapter extends BaseAdapter {
		private List<PptChildenChargeModel> listch;

		public ChildAdapter(List<PptChildenChargeModel> listch) {
			this.listch = listch;
			Log.d("duossssss", new StringBuilder(String.valueOf(listch.size())).toString());
		}

		ChildViewHolder vd;

		@Override
		public int getCount() {

			return listch.size();
		}

		@Override
		public Object getItem(int position) {

			return listch.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(PropertyChargeActivity.this)
						.inflate(R.layout.activity_pptcharge_childen_item, null);
				vd = new ChildViewHolder();
				vd.see = (TextView) convertView.findViewById(R.id.see);
				vd.bt = (Button) convertView.findViewById(R.id.but);
				convertView.setTag(vd);
			} else {
				vd = (ChildViewHolder) convertView.getTag();
			}
			// The date and the total are joined with no separator, so a total of "300" appears
			// directly after the date digits.
			vd.see.setText(new StringBuilder(String.valueOf(listch.get(position)
					.getChargeDate())).append(listch.get(position).getTotalCharge())
					.toString());

			vd.bt.setTag(position);
			vd.see.setTag(position);

			// Each bind replaces the button's listener, so a recycled row never keeps a stale one.
			// The listener keeps this row's own text view, not the shared vd, which the last bound
			// row overwrites.
			final TextView see = vd.see;
			vd.bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(PropertyChargeActivity.this, see.getText().toString(), Toast.LENGTH_SHORT).show();
					// The toast shows the text as it was before the click, and the text is then
					// overwritten with "mmm", so a second click toasts "mmm" until the row is
					// bound again.
					see.setText("mmm");
				}
			});

			return convertView;
		}

		class ChildViewHolder {
			TextView see;
			Button  bt;
		}

	}

}
