/*
 * Stands in for the AMap (Gaode) map and search SDK: a plain stand-in. The map draws nothing; the
 * device location, reverse geocoding and place search answer from a small local table (Places).
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The local table the stand-in answers from, and the device location: the system property
 * "amap.location" ("latitude,longitude"), by default the first place of the table.
 */
public final class Places {

	/** title, city, district, snippet (street address), latitude, longitude */
	private static final String[][] TABLE = {
			{"石岗村委会", "南昌市", "新建区", "石岗镇石岗村", "28.682000", "115.858000"},
			{"石岗镇政府", "南昌市", "新建区", "石岗镇府前路1号", "28.690000", "115.870000"},
			{"新建区扶贫办", "南昌市", "新建区", "长堎镇新建大道8号", "28.700000", "115.820000"},
			{"南昌市扶贫办", "南昌市", "东湖区", "八一大道300号", "28.680000", "115.900000"},
			{"联圩村委会", "南昌市", "新建区", "联圩镇联圩村", "28.750000", "115.800000"}};

	public static final String LOCATION = "amap.location";

	private Places() {
	}

	public static List<PoiItem> all() {
		List<PoiItem> items = new ArrayList<PoiItem>();
		for (String[] p : TABLE) {
			items.add(new PoiItem(p[0], new LatLonPoint(Double.parseDouble(p[4]), Double.parseDouble(p[5])), p[1], p[2], p[3]));
		}
		return items;
	}

	/** The table's places, nearest first. */
	public static List<PoiItem> nearest(final LatLonPoint point) {
		List<PoiItem> items = all();
		Collections.sort(items, new Comparator<PoiItem>() {
			public int compare(PoiItem a, PoiItem b) {
				return Double.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint()));
			}
		});
		return items;
	}

	/** The device's location: latitude and longitude. */
	public static double[] location() {
		String value = System.getProperty(LOCATION);
		if (value == null || !value.contains(",")) {
			LatLonPoint first = all().get(0).getLatLonPoint();
			return new double[] {first.getLatitude(), first.getLongitude()};
		}
		String[] parts = value.split(",");
		return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
	}

	/** Metres between two points on the earth's surface. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static double distance(LatLonPoint a, LatLonPoint b) {
		return distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}
}
