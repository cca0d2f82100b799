/*
 * Vertical LinearLayout whose first child toggles the visibility of its second child. The wiring
 * is done once inflation ends.
 */
package com.pribevan.xygj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Vertical layout of two children: tapping the first (the header) shows or hides the second,
 * which is contentLayout. The listener gets whether the content was shown before the tap.
 */
public class ExpandableLayout extends LinearLayout {
	public View contentLayout;
	private ShowListener listener;

	public ExpandableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Needs at least two inflated children. With one child, contentLayout is null and the
		// first tap throws; with none, setting the listener throws.
		contentLayout = getChildAt(1);
		getChildAt(0).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only VISIBLE counts as shown, so content that is INVISIBLE gets expanded by the
				// tap.
				boolean shown = contentLayout.getVisibility() == VISIBLE;
				if (shown) {
					collapse(contentLayout);
				} else {
					expand(contentLayout);
				}
				if (listener != null) {
					listener.onToggle(shown);
				}
			}
		});
	}

	/**
	 * Calling expand or collapse directly does not notify the listener.
	 */
	public void expand(View v) {
		v.setVisibility(VISIBLE);
	}

	public void collapse(View v) {
		// GONE frees the content's space, so the layout shrinks to just the header.
		v.setVisibility(GONE);
	}

	public void setOnShowListener(ShowListener listener) {
		this.listener = listener;
	}

	public interface ShowListener {
		void onToggle(boolean wasShown);
	}
}
