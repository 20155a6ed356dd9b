/*
 * Stands in for Android-PickerView 4.x (com.bigkoo.pickerview): a dialog with a number wheel for each
 * field setType turns on (year, month, day, hour, minute, second), kept within the range; its
 * "确定" button hands the chosen date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
	void onTimeSelect(Date date, View v);
}
