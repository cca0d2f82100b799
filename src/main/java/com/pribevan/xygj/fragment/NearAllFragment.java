package com.pribevan.xygj.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 周边全部
 *
 */
public class NearAllFragment extends BaseViewPagerFragment {

    @Override
    protected void refreshData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView tView = new TextView(getActivity());
        tView.setText("敬请期待");
        return tView;
    }

    @Override
    protected void initWidgetActions() {

    }

}
