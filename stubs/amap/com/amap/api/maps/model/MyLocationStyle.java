/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps.model;

public class MyLocationStyle {
	public static final int LOCATION_TYPE_LOCATE = 1;

	private int type;
	private long interval = 1000;

	public MyLocationStyle myLocationType(int type) {
		this.type = type;
		return this;
	}

	public int getMyLocationType() {
		return type;
	}

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}

	public MyLocationStyle interval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public MyLocationStyle showMyLocation(boolean show) {
		return this;
	}
}
