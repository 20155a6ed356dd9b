/*
 * RecyclerView adapter for a row of member items, each showing a head icon and the "GX" text. An
 * item counts as checked only when "ischeck" equals "1": its icon is then the checked one and its
 * text is white, otherwise the icon is unchecked and the text is pink. Clicks on an item's layout
 * are passed to an optional listener with the view and the bound position.
 */
package com.android.zhfp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
{
	public static interface OnItemClickLitener
	{
		/**
		 * Receives the item's layout view and the position it was bound at.
		 */
		void onItemClick(View view, int position);
	}

	private OnItemClickLitener mOnItemClickLitener;

	/**
	 * The listener is attached only during onBindViewHolder, so items already bound get it only
	 * when they are next rebound.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mDatas;
	private Context context;


	public GalleryAdapter(Context context, List<Map<String, Object>> datats)
	{		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = datats;
	}


	public static class ViewHolder extends 
			RecyclerView.ViewHolder
	{

		public ViewHolder(View itemView)
		{
			super(itemView);
		}

		ImageView head_image;
		TextView gx_text;
		LinearLayout layout;
	}

	@Override
	public int getItemCount()
	{
		return mDatas.size();
	}


	@Override
	public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
										  int i)
	{
		// Passing the parent with attachToRoot false applies the parent's layout params and leaves
		// attaching to the RecyclerView.
		View view = mInflater.inflate(R.layout.capitalinquirymemberitem, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.head_image = (ImageView) view.findViewById(R.id.head_image);
		viewHolder.gx_text = (TextView) view.findViewById(R.id.gx_text);
		viewHolder.layout =(LinearLayout)view.findViewById(R.id.layout);
		return viewHolder;
	}


	@Override
	public void onBindViewHolder(final ViewHolder  viewHolder,final int i)
	{
		String is_check;
		// A missing "ischeck" becomes "0", so that item shows as unchecked.
		if(mDatas.get(i).get("ischeck") == null){
			is_check = "0";
		}else{
			is_check = (String) mDatas.get(i).get("ischeck");
		}
		if("1".equals(is_check)){
			viewHolder.head_image.setImageResource(R.drawable.icon_user_checked);
			viewHolder.gx_text.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			viewHolder.head_image.setImageResource(R.drawable.icon_user_uncheck);
			viewHolder.gx_text.setTextColor(Color.parseColor("#ec9b9b"));
		}

		String gx;
		// A missing "GX" shows as empty text.
		if (mDatas.get(i).get("GX") == null) {
			gx = "";
		} else {
			gx = (String) mDatas.get(i).get("GX");
		}
		viewHolder.gx_text.setText(gx);


		if (mOnItemClickLitener != null)
		{
			viewHolder.layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reports the position captured when this holder was bound.
					mOnItemClickLitener.onItemClick(viewHolder.layout, i);
				}
			});

		}

	}
}
