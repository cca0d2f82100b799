/*
 * Adds nothing to SelectComplaintTypeAdapter2; the constructor passes the context and the
 * ComplaintTypeList1 list straight through.
 */
package com.pribevan.xygj.ui.adapter;

import android.content.Context;

import com.pribevan.xygj.model.ComplaintTypeList1;

import java.util.List;

/**
 * 选择投诉的三级类型: the same list as the second level.
 */
public class SelectComplaintTypeAdapter3 extends SelectComplaintTypeAdapter2 {

	public SelectComplaintTypeAdapter3(Context ctx,
			List<ComplaintTypeList1> complaintTypeList3s) {
		super(ctx, complaintTypeList3s);
	}
}
