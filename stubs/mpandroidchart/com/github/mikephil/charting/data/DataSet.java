/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The entries of one series and its colours. */
public abstract class DataSet<T extends Entry> {
	private final List<T> yVals;
	private final List<Integer> colors = new ArrayList<Integer>();

	public DataSet(List<T> yVals, String label) {
		this.yVals = yVals;
	}

	public List<T> getYVals() {
		return yVals;
	}

	public void setColors(int[] colors) {
		this.colors.clear();
		for (int c : colors) {
			this.colors.add(c);
		}
	}

	public void setColor(int color) {
		colors.clear();
		colors.add(color);
	}

	public List<Integer> getColors() {
		return colors;
	}

	public void setValueTextSize(float size) {
	}
}
