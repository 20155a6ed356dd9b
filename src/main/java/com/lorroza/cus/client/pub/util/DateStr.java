package com.lorroza.cus.client.pub.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Today's date and time as the texts the screens show and the ids they build.
 */
public class DateStr {

	private static String format(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** Now as yyyyMMddHHmmss, the id of a draft. */
	public static String yyyyMMddHHmmssStr() {
		return format("yyyyMMddHHmmss");
	}

	/** The year, yyyy. */
	public static String yyyyStr() {
		return format("yyyy");
	}

	/** Now as yyyy-MM-dd HH:mm:ss, the watermark of a photo. */
	public static String datetimeStr2() {
		return format("yyyy-MM-dd HH:mm:ss");
	}
}
