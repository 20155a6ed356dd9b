/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data and the settings the app hands it and draws plainly. Only the members the app calls.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

/** How one series is drawn: its colour and whether and how its values are written. */
public class SimpleSeriesRenderer {
	private int color = 0xff0000ff;
	private boolean displayChartValues;
	private float chartValuesTextSize = 10f;
	private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		chartValuesTextSize = size;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		chartValuesTextAlign = align;
	}
}
