/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data the app hands it and draws plain bars. Only the members the app calls.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

/** How one series is drawn: its colour; values on the bars are not written. */
public class SimpleSeriesRenderer {
	private int color;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
	}

	public void setChartValuesTextSize(float size) {
	}

	public void setChartValuesTextAlign(Paint.Align align) {
	}
}
