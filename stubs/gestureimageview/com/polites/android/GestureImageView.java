/*
 * Stands in for GestureImageView (com.polites.android, jasonpolites gesture-imageview), which no
 * registry serves: the photo viewer only finds it in a layout and shows an image in it, so a plain
 * ImageView that fits the photo on the page does that work; no pinch or pan.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
