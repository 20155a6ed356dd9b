/*
 * Stands in for DiscreteScrollView (com.yarolegovich): a horizontal RecyclerView with a current item;
 * scrollToPosition and smoothScrollToPosition (a swipe) make another item current and tell the
 * OnItemChangedListeners. Item transformers and timings are accepted and not applied.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

	public interface OnItemChangedListener<T extends ViewHolder> {
		void onCurrentItemChanged(T viewHolder, int adapterPosition);
	}

	private final List<OnItemChangedListener> listeners = new ArrayList<OnItemChangedListener>();
	private int current;

	/**
	 * A finger swipe here scrolls freely, without snapping, and changes neither the current item
	 * nor the listeners; only the two scroll calls below do, unlike the library, which snaps to
	 * one item per swipe.
	 */
	public DiscreteScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}

	public void setSlideOnFling(boolean slideOnFling) {
	}

	public void setItemTransitionTimeMillis(int millis) {
	}

	public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
	}

	public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
		listeners.add(listener);
	}

	@Override
	public void scrollToPosition(int position) {
		super.scrollToPosition(position);
		select(position);
	}

	@Override
	public void smoothScrollToPosition(int position) {
		super.scrollToPosition(position);
		select(position);
	}

	@SuppressWarnings("unchecked")
	private void select(int position) {
		if (position == current) {
			return;
		}
		current = position;
		ViewHolder holder = findViewHolderForAdapterPosition(position);
		for (OnItemChangedListener listener : new ArrayList<OnItemChangedListener>(listeners)) {
			listener.onCurrentItemChanged(holder, position);
		}
	}
}
