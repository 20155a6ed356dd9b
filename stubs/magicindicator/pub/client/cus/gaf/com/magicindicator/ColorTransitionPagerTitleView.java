/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
	public ColorTransitionPagerTitleView(Context context) {
		super(context);
	}
}
