package com.lorroza.cus.client.pub.util;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Turns a request map into the JSON text that the backend reads.
 */
public class JsonTool {

	public static String maptojson(Map<String, Object> map) {
		return new Gson().toJson(map);
	}
}
