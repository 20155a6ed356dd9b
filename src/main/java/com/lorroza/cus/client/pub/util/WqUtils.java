package com.lorroza.cus.client.pub.util;

/**
 * Small string checks.
 */
public class WqUtils {

	/** True when the text is neither null nor empty. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}
