/*
 * Stands in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh): a layout around one list that
 * calls its listener to refresh (pulled down at the top, or autoRefresh) and to load more (pulled up
 * at the end, or autoLoadmore, until setLoadmoreFinished(true)).
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadmoreListener {
	void onRefresh(RefreshLayout refreshlayout);

	void onLoadmore(RefreshLayout refreshlayout);
}
