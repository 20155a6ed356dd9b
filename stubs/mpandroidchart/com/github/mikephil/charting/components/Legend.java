/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** The legend: where it stands and the room between its entries; not drawn. */
public class Legend extends ComponentBase {
	public enum LegendPosition {
		RIGHT_OF_CHART
	}

	public void setPosition(LegendPosition position) {
	}

	public void setXEntrySpace(float space) {
	}

	public void setYEntrySpace(float space) {
	}
}
