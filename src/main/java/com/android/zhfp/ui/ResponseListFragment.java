/*
 * Shows the list of helping members for one family and loads it only when the page becomes
 * visible. instance() stores the family's map in the arguments under "data". LazyLoad calls
 * getMessage once the flags from BaseLazyFragment say the page is visible and its view exists.
 * getMessage shows a progress dialog and asks PubCommonServiceImpl to run a stored procedure with
 * the family's "ID". The result comes back to the handler as message 0. A "00" code replaces the
 * shared lists field and attaches a new adapter; any other result shows the empty view and a
 * toast. Each row can be expanded or collapsed, and that state is kept in the row's own map.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.lee.wheel.widget.TextViewLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResponseListFragment extends BaseLazyFragment {

	private MyListViewForScorllView list;

	private MyAdapter adapter;
	private List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
	private CustomProgressDialog Dialog = null;
	private LinearLayout mItem;
	private RelativeLayout mShowNothing;

	/**
	 * The map must be serializable in practice, since it is cast to Serializable; getMessage reads
	 * it back from the "data" key.
	 */
	public static Fragment instance(Map<String, Object> mapData) {
		ResponseListFragment pageFragment = new ResponseListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", (Serializable) mapData);
		pageFragment.setArguments(bundle);
		return pageFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.responselist, null);
		list = (MyListViewForScorllView) view.findViewById(R.id.list);
		mItem = (LinearLayout) view.findViewById(R.id.item);
		mShowNothing = (RelativeLayout) view.findViewById(R.id.show_nothing);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Reuses one progress dialog across calls. A missing "ID" is sent as an empty string rather
	 * than null.
	 */
	public void getMessage() {

		if (Dialog == null) {
			Dialog = CustomProgressDialog.createDialog(getActivity());
		}
		Dialog.show();
		Map<String, Object> map = (Map<String, Object>) getArguments()
				.getSerializable("data");

		String id = map.get("ID") == null ? "" : (String) map.get("ID");
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("QFAMILYID", id);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_helping_members");
		// The trailing 0 is the message code the handler switches on.
		new PubCommonServiceImpl().loadDataList(resMap, handler, 0);
	}

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (Dialog != null && Dialog.isShowing()) {
					Dialog.dismiss();
				}
				// The reply can arrive after the fragment is detached; the dialog is still
				// dismissed, but no views are touched then.
				if (getActivity() == null) {
					break;
				}
				PubDataList pub = (PubDataList) msg.obj;
				String mess = "";
				// Only code "00" counts as success; a null reply or any other code takes the
				// empty-view branch, and the old rows stay in lists.
				if (pub != null && "00".equals(pub.getCode())) {
					lists = pub.getData();
					adapter = new MyAdapter(getActivity());
					list.setAdapter(adapter);
					mItem.setVisibility(View.VISIBLE);
					mShowNothing.setVisibility(View.GONE);
				} else {
					mItem.setVisibility(View.GONE);
					mShowNothing.setVisibility(View.VISIBLE);
					mess = "未获取到帮扶责任人列表";
					Toast.makeText(getActivity(), mess, Toast.LENGTH_LONG)
							.show();
				}

				break;

			}
		};
	};

	class MyAdapter extends BaseAdapter {

		class ViewHodler {
			TextView person_name;
			TextViewLayout item_text;
			TextViewLayout item_text1;
			TextViewLayout item_text2;
			TextViewLayout item_text3;
			RelativeLayout relative;
			LinearLayout item;
		}
		   
		/**
		 * A single holder field is shared by every getView call; it always refers to the holder of
		 * the row being bound.
		 */
		ViewHodler holder = null;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			int count = 0;
			// A null or empty list gives 0 rows, so the adapter is safe to attach before any data
			// exists.
			if (lists != null && !lists.isEmpty()) {
				System.out.println("lists.size()==" + lists.size());
				count = lists.size();
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = layoutInflater.inflate(
						R.layout.responselist_item, null);
				holder = new ViewHodler();
				holder.person_name = (TextView) convertView
						.findViewById(R.id.person_name);
				holder.item_text = (TextViewLayout) convertView
						.findViewById(R.id.item_text);
				holder.item_text1 = (TextViewLayout) convertView
						.findViewById(R.id.item_text1);
				holder.item_text2 = (TextViewLayout) convertView
						.findViewById(R.id.item_text2);
				holder.item_text3 = (TextViewLayout) convertView
						.findViewById(R.id.item_text3);
				holder.relative = (RelativeLayout) convertView
						.findViewById(R.id.relative);
				holder.item = (LinearLayout) convertView
						.findViewById(R.id.item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHodler) convertView.getTag();
			}

			// Missing fields show as empty strings; a non-String value would fail the cast.
			String name = lists.get(position).get("EMPLOYEE_NAME") == null ? ""
					: (String) lists.get(position).get("EMPLOYEE_NAME");
			String unitname = lists.get(position).get("DWLSGX") == null ? ""
					: (String) lists.get(position).get("DWLSGX");
			String phone = lists.get(position).get("TERMINAL_CODE") == null ? ""
					: (String) lists.get(position).get("TERMINAL_CODE");
			String bfdwmc = lists.get(position).get("DEPARTMENT_NAME") == null ? ""
					: (String) lists.get(position).get("DEPARTMENT_NAME");

			holder.person_name.setText(name);
			holder.item_text.setLeftRightText("姓名:", name,
					View.FOCUS_BACKWARD);

			holder.item_text1.setLeftRightText("帮扶单位名称:", bfdwmc,
					View.FOCUS_BACKWARD);
			holder.item_text2.setLeftRightText("单位录属关系:", unitname,
					View.FOCUS_BACKWARD);
			holder.item_text3.setLeftRightText("联系电话:", phone,
					View.FOCUS_BACKWARD);

			// The detail panel is kept as the tag so the click listener can reach it without a
			// position lookup.
			holder.relative.setTag(holder.item);
			holder.relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View item = (LinearLayout) arg0.getTag();
					if (item.getVisibility() == View.VISIBLE) {
						item.setVisibility(View.GONE);
						// The expanded state is written into the row's map under "show" ("1" open,
						// "0" closed), because recycled views would otherwise carry another row's
						// state.
						lists.get(position).put("show", "0");
					} else if (item.getVisibility() == View.GONE) {
						item.setVisibility(View.VISIBLE);
						lists.get(position).put("show", "1");
					}

					notifyDataSetChanged();
				}
			});
			// A row with no "show" entry starts collapsed.
			String show = lists.get(position).get("show") == null ? "0"
					: (String) lists.get(position).get("show");
			if ("0".equals(show)) {
				holder.item.setVisibility(View.GONE);
			} else {
				holder.item.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

	@Override
	protected void LazyLoad() {
		// Both flags must be set, so a page that is created but not visible, or visible before its
		// view exists, makes no request.
		if (isVisible && isCreateView) {
			getMessage();
		}

	}

}
