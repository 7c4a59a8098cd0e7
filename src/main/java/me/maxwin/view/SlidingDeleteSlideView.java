/*
 * A LinearLayout with only the constructors for code and XML inflation; it adds no behaviour.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SlidingDeleteSlideView extends LinearLayout {

	public SlidingDeleteSlideView(Context context) {
		super(context);
	}

	public SlidingDeleteSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
