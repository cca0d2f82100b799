/*
 * Supplies rows for a list of nearby merchants, each showing a name, an address and a photo that
 * Universal Image Loader loads asynchronously. The constructor builds one DisplayImageOptions set
 * that every row reuses. It uses the same placeholder drawable for loading, for an empty URI and
 * for a failure, and it turns on memory and disk caching. Tapping a row's phone label reads that
 * merchant's phone number. An empty number shows a short toast; otherwise an AlertDialogView of
 * type DialogEvent.call opens with the number and two buttons.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minotec.framework.utils.StringUtil;
import com.pribevan.xygj.R;
import com.pribevan.xygj.event.DialogEvent;
import com.pribevan.xygj.model.NearAllMer;
import com.pribevan.xygj.widget.AlertDialogView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * Description:首页的附近商家适配器
 */
public class NearBusinessAdapter extends BaseAdapter {
	private List<NearAllMer> objList;
	private Context context;
	private ImageLoader imageLoader;
	private DisplayImageOptions avatarOptions;
	ViewHolder holder;
	public NearBusinessAdapter(List<NearAllMer> objList, Context context) {
		this.objList = objList;
		this.context = context;
		// The loader is a process-wide singleton, so it has to be configured before displayImage
		// is first called.
		imageLoader = ImageLoader.getInstance();
		// EXACTLY scales the decoded bitmap to the target view's size, and considerExifParams
		// applies the image's EXIF orientation. The options are built once here rather than per
		// row.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.haha)
				.showImageForEmptyUri(R.drawable.haha)
				.showImageOnFail(R.drawable.haha).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	public void adddata(List<NearAllMer> alldata) {

	}

	@Override
	public int getCount() {
		return objList.size();
	}

	@Override
	public Object getItem(int position) {
		return objList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its four child views are looked up once. A recycled row reuses
		// the holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_all_list_item, null);
			holder.business_photos_iv = (ImageView) convertView
					.findViewById(R.id.business_photos_iv);
			holder.business_names_tv = (TextView) convertView
					.findViewById(R.id.business_name_tv);
			holder.business_address_tv = (TextView) convertView
					.findViewById(R.id.business_address_tv);
			holder.business_phone_tv = (TextView) convertView.findViewById(R.id.business_phone_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.business_names_tv.setText(objList.get(position).getMerName());
		holder.business_address_tv.setText(objList.get(position).getMerAddr());
		// While the photo loads, the placeholder drawable is shown, and it stays there if the URI
		// is empty or loading fails.
		imageLoader.displayImage(objList.get(position).getMerPictuer(),
				holder.business_photos_iv, avatarOptions);
		
		// A new listener is set on every bind so it captures this call's position. Otherwise a
		// recycled row would keep the listener, and the position, of the merchant it first showed.
		holder.business_phone_tv.setOnClickListener(new OnClickListener() {//点击联系某一家商家
			@Override
			public void onClick(View v) {
				// The number is read when the label is clicked, not when the row is bound, so it
				// reflects the list's content at click time.
				String phoneNums = objList.get(position).getMerPhone();
				if(StringUtil.isEmpty(phoneNums)){
					Toast.makeText(context, "暂无联系方式", Toast.LENGTH_SHORT).show();
				}else{
				AlertDialogView dialog = new AlertDialogView(context,
						DialogEvent.call);
				dialog.show("联系我们", phoneNums, "取消", "拨打", null);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView business_photos_iv;
		private TextView business_names_tv;
		private TextView business_address_tv;
		private TextView business_phone_tv;
	}
}
