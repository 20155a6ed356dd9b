/*
 * Lists villages from a server query and filters them by a typed keyword. onCreate binds the title
 * bar, list and search controls, then runs search() once. search() sends
 * sql_poor_village_list_client with the text field's content, and mHandler puts the reply's rows
 * into messageInfos. Poor_List_Adapter holds that same list, so clearing and refilling it in place
 * and then notifying the adapter redraws the rows. A row click passes that row's map to
 * PinKunDetailActivity.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贫困信息
 */
public class PoorVillageActivity extends Activity {
	private View mMidview;
	private TextView title_tv;
	private Button back;
	private RadioGroup radiogroup;
	private EditText editText_key;
	private ImageButton searchbtn;
	private Intent intent;
	Poor_List_Adapter mAdapter;
	private Handler mHandler;
	/**
	 * LISTSTATE, isfirst, current and total are set but not read in this class.
	 */
	private String LISTSTATE = "1";
	private boolean isfirst = true;
	private String TAG = this.getClass().getName();
	private CustomProgressDialog Dialog = null;
	/**
	 * Shared by reference with mAdapter: change it in place and never reassign it, or the list
	 * stops following new replies.
	 */
	private List<Map<String, Object>> messageInfos = new ArrayList<Map<String, Object>>();
	private XListView listView = null;
	private int current = 1;
	private int total = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poorvillage);
		// The title text and back button sit inside the included title_view, so they are looked up
		// from it.
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		title_tv.setText("扶贫信息");
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		editText_key = (EditText) findViewById(R.id.editText_key);
		searchbtn = (ImageButton) findViewById(R.id.searchbtn);
		// The reply to search(): its rows replace the list; no rows or no reply empty it.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Created on the main thread in onCreate, so this runs there and may touch the
				// adapter; msg.what is not checked.
				PubDataList data = (PubDataList) msg.obj;
				messageInfos.clear();
				if (data != null && "00".equals(data.getCode())) {
					messageInfos.addAll(data.getData());
				}
				// Also runs when the reply fails, so the list then shows empty.
				mAdapter.notifyDataSetChanged();
			}
		};
		listView = (XListView) findViewById(R.id.poorvillagelists);
		mAdapter = new Poor_List_Adapter(PoorVillageActivity.this, messageInfos);
		listView.setAdapter(mAdapter);
		// Position 0 is the list's header, so the row is at position minus the header count.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				intent = new Intent(PoorVillageActivity.this, PinKunDetailActivity.class);
				// The row map must be Serializable for this cast, or it throws ClassCastException.
				intent.putExtra("data", (Serializable) messageInfos.get(position - listView.getHeaderViewsCount()));
				startActivity(intent);
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		// Loads the list once at start, before any button press.
		search();
	}

	/** Asks for the villages whose name holds the keyword (all of them for an empty one). */
	private void search() {
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_poor_village_list_client");
		// The keyword is sent exactly as typed, without trimming.
		resMap.put("key", editText_key.getText().toString());
		new PubCommonServiceImpl().loadDataList(resMap, mHandler, 0);
	}

	/**
	 * 列表适配
	 */
	class Poor_List_Adapter extends BaseAdapter {
		private List<Map<String, Object>> list;
		private Context context;

		/**
		 * Keeps the caller's list itself, so getCount follows every change made to messageInfos.
		 */
		public Poor_List_Adapter(Context context, List<Map<String, Object>> list) {
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row shows the village's name and its four counts, which arrive as Doubles and show as
		 * whole numbers.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh;
			// A new row inflates the layout once and caches its views in a ViewHolder stored as
			// the tag; a recycled row takes them back from the tag.
			if (convertView == null) {
			    vh=new ViewHolder();
				convertView = inflater.inflate(
						R.layout.poorvillage_item, null);
				vh.image= (ImageView) convertView.findViewById(R.id.image_poor);
				vh.villagename= (TextView) convertView.findViewById(R.id.villagename);
				vh.total_window_num= (TextView) convertView.findViewById(R.id.total_window_num);
				vh.total_people_num= (TextView) convertView.findViewById(R.id.total_people_num);
				vh.poor_window_num= (TextView) convertView.findViewById(R.id.poor_window_num);
				vh.poor_people_num= (TextView) convertView.findViewById(R.id.poor_people_num);
				convertView.setTag(vh);
			} else {
				vh= (ViewHolder) convertView.getTag();
			}
			Map<String, Object> row = list.get(position);
			vh.villagename.setText(row.get("VILLAGE_NAME") == null ? "" : row.get("VILLAGE_NAME").toString());
			// PERSON_NUM and FAMILY_NUM fill the total fields, and PFM_COUNT and PF_COUNT fill the
			// poor fields.
			vh.total_people_num.setText(count(row, "PERSON_NUM"));
			vh.total_window_num.setText(count(row, "FAMILY_NUM"));
			vh.poor_people_num.setText(count(row, "PFM_COUNT"));
			vh.poor_window_num.setText(count(row, "PF_COUNT"));
			return convertView;
		}

		/**
		 * A missing value shows as empty. Otherwise the value must be a Double and is truncated:
		 * 12.0 and 12.9 both show as 12. Any other type throws ClassCastException.
		 */
		private String count(Map<String, Object> row, String key) {
			return row.get(key) == null ? "" : "" + (int) (double) (Double) row.get(key);
		}
		/**
		 * Holds one row's views, so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder{
			ImageView image;
			TextView villagename;
			TextView total_window_num;
			TextView total_people_num;
			TextView poor_window_num;
			TextView poor_people_num;
		}
	}
}
