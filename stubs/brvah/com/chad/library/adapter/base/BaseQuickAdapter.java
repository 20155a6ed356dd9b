/*
 * Stands in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library): a RecyclerView adapter that
 * binds each item of its list through convert(), with a header and a footer row, an empty view shown
 * instead of all rows while the list is empty, item and child clicks, and the list edits the callers
 * use. Load animations are accepted and not played.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

	public static final int ALPHAIN = 0x00000001;
	public static final int SCALEIN = 0x00000002;
	public static final int SLIDEIN_BOTTOM = 0x00000003;

	public static final int HEADER_VIEW = 0x00000111;
	public static final int FOOTER_VIEW = 0x00000333;
	public static final int EMPTY_VIEW = 0x00000555;

	protected Context mContext;
	protected int mLayoutResId;
	protected List<T> mData;

	private LinearLayout mHeaderLayout;
	private LinearLayout mFooterLayout;
	private FrameLayout mEmptyLayout;
	private RecyclerView mRecyclerView;
	private OnItemClickListener mOnItemClickListener;
	private OnItemChildClickListener mOnItemChildClickListener;

	public interface OnItemClickListener {
		void onItemClick(BaseQuickAdapter adapter, View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
	}

	public BaseQuickAdapter(int layoutResId, List<T> data) {
		this.mData = data == null ? new ArrayList<T>() : data;
		this.mLayoutResId = layoutResId;
	}

	protected abstract void convert(K helper, T item);

	public void openLoadAnimation() {
	}

	public void openLoadAnimation(int animationType) {
	}

	public void isFirstOnly(boolean firstOnly) {
	}

	public List<T> getData() {
		return mData;
	}

	public void setNewData(List<T> data) {
		this.mData = data == null ? new ArrayList<T>() : data;
		notifyDataSetChanged();
	}

	public void replaceData(Collection<? extends T> data) {
		if (data != mData) {
			mData.clear();
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Redraws every row, where the library notifies only the inserted row, so no insert animation
	 * runs.
	 */
	public void addData(T data) {
		mData.add(data);
		notifyDataSetChanged();
	}

	public void addData(Collection<? extends T> newData) {
		mData.addAll(newData);
		notifyDataSetChanged();
	}

	/**
	 * Redraws every row, where the library notifies only the removed row, so no remove animation
	 * runs.
	 */
	public void remove(int position) {
		mData.remove(position);
		notifyDataSetChanged();
	}

	public void bindToRecyclerView(RecyclerView recyclerView) {
		mRecyclerView = recyclerView;
		recyclerView.setAdapter(this);
	}

	public View getViewByPosition(int position, int viewId) {
		if (mRecyclerView == null) {
			return null;
		}
		BaseViewHolder holder = (BaseViewHolder) mRecyclerView.findViewHolderForLayoutPosition(position);
		return holder == null ? null : holder.getView(viewId);
	}

	// Header, footer and empty view

	public int addHeaderView(View header) {
		if (mHeaderLayout == null) {
			mHeaderLayout = newRowLayout(header);
		}
		detach(header);
		mHeaderLayout.addView(header);
		notifyDataSetChanged();
		return mHeaderLayout.getChildCount() - 1;
	}

	public LinearLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public int addFooterView(View footer) {
		if (mFooterLayout == null) {
			mFooterLayout = newRowLayout(footer);
		}
		detach(footer);
		mFooterLayout.addView(footer);
		notifyDataSetChanged();
		return mFooterLayout.getChildCount() - 1;
	}

	public int setFooterView(View footer) {
		if (mFooterLayout != null) {
			mFooterLayout.removeAllViews();
		}
		return addFooterView(footer);
	}

	public void removeAllFooterView() {
		if (mFooterLayout != null) {
			mFooterLayout.removeAllViews();
			notifyDataSetChanged();
		}
	}

	public void setEmptyView(View emptyView) {
		if (mEmptyLayout == null) {
			mEmptyLayout = new FrameLayout(emptyView.getContext());
			mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyLayout.removeAllViews();
		detach(emptyView);
		mEmptyLayout.addView(emptyView);
		notifyDataSetChanged();
	}

	public int getHeaderLayoutCount() {
		return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
	}

	public int getFooterLayoutCount() {
		return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
	}

	private boolean showsEmpty() {
		return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty();
	}

	private static LinearLayout newRowLayout(View child) {
		LinearLayout layout = new LinearLayout(child.getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	private static void detach(View view) {
		ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	// RecyclerView.Adapter

	@Override
	public int getItemCount() {
		if (showsEmpty()) {
			return 1;
		}
		return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
	}

	@Override
	public int getItemViewType(int position) {
		if (showsEmpty()) {
			return EMPTY_VIEW;
		}
		int header = getHeaderLayoutCount();
		if (position < header) {
			return HEADER_VIEW;
		}
		if (position - header < mData.size()) {
			return 0;
		}
		return FOOTER_VIEW;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K onCreateViewHolder(ViewGroup parent, int viewType) {
		mContext = parent.getContext();
		View view;
		switch (viewType) {
		case HEADER_VIEW:
			view = detached(mHeaderLayout);
			break;
		case FOOTER_VIEW:
			view = detached(mFooterLayout);
			break;
		case EMPTY_VIEW:
			view = detached(mEmptyLayout);
			break;
		default:
			view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
			final K holder = (K) new BaseViewHolder(view).setAdapter(this);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v,
								holder.getLayoutPosition() - getHeaderLayoutCount());
					}
				}
			});
			return holder;
		}
		return (K) new BaseViewHolder(view).setAdapter(this);
	}

	private static View detached(View view) {
		detach(view);
		return view;
	}

	@Override
	public void onBindViewHolder(K holder, int position) {
		int type = holder.getItemViewType();
		if (type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW) {
			return;
		}
		convert(holder, mData.get(position - getHeaderLayoutCount()));
	}

	// Listeners

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public void setOnItemChildClickListener(OnItemChildClickListener listener) {
		mOnItemChildClickListener = listener;
	}

	public OnItemChildClickListener getOnItemChildClickListener() {
		return mOnItemChildClickListener;
	}
}
