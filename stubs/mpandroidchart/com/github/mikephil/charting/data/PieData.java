/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.Collections;

/** The one series of a pie chart. */
public class PieData extends ChartData<PieDataSet> {

	public PieData(String[] xVals, PieDataSet dataSet) {
		super(xVals, Collections.singletonList(dataSet));
	}
}
