/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** An empty view that owns the AMap and hands it taps; destroying it stops the location updates. */
public class MapView extends FrameLayout {
	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			getMap().click(event.getX(), event.getY(), getWidth(), getHeight());
		}
		return true;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (map != null) {
			map.destroy();
		}
	}
}
