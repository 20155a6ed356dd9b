/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** What every part of a chart takes: shown or not, its text size and offset; the stand-in draws none of them. */
public abstract class ComponentBase {

	public void setEnabled(boolean enabled) {
	}

	public void setTextSize(float size) {
	}

	public void setYOffset(float offset) {
	}
}
