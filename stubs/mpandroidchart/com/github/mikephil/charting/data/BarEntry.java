/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

/** A stacked bar, drawn as one bar of the sum of its values. */
public class BarEntry extends Entry {

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
	}

	private static float sum(float[] vals) {
		float s = 0;
		for (float v : vals) {
			s += v;
		}
		return s;
	}
}
