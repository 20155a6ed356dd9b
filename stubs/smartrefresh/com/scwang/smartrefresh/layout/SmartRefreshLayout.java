/*
 * Stands in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): a layout around one list that
 * calls its listener to refresh (pulled down at the top, or autoRefresh) and to load more (pulled up
 * at the end, or autoLoadmore, until setLoadmoreFinished(true)).
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
	private OnRefreshLoadmoreListener listener;
	private boolean refreshing;
	private boolean loading;
	private boolean loadmoreFinished;
	private float downY;

	public SmartRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
		this.listener = listener;
		return this;
	}

	public RefreshLayout finishRefresh() {
		refreshing = false;
		return this;
	}

	public RefreshLayout finishLoadmore() {
		loading = false;
		return this;
	}

	public RefreshLayout setLoadmoreFinished(boolean finished) {
		loadmoreFinished = finished;
		return this;
	}

	public boolean isLoadmoreFinished() {
		return loadmoreFinished;
	}

	public boolean autoRefresh() {
		if (refreshing || listener == null) {
			return false;
		}
		refreshing = true;
		// The listener is called at once and no header is drawn, unlike the library, which first
		// animates its header open.
		listener.onRefresh(this);
		return true;
	}

	public boolean autoLoadmore() {
		if (loading || loadmoreFinished || listener == null) {
			return false;
		}
		loading = true;
		listener.onLoadmore(this);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && getChildCount() > 0) {
			float dy = event.getY() - downY;
			float pull = 80 * getResources().getDisplayMetrics().density;
			View content = getChildAt(0);
			if (dy > pull && !content.canScrollVertically(-1)) {
				autoRefresh();
			} else if (dy < -pull && !content.canScrollVertically(1)) {
				autoLoadmore();
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
