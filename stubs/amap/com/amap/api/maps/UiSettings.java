/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps;

public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setCompassEnabled(boolean enabled) {
	}
}
