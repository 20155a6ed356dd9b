/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The values of one web of a radar chart; fill and line width are not drawn. */
public class RadarDataSet extends DataSet<Entry> {

	public RadarDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setDrawFilled(boolean filled) {
	}

	public void setLineWidth(float width) {
	}
}
