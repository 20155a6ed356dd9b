/*
 * Stands in for CalendarView 3.x (com.haibin.calendarview): a month grid; tapping a day (or
 * scrollToCalendar) selects it and tells the OnDateSelectedListener; marked days (setSchemeDate)
 * show their scheme text under the day number. CalendarLayout only keeps whether it is expanded.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {
	private boolean expand = true;

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public boolean isExpand() {
		return expand;
	}

	public boolean expand() {
		expand = true;
		return true;
	}

	public boolean shrink() {
		expand = false;
		return true;
	}
}
