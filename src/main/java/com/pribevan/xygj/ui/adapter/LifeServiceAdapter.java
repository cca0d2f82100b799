/*
 * Flat text rows over LifeService items; each row shows the item's getCompName value through
 * TextListAdapter.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.LifeService;

import java.util.List;

/**
 * 生活服务: one row per company.
 */
public class LifeServiceAdapter extends TextListAdapter<LifeService> {

	public LifeServiceAdapter(List<LifeService> list, Context context) {
		super(context, list);
	}

	@Override
	String getText(LifeService item) {
		return item.getCompName();
	}
}
