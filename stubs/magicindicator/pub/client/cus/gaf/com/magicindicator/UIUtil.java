/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;

public class UIUtil {
	public static int dip2px(Context context, double dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
	}
}
