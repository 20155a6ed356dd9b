/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The points of one line, with its width, circles and highlight colour. */
public class LineDataSet extends DataSet<Entry> {
	private float lineWidth = 1f, circleSize = 4f;
	private int highLightColor, circleColor;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public void setCircleSize(float size) {
		circleSize = size;
	}

	public void setHighLightColor(int color) {
		highLightColor = color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}
}
