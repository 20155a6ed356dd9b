/* Replacement for the tab-strip library the screens import (stubs/magicindicator): titles in a row, a line under the selected one, kept in step with a ViewPager. */
package pub.client.cus.gaf.com.magicindicator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Builds the titles and the line once attached, then recolours the titles and moves the line when
 * a page is selected; unlike the library, it ignores swipe offsets, so the line jumps rather than
 * follows the finger, and a scrolling strip never scrolls to the selected title.
 */
public class CommonNavigator extends FrameLayout {
	private CommonNavigatorAdapter adapter;
	private boolean adjustMode;
	private LinearLayout titleContainer;
	private IPagerIndicator indicator;

	public CommonNavigator(Context context) {
		super(context);
	}

	public void setAdjustMode(boolean adjust) {
		adjustMode = adjust;
	}

	public void setAdapter(CommonNavigatorAdapter adapter) {
		this.adapter = adapter;
	}

	public LinearLayout getTitleContainer() {
		return titleContainer;
	}

	/** Builds the titles and the line from the adapter; MagicIndicator.setNavigator calls it, ViewPagerHelper.bind then selects the pager's page. */
	void onAttach() {
		titleContainer = new LinearLayout(getContext());
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View title = (View) adapter.getTitleView(getContext(), i);
			titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		indicator = adapter.getIndicator(getContext());
		FrameLayout strip = new FrameLayout(getContext());
		strip.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		strip.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (adjustMode) {
			addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			HorizontalScrollView scroll = new HorizontalScrollView(getContext());
			scroll.setHorizontalScrollBarEnabled(false);
			scroll.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	void onPageSelected(int position) {
		int count = titleContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
			if (i == position) {
				title.onSelected(i, count);
			} else {
				title.onDeselected(i, count);
			}
		}
		final View current = titleContainer.getChildAt(position);
		if (current != null) {
			current.post(new Runnable() {
				public void run() {
					indicator.onPageSelected(current.getLeft(), current.getRight());
				}
			});
		}
	}
}
