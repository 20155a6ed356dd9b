/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
		return new CameraUpdate(latLng, zoom, 0);
	}

	public static CameraUpdate zoomIn() {
		return new CameraUpdate(null, null, 1);
	}

	public static CameraUpdate zoomOut() {
		return new CameraUpdate(null, null, -1);
	}
}
