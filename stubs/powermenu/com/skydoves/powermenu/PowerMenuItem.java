/*
 * Stands in for PowerMenu 2.0 (com.skydoves.powermenu): a popup list of titled items under an
 * anchor; tapping an item tells the OnMenuItemClickListener its position and item. Styling calls are
 * kept simple (menu and text colours); animation, radius and shadow are accepted and not drawn.
 */
package com.skydoves.powermenu;

public class PowerMenuItem {
	protected String title;
	protected boolean isSelected;

	public PowerMenuItem(String title, boolean isSelected) {
		this.title = title;
		this.isSelected = isSelected;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSelected() {
		return isSelected;
	}
}
