/*
 * A plain CompoundButton subclass with only the two-argument constructor, so it can be inflated
 * from layout XML but has no one-argument constructor for use in code.
 */
package com.syrolor.ihosapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch for settings rows: a click toggles it before its android:onClick handler runs.
 */
public class Switch extends CompoundButton {

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
