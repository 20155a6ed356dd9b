/*
 * Fills a list with one help_unit_item row per map in the supplied list, showing a bold title and
 * four village labels read from the map by fixed keys. Rows follow the view-holder pattern: when a
 * row view is first built, its five TextViews are looked up once and stored as the view's tag, and
 * recycled views reuse that holder. The adapter keeps a reference to the caller's list, so the row
 * count follows whatever that list holds when the list view asks.
 */
package com.lee.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class HelpUnitAdapter extends BaseAdapter{
	private Context context;
	 private List<Map<String,Object>> data;
	
	public HelpUnitAdapter(Context context,List<Map<String,Object>> data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself as an Integer, not the row's map, so callers wanting the
		// data must index the list they passed in.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater layoutInflater = LayoutInflater.from(context);
		 ViewHolder vh = null;
		 if(convertView==null){	
			 vh = new ViewHolder();
			 convertView = layoutInflater.inflate(R.layout.help_unit_item, null);
			 vh.title_name = (TextView) convertView.findViewById(R.id.title_name);
			 vh.village_name_left =(TextView) convertView.findViewById(R.id.village_name_left);
			 vh.village_name_right =(TextView) convertView.findViewById(R.id.village_name_right);
			 vh.village_bottom_name_left =(TextView) convertView.findViewById(R.id.village_bottom_name_left);
			 vh.village_bottom_name_right =(TextView) convertView.findViewById(R.id.village_bottom_name_right);
			 convertView.setTag(vh);
		 }else{
			 vh =(ViewHolder) convertView.getTag();
		 }
		 vh.title_name.getPaint().setFakeBoldText(true);
		 // Each value is cast to String, so a map holding any other type under these keys throws
		 // ClassCastException when the row is drawn.
		 vh.title_name.setText((String) data.get(position).get("title_name"));
		 vh.village_name_left.setText((String)data.get(position).get("village_name_left"));
		 vh.village_name_right.setText((String)data.get(position).get("village_name_right"));
		 vh.village_bottom_name_left.setText((String)data.get(position).get("village_bottom_name_left"));
		 vh.village_bottom_name_right.setText((String)data.get(position).get("village_bottom_name_right"));
		return convertView;
	}
	public class ViewHolder{
		TextView title_name;
		TextView village_name_left;
		TextView village_name_right;
		TextView village_bottom_name_left;
		TextView village_bottom_name_right;
	}
	
	
}
