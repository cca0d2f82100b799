/*
 * Stand-in for the outside image pager (com.example.imagedemo.ImagePagerActivity), which no
 * project file holds: extras "image_urls" (ArrayList<String>) and "image_index" (int); a
 * support-v4 ViewPager of ImageViews loaded with UIL, with "n/total" under it.
 */
package com.example.imagedemo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImagePagerActivity extends FragmentActivity {
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	private ArrayList<String> urls;
	private TextView indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		root.addView(pager);
		indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);

		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		pager.setCurrentItem(index);
		showIndicator(index);
	}

	private void showIndicator(int position) {
		indicator.setText((position + 1) + "/" + urls.size());
	}
}
