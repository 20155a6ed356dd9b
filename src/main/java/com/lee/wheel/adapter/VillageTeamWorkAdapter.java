/*
 * Binds each map in the supplied list to a village_team_work_item row showing a bold title, four
 * village labels and an address, all read by fixed keys. When a row view is first built, its six
 * TextViews are looked up and stored in a holder set as the view's tag, and recycled rows read
 * that holder back instead of searching again. A missing value is shown as empty text.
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

public class VillageTeamWorkAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;

	public VillageTeamWorkAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {

		// The position itself is returned as the item, so getItem(3) yields 3 rather than the
		// fourth map.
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
		if (convertView == null) {
			vh = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.village_team_work_item, null);
			vh.title_name = (TextView) convertView.findViewById(R.id.title_name);
			vh.village_name_left = (TextView) convertView.findViewById(R.id.village_name_left);
			vh.village_name_right = (TextView) convertView.findViewById(R.id.village_name_right);
			vh.village_bottom_name_left = (TextView) convertView.findViewById(R.id.village_bottom_name_left);
			vh.village_bottom_name_right = (TextView) convertView.findViewById(R.id.village_bottom_name_right);
			vh.village_add = (TextView) convertView.findViewById(R.id.village_address);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The bold flag is set on every bind, whether the row is new or recycled.
		vh.title_name.getPaint().setFakeBoldText(true);
		//在data.get(position).get()获得的数据为null的情况，需要进行判断
		vh.title_name.setText(data.get(position).get("title_name") == null ? "" : (String) data.get(position).get("title_name"));
		vh.village_name_left.setText(data.get(position).get("village_name_left") == null ? "" : (String) data.get(position).get("village_name_left"));
		vh.village_name_right.setText(data.get(position).get("village_name_right") == null ? "" : (String) data.get(position).get("village_name_right"));
		vh.village_bottom_name_left.setText(data.get(position).get("village_bottom_name_left") == null ? "" : (String) data.get(position).get("village_bottom_name_left"));
		vh.village_bottom_name_right.setText(data.get(position).get("village_bottom_name_right") == null ? "" : (String) data.get(position).get("village_bottom_name_right"));
		// Unlike the other five keys, the address key is upper case, so a map must use
		// "VILLAGE_ADDR" exactly. A null or absent entry yields "", but a non-String value still
		// throws ClassCastException on the cast.
		vh.village_add.setText(data.get(position).get("VILLAGE_ADDR") == null ? "" : (String) data.get(position).get("VILLAGE_ADDR"));

		return convertView;
	}

	private class ViewHolder {
		TextView title_name;
		TextView village_name_left;
		TextView village_name_right;
		TextView village_bottom_name_left;
		TextView village_bottom_name_right;
		TextView village_add;
	}
}
