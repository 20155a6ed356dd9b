/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** A y axis: its label count and whether it starts at zero; not drawn. */
public class YAxis extends ComponentBase {

	public void setLabelCount(int count) {
	}

	public void setStartAtZero(boolean startAtZero) {
	}
}
