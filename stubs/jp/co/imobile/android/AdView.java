/*
 * A grey FrameLayout, at least 50 pixels square, that loads and shows nothing.
 */
package jp.co.imobile.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the i-mobile ad service's AdView (the ad SDK is on no package registry). It fetches
 * and shows no ads: it is a plain grey bar where the ad would stand, so that the landscape layout
 * and DBoukenLA run as they would with the real view.
 */
public class AdView extends FrameLayout {
	public AdView(Context context) {
		this(context, null);
	}

	public AdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.GRAY);
		setMinimumWidth(50);
		setMinimumHeight(50);
	}
}
