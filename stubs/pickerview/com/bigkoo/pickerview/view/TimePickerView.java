/*
 * Stands in for Android-PickerView 4.x (com.bigkoo.pickerview): a dialog with a number wheel for each
 * field setType turns on (year, month, day, hour, minute, second), kept within the range; its
 * "确定" button hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
	private static final String[] TAGS = {"year", "month", "day", "hour", "min", "second"};
	private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
			Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
	private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
	private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

	private final TimePickerBuilder b;
	private final Dialog dialog;
	private final NumberPicker[] wheels = new NumberPicker[6];

	public TimePickerView(TimePickerBuilder builder) {
		b = builder;
		dialog = new Dialog(b.context);
		LinearLayout root = new LinearLayout(b.context);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(b.context);
		title.setText(b.title);
		root.addView(title);
		LinearLayout row = new LinearLayout(b.context);
		for (int i = 0; i < 6; i++) {
			wheels[i] = new NumberPicker(b.context);
			wheels[i].setTag(TAGS[i]);
			wheels[i].setMinValue(MIN[i]);
			wheels[i].setMaxValue(MAX[i]);
			wheels[i].setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
			row.addView(wheels[i]);
		}
		// Only the year wheel takes the start and end here, and returnData clamps the chosen date
		// to them.
		if (b.start != null && b.end != null) {
			wheels[0].setMinValue(b.start.get(Calendar.YEAR));
			wheels[0].setMaxValue(Math.max(b.start.get(Calendar.YEAR), b.end.get(Calendar.YEAR)));
		}
		root.addView(row);
		Button submit = new Button(b.context);
		submit.setText("确定");
		submit.setTag("submit");
		submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnData();
				dismiss();
			}
		});
		Button cancel = new Button(b.context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(cancel);
		root.addView(submit);
		dialog.setContentView(root);
		setDate(b.date == null ? Calendar.getInstance() : b.date);
	}

	/** Puts the wheels on this date. */
	private void setDate(Calendar date) {
		for (int i = 0; i < 6; i++) {
			int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
			wheels[i].setValue(Math.max(wheels[i].getMinValue(), Math.min(wheels[i].getMaxValue(), value)));
		}
	}

	/** The wheels' date, kept within the range, to the listener. */
	private void returnData() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(), wheels[5].getValue());
		// Unlike the library's day wheel, which follows the month, this stub's day wheel always
		// runs 1 to 31, so 31 in April becomes the 30th.
		c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (b.start != null && c.before(b.start)) {
			c = (Calendar) b.start.clone();
		}
		if (b.end != null && c.after(b.end)) {
			c = (Calendar) b.end.clone();
		}
		b.listener.onTimeSelect(c.getTime(), null);
	}

	public void show() {
		dialog.show();
	}

	private void dismiss() {
		dialog.dismiss();
	}
}
