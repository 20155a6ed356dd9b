/*
 * Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), a chart renderer that no registry here
 * serves: it keeps what the app hands it and draws plainly. Only the members the app calls.
 */
package com.github.mikephil.charting.components;

/** What every part of a chart has: shown or not, its text size and offset. */
public abstract class ComponentBase {
	private boolean enabled = true;
	private float textSize = 10f;
	private float yOffset;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setYOffset(float offset) {
		yOffset = offset;
	}
}
