/*
 * Loads rows for one household and year from a server query and shows them as a header plus a
 * list. instance() packs a map holding ID and QYEAR into the arguments, and onViewCreated reads
 * them and binds the views. LazyLoad calls initData once the inherited isVisible and isCreateView
 * flags are both true, and initData sends the request. The reply comes back on handler with what 0
 * and fills userList, which ListFcAdapter reads directly. A row click opens
 * PoorFamilyScDetailActivity for that row.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.AdapterUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoorFamilyScFragment extends BaseLazyFragment {
	TextView user_tv, id_card_tv;
	Context ctx;
	MyListViewForScorllView list_view_fc;

	String id, qyear, msg;

	ListFcAdapter listFcAdapter;

	List<Map<String, Object>> userList = new ArrayList<>();

	CustomProgressDialog Dialog = null;

	private RelativeLayout mShowNothing;
	/**
	 * The map must be Serializable (a HashMap is), or the cast throws ClassCastException;
	 * onViewCreated expects it to hold ID and QYEAR.
	 */
	public static Fragment instance(Map<String, Object> data) {
		PoorFamilyScFragment fragment = new PoorFamilyScFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.poor_family_sc, null);
		return view;
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ctx = getActivity();
		msg = getArguments().getString("msg");
		// If the fragment was not made through instance(), there is no data argument and the next
		// line throws NullPointerException.
		Map<String, Object> map = (Map<String, Object>) getArguments().getSerializable("data");
		// A missing ID or QYEAR becomes an empty string, which initData still sends; a non-String
		// value throws ClassCastException.
		id = map.get("ID") == null ? "" : (String) map.get("ID");
		qyear = map.get("QYEAR") == null ? "" : (String) map.get("QYEAR");
		user_tv = (TextView) view.findViewById(R.id.user_tv);
		id_card_tv = (TextView) view.findViewById(R.id.id_card_tv);
		list_view_fc = (MyListViewForScorllView) view.findViewById(R.id.list_view_fc);
		mShowNothing= (RelativeLayout) view.findViewById(R.id.show_nothing);
	}

	/**
	 * Built with the thread that creates the fragment, so replies are handled there; it acts only
	 * on what 0, the code that initData passes to loadDataList.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message m) {
			super.handleMessage(m);
			switch (m.what) {
				case 0:
					// The dialog closes before the reply is checked, so it also closes when the
					// reply fails.
					if (Dialog != null && Dialog.isShowing()) {
						Dialog.dismiss();
					}
					PubDataList pubDataList = (PubDataList) m.obj;
					// Only code "00" counts as success; a null reply or any other code takes the
					// failure branch.
					if (pubDataList != null
							&& "00".equals(pubDataList
							.getCode())) {
						if(pubDataList.getData()!=null&&pubDataList.getData().size()>0){
							// Both header fields come from the first row only, and a missing value
							// shows as an empty string.
							user_tv.setText(pubDataList.getData().get(0).get("hzxm") != null ? pubDataList.getData().get(0).get("hzxm").toString() : "");
							id_card_tv.setText(pubDataList.getData().get(0).get("zjh") != null ? pubDataList.getData().get(0).get("zjh").toString() : "");
							// The list is replaced, not appended to, so a repeated load does not
							// duplicate rows.
							userList.clear();
							userList.addAll(pubDataList.getData());
							listFcAdapter = new ListFcAdapter(ctx);
							list_view_fc.setAdapter(listFcAdapter);
							listFcAdapter.notifyDataSetChanged();
							mShowNothing.setVisibility(View.GONE);
						}else{
							// userList and any adapter already set are left unchanged here, so
							// earlier rows stay in the list.
							showToastNow("用户享受措施信息为空！");
							mShowNothing.setVisibility(View.VISIBLE);
						}

					} else {
						showToastNow("用户享受措施网络通讯失败！");
						mShowNothing.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * One dialog is made on the first call and reused, and handler dismisses it. qyear and id come
	 * from onViewCreated, so this must run after that.
	 */
	void initData() {
		if (Dialog == null) {
			Dialog = CustomProgressDialog.createDialog(getActivity());
		}
		Dialog.show();
		Map<String, Object> resMap = new HashMap<>();
		resMap.put("QYEAR", qyear);
		resMap.put("QFAMILYID", id);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_enjoy_list");
		new PubCommonServiceImpl().loadDataList(resMap, handler,
				0);
	}

	/**
	 * Depends on ctx, which onViewCreated sets.
	 */
	void showToastNow(String show) {
		Toast loginout_toast = Toast
				.makeText(ctx, show, Toast.LENGTH_SHORT);
		loginout_toast.setGravity(Gravity.CENTER, 0, 0);
		loginout_toast.show();
	}


	@SuppressLint("ResourceAsColor")
	class ListFcAdapter extends BaseAdapter {
		Context ctx;

		public ListFcAdapter(Context ctx) {
			this.ctx = ctx;
		}

		@Override
		public int getCount() {
			return userList != null && userList.size() > 0 ? userList.size()
					: 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater li = LayoutInflater.from(ctx);
			if (convertView == null) {
				convertView=li.inflate(R.layout.poor_family_sc_item, parent, false);
			}
			TextView title_tv = (TextView) AdapterUtil.get(convertView,
					R.id.title_tv);
			TextView sum_tv= (TextView) AdapterUtil.get(convertView,
					R.id.sum_tv);
			LinearLayout extra_view= (LinearLayout) AdapterUtil.get(convertView,
					R.id.extra_view);
			RelativeLayout main_view= (RelativeLayout) AdapterUtil.get(convertView,
					R.id.main_view);
			TextView date_tv=(TextView) AdapterUtil.get(convertView,
					R.id.date_tv);
			TextView batch_tv= (TextView) AdapterUtil.get(convertView,
					R.id.batch_tv);
			String title = userList.get(position).get("title") != null ? userList
					.get(position).get("title").toString() : "";
			// Parsed from the value's text and truncated: 3.0 gives 3, 2.7 gives 2, and a missing
			// value gives 0. Non-numeric text throws NumberFormatException.
			int detailSum=userList.get(position).get("detail_sum") != null
					? (int)Double.valueOf(userList.get(position).get("detail_sum").toString()).doubleValue():0;
			String date = userList.get(position).get("date") != null ? userList
					.get(position).get("date").toString() : "";
			String batch = userList.get(position).get("batch") != null ? userList
					.get(position).get("batch").toString() : "";
			title_tv.setText(title);
			sum_tv.setText(detailSum+"");
			// Only the count's colour differs between the branches, black for 0 and the title
			// colour otherwise; extra_view is hidden in both.
			if(detailSum==0){
				sum_tv.setTextColor(getResources().getColor(R.color.lafp_black));
				extra_view.setVisibility(View.GONE);
				date_tv.setText(date);
				batch_tv.setText(batch);
			}else{
				sum_tv.setTextColor(getResources().getColor(R.color.lafp_title));
				extra_view.setVisibility(View.GONE);
				date_tv.setText(date);
				batch_tv.setText(batch);
			}


			// the row position is carried in the tag for the click handler
			main_view.setTag(position);
			main_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=Integer.parseInt(v.getTag().toString());
					Intent intent = new Intent(ctx,
							PoorFamilyScDetailActivity.class);
					// The year is the household's, which the rows do not carry. These casts
					// assume title and measures_type are strings; a number in the reply throws
					// ClassCastException on click.
					intent.putExtra("qyear", qyear);
					intent.putExtra("familyid", id);
					intent.putExtra("title", (String) userList
							.get(pos).get("title"));
					intent.putExtra("measures_type", (String) userList
							.get(pos).get("measures_type"));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	protected void LazyLoad() {
		if (!isVisible || !isCreateView) {
			return;
		}
		initData();
	}

}
