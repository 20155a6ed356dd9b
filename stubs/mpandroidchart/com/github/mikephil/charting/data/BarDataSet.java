/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The bars of one series, with the labels of their stacks. */
public class BarDataSet extends DataSet<BarEntry> {
	private String[] stackLabels = new String[0];
	private float barSpacePercent = 15f;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setStackLabels(String[] labels) {
		stackLabels = labels;
	}

	public String[] getStackLabels() {
		return stackLabels;
	}

	public void setBarSpacePercent(float percent) {
		barSpacePercent = percent;
	}
}
