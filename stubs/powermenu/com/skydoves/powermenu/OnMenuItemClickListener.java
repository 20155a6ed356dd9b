/*
 * Stands in for PowerMenu 2.0 (com.skydoves.powermenu): a popup list of titled items under an
 * anchor; tapping an item tells the OnMenuItemClickListener its position and item. Styling calls are
 * kept simple (menu and text colours); animation, radius and shadow are accepted and not drawn.
 */
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
	void onItemClick(int position, T item);
}
