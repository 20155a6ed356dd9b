/*
 * Stands in for Android-PickerView 4.x (com.bigkoo.pickerview): a dialog with a number wheel for each
 * field setType turns on (year, month, day, hour, minute, second), kept within the range; its
 * "确定" button hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
	public final Context context;
	public final OnTimeSelectListener listener;
	public boolean[] type = {true, true, true, false, false, false};
	public String title = "";
	public Calendar date;
	public Calendar start;
	public Calendar end;

	public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public TimePickerBuilder setType(boolean[] type) {
		this.type = type;
		return this;
	}

	public TimePickerBuilder setTitleText(String title) {
		this.title = title;
		return this;
	}

	public TimePickerBuilder setTitleSize(int size) {
		return this;
	}

	public TimePickerBuilder setDividerColor(int color) {
		return this;
	}

	public TimePickerBuilder setDate(Calendar date) {
		this.date = date;
		return this;
	}

	public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
		this.start = start;
		this.end = end;
		return this;
	}

	public TimePickerView build() {
		return new TimePickerView(this);
	}
}
