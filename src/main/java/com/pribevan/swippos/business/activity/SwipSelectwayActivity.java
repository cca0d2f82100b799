/*
 * Screen with two buttons whose click handlers each only show a short toast. The layout and view
 * ids are looked up by name through ResourceUtil.
 */
package com.pribevan.swippos.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pribevan.swippos.util.ResourceUtil;

public class SwipSelectwayActivity extends BaseSwipActivity {

	private Button search;
	private Button recive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_swip_select"));
		search = (Button) findViewById(ResourceUtil.getId(this, "search"));
		recive = (Button) findViewById(ResourceUtil.getId(this, "recive"));
		// Must run after both findViewById calls, or the buttons are still null when the listeners
		// are attached.
		setListener();
	}

	public void setListener() {
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(SwipSelectwayActivity.this, "查余", Toast.LENGTH_SHORT)
						.show();
				
			}
		});

		recive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(SwipSelectwayActivity.this, "收款", Toast.LENGTH_SHORT)
				.show();

			}
		});
	}
}
