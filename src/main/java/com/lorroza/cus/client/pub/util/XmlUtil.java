package com.lorroza.cus.client.pub.util;

import android.os.Bundle;

import java.util.Map;

/**
 * Conversions of request maps.
 */
public class XmlUtil {

	/** Each entry of the map as a String extra of a Bundle. */
	public static Bundle map2Bundle(Map<String, Object> map) {
		Bundle bundle = new Bundle();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			bundle.putString(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		return bundle;
	}

	/** The request map as JSON, as JsonTool writes it. */
	public static String obj2JSON(Map<String, Object> map) {
		return JsonTool.maptojson(map);
	}
}
