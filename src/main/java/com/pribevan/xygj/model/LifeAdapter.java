/*
 * LifeServiceAdapter under another name: the constructor passes the list and context straight to
 * the parent, so all behaviour comes from LifeServiceAdapter.
 */
package com.pribevan.xygj.model;

import android.content.Context;

import com.pribevan.xygj.ui.adapter.LifeServiceAdapter;

import java.util.List;

/**
 * The life-service company list, as NearLifeActivity names it.
 */
public class LifeAdapter extends LifeServiceAdapter {

	public LifeAdapter(List<LifeService> list, Context context) {
		super(list, context);
	}
}
