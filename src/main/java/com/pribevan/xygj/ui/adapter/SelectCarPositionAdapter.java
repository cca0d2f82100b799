/*
 * Pick list of ParkingLot items. Rows show only parkinglotNo, while getItem returns the whole
 * ParkingLot, including its id.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.ParkingLot;

import java.util.List;

/**
 * 选择车位: one row per parking space.
 */
public class SelectCarPositionAdapter extends TextListAdapter<ParkingLot> {

	public SelectCarPositionAdapter(Context context, List<ParkingLot> list) {
		super(context, list);
	}

	@Override
	String getText(ParkingLot item) {
		return item.getParkinglotNo();
	}
}
