/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

public interface IPagerTitleView {
	void onSelected(int index, int totalCount);

	void onDeselected(int index, int totalCount);
}
