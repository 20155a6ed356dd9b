/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

public interface IPagerIndicator {
	/** Moves the line under the title that spans left..right. */
	void onPageSelected(int left, int right);
}
