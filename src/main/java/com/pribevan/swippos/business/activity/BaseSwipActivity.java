/*
 * Base activity that the swipe screens extend; it adds no behaviour to the platform Activity.
 */
package com.pribevan.swippos.business.activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseSwipActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
