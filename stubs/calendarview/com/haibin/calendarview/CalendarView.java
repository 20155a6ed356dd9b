/*
 * Stands in for CalendarView 3.x (com.haibin.calendarview): a month grid; tapping a day (or
 * scrollToCalendar) selects it and tells the OnDateSelectedListener; marked days (setSchemeDate)
 * show their scheme text under the day number. CalendarLayout only keeps whether it is expanded.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CalendarView extends LinearLayout {

	public interface OnDateSelectedListener {
		void onDateSelected(Calendar calendar, boolean isClick);
	}

	private OnDateSelectedListener listener;
	private final List<Calendar> schemes = new ArrayList<Calendar>();
	private final Calendar selected = new Calendar();
	private int minYear = 1971, minMonth = 1, maxYear = 2055, maxMonth = 12;
	private int year, month;
	private final TextView title;
	private final LinearLayout grid;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		java.util.Calendar today = java.util.Calendar.getInstance();
		selected.setYear(today.get(java.util.Calendar.YEAR));
		selected.setMonth(today.get(java.util.Calendar.MONTH) + 1);
		selected.setDay(today.get(java.util.Calendar.DAY_OF_MONTH));
		year = selected.getYear();
		month = selected.getMonth();
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		addView(title);
		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		addView(grid);
		draw();
	}

	/** Setting the listener reports the selected day (today at first) when it lies in the range. */
	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
		if (listener != null && inRange(selected.getYear(), selected.getMonth())) {
			listener.onDateSelected(selected, false);
		}
	}

	public void setSchemeDate(List<Calendar> dates) {
		schemes.clear();
		if (dates != null) {
			schemes.addAll(dates);
		}
		draw();
	}

	public void setRange(int minYear, int minYearMonth, int maxYear, int maxYearMonth) {
		this.minYear = minYear;
		this.minMonth = minYearMonth;
		this.maxYear = maxYear;
		this.maxMonth = maxYearMonth;
		if (!inRange(year, month)) {
			year = minYear;
			month = minYearMonth;
		}
		draw();
	}

	/** Selects the day, shows its month and reports it to the listener, as a tap on it does. */
	public void scrollToCalendar(int y, int m, int d) {
		if (!inRange(y, m)) {
			return;
		}
		selected.setYear(y);
		selected.setMonth(m);
		selected.setDay(d);
		year = y;
		month = m;
		draw();
		if (listener != null) {
			listener.onDateSelected(selected, true);
		}
	}

	private boolean inRange(int y, int m) {
		int v = y * 12 + m;
		return v >= minYear * 12 + minMonth && v <= maxYear * 12 + maxMonth;
	}

	private Calendar scheme(int d) {
		for (Calendar c : schemes) {
			if (c.sameDay(year, month, d)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Only the month in year and month is ever shown, with no swiping to the next or previous
	 * month as the library allows; the days of the neighbouring months are left blank.
	 */
	private void draw() {
		title.setText(year + "年" + month + "月");
		grid.removeAllViews();
		java.util.Calendar first = java.util.Calendar.getInstance();
		first.clear();
		first.set(year, month - 1, 1);
		int blank = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
		int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
		LinearLayout row = null;
		for (int cell = 0; cell < blank + days; cell++) {
			if (cell % 7 == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			TextView view = new TextView(getContext());
			view.setGravity(Gravity.CENTER);
			view.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			final int d = cell - blank + 1;
			if (d >= 1) {
				Calendar mark = scheme(d);
				view.setText(mark == null ? String.valueOf(d) : d + "\n" + mark.getScheme());
				if (mark != null) {
					view.setTextColor(mark.getSchemeColor());
				}
				if (selected.sameDay(year, month, d)) {
					view.setBackgroundColor(Color.LTGRAY);
				}
				view.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						scrollToCalendar(year, month, d);
					}
				});
			}
			row.addView(view);
		}
	}
}
