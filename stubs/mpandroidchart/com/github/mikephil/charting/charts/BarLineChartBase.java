/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart with a left and a right y axis; zoom and grid are not modelled. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();

	public BarLineChartBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/** The renderer of the right axis is not modelled. */
	public Object getRendererRightYAxis() {
		return null;
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	public void setScaleMinima(float scaleX, float scaleY) {
	}
}
