package com.pribevan.xygj.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {
	private boolean notTouchScoll;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNotTouchScoll(boolean notTouchScoll) {
		this.notTouchScoll = notTouchScoll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return !notTouchScoll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !notTouchScoll && super.onTouchEvent(ev);
	}
}
