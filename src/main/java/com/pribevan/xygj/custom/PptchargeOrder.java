/*
 * Adds no behavior to LinearLayout; its two constructors cover creation in code and inflation from
 * XML with attributes.
 */
package com.pribevan.xygj.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PptchargeOrder extends LinearLayout{

	public PptchargeOrder(Context context) {
		super(context);
	}

	public PptchargeOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
