/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data the app hands it and draws plain bars. Only the members the app calls.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

/** The series of a chart. */
public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries s) {
		series.add(s);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
