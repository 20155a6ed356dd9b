/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
	private final String formatAddress;
	private final String city;
	private final List<PoiItem> pois;

	public RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
		this.formatAddress = formatAddress;
		this.city = city;
		this.pois = new ArrayList<PoiItem>(pois);
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getCity() {
		return city;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
