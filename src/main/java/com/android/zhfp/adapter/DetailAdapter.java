/*
 * Binds a list of detail row maps to list rows that show time, amount, purpose, source and a
 * total. getView looks up each row's views once and keeps them in a DetailHolder set as the row's
 * tag, so a recycled row skips the lookups. Missing text values become empty strings and a missing
 * total becomes zero. Rows are treated as grouped by source: the source and top headers appear
 * only on the first row of each run of equal sources, found by comparing with the previous row.
 */
package com.android.zhfp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class DetailAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private Context context;
	/**
	 * Shared across calls and reassigned on every getView, so it only ever refers to the holder of
	 * the row being bound right now.
	 */
	private DetailHolder detailholder;

	public DetailAdapter(List<Map<String, Object>> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list or an empty list both give 0 rows.
		System.out.println("detail.size()>>>" + (list != null ? list.size() : 0));
		int count = 0;
		if (list != null && list.size() != 0) {
			count = list.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutinflater = LayoutInflater.from(context);
		String time, source, purpose;
		int  allcounts;
		String account;
		if (convertView == null) {
			// Reached only when there is no recycled row to reuse; the holder is then stored as
			// the tag so later reuse of this view skips the lookups.
			convertView = layoutinflater.inflate(
					R.layout.capitalinquirydetailitem, null);
			detailholder = new DetailHolder();
			detailholder.time_text = (TextView) convertView
					.findViewById(R.id.time_text);
			detailholder.account_text = (TextView) convertView
					.findViewById(R.id.account_text);
			detailholder.purpose_text = (TextView) convertView
					.findViewById(R.id.purpose_text);
			detailholder.source_text = (TextView) convertView
					.findViewById(R.id.source_text);
			detailholder.source_layout = (RelativeLayout) convertView
					.findViewById(R.id.source_layout);
			detailholder.top_Layout = (LinearLayout) convertView
					.findViewById(R.id.top_layout);
			detailholder.allcounts_text=  (TextView) convertView
					.findViewById(R.id.allcounts_text);
			convertView.setTag(detailholder);
		} else {
			detailholder = (DetailHolder) convertView.getTag();
		}

		// Each text key must hold a String when present, since the cast fails on any other type; a
		// missing key becomes "" so setText and the source comparison below never see null.
		if (list.get(position).get("QTIME") == null) {
			time = "";
		} else {
			time = (String) list.get(position).get("QTIME");
		}

		if (list.get(position).get("QACCOUNT") == null) {
			account = "";
		} else {
			account = (String) list.get(position).get("QACCOUNT");
		}

		if (list.get(position).get("QPURPOSE") == null) {
			purpose = "";
		} else {
			purpose = (String) list.get(position).get("QPURPOSE");
		}
		if (list.get(position).get("QSOURCE") == null) {
			source = "";
		} else {
			source = (String) list.get(position).get("QSOURCE");
		}
		
		if (list.get(position).get("ALLCOUNTS") == null) {
			allcounts = 0;
		} else {
			// ALLCOUNTS must be a Double; intValue drops the fraction, so 12.9 shows as "12 元" and
			// -3.7 as "-3 元".
			allcounts = ((Double) list.get(position).get("ALLCOUNTS")).intValue();
		}
		
		// Show the source header only when the source differs from the previous row
		if (position == 0) {
			detailholder.source_layout.setVisibility(View.VISIBLE);
			detailholder.top_Layout.setVisibility(View.VISIBLE);
		} else {
			// A missing previous source also counts as "", so two neighbouring rows without a
			// source share one header.
			String temp_source = "";
			if (list.get(position - 1).get("QSOURCE") == null) {
				temp_source = "";
			} else {
				temp_source = (String) list.get(position - 1).get("QSOURCE");
			}
			// Sources A, A, B give headers on rows 0 and 2 only; both branches set visibility
			// because a recycled row may still carry the other state.
			if (temp_source.equals(source)) {
				detailholder.source_layout.setVisibility(View.GONE);
				detailholder.top_Layout.setVisibility(View.GONE);
			} else {
				detailholder.source_layout.setVisibility(View.VISIBLE);
				detailholder.top_Layout.setVisibility(View.VISIBLE);
			}

		}

		detailholder.time_text.setText(time);
		detailholder.account_text.setText(account+" 元");
		detailholder.purpose_text.setText(purpose);
		detailholder.source_text.setText(source);
		detailholder.allcounts_text.setText(allcounts+" 元");

		return convertView;
	}

}
