/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The values of one web of a radar chart. */
public class RadarDataSet extends DataSet<Entry> {
	private boolean drawFilled;
	private float lineWidth = 1f;

	public RadarDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}
}
