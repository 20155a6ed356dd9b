package com.lorroza.cus.client.pub.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Today's date and time as the texts the screens show and the ids they build.
 */
public class DateStr {

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** Now as yyyyMMddHHmmss, the id of a draft. */
	public static String yyyyMMddHHmmssStr() {
		return format("yyyyMMddHHmmss", new Date());
	}

	/** The year, yyyy. */
	public static String yyyyStr() {
		return format("yyyy", new Date());
	}

	/** Today as yyyy-MM-dd. */
	public static String dayStr() {
		return format("yyyy-MM-dd", new Date());
	}

	/** Yesterday as yyyy-MM-dd. */
	public static String yesterdayStr() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return format("yyyy-MM-dd", c.getTime());
	}

	/** Now as yyyy-MM-dd HH:mm:ss, the watermark of a photo. */
	public static String datetimeStr2() {
		return format("yyyy-MM-dd HH:mm:ss", new Date());
	}

	/** A yyyy-MM-dd text as a Date, or null when it is not one. */
	public static Date yyyy_mm_dd2Str(String day) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(day);
		} catch (ParseException e) {
			return null;
		}
	}
}
