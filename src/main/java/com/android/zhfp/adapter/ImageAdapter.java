/*
 * Grid adapter for menu cells. Each cell shows an icon found from the "ICON" drawable name, a
 * "NAME" label, and a count badge shown only when "TASKCOUNT" is above zero. getView inflates a
 * fresh view on every call and does not use convertView. setmImageIds swaps the data and tells the
 * attached view to redraw.
 */
package com.android.zhfp.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.Config;

import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter{

	Activity activity;
	private List<Map<String, Object>> mImageIds;		
	public List<Map<String, Object>> getmImageIds() {
		return mImageIds;
	}
	public void setmImageIds(List<Map<String, Object>> mImageIds) {
		this.mImageIds = mImageIds;
		this.notifyDataSetChanged();
	}
	/**
	 * This constructor leaves the list null, so setmImageIds must be called before the grid asks
	 * for getCount.
	 */
	public ImageAdapter(Activity activity) {
		this.activity=activity;
	}
	public ImageAdapter(Activity activity,List<Map<String, Object>> mImgIds) {
		this.activity=activity;
		mImageIds = mImgIds;
		
	}

	@Override
	public int getCount() {
		return mImageIds.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}
	
	
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view =activity.getLayoutInflater().inflate(R.layout.image_item, null);
		TextView menu_name=(TextView) view.findViewById(R.id.menu_name);
		TextView text=(TextView) view.findViewById(R.id.numbers);
		
		String nums;
		// TASKCOUNT must be a numeric string: "3" shows a badge reading 3, while "0" or a missing
		// value hides the badge, and non-numeric text makes parseInt throw NumberFormatException.
		if(mImageIds.get(position).get("TASKCOUNT") == null){
			nums = "0";
		}else{
			nums = (String) mImageIds.get(position).get("TASKCOUNT");
		}
		if(Integer.parseInt(nums)>0){
			text.setVisibility(View.VISIBLE);
			text.setText(nums);}
		else{
			text.setVisibility(View.GONE);
		}
		
		ImageView imageView = (ImageView)view.findViewById(R.id.menu_icon);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		 // Resolve the drawable resource id from its name
		 int iconid = Config.getContextId(activity, (String) mImageIds.get(position).get("ICON"),"drawable");
		 
		 imageView.setImageResource(iconid);
		menu_name.setText((String)mImageIds.get(position).get("NAME"));
		return view;
	}

}
