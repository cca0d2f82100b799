/*
 * Auto-scrolling image pager. setUriList builds an adapter over the notices and marks the first
 * dot, and a page-change listener keeps the dots on the current page. startRoll posts a looping
 * task that moves one page per delay until the view leaves the window.
 */
package com.pribevan.xygj.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pribevan.xygj.model.NotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图: one page per notice image, dots under it, a tap reported with its position, and
 * a move to the next page every few seconds once startRoll is called.
 */
public class RollViewPager2 extends ViewPager {
	/**
	 * Milliseconds between automatic page moves, so 4000 is four seconds.
	 */
	private static final long ROLL_DELAY = 4000;
	private List<NotifyModel> uriList = new ArrayList<NotifyModel>();
	private ArrayList<View> dots;
	private int focusRes;
	private int normalRes;
	private OnPagerClickCallback pagerCallback;
	/**
	 * Created along with the view, so the roll task runs on the thread that built the view,
	 * normally the main thread.
	 */
	private Handler handler = new Handler();
	private Runnable roll = new Runnable() {
		@Override
		public void run() {
			if (uriList.size() > 1) {
				// Wraps to the first page after the last: with 3 notices, 0 goes to 1, 1 goes to
				// 2, and 2 goes back to 0.
				setCurrentItem((getCurrentItem() + 1) % uriList.size());
			}
			// Reposts even with 0 or 1 notice, so the loop keeps ticking until removeCallbacks
			// stops it.
			handler.postDelayed(this, ROLL_DELAY);
		}
	};

	public RollViewPager2(Context context) {
		this(context, null);
	}

	public RollViewPager2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeps the dots in step with the page. A later setOnPageChangeListener call replaces this
		// listener, and the dots then stop following.
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setDot(ArrayList<View> dots, int focusRes, int normalRes) {
		this.dots = dots;
		this.focusRes = focusRes;
		this.normalRes = normalRes;
	}

	public void setPagerCallback(OnPagerClickCallback pagerCallback) {
		this.pagerCallback = pagerCallback;
	}

	public void setUriList(List<NotifyModel> uriList) {
		this.uriList = uriList;
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Reads the field, so changing the list in place needs notifyDataSetChanged, or
				// ViewPager throws when the count no longer matches.
				return RollViewPager2.this.uriList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(getContext());
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(
						RollViewPager2.this.uriList.get(position).getImage(), image);
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (pagerCallback != null) {
							pagerCallback.onPagerClick(position);
						}
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Marks the first dot directly. It does nothing if setDot has not been called yet, and a
		// position with no matching dot leaves every dot at normalRes.
		showDot(0);
	}

	private void showDot(int position) {
		if (dots != null) {
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(i == position ? focusRes : normalRes);
			}
		}
	}

	public void startRoll() {
		// Removing any pending task first stops repeated calls from running two loops at double
		// speed.
		handler.removeCallbacks(roll);
		handler.postDelayed(roll, ROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(roll);
		super.onDetachedFromWindow();
	}

	public interface OnPagerClickCallback {
		void onPagerClick(int position);
	}
}
