/*
 * Displays the next level of the household-measures table for the region passed in the "region_id"
 * extra. onCreate reads that extra before calling search_data, which shows a progress dialog and
 * sends the region as up_region to a stored procedure. The reply comes back as message 0 on
 * handler, which dismisses the dialog, installs the returned rows and sets the totals line. Rows
 * here are display-only and are always labelled "全村占比".
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

public class NewStaticAnalysisDhcsNextActivity extends Activity {
	
	private UserInfo user;
	private DatabaseHelper db;
	private View mMidview;  
	private TextView title_tv,text;
	private Button back;
	private Button upload;
	private CustomProgressDialog Dialog = null;
	
	private MyListViewForScorllView listview;
	private List_Adapter adapter;
	
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	/**
	 * region_id comes from the launching Intent and is null if the extra is missing; it is
	 * forwarded to the request unchanged.
	 */
	private String level,region_id;
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.new_count_pkh); 
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text); 
		title_tv.setText("到户措施统计");
		back = (Button) mMidview.findViewById(R.id.btn_back); 
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
		
		text = (TextView) findViewById(R.id.total_num);
		listview = (MyListViewForScorllView) findViewById(R.id.list_pkh);
		
		// Must be read before search_data so the request carries the region chosen on the previous
		// screen.
		region_id = getIntent().getStringExtra("region_id");
		
		search_data();
		
	}
	
	/**
	 * Bound to the main looper when the activity is constructed. On code "00" it replaces
	 * storeListData with CSDH_LIST and sets an adapter only for a non-empty list; on any other
	 * code it only shows a toast.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) { 
				case 0: 
					if (Dialog != null) {Dialog.dismiss();}
					PubData pubdata = (PubData) msg.obj;
					if ("00".equals(pubdata.getCode())) {
						storeListData = (List<Map<String, Object>>) pubdata.getData().get("CSDH_LIST");
						if (!(storeListData == null || storeListData.isEmpty())) {
							adapter = new List_Adapter(NewStaticAnalysisDhcsNextActivity.this);
							listview.setAdapter(adapter);
						}
						// Concatenating onto "" makes a missing total render as the text "null"
						// rather than fail.
						String total_name = ""+pubdata.getData().get("total_name");
						String total_num = ""+pubdata.getData().get("total_num");
						level = ""+pubdata.getData().get("out_level");
						text.setText(total_name+"总人口数"+total_num);
						
					} else {
						Toast.makeText(NewStaticAnalysisDhcsNextActivity.this, "没有统计信息哦~！ ",Toast.LENGTH_SHORT).show();
					}
					break; 
					default : break; } 
		}
	};
	
	/**
	 * The dialog exists before the request is made, so the handler's dismiss has an instance to
	 * close. up_region carries the region id received from the parent screen, and sqlKey selects
	 * the "_next" procedure.
	 */
	public void search_data() 
	{
		Dialog = CustomProgressDialog.createDialog(this); Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("up_region",region_id);resMap.put("sqlType","proc");resMap.put("sqlKey","FP_POOR_CLIENT_COUNT.poor_data_csdh_count_next"); new PubCommonServiceImpl().loadData(resMap, handler, 0);
		
	}
	
	/**
	 * The back key finishes the activity and consumes the event; other keys use Activity's default
	 * handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean hx = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			hx = true;
		}
		else {
			hx = super.onKeyDown(keyCode, event);
		}
		return hx;
	}
	
	/**
	 * Reads the activity's storeListData on every call, so it reflects the list the handler last
	 * assigned.
	 */
	class List_Adapter extends BaseAdapter { 
	private Context context;  
	public List_Adapter(Context context) {  this.context = context; } 
	@Override public int getCount() { return storeListData.size(); } 
	@Override public Map<String, Object> getItem(int position) { return storeListData.get(position); }  
	@Override public long getItemId(int i) { return i; } 
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh; LayoutInflater factory = LayoutInflater.from(context); 
		// A row is inflated only when there is no recycled view. Its child views are cached in a
		// ViewHolder tag for reuse.
		if (convertView == null) { vh = new ViewHolder(); convertView = factory.inflate(R.layout.new_count_dhcs_item, null); 
		
			vh.total_num = (TextView) convertView.findViewById(R.id.total_num); 
			vh.total_num_1 = (TextView) convertView.findViewById(R.id.total_num_1); 
			vh.percent = (TextView) convertView.findViewById(R.id.percent);
			vh.name = (TextView) convertView.findViewById(R.id.name); 
			vh.percent_type = (TextView) convertView.findViewById(R.id.percent_type);
			convertView.setTag(vh);

		} else {vh = (ViewHolder) convertView.getTag();}
		
		
				//总户数
				String total_num_str = "";
				// Null counts fall back to "0". ACC_COUNT is converted with toString and trimmed,
				// so a numeric 12 shows as "12".
				if (storeListData.get(position).get("TOTAL_COUNT") == null) {total_num_str = "0";} else {total_num_str = (String) storeListData.get(position).get("TOTAL_COUNT");}
				
				//措施到户数
				String total_num_1_str = "";
				if (storeListData.get(position).get("ACC_COUNT") == null) {total_num_1_str = "0";} else {total_num_1_str = storeListData.get(position).get("ACC_COUNT").toString().trim();}
				
				//百分比
				String percent_str = "";
				// A missing PERCENT shows "0%". Further down, only the exact string "%" is also
				// replaced with "0%" before the value is trimmed for display.
				if (storeListData.get(position).get("PERCENT") == null) {percent_str = "0%";} else {percent_str = storeListData.get(position).get("PERCENT").toString();}
			
				//名称
				String name_str = "";
				if (storeListData.get(position).get("REGION_NAME") == null) {name_str = "";} else {name_str = storeListData.get(position).get("REGION_NAME").toString();}
			
				vh.name.setTextColor(Color.BLACK);
				if ("%".equals(percent_str)) {percent_str = "0%";}
				vh.name.setText(name_str);
				vh.percent.setText(percent_str.trim());
				// The view with id total_num shows ACC_COUNT, and total_num_1 shows TOTAL_COUNT.
				vh.total_num.setText(total_num_1_str);
				vh.total_num_1.setText(total_num_str);
				
				// Unlike the parent screen, the label here does not depend on level and no click
				// listener is attached, so rows cannot be tapped for further detail.
				vh.percent_type.setText("全村占比");
				
				return convertView; 
	} 
	
	private class ViewHolder {  
		TextView total_num;
		TextView total_num_1;
		TextView percent; 
		TextView name;
		TextView percent_type;
	} 
	}
}
