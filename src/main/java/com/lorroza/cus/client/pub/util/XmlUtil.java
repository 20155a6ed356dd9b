package com.lorroza.cus.client.pub.util;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Conversions of request maps, and the text of a dictation result.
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

	/**
	 * The words of a dictation result, which comes as JSON {"ws":[{"cw":[{"w":"word"},...]},...]}: the
	 * first candidate of each word, joined. "" when the result cannot be read.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
