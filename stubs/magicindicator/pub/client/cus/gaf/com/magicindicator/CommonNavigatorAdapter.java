/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
	public abstract int getCount();

	public abstract IPagerTitleView getTitleView(Context context, int index);

	public abstract IPagerIndicator getIndicator(Context context);
}
