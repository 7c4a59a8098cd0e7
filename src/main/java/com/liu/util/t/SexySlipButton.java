/*
 * A View with only the platform constructors, for use from code or an XML layout.
 */
package com.liu.util.t;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SexySlipButton extends View {

	public SexySlipButton(Context context) {
		super(context);
	}

	public SexySlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
