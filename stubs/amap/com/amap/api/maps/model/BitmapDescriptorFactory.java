/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
