/*
 * Stands in for CalendarView 3.x (com.haibin.calendarview): a month grid; tapping a day (or
 * scrollToCalendar) selects it and tells the OnDateSelectedListener; marked days (setSchemeDate)
 * show their scheme text under the day number. CalendarLayout only keeps whether it is expanded.
 */
package com.haibin.calendarview;

import java.io.Serializable;

public class Calendar implements Serializable {
	private int year;
	private int month;
	private int day;
	private int schemeColor;
	private String scheme;

	/** A further mark of a day; accepted and not drawn. */
	public static final class Scheme {
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getSchemeColor() {
		return schemeColor;
	}

	public void setSchemeColor(int schemeColor) {
		this.schemeColor = schemeColor;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public void addScheme(Scheme scheme) {
	}

	public void addScheme(int color, String text) {
	}

	boolean sameDay(int y, int m, int d) {
		return year == y && month == m && day == d;
	}
}
