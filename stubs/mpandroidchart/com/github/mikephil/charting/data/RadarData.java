/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The webs of a radar chart. */
public class RadarData extends ChartData<RadarDataSet> {

	public RadarData(List<String> xVals, List<RadarDataSet> dataSets) {
		super(xVals, dataSets);
	}
}
