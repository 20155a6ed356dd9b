/*
 * Stand-in for AChartEngine (org.achartengine), a chart renderer that no registry here serves: it keeps
 * the data the app hands it and draws plain bars. Only the members the app calls.
 */
package org.achartengine.chart;

/** The kinds of bar chart; the stand-in draws every kind as plain bars side by side. */
public class BarChart {
	public enum Type {
		DEFAULT
	}
}
