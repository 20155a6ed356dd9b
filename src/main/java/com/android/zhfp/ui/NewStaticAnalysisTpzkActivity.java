/*
 * Shows yearly counts of households and people out of poverty and not yet out, per region.
 * onCreate binds the title bar and list, then search_data shows a progress dialog and asks
 * PubCommonServiceImpl to run a stored procedure, handing it the handler. The handler closes the
 * dialog, writes the summary line, replaces storeListData with the returned NDTJ_LIST and stores
 * out_level. List_Adapter reads storeListData directly, so rows always follow the latest reply.
 * When out_level is "3", tapping a region row opens NewStaticAnalysisTpzkNextActivity with that
 * row's REGION_ID.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewStaticAnalysisTpzkActivity extends Activity {
	private Button back;
	private Button upload;
	private UserInfo user;
	private DatabaseHelper db;

	private CustomProgressDialog Dialog = null;
	private List_Adapter adapter;
	/**
	 * Replaced wholesale by each successful reply; the adapter reads this field on every call
	 * rather than holding its own copy.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();// 返回的统计数据列表

	private TextView title_tv;
	private View mMidview;
	private MyListViewForScorllView listview;
	private TextView text;
	/**
	 * Text of out_level from the last successful reply; a missing key becomes the string "null",
	 * and only "3" lets row taps open the drill-down screen.
	 */
	private String level;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.new_count_tpzk);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("年度已脱贫/未脱贫数据统计");
		// 返回按钮
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (MyListViewForScorllView) findViewById(R.id.list_pkh);
		text = (TextView) findViewById(R.id.total_num);
		search_data();
	}


	/**
	 * The dialog is shown before the request so the handler can dismiss it when the reply arrives;
	 * unlike the drill-down screen, no up_region is sent.
	 */
	public void search_data() {
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_ndtj_count");
		new PubCommonServiceImpl().loadData(resMap, handler, 0);
	}

	/**
	 * Created on the UI thread without a Looper argument, so it binds to that thread's looper and
	 * may touch views; only what == 0 is acted on, and msg.obj must then be a PubData.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 公共的返回
			case 0:
				// 关闭进度条对话框
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubData pubdata = (PubData) msg.obj;
				// Code "00" means success; any other code falls through to the no-data toast.
				if ("00".equals(pubdata.getCode())) {

					// Concatenating with "" turns a missing key into the text "null" instead of
					// throwing.
					String total_name = "" + pubdata.getData().get("total_name");
					String total_num = "" + pubdata.getData().get("total_num");
					text.setText(total_name+"未脱贫数"+total_num);
					
					// When the list is null or empty no new adapter is set, so the ListView keeps
					// whatever it showed before.
					storeListData = (List<Map<String, Object>>) pubdata.getData().get("NDTJ_LIST");
					if (storeListData != null && !storeListData.isEmpty()) {
						adapter = new List_Adapter(NewStaticAnalysisTpzkActivity.this);
						listview.setAdapter(adapter);
					}
					// Example: out_level 3 gives "3" and enables drill-down; no out_level gives
					// "null", and taps then do nothing.
					level = ""+pubdata.getData().get("out_level");
					// Breaking here skips the toast, which is reached only for non-"00" codes.
					break;
				}

				Toast.makeText(NewStaticAnalysisTpzkActivity.this, "没有统计信息哦~！ ", Toast.LENGTH_SHORT).show();

				break;
			}
		};
	};



	/**
	 * 按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and the screen closes, the same as the title-bar back
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

             finish();
             return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inner class so it can read storeListData and level straight from the activity.
	 */
	class List_Adapter extends BaseAdapter {

		private Context context;

		public List_Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return storeListData.size();
		}

		@Override
		public Map<String, Object> getItem(int arg0) {
			return storeListData.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflating only when no recycled view is given and caching the lookups in a
			// ViewHolder tag avoids repeated findViewById calls while scrolling.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_count_tpzk_item, null);
				vh.date = (TextView) convertView.findViewById(R.id.date);
				vh.name = (TextView) convertView.findViewById(R.id.name);
				vh.name1 = (TextView) convertView.findViewById(R.id.name1);
				vh.name2 = (TextView) convertView.findViewById(R.id.name2);

				vh.total = (TextView) convertView.findViewById(R.id.total_people);
				vh.total1 = (TextView) convertView.findViewById(R.id.total1);
				vh.total2 = (TextView) convertView.findViewById(R.id.total2);
				vh.total_num1 = (TextView) convertView.findViewById(R.id.total_num1);
				vh.total_num2 = (TextView) convertView.findViewById(R.id.total_num2);
				vh.top = (LinearLayout) convertView.findViewById(R.id.top);
				vh.content = (LinearLayout) convertView.findViewById(R.id.content);
				vh.total_window =  (TextView) convertView.findViewById(R.id.total_window);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			String in_type ;
			// A missing in_type counts as "1", so such rows draw as region data rows.
			if(storeListData.get(position).get("in_type")==null){
				in_type = "1";  
			}else{
				in_type = (String) storeListData.get(position).get("in_type") ;
			}
			// "0" marks a date header row; because views are recycled, both branches must set the
			// visibility of both top and content.
			if("0".equals(in_type)){
				vh.top.setVisibility(View.VISIBLE);
				vh.content.setVisibility(View.GONE);
				
				String date ;
				if(storeListData.get(position).get("date")==null){
					// A missing date shows as " 0".
					date = "0";
				}else{
					date = (String) storeListData.get(position).get("date") ;
				}
				vh.date.setText(" "+date);
				
			}else{
				vh.top.setVisibility(View.GONE);
				vh.content.setVisibility(View.VISIBLE);

				// Each missing field shows as "0"; names and household counts are read as String,
				// while the person counts go through toString().
				String stores;
				if (storeListData.get(position).get("REGION_NAME") == null) {
					stores = "0";
				} else {
					stores = (String) storeListData.get(position).get("REGION_NAME");
				}

				String xhight;
				if (storeListData.get(position).get("POOR_COUNT") == null) {
					xhight = "0";
				} else {
					xhight = (String) storeListData.get(position).get("POOR_COUNT");
				}

				String xlow;
				if (storeListData.get(position).get("NO_POOR_COUNT") == null) {
					xlow = "0";
				} else {
					xlow = (String) storeListData.get(position).get("NO_POOR_COUNT");
				}
				
				String total_window;
				if (storeListData.get(position).get("ALL_POOR_COUNT") == null) {
					total_window = "0";
				} else {
					total_window = (String) storeListData.get(position).get("ALL_POOR_COUNT");
				}

				String nhight;
				if (storeListData.get(position).get("POOR_PERSON_COUNT") == null) {
					nhight = "0";
				} else {
					// Only the poor-person count is trimmed of surrounding whitespace.
					nhight = storeListData.get(position).get("POOR_PERSON_COUNT").toString().trim();
				}

				String nlow;
				if (storeListData.get(position).get("NO_POOR_PERSON_COUNT") == null) {
					nlow = "0";
				} else {
					nlow = storeListData.get(position).get("NO_POOR_PERSON_COUNT").toString();
				}

				String total;
				if (storeListData.get(position).get("ALL_POOR_PERSON_COUNT") == null) {
					total = "0";
				} else {
					total = storeListData.get(position).get("ALL_POOR_PERSON_COUNT").toString();
				}

				vh.name.setText(stores);
				// Households and people go to separate views here, for example "12户/" and "40人".
				vh.total_window.setText(total_window+"户/");
				vh.total.setText(total+"人");
				vh.total1.setText(xhight);
				vh.total2.setText(xlow);
				vh.total_num1.setText(nhight);
				vh.total_num2.setText(nlow);
				// Storing the position on the row lets the click handler find its data later;
				// setOnClickListener replaces the listener left by an earlier bind of a recycled
				// view.
				vh.content.setTag(position);

				vh.content.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Level is read at tap time, so it reflects the latest reply.
						if ("3".equals(level)) {
							// Looks the row up again by the stored position; a missing REGION_ID
							// is sent as "0".
							int id = Integer.parseInt(view.getTag().toString());
							String region_name;
							if (storeListData.get(id).get("REGION_ID") == null) {
								region_name = "0";
							} else {
								region_name = (String) storeListData.get(id).get("REGION_ID");
							}
							Intent i = new Intent(NewStaticAnalysisTpzkActivity.this,NewStaticAnalysisTpzkNextActivity.class);
							i.putExtra("region_id", region_name);
							startActivity(i);
						}
					}

				});
			}
			return convertView;
		}

		private class ViewHolder {
			TextView total_window ;
			LinearLayout top;
			LinearLayout content;
			TextView date;
			TextView name;
			TextView name1;
			TextView name2;
			TextView total;
			TextView total1;
			TextView total2;
			TextView total_num1;
			TextView total_num2;
		}
	}
	
}
