/*
 * Shows person entries in one of two row layouts, chosen per map by its "POSITION" value: "1"
 * selects village_work_detail_item2, and any other value, including null, selects
 * village_work_detail_item3. Both the framework's int overload and getView call the String
 * overload of getItemViewType, so the layout used to inflate a row and the type it is recycled
 * under agree. Both layouts fill the same holder fields from the same keys: name, captain, sex,
 * telephone and unit, with the captain value written twice.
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

public class VillageTeamWorkDetailAdapter2 extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private final int     TYPE_ONE  = 0;
	private final int     TYPE_TWO  = 1;

	public VillageTeamWorkDetailAdapter2(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list has no positions to request views or types
		// for.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers needing a row must read the list they
		// supplied.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	  /**
	   * Overload taking a String; the BaseAdapter override below delegates to it so the framework
	   * separates the two layouts when recycling.
	   */
	  public int getItemViewType( String typePer) {
			  // Example: "1" gives TYPE_ONE (0), while "2", "" or null give TYPE_TWO (1), since
			  // "1".equals(null) is false.
			  return "1".equals(typePer)? TYPE_ONE:TYPE_TWO;
	    }

	@Override
	public int getViewTypeCount() {
		// Two matches the two values the String overload can return, 0 and 1, which the list
		// requires to lie below this count.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType((String) data.get(position).get("POSITION"));
	}
	
	  

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String typePer=(String) data.get(position).get("POSITION");
		int type=getItemViewType(typePer);  
		ViewHolder vh = null;
		// A reused view was inflated for the same type, since the framework is told about the two
		// types.
		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.village_work_detail_item2, null);
				vh.captain_info = (TextView) convertView.findViewById(R.id.capatain_info);
				vh.name_right = (TextView) convertView.findViewById(R.id.name_right);
				vh.captain = (TextView) convertView.findViewById(R.id.captain);
				vh.sex_right = (TextView) convertView.findViewById(R.id.sex_right);
				vh.tel_number = (TextView) convertView.findViewById(R.id.tel_number);
				vh.unit_right = (TextView) convertView.findViewById(R.id.unit_right);
				break;
			case TYPE_TWO:
				vh = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.village_work_detail_item3, null);
				vh.team_number_info = (TextView) convertView.findViewById(R.id.team_captain_information);
				// In this layout, team_number_info and captain_info are looked up by the same id,
				// so both refer to one TextView, and the captain text set below appears there.
				vh.captain_info = (TextView) convertView.findViewById(R.id.team_captain_information);
				vh.name_right = (TextView) convertView.findViewById(R.id.name_right);
				vh.captain = (TextView) convertView.findViewById(R.id.captain);
				vh.sex_right = (TextView) convertView.findViewById(R.id.sex_right);
				vh.tel_number = (TextView) convertView.findViewById(R.id.tel_number);
				vh.unit_right = (TextView) convertView.findViewById(R.id.unit_right);
				break;

		
		}
		convertView.setTag(vh);
	}else {
		vh = (ViewHolder) convertView.getTag();
	}
			// Both branches set the same fields from the same keys, so the type only decides which
			// layout was inflated.
			switch (type) { 
			case TYPE_ONE:
			vh.name_right.setText((String) data.get(position).get("name_right"));
			vh.captain.setText((String) data.get(position).get("captain"));
			vh.captain_info.setText((String) data.get(position).get("captain"));
			vh.sex_right.setText((String) data.get(position).get("sex_right"));
			vh.tel_number.setText((String) data.get(position).get("tel_number"));
			vh.unit_right.setText((String) data.get(position).get("unit_right"));
			break;
		case TYPE_TWO:
			vh.name_right.setText((String) data.get(position).get("name_right"));
			vh.captain.setText((String) data.get(position).get("captain"));
			vh.captain_info.setText((String) data.get(position).get("captain"));
			vh.sex_right.setText((String) data.get(position).get("sex_right"));
			vh.tel_number.setText((String) data.get(position).get("tel_number"));
			vh.unit_right.setText((String) data.get(position).get("unit_right"));
			break;	
			}
		return convertView;
	}

	private class ViewHolder {
		TextView captain_info;
		TextView team_number_info;
		TextView name_right;
		TextView sex_right;
		TextView unit_right;
		TextView tel_number;
		TextView captain;
	}
}
