/*
 * Extends ListView with a tappable header row and a tappable footer row, each a TextView inside
 * its own LinearLayout, that call the IXListViewListener's onRefresh or onLoadMore. A vertical
 * swipe also triggers them: onTouchEvent measures the distance between finger down and finger up.
 * The refreshing and loading flags block a second call until the owner calls stopRefresh or
 * stopLoadMore, which also restore each row's idle text.
 */
package com.lorroza.cus.client.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a refresh header (position 0) and a load-more footer. Pulling down at the top or tapping
 * the header refreshes; pulling up at the end or tapping the footer loads more.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Raw screen pixels a swipe must exceed; getRawY is not scaled by density, so the same swipe
	 * is a shorter physical distance on denser screens.
	 */
	private static final int PULL_DISTANCE = 120;

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	/**
	 * Pulling to refresh is on by default, while load-more stays off until
	 * setPullLoadEnable(true), which also shows the footer hidden in init.
	 */
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no finger-down has been recorded, and onTouchEvent treats an up event without a
	 * down as zero travel.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = row(context, "下拉刷新");
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				refresh();
			}
		});
		footer = row(context, "查看更多");
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		footer.setVisibility(GONE);
		// Adds the LinearLayout that row created, which is the TextView's parent; passing false
		// keeps the row from being selectable as a list item.
		addHeaderView((View) header.getParent(), null, false);
		addFooterView((View) footer.getParent(), null, false);
	}

	private static TextView row(Context context, String text) {
		LinearLayout box = new LinearLayout(context);
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(android.view.Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		box.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return view;
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		header.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	public void setRefreshTime(String time) {
		header.setText("下拉刷新  最近更新: " + time);
	}

	private void refresh() {
		// Does nothing while disabled, already refreshing, or without a listener, so repeated taps
		// or swipes call onRefresh only once until stopRefresh.
		if (pullRefresh && !refreshing && listener != null) {
			refreshing = true;
			header.setText("正在刷新...");
			listener.onRefresh();
		}
	}

	private void loadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// Example: down at 300 and up at 450 gives dy 150, above 120, so refresh runs if
			// position 0 (the header) is visible; up at 150 gives -150 and loads more when the
			// last position, the footer, is visible.
			float dy = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (dy > PULL_DISTANCE && getFirstVisiblePosition() == 0) {
				refresh();
			} else if (-dy > PULL_DISTANCE && getLastVisiblePosition() == getCount() - 1) {
				loadMore();
			}
			break;
		}
		// The event still reaches ListView, so scrolling and item taps work as usual.
		return super.onTouchEvent(ev);
	}
}
