/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
	public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);
			}
		});
		magicIndicator.onPageSelected(viewPager.getCurrentItem());
	}
}
