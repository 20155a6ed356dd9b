/*
 * Renders icon tiles from map rows: ICON names a drawable resolved through Config.getContextId,
 * NAME fills the label and TASKCOUNT fills a badge. Layout and view ids come from the
 * seven-argument constructor.
 */
package com.lorroza.cus.client.pub.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorroza.cus.client.pub.util.Config;

import java.util.List;
import java.util.Map;

//根据图片ID画图片。
public class ImageAdapter extends BaseAdapter {
	// 存放图片的适配器的构造
	private List<Map<String,Object>> mImageIds;
	private int width;
	private int height;
	private int singleiconRes;
	private int itemTextRes;
	private int textRes;
	private int iconRes;
	private int outGoingRes;
	Activity activity;

	/**
	 * With this constructor the row list and resource ids remain unset.
	 */
	public ImageAdapter(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @param mImgIds 传递一个图集的对象
	 * @param width 图片的宽度
	 * @param height 图片的高度
	 */
	public ImageAdapter(Activity activity, List<Map<String, Object>> mImgIds, int width, int height) {
		this.activity = activity;
		mImageIds = mImgIds;
		this.width = width;
		this.height = height;
	}

	public ImageAdapter(Activity activity, List<Map<String, Object>> mImgIds,
			int singleiconRes, int itemTextRes, int textRes,
			int iconRes, int outGoingRes) {
		this.activity = activity;
		mImageIds = mImgIds;
		this.width = 0;
		this.height = 0;
		this.singleiconRes = singleiconRes;
		this.itemTextRes = itemTextRes;
		this.textRes = textRes;
		this.iconRes = iconRes;
		this.outGoingRes = outGoingRes;
	}

	@Override
	public int getCount() { 
		return mImageIds.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the drawable resource resolved from ICON, so rows with the same icon report
		// the same id.
		Map<String, Object> obj = mImageIds.get(position);
		return Config.getContextId(activity, String.valueOf(obj.get("ICON")), "drawable");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 先获取这个位置对应的数据
		Map<String,Object> obj = mImageIds.get(position);
		
		// A new view is inflated on every call; convertView is not reused.
		View view = activity.getLayoutInflater().inflate(
				singleiconRes, null);
		TextView name = (TextView) view
				.findViewById(itemTextRes);
		TextView Num = (TextView)view
				.findViewById(textRes);
		//必传的imageId
		ImageView imageView = (ImageView) view
				.findViewById(iconRes);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// ICON is passed through String.valueOf, so a missing key looks up the name "null".
		int iconid = Config.getContextId(activity, String.valueOf(obj.get("ICON")), "drawable");
		imageView.setImageResource(iconid);
		name.setText(String.valueOf(obj.get("NAME")));
		// The badge is hidden only when TASKCOUNT is the string "0"; an Integer 0 fails equals, so
		// the badge shows "0" on the outGoingRes background.
		if("0".equals(obj.get("TASKCOUNT"))){
			Num.setVisibility(View.GONE);
		} else {
			Num.setText(String.valueOf(obj.get("TASKCOUNT")));
			Num.setBackgroundResource(outGoingRes);
		}
		return view;
	}

}
