/*
 * Fills a grid of nearby-life entries. Each cell shows an entry's service name from the list and
 * an icon chosen only by the cell's position. Icons come from a fixed table of eight drawables
 * through getImage, so the icons match the entries purely by order.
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
import com.pribevan.xygj.model.Near;

import java.util.List;

/**
 * Description:首页的 附近生活gridview适配器
 */
public class NearLifeGridAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Near>  serviceList;
	/**
	 * Paired with the list by order only: entry 0 gets the first icon and entry 7 gets the last
	 * one.
	 */
	private int[] serviceImg = { R.drawable.food, R.drawable.hotel,R.drawable.supermarket,
			R.drawable.bank, R.drawable.interbar, R.drawable.hospital,R.drawable.market,
			R.drawable.serviceall };
	
	
	public NearLifeGridAdapter(List<Near> serviceList, Context mcontext) {
		this.serviceList=serviceList;
		this.mcontext=mcontext;
	}
	
	ViewHolder holder;

	@Override
	public int getCount() {
		return serviceList.size();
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
		
		// The layout is inflated and both child views are looked up only for a new cell. Recycled
		// cells reuse the holder from their tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView =LayoutInflater.from(mcontext).inflate(R.layout.near_life_grid_item,null);
			holder.grid_img=(ImageView) convertView.findViewById(R.id.grid_img);
			holder.grid_tv=(TextView)convertView.findViewById(R.id.grid_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.grid_tv.setText(serviceList.get(position).getServiceName());
		holder.grid_img.setImageResource(getImage(position));
		return convertView;
	}

	/** The icon of a cell; subclasses with other tiles give their own. */
	protected int getImage(int position) {
		// There is no bounds check. With the table's eight icons, position 8 or higher throws
		// ArrayIndexOutOfBoundsException unless a subclass overrides this method.
		return serviceImg[position];
	}
	
	class ViewHolder{
		private TextView grid_tv;
		private ImageView grid_img;
	}

}
