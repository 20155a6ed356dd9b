package com.lorroza.cus.client.pub.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reachability of the backend.
 */
public class NetworkTool {

	/** "00" when the address answers HTTP 200, "01" when it answers otherwise, "99" when it cannot be reached. */
	public static String isUserable_URL(String urlStr) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(urlStr).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == HttpURLConnection.HTTP_OK ? "00" : "01";
		} catch (Exception e) {
			return "99";
		}
	}
}
