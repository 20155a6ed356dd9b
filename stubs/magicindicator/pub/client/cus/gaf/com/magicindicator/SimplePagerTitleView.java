/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
	private int normalColor;
	private int selectedColor;

	public SimplePagerTitleView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int pad = UIUtil.dip2px(context, 10);
		setPadding(pad, 0, pad, 0);
	}

	public void setNormalColor(int color) {
		normalColor = color;
		setTextColor(color);
	}

	public void setSelectedColor(int color) {
		selectedColor = color;
	}

	public void onSelected(int index, int totalCount) {
		setTextColor(selectedColor);
	}

	public void onDeselected(int index, int totalCount) {
		setTextColor(normalColor);
	}
}
