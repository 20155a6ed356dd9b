/*
 * Builds its whole UI in code: a bar with previous and next buttons around the month title, a week
 * header starting on Sunday, and a six-row grid of day cells that showMonth redraws. The month
 * calendar is the shared page state, moved by the arrows, by init and by selectDate. The selected
 * date and the min/max bounds decide each cell's colour and whether it gets a click listener. init
 * must run before any day can be picked, because selectable rejects every date while minDate is
 * null.
 */
package com.android.zhfp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar to pick one day from, the root of layout dialogs. init sets the days that can be
 * picked (from the first date up to, not including, the second); the arrows page through the months;
 * tapping a day selects it and tells the listener.
 */
public class CalendarPickerView extends LinearLayout {

	public interface OnDateSelectedListener {
		void onDateSelected(Date date);

		void onDateUnselected(Date date);
	}

	/** What init returns: sets the day selected at first. */
	public class FluentInitializer {
		/**
		 * Goes through selectDate, so a date out of range is silently ignored and the calendar
		 * stays on minDate's month.
		 */
		public FluentInitializer withSelectedDate(Date date) {
			selectDate(date, false);
			return this;
		}
	}

	/**
	 * Sunday first, matching Calendar.DAY_OF_WEEK where SUNDAY is 1; showMonth relies on this to
	 * find the first cell.
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };

	private Date minDate;
	private Date maxDate;
	private Date selected;
	/**
	 * showMonth keeps this on day 1, so adding a month never clamps the day (for example, starting
	 * from 31 January).
	 */
	private final Calendar month = Calendar.getInstance();
	private OnDateSelectedListener listener;
	private TextView title;
	private LinearLayout days;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		build(context);
	}

	private void build(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		LinearLayout bar = new LinearLayout(context);
		Button prev = new Button(context);
		prev.setText("<");
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, -1);
				showMonth();
			}
		});
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		Button next = new Button(context);
		next.setText(">");
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				month.add(Calendar.MONTH, 1);
				showMonth();
			}
		});
		bar.addView(prev);
		// Width 0 with weight 1 makes the title take all the space between the two buttons.
		bar.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		bar.addView(next);
		addView(bar);
		LinearLayout week = new LinearLayout(context);
		for (String name : WEEK) {
			week.addView(cell(context, name), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(week);
		days = new LinearLayout(context);
		days.setOrientation(VERTICAL);
		addView(days);
	}

	private static TextView cell(Context context, String text) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 12, 0, 12);
		view.setText(text);
		return view;
	}

	public FluentInitializer init(Date minDate, Date maxDate) {
		this.minDate = minDate;
		this.maxDate = maxDate;
		// The first page shown is minDate's month.
		month.setTime(minDate);
		showMonth();
		return new FluentInitializer();
	}

	/** Selects the day and shows its month; nothing changes when it cannot be picked. */
	public void selectDate(Date date, boolean smoothScroll) {
		// smoothScroll has no effect here; the calendar jumps straight to the date's month.
		if (!selectable(date)) {
			return;
		}
		selected = date;
		month.setTime(date);
		showMonth();
	}

	public void setOnDateSelectedListener(OnDateSelectedListener listener) {
		this.listener = listener;
	}

	private boolean selectable(Date date) {
		// minDate is compared at midnight, so any time on its first day is allowed; maxDate is
		// exclusive and compared as given. With init(1 Mar 15:00, 10 Mar 00:00), 1 Mar through 9
		// Mar can be picked.
		return date != null && minDate != null && !date.before(dayOf(minDate)) && date.before(maxDate);
	}

	private static Date dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private void showMonth() {
		// Moving to day 1 first makes DAY_OF_WEEK refer to the month's first day, which fixes
		// where the grid starts.
		month.set(Calendar.DAY_OF_MONTH, 1);
		title.setText(new SimpleDateFormat("yyyy年MM月").format(month.getTime()));
		days.removeAllViews();
		// The selection is matched as a yyyy-MM-dd string, so its time of day does not matter.
		String chosen = selected == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(selected);
		Calendar day = (Calendar) month.clone();
		// Steps back to the Sunday on or before day 1. If the 1st is a Wednesday (DAY_OF_WEEK 4),
		// the grid starts 3 days earlier.
		day.add(Calendar.DATE, 1 - day.get(Calendar.DAY_OF_WEEK));
		// Six rows of seven cells fit any month: at most 6 leading days plus 31 days is 37 cells,
		// within 42.
		for (int row = 0; row < 6; row++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int col = 0; col < 7; col++) {
				TextView view = cell(getContext(), "");
				// Cells from the previous or next month stay blank and cannot be tapped.
				if (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
					// Normalized to midnight, because day keeps the time of day copied from
					// minDate or the selected date.
					final Date date = dayOf(day.getTime());
					view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
					if (selectable(date)) {
						view.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// selectDate redraws the whole month, replacing this cell, before
								// the listener hears of the choice.
								selectDate(date, false);
								if (listener != null) {
									listener.onDateSelected(date);
								}
							}
						});
					} else {
						// Days out of range are grey and get no click listener.
						view.setTextColor(Color.LTGRAY);
					}
					if (chosen.equals(new SimpleDateFormat("yyyy-MM-dd").format(date))) {
						view.setBackgroundColor(Color.parseColor("#e03d3e"));
						view.setTextColor(Color.WHITE);
					}
				}
				line.addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
				// day also advances through blank cells, so every row stays aligned to the
				// weekdays.
				day.add(Calendar.DATE, 1);
			}
			days.addView(line);
		}
	}
}
