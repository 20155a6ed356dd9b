/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.core;

public class PoiItem {
	private final String title;
	private final LatLonPoint point;
	private final String cityName;
	private final String adName;
	private final String snippet;

	public PoiItem(String title, LatLonPoint point, String cityName, String adName, String snippet) {
		this.title = title;
		this.point = point;
		this.cityName = cityName;
		this.adName = adName;
		this.snippet = snippet;
	}

	public String getTitle() {
		return title;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getCityName() {
		return cityName;
	}

	public String getAdName() {
		return adName;
	}

	public String getSnippet() {
		return snippet;
	}
}
