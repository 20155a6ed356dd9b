/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data the app hands it and draws plain bars. Only the members the app calls.
 */
package org.achartengine.model;

import java.util.List;

/** The values of a series, at x = 1, 2, ... */
public class XYSeries {
	private final List<Double> values;

	XYSeries(List<Double> values) {
		this.values = values;
	}

	public int getItemCount() {
		return values.size();
	}

	public double getY(int index) {
		return values.get(index);
	}
}
