/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;

/** A chart view: its legend, x axis and data. */
public abstract class Chart<T extends ChartData<?>> extends View {
	private T data;
	private final Legend legend = new Legend();
	private final XAxis xAxis = new XAxis();

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The description is not drawn. */
	public void setDescription(String description) {
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	/** There is no animation: setData already shows the data. */
	public void animateX(int durationMillis) {
	}

	public void animateY(int durationMillis) {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
	}
}
