/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.data;

/** A stacked bar: its values, and their sum as the entry's value. */
public class BarEntry extends Entry {
	private final float[] vals;

	public BarEntry(float[] vals, int xIndex) {
		super(sum(vals), xIndex);
		this.vals = vals;
	}

	public float[] getVals() {
		return vals;
	}

	private static float sum(float[] vals) {
		float s = 0;
		for (float v : vals) {
			s += v;
		}
		return s;
	}
}
