/*
 * Its only difference from ServiceFeeFragment is refreshData, which BaseViewPagerFragment calls
 * when the page is shown.
 */
package com.pribevan.xygj.fragment;

/**
 * 物业费账单页面：与车位费、服务费页面相同，只是账单类型为 "1"
 */
public class PropertyFeeFragment extends ServiceFeeFragment {

	@Override
	protected void refreshData() {
		toReqNet("1");
	}
}
