/*
 * Drill-down version of the yearly poverty statistics screen for the sub-regions of one region.
 * onCreate reads region_id from the launching intent, and search_data sends it as up_region to a
 * second stored procedure through PubCommonServiceImpl, with the handler taking the reply as
 * message 0. The handler dismisses the progress dialog, writes the summary line and swaps in the
 * returned NDTJ_LIST, which List_Adapter reads directly. Rows on this screen carry no click
 * action, and the household and person totals share one TextView.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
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

public class NewStaticAnalysisTpzkNextActivity extends Activity {
	private Button back;
	private Button upload;
	private UserInfo user;
	private DatabaseHelper db;

	private CustomProgressDialog Dialog = null;
	private List_Adapter adapter;
	/**
	 * Replaced by each successful reply; the adapter reads this field directly on every call.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();// 返回的统计数据列表

	private TextView title_tv;
	private View mMidview;
	private MyListViewForScorllView listview;
	private TextView text;
	private String level;
	/**
	 * Taken from the "region_id" extra set by the parent screen, which sends "0" when the row has
	 * no REGION_ID; null if the extra is absent, and still put into the request.
	 */
	private String region_id;

	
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
		text = (TextView) findViewById(R.id.total_num);
		listview = (MyListViewForScorllView) findViewById(R.id.list_pkh);
		// Read before search_data below so the request carries the selected region.
		region_id = getIntent().getStringExtra("region_id");
		text = (TextView) findViewById(R.id.total_num);
		search_data();
	}


	/**
	 * Shows the dialog first so the handler can close it; the procedure key differs from the
	 * parent screen's and is filtered by up_region.
	 */
	public void search_data() {
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("up_region", region_id);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_ndtj_count_next");
		
		new PubCommonServiceImpl().loadData(resMap, handler, 0);
	}

	/**
	 * Bound to the UI thread's looper, so it may update views; only what == 0 is handled, and
	 * msg.obj must be a PubData.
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
				// "00" is success; any other code shows the no-data toast.
				if ("00".equals(pubdata.getCode())) {

					// A missing key is rendered as the text "null" because of the concatenation
					// with "".
					String total_name = "" + pubdata.getData().get("total_name");
					String total_num = "" + pubdata.getData().get("total_num");
					
					text.setText(total_name+"未脱贫数"+total_num);
					
					// With a null or empty list no adapter is set, so the ListView keeps its
					// earlier content.
					storeListData = (List<Map<String, Object>>) pubdata.getData().get("NDTJ_LIST");
					if (storeListData != null && !storeListData.isEmpty()) {
						adapter = new List_Adapter(NewStaticAnalysisTpzkNextActivity.this);
						listview.setAdapter(adapter);
					}
					level = ""+pubdata.getData().get("out_level");
					// Leaving here keeps the toast below for failed replies only.
					break;
				}

				Toast.makeText(NewStaticAnalysisTpzkNextActivity.this, "没有统计信息哦~！ ", Toast.LENGTH_SHORT).show();

				break;
			}
		};
	};



	/**
	 * 按钮监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes the screen, returning to the parent list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

             finish();
             return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inner class so it reads storeListData from the activity rather than a copy.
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
			// Inflates only when no recycled view is offered and caches the child lookups in a
			// ViewHolder tag.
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
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			String in_type ;
			// A missing in_type counts as "1", so the row draws as a data row.
			if(storeListData.get(position).get("in_type")==null){
				in_type = "1";  
			}else{
				in_type = (String) storeListData.get(position).get("in_type") ;
			}
			// "0" marks a date header row; both branches set both visibilities because recycled
			// views may carry the other layout.
			if("0".equals(in_type)){
				vh.top.setVisibility(View.VISIBLE);
				vh.content.setVisibility(View.GONE);
				
				String date ;
				if(storeListData.get(position).get("date")==null){
					date = "0";
				}else{
					date = (String) storeListData.get(position).get("date") ;
				}
				vh.date.setText(" "+date);
				
			}else{
				vh.top.setVisibility(View.GONE);
				vh.content.setVisibility(View.VISIBLE);

				// Missing fields show as "0"; names and household counts are read as String,
				// person counts through toString().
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
					// Only this count is trimmed of whitespace.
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
				// Households and people share one view, for example "12户/40人".
				vh.total.setText(total_window+"户/"+total+"人");
				vh.total1.setText(xhight);
				vh.total2.setText(xlow);
				vh.total_num1.setText(nhight);
				vh.total_num2.setText(nlow);
			}
			return convertView;
		}

		/**
		 * Same fields as the parent screen's holder minus total_window.
		 */
		private class ViewHolder {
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
