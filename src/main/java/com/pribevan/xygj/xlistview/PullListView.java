/*
 * Adds a pull-down refresh header and a tap-to-load footer to a ListView, driven by touch events
 * and the owner's stop calls. onTouchEvent grows or shrinks the header while the list sits at its
 * top, and on release either fires onRefresh or collapses the header. The refreshing and loading
 * flags block a second request until stopRefresh or stopLoadMore clears them. The listener must be
 * set before either callback can fire.
 */
package com.pribevan.xygj.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header at position 0 (so rows start at 1) and a "load more"
 * footer. Pulling the top of the list down past the mark and letting go calls onRefresh; a tap
 * on the footer calls onLoadMore. The owner calls stopRefresh / stopLoadMore when done.
 */
public class PullListView extends ListView {
	/**
	 * Header height in pixels at which the text switches and a release starts a refresh.
	 */
	private static final int PULL_MARK = 120;
	private TextView headerTv;
	private TextView footerTv;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	/**
	 * -1 means no gesture is being tracked.
	 */
	private float lastY = -1;
	/**
	 * Current header height; showHeader keeps it at zero or above.
	 */
	private int pulled;

	public PullListView(Context context) {
		this(context, null);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerTv = new TextView(context);
		headerTv.setGravity(Gravity.CENTER);
		// Height 0 keeps the header hidden until a pull makes it taller.
		header.addView(headerTv, LinearLayout.LayoutParams.MATCH_PARENT, 0);
		addHeaderView(header, null, false);
		footerTv = new TextView(context);
		footerTv.setGravity(Gravity.CENTER);
		footerTv.setPadding(0, 30, 0, 30);
		footerTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading flag stops repeated taps from asking for more data until
				// stopLoadMore runs.
				if (pullLoadEnable && !loading && listener != null) {
					loading = true;
					footerTv.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footerTv, null, false);
		// Runs after footerTv exists, so the footer starts hidden with load-more off.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerTv.setText(enable ? "查看更多" : "");
		footerTv.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(0);
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footerTv.setText("查看更多");
		}
	}

	/**
	 * Negative heights clamp to 0, so a pull back up past the start just closes the header.
	 */
	private void showHeader(int height) {
		pulled = Math.max(height, 0);
		headerTv.getLayoutParams().height = pulled;
		headerTv.setText((pulled < PULL_MARK ? "下拉刷新" : "松开刷新") + "\n最近更新：" + refreshTime);
		headerTv.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Seeds lastY when a move arrives without a DOWN first, so the first step has dy 0.
			if (lastY < 0) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// While a pull is under way, moves are consumed so the list does not scroll. Pulling
			// back up shrinks the header before the list may scroll again.
			if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
				// Halving damps the pull: a 240 px drag adds 120 px, which reaches PULL_MARK.
				showHeader(pulled + (int) (dy / 2));
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A cancel counts like a release. With no listener the header just collapses.
			if (pulled >= PULL_MARK && !refreshing && listener != null) {
				refreshing = true;
				// Set directly rather than through showHeader, so the header keeps its pulled
				// height until stopRefresh.
				headerTv.setText("正在刷新...");
				listener.onRefresh();
			} else if (!refreshing) {
				showHeader(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
