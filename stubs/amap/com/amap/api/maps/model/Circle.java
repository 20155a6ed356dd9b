/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.maps.model;

import com.amap.api.services.core.Places;

public class Circle {
	private final LatLng center;
	private final double radius;

	public Circle(CircleOptions options) {
		center = options.center;
		radius = options.radius;
	}

	/** Whether the point lies within the radius (metres) of the centre. */
	public boolean contains(LatLng point) {
		return Places.distance(center.latitude, center.longitude, point.latitude, point.longitude) <= radius;
	}

	public LatLng getCenter() {
		return center;
	}

	public double getRadius() {
		return radius;
	}

	public void setStrokeColor(int color) {
	}

	public void setFillColor(int color) {
	}
}
