/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

/** A pie: keeps its data and settings and draws nothing. */
public class PieChart extends Chart<PieData> {
	private float holeRadius, transparentCircleRadius, centerTextSize, extraLeftOffset;
	private String centerText;
	private boolean usePercentValues, drawSliceText = true;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public void setCenterTextSize(float size) {
		centerTextSize = size;
	}

	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setExtraLeftOffset(float offset) {
		extraLeftOffset = offset;
	}

	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}
}
