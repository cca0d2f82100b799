/*
 * Refreshes a pager page once each time it comes into view. onResume covers a page that is already
 * current, and the two visibility setters cover a page that becomes current while resumed. Both
 * paths test the same two flags, so a page that is already showing gets no second request.
 */
package com.pribevan.xygj.fragment;

import android.support.v4.app.FragmentManager;

/**
 * ViewPager 中的页面：页面视图建立后、成为当前显示的页面时以及回到前台时刷新数据。
 * ViewPager 的适配器以 setMenuVisibility（新版支持库还有 setUserVisibleHint）标记当前页面，
 * 所以只有当前显示的页面会发请求。
 */
public abstract class BaseViewPagerFragment extends BaseFragment {

	/** 与 Fragment 自身的菜单可见标记同步，初值同为 true */
	private boolean menuShown = true;

	/**
	 * 刷新页面数据，只在视图建立之后调用，子类可以读取 initWidgetActions 中设置的字段
	 */
	protected abstract void refreshData();

	/** 支持库 r7 没有子 Fragment 管理器，页面中的 ViewPager 与所在 Activity 共用一个 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	private boolean isShownPage() {
		return menuShown && getUserVisibleHint();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 第一次显示以及从其他界面返回（如选择小区之后）都刷新
		if (isShownPage()) {
			refreshData();
		}
	}

	@Override
	public void setMenuVisibility(boolean menuVisible) {
		// The flags are read before super so the change can be seen: a hidden, resumed page that
		// gets true moves from false to true and refreshes, while a repeated true leaves wasShown
		// true and sends nothing.
		boolean wasShown = isShownPage();
		super.setMenuVisibility(menuVisible);
		menuShown = menuVisible;
		refreshIfShown(wasShown);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		boolean wasShown = isShownPage();
		super.setUserVisibleHint(isVisibleToUser);
		refreshIfShown(wasShown);
	}

	/** 已在前台的页面切换为当前页面时刷新；尚未到 onResume 的页面由 onResume 刷新 */
	private void refreshIfShown(boolean wasShown) {
		if (!wasShown && isShownPage() && isResumed()) {
			refreshData();
		}
	}
}
