/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** A pie: keeps its data and draws nothing. */
public class PieChart extends Chart<PieData> {

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleRadius(float percent) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	public void setCenterText(String text) {
	}

	public void setCenterTextSize(float size) {
	}

	public void setUsePercentValues(boolean enabled) {
	}

	public void setExtraLeftOffset(float offset) {
	}

	public void setDrawSliceText(boolean enabled) {
	}
}
