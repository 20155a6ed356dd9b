/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of one series; stack labels and bar spacing are not drawn. */
public class BarDataSet extends DataSet<BarEntry> {

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setStackLabels(String[] labels) {
	}

	public void setBarSpacePercent(float percent) {
	}
}
