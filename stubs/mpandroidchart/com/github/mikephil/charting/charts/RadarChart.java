/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/** A radar (web) chart: keeps its data and settings and draws nothing. */
public class RadarChart extends Chart<RadarData> {
	private final YAxis yAxis = new YAxis();
	private float webLineWidth, webLineWidthInner;
	private int webAlpha;

	public RadarChart(Context context) {
		super(context);
	}

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	public void setWebLineWidth(float width) {
		webLineWidth = width;
	}

	public void setWebLineWidthInner(float width) {
		webLineWidthInner = width;
	}

	public void setWebAlpha(int alpha) {
		webAlpha = alpha;
	}
}
