/*
 * Stand-in for ViewPagerIndicator's TabPageIndicator: a scrollable row of tabs titled by the
 * ViewPager adapter's getPageTitle. Tapping a tab shows its page; paging selects its tab.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		view.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// A pager with no adapter gives no tabs here; ViewPagerIndicator's setViewPager throws
		// IllegalStateException instead.
		int count = adapter == null ? 0 : adapter.getCount();
		// Tab colors are fixed here; ViewPagerIndicator styles tabs from the theme's
		// vpiTabPageIndicatorStyle.
		ColorStateList colors = new ColorStateList(
				new int[][] { new int[] { android.R.attr.state_selected }, new int[0] },
				new int[] { 0xFFFF6600, 0xFF333333 });
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TextView tab = new TextView(getContext());
			tab.setText(title == null ? "" : title);
			tab.setTextColor(colors);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(24, 12, 24, 12);
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		selectTab(mViewPager.getCurrentItem());
	}

	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int item) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			View tab = mTabLayout.getChildAt(i);
			tab.setSelected(i == item);
			if (i == item) {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		}
	}

	public void onPageSelected(int position) {
		selectTab(position);
	}

	/**
	 * Dropped here; ViewPagerIndicator passes scroll events on to a listener set with
	 * setOnPageChangeListener.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}
