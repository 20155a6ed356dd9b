/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MagicIndicator extends FrameLayout {
	private CommonNavigator navigator;

	public MagicIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNavigator(CommonNavigator navigator) {
		this.navigator = navigator;
		navigator.onAttach();
		addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void onPageSelected(int position) {
		navigator.onPageSelected(position);
	}
}
