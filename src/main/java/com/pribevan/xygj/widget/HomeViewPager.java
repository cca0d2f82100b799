/*
 * ViewPager with a flag that switches off all of its own touch handling.
 */
package com.pribevan.xygj.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class HomeViewPager extends ViewPager {
	/**
	 * False by default, so swiping works until setNotTouchScroll(true) is called.
	 */
	private boolean notTouchScroll;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNotTouchScroll(boolean notTouchScroll) {
		this.notTouchScroll = notTouchScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With the flag set, super is skipped, so the pager never starts a drag and touches stay
		// with its children.
		return !notTouchScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !notTouchScroll && super.onTouchEvent(ev);
	}
}
