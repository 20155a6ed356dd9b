/*
 * Lists attached files as rows, each with a photo thumbnail and the "ANNXDESC" text followed by
 * two apostrophes. Only the picture layout is shown, while the record and video layouts are hidden
 * on every bind. Thumbnails are loaded through ImageLoader from the file name appended to a fixed
 * URL prefix. Tapping a photo gathers every entry whose file name contains ".png" or ".jpg" and
 * opens ImagePhotoViewActivity with that list, GUIDE_PATH and the index of the tapped file.
 */
package com.android.zhfp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.ui.ImagePhotoViewActivity;
import com.lorroza.cus.client.pub.util.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list, so that list must be
	 * non-null for getCount.
	 */
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	private ImageLoader asyncImageLoader;
	private Context mContext;
	/**
	 * Built once when the class loads; it is passed to the ImageLoader and also sent to the viewer
	 * as the "path" extra.
	 */
	private static String GUIDE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "lafp"
			+ File.separator + "newlove";
	private Activity activity;
	public FileAdapter(Context c,List<Map<String, Object>> listmap,Activity act){
		mContext=c;
		asyncImageLoader=new ImageLoader(c,
    			GUIDE_PATH, R.drawable.content_banner, false, false);
		this.list_map=listmap;
		this.activity=act;
	}
	class FileHolder{
		RelativeLayout piclayout,recordlayout,videolayout;
		ImageView photo,video;
		TextView times;
	}
	
	@Override
	public int getCount() {
		return list_map.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
	     FileHolder vh=null;
		if(convertView==null){
			vh=new FileHolder();
			convertView=inflater.inflate(R.layout.infodelivery_file_item_sc, null);
			vh.piclayout=(RelativeLayout)convertView.findViewById(R.id.piclayout);
			vh.recordlayout=(RelativeLayout)convertView.findViewById(R.id.recordlayout);
			vh.videolayout=(RelativeLayout)convertView.findViewById(R.id.videolayout);
			vh.photo=(ImageView)convertView.findViewById(R.id.photo);
			vh.video=(ImageView)convertView.findViewById(R.id.video);
			vh.times=(TextView)convertView.findViewById(R.id.times);
			convertView.setTag(vh);
		}else{
			vh=(FileHolder)convertView.getTag();
		}
		// A missing ANNXDESC is concatenated as the text "null"; a value of "12" shows as 12''.
		String asc=(String)list_map.get(position).get("ANNXDESC");
		vh.times.setText(asc+"''");
		// Reset on every bind because a recycled row keeps whatever visibility it last had.
		vh.piclayout.setVisibility(View.VISIBLE);
		vh.recordlayout.setVisibility(View.GONE);
		vh.videolayout.setVisibility(View.GONE);
		
		String imagePath = (String) list_map.get(position).get("file");
		// The image URL is the prefix plus the raw "file" value; for "a/b.jpg" it is the prefix
		// followed by "a/b.jpg".
		asyncImageLoader
			.DisplayImage("http://files.example/" + imagePath, vh.photo,activity);
	
		// A new listener replaces the old one on each bind and captures this bind's position.
		vh.photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Collect all image files and open the viewer at the clicked one
				List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
				int pos = 0;
				// Every entry needs a non-null "file" string here. The match is a substring test,
				// so "x.jpg.bak" also counts. Files [a.png, b.mp3, c.jpg] with c.jpg tapped give
				// [a.png, c.jpg] and pos 1. If the tapped file is not an image, pos stays 0, and
				// if a name repeats, the last match wins.
				for (int i = 0; i < list_map.size(); i++) {
					if(((String) list_map.get(i).get("file")).indexOf(".png")>-1||((String) list_map.get(i).get("file")).indexOf(".jpg")>-1){
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("url", (String) list_map.get(i).get("file"));
						map.add(data);
						if (((String) list_map.get(position).get("file")).equals((String) list_map.get(i).get("file"))) {
							pos = map.size() - 1;
						}	
					}
					
				}
				Intent i = new Intent();
				i.setClass(activity, ImagePhotoViewActivity.class);
				// The list of HashMaps can be passed as a Serializable extra because ArrayList and
				// HashMap both implement Serializable.
				i.putExtra("data", (Serializable) map);
				i.putExtra("path", GUIDE_PATH);
				// The key is spelled "postion", so the receiving activity must read that exact
				// key.
				i.putExtra("postion", pos);
				activity.startActivity(i);
			}
			
		});
		
		return convertView;
	}

}
