/*
 * Displays a per-region table of households that have assistance measures in place. onCreate binds
 * the header, the totals text and the list, then calls search_data, which shows a progress dialog
 * and asks PubCommonServiceImpl to run a stored procedure. The reply arrives as message 0 on
 * handler, which dismisses the dialog, swaps in the returned rows, fills the totals line and
 * records the output level. List_Adapter reads storeListData and level straight from the activity,
 * and when level is "3" a row tap opens NewStaticAnalysisDhcsNextActivity for that region.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class NewStaticAnalysisDhcsActivity extends Activity {
	
	private UserInfo user;
	private DatabaseHelper db;
	private View mMidview;  
	private TextView title_tv,text;
	private Button back;
	private Button upload;
	private CustomProgressDialog Dialog = null;
	
	private MyListViewForScorllView listview;
	private List_Adapter adapter;
	
	/**
	 * The handler replaces this list with the server's CSDH_LIST, which may be null. The adapter
	 * is created only when that list is non-empty, so getCount is only ever called on a non-null
	 * list.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	/**
	 * Holds the output level reported by the server, as text. "3" enables row drill-down and
	 * switches the percent label. Because the value is concatenated onto "", a missing value
	 * becomes the string "null".
	 */
	private String level;
	
	@Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); setContentView(R.layout.new_count_pkh); 
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text); 
		title_tv.setText("措施到户统计");
		back = (Button) mMidview.findViewById(R.id.btn_back); 
		back.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) { finish(); }
		});
		
		text = (TextView) findViewById(R.id.total_num);
		listview = (MyListViewForScorllView) findViewById(R.id.list_pkh);
		
		// Must run after listview and text are bound, because the handler writes into both when
		// the reply arrives.
		search_data();
		
	}
	
	/**
	 * The no-argument Handler is created during field initialisation on the main thread, so it
	 * uses the UI looper and handleMessage may update views directly.
	 */
	private Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) { 
				case 0: 
					if (Dialog != null) {Dialog.dismiss();}
					PubData pubdata = (PubData) msg.obj;
					// "00" is the success code. Any other code leaves the list and the totals
					// untouched and only shows a toast.
					if ("00".equals(pubdata.getCode())) {
						storeListData = (List<Map<String, Object>>) pubdata.getData().get("CSDH_LIST");
						if (!(storeListData == null || storeListData.isEmpty())) {
							adapter = new List_Adapter(NewStaticAnalysisDhcsActivity.this);
							listview.setAdapter(adapter);
						}
						// The "" prefix turns a missing key into the text "null" instead of
						// throwing. For example, total_name "X" and total_num 120 give "X总人口数120".
						String total_name = ""+pubdata.getData().get("total_name");
						String total_num = ""+pubdata.getData().get("total_num");
						level = ""+pubdata.getData().get("out_level");
						text.setText(total_name+"总人口数"+total_num);
						
					} else {
						Toast.makeText(NewStaticAnalysisDhcsActivity.this, "没有统计信息哦~！ ",Toast.LENGTH_SHORT).show();
					}
					break; 
					default : break; } 
		}
	};
	
	/**
	 * The dialog is created and shown before the request, so the handler's dismiss always has an
	 * instance to close. sqlType "proc" together with sqlKey names the stored procedure, and the
	 * reply is delivered to handler with what 0.
	 */
	public void search_data() 
	{
		Dialog = CustomProgressDialog.createDialog(this); Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType","proc");resMap.put("sqlKey","FP_POOR_CLIENT_COUNT.poor_data_csdh_count"); new PubCommonServiceImpl().loadData(resMap, handler, 0);
	}
	
	/**
	 * Handles back the same way as the menu screen: the back key finishes and is consumed, and
	 * other keys fall through to Activity.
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
	 * A non-static inner adapter that keeps no copy of the data; every call reads whatever list
	 * storeListData currently points to.
	 */
	class List_Adapter extends BaseAdapter { 
	private Context context;  
	public List_Adapter(Context context) {  this.context = context; } 
	@Override public int getCount() { return storeListData.size(); } 
	@Override public Map<String, Object> getItem(int position) { return storeListData.get(position); }  
	@Override public long getItemId(int i) { return i; } 
	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh; LayoutInflater factory = LayoutInflater.from(context); 
		// A row layout is inflated only when no recycled view is supplied. Its child views are
		// cached in a ViewHolder stored as the tag, and later binds reuse them.
		if (convertView == null) { vh = new ViewHolder(); convertView = factory.inflate(R.layout.new_count_dhcs_item, null); 
		
			vh.total_num = (TextView) convertView.findViewById(R.id.total_num); 
			vh.total_num_1 = (TextView) convertView.findViewById(R.id.total_num_1); 
			vh.percent = (TextView) convertView.findViewById(R.id.percent);
			vh.name = (TextView) convertView.findViewById(R.id.name); 
			vh.linear = (LinearLayout)convertView.findViewById(com.allen.library.R.id.linear);
			vh.percent_type = (TextView) convertView.findViewById(R.id.percent_type);
			convertView.setTag(vh);

		} else {vh = (ViewHolder) convertView.getTag();}
		
		
				//总户数
				String total_num_str = "";
				if (storeListData.get(position).get("TOTAL_COUNT") == null) {total_num_str = "0";} else {total_num_str = (String) storeListData.get(position).get("TOTAL_COUNT");}
				
				//措施到户数
				String total_num_1_str = "";
				if (storeListData.get(position).get("ACC_COUNT") == null) {total_num_1_str = "0";} else {total_num_1_str = storeListData.get(position).get("ACC_COUNT").toString().trim();}
				
				//百分比
				String percent_str = "";
				// A missing PERCENT is shown as "0%". Below, only the exact string "%" is also
				// rewritten to "0%", while a value such as " 45% " is displayed trimmed as "45%".
				if (storeListData.get(position).get("PERCENT") == null) {percent_str = "0%";} else {percent_str = storeListData.get(position).get("PERCENT").toString();}
			
				//名称
				String name_str = "";
				if (storeListData.get(position).get("REGION_NAME") == null) {name_str = "";} else {name_str = storeListData.get(position).get("REGION_NAME").toString();}
			
				vh.name.setTextColor(Color.BLACK);
				if ("%".equals(percent_str)) {percent_str = "0%";}
				vh.name.setText(name_str);
				vh.percent.setText(percent_str.trim());
				// The view with id total_num receives ACC_COUNT, and total_num_1 receives
				// TOTAL_COUNT.
				vh.total_num.setText(total_num_1_str);
				vh.total_num_1.setText(total_num_str);
				
				
				// The current position is stored on the clickable layout at every bind because
				// rows are recycled. The listener reads the tag back when clicked, so it always
				// gets the row's present position rather than the one it was first built for.
				vh.linear.setTag(position);
				vh.linear.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Drill-down only happens at level "3". The tapped row's REGION_ID, or "0"
						// if it is absent, is sent as the "region_id" extra, which the next screen
						// passes on as up_region.
						if ("3".equals(level)) {
							int i = Integer.parseInt(arg0.getTag().toString());
							String IDCARD = storeListData.get(i).get("REGION_ID") == null?"0":(String) storeListData.get(i).get("REGION_ID");
							
							Intent intent = new Intent(NewStaticAnalysisDhcsActivity.this,NewStaticAnalysisDhcsNextActivity.class); 
							intent.putExtra("region_id", IDCARD);
							startActivity(intent);
						}
					}
				});
				// The label is set on every bind, so a recycled row never keeps wording from an
				// earlier bind.
				if ("3".equals(level)) { vh.percent_type.setText("全镇占比");
				} else { vh.percent_type.setText("全村占比"); }

				return convertView; 
	} 
	
	private class ViewHolder {  
		TextView total_num;
		TextView total_num_1;
		TextView percent; 
		TextView name;
		LinearLayout linear;
		TextView percent_type;
	} 
	}
}
