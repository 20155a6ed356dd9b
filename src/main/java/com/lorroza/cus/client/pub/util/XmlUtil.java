package com.lorroza.cus.client.pub.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Conversions of request maps and of dictation results.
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

	/** The words of a dictation result {"ws":[{"cw":[{"w":..}]}]}, first candidate of each. */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
