/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

	public interface OnPagerTitleChangeListener {
		void onSelected(int index, int totalCount);

		void onDeselected(int index, int totalCount);

		void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

		void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
	}

	private OnPagerTitleChangeListener listener;

	public CommonPagerTitleView(Context context) {
		super(context);
	}

	public void setContentView(View view) {
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener l) {
		listener = l;
	}

	public void onSelected(int index, int totalCount) {
		listener.onSelected(index, totalCount);
	}

	public void onDeselected(int index, int totalCount) {
		listener.onDeselected(index, totalCount);
	}
}
