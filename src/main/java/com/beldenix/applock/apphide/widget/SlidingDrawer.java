/*
 * Subclass of the platform SlidingDrawer with only the constructor that layout inflation needs.
 */
package com.beldenix.applock.apphide.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slide-out menu of the app's screens.
 */
public class SlidingDrawer extends android.widget.SlidingDrawer {
	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
