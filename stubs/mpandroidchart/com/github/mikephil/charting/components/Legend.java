/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** The legend: where it stands and the room between its entries. */
public class Legend extends ComponentBase {
	public enum LegendPosition {
		BELOW_CHART_LEFT, RIGHT_OF_CHART
	}

	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float xEntrySpace = 6f, yEntrySpace;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}
}
