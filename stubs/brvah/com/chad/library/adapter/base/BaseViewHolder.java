/*
 * Stands in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library): the row holder with its
 * chainable setters, and child views whose clicks go to the adapter's OnItemChildClickListener.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

	private final SparseArray<View> views = new SparseArray<View>();
	private BaseQuickAdapter adapter;

	public BaseViewHolder(View view) {
		super(view);
	}

	BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
		this.adapter = adapter;
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = itemView.findViewById(viewId);
			views.put(viewId, view);
		}
		return (T) view;
	}

	public BaseViewHolder setText(int viewId, CharSequence value) {
		((TextView) getView(viewId)).setText(value);
		return this;
	}

	public BaseViewHolder setTextColor(int viewId, int textColor) {
		((TextView) getView(viewId)).setTextColor(textColor);
		return this;
	}

	public BaseViewHolder setVisible(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		return this;
	}

	public BaseViewHolder setGone(int viewId, boolean visible) {
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public BaseViewHolder setChecked(int viewId, boolean checked) {
		((Checkable) getView(viewId)).setChecked(checked);
		return this;
	}

	public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
		getView(viewId).setBackgroundResource(backgroundRes);
		return this;
	}

	public BaseViewHolder setBackgroundColor(int viewId, int color) {
		getView(viewId).setBackgroundColor(color);
		return this;
	}

	public BaseViewHolder setImageResource(int viewId, int imageResId) {
		((ImageView) getView(viewId)).setImageResource(imageResId);
		return this;
	}

	/** A click on this child reaches the adapter's OnItemChildClickListener with the row's position. */
	public BaseViewHolder addOnClickListener(int viewId) {
		View view = getView(viewId);
		if (view != null) {
			view.setClickable(true);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (adapter != null && adapter.getOnItemChildClickListener() != null) {
						int position = getLayoutPosition() - adapter.getHeaderLayoutCount();
						adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
					}
				}
			});
		}
		return this;
	}
}
