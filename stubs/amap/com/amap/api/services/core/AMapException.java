/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.core;

public class AMapException {
	public static final int CODE_AMAP_SUCCESS = 1000;
}
