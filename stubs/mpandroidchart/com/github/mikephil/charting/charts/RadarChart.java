/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;

/** A radar (web) chart: keeps its data and draws nothing. */
public class RadarChart extends Chart<RadarData> {
	private final YAxis yAxis = new YAxis();

	public RadarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getYAxis() {
		return yAxis;
	}

	public void setWebLineWidth(float width) {
	}

	public void setWebLineWidthInner(float width) {
	}

	public void setWebAlpha(int alpha) {
	}
}
