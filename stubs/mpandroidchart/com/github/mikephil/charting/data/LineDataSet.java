/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The points of one line; its width, circles and highlight are not drawn. */
public class LineDataSet extends DataSet<Entry> {

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setLineWidth(float width) {
	}

	public void setCircleSize(float size) {
	}

	public void setHighLightColor(int color) {
	}

	public void setCircleColor(int color) {
	}
}
