package com.lorroza.cus.client.pub.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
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

	/** Today as yyyy-MM-dd, the default end of a date range. */
	public static String dayStr() {
		return format("yyyy-MM-dd");
	}

	/** Yesterday as yyyy-MM-dd, the default start of a date range. */
	public static String yesterdayStr() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The date a yyyy-MM-dd text names, or null when it names none. */
	public static Date yyyy_mm_dd2Str(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}
}
