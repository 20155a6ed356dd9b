/*
 * Binds each map of a list to a row view that the list may recycle, copying four string values
 * from the map into four text fields of the row.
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

/**
 * The members of a help unit, one row per map: name, sex, phone and unit (keys name_right,
 * sex_right, tel_number, unit_right), in layout help_unit_detail_item.
 */
public class HelpUnitDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;

	public HelpUnitDetailAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, since a row map carries no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only a missing one is inflated. It is inflated
		// without a parent, so the layout attributes on the XML root are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.help_unit_detail_item, null);
		}
		// Every field is set on every call, so a recycled row never keeps the texts of its former
		// position. A missing key gives null, which shows as empty text. A value that is not a
		// String throws ClassCastException.
		Map<String, Object> row = data.get(position);
		((TextView) convertView.findViewById(R.id.name_right)).setText((String) row.get("name_right"));
		((TextView) convertView.findViewById(R.id.sex_right)).setText((String) row.get("sex_right"));
		((TextView) convertView.findViewById(R.id.tel_number)).setText((String) row.get("tel_number"));
		((TextView) convertView.findViewById(R.id.unit_right)).setText((String) row.get("unit_right"));
		return convertView;
	}
}
