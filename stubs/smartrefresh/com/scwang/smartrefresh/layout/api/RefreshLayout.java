/*
 * Stands in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): a layout around one list that
 * calls its listener to refresh (pulled down at the top, or autoRefresh) and to load more (pulled up
 * at the end, or autoLoadmore, until setLoadmoreFinished(true)).
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
	RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

	RefreshLayout finishRefresh();

	RefreshLayout finishLoadmore();

	RefreshLayout setLoadmoreFinished(boolean finished);
}
