/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The lines of a line chart. */
public class LineData extends ChartData<LineDataSet> {

	public LineData(String[] xVals, List<LineDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
