/*
 * Shows a paged list of entries for one of three tabs, coded "01", "02" and "03", fetched from a
 * remote SQL-key service and rendered by the inner adapter. search_data starts a tab from page 1
 * and posts its result to handler as what 0. onLoadMore and onRefresh call geneItems after a
 * delay, and that result arrives as what 1. Both paths share storeListData, state, current and
 * total. Tapping a row opens a detail screen with request 1, whose result patches that row's
 * praise fields. The three add buttons use request 2, whose OK result reloads the tab from page 1.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewLoveHelpActivity extends Activity implements XListView.IXListViewListener{

	private View mMidview;
	private TextView title_tv;

	private XListView listview;

	private List_Adapter adapter;
	private CustomProgressDialog Dialog = null;

	/**
	 * Backing list read directly by List_Adapter; each row is a map keyed by column names such as
	 * COMMODITY_NAME, PRICE and PRAISE_TIMES, so every change must be followed by
	 * notifyDataSetChanged or a new adapter.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();

	private LinearLayout left;
	private LinearLayout mid;
	private LinearLayout right;

	private RelativeLayout left_msg;
	private RelativeLayout mid_msg;
	private RelativeLayout right_msg;

	private View left_view;
	private View mid_view;
	private View right_view;

	private Handler mHandler;
	private Button back;
	private Button upload;
	private TextView text;
	
	/**
	 * Current tab code; it is sent as in_type, hides or shows the price column and picks which
	 * detail activity a row tap opens.
	 */
	private String state = "01";	
	private DatabaseHelper db;
	private UserInfo user;
	
	/**
	 * current is the 1-based page last requested, total is the page count reported by the server,
	 * and pageRecord is the rows asked per page.
	 */
	private int current = 1;
	private int total = 1;
	private int pageRecord = 6;
	
	/**
	 * Evaluated once when the class loads; used as the ImageLoader's local directory.
	 */
	private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator + "lafp"
			+ File.separator + "newlove";
	
	/**
	 * Runs on the main thread; what 0 carries a fresh tab load from search_data, what 1 carries a
	 * load-more or refresh result from geneItems.
	 */
	private Handler handler = new Handler() {
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubDataList pubdata = (PubDataList) msg.obj;
				String code = pubdata.getCode();
				if ("00".equals(code)) {
					
					// The page count arrives as a string; a non-numeric value throws
					// NumberFormatException here.
					total = Integer.parseInt(pubdata.getPage().getPageCount());
					if (total == 1) {
						listview.setPullLoadEnable(false);
					}
					
					// Rows are appended, not replaced, because every caller of search_data clears
					// the list first.
					storeListData.addAll(pubdata.getData());
					System.out.println("jjjjjjjjjjjj");
					System.out.println(storeListData.size());
					// Tab switches and reloads set adapter to null, so a fresh adapter is bound
					// here for each new tab load.
					if (adapter == null) {
						System.out.println("00000");
						adapter = new List_Adapter(NewLoveHelpActivity.this);
						listview.setAdapter(adapter);
					} 
					
				}else{
					// Any code other than "00" empties the list and turns off paging.
					listview.setPullLoadEnable(false);
					storeListData.clear();
					if (adapter != null) {
		                adapter.notifyDataSetChanged();
		            }
					Toast.makeText(NewLoveHelpActivity.this, "没有信息发布列表哦~！ ", Toast.LENGTH_SHORT).show();
				}
			}
			break;
			case 1:
			{
				PubDataList pubdatalist = (PubDataList)msg.obj;
				// The request map built in geneItems comes back here, and its "type" entry decides
				// whether rows are appended or prepended.
				Map<String, Object> map= pubdatalist.getSendMap();
				String type = (String) map.get("type");
				String code = pubdatalist.getCode();
				if ("00".equals(code)) {
					if (type.equals("onLoadMore")) {
						storeListData.addAll(pubdatalist.getData());
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							
							adapter = new List_Adapter(NewLoveHelpActivity.this);
							listview.setAdapter(adapter);
						}
						// Example: with total 3, the second load-more sets current to 3, and 3 >=
						// 3 disables further paging.
						if(current >= total){
							listview.setPullLoadEnable(false);
						}
					}else if(type.equals("onRefresh")){
						
						
						// Fetched rows go in front of the held ones; 6 fetched and 12 held give
						// 18, with the new 6 first.
						List<Map<String, Object>> storeListData_tmp = new ArrayList<Map<String, Object>>();
						storeListData_tmp.addAll(pubdatalist.getData());
						storeListData_tmp.addAll(storeListData);
						
						if (storeListData != null) {
			                storeListData.clear();
			            }
						storeListData.addAll(storeListData_tmp);
						
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							
							adapter = new List_Adapter(NewLoveHelpActivity.this);
							listview.setAdapter(adapter);
						}
						
						listview.setSelection(0);
						
					}

				} else {
					
					// A failed load-more is treated as the end of the list; current has already
					// been incremented by onLoadMore.
					if (type.equals("onLoadMore")) {
						listview.setPullLoadEnable(false);
						Toast.makeText(NewLoveHelpActivity.this, "已经是最后一页！ ", Toast.LENGTH_SHORT).show();
					}else if(type.equals("onRefresh")){
					}
				}
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.new_love_help);
		
		// Used only for the delayed load-more and refresh runnables, which search_data cancels.
		mHandler = new Handler();
		
		mMidview = findViewById(R.id.title_view);		
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("爱心扶贫");
		
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		listview = (XListView) findViewById(R.id.list_view_sc);
		listview.setXListViewListener(this);
		// Paging starts on and pull-to-refresh off; the refresh runnable turns refresh on once it
		// runs.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		
		left = (LinearLayout) findViewById(R.id.left);
		mid = (LinearLayout) findViewById(R.id.mid);;
		right = (LinearLayout) findViewById(R.id.right);
		
		left_msg = (RelativeLayout) findViewById(R.id.left_msg);
		mid_msg = (RelativeLayout) findViewById(R.id.mid_msg);
		right_msg = (RelativeLayout) findViewById(R.id.right_msg);
		
		left_view = findViewById(R.id.left_view);
		mid_view = findViewById(R.id.mid_view);
		right_view = findViewById(R.id.right_view);
		
		// The three add buttons use request code 2, so an OK result from any of them reloads the
		// current tab from page 1.
		left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(NewLoveHelpActivity.this,HelpMeActivity.class);
				startActivityForResult(i, 2);
			}
		});
		mid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(NewLoveHelpActivity.this,AssignPersonAddActivity.class);
				startActivityForResult(i, 2);
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(NewLoveHelpActivity.this,GoodPriceAddActivity.class);
				startActivityForResult(i, 2);
			}
		});
		
		// Each tab switch moves the indicator, resets paging, empties the list and drops the
		// adapter before reloading, so the tabs' rows never mix.
		left_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				left_view.setVisibility(View.VISIBLE);
				mid_view.setVisibility(View.GONE);
				right_view.setVisibility(View.GONE);
				
				
				state = "01";	
				current = 1;
				total = 1;
				
				listview.setPullLoadEnable(true);
				if (!storeListData.isEmpty()) {
					storeListData.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				search_data();
			}
		});
		
		mid_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				left_view.setVisibility(View.GONE);
				mid_view.setVisibility(View.VISIBLE);
				right_view.setVisibility(View.GONE);
				
				state = "02";	
				current = 1;
				total = 1;
				
				listview.setPullLoadEnable(true);
				if (!storeListData.isEmpty()) {
					storeListData.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				search_data();
			}
		});
		
		right_msg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				left_view.setVisibility(View.GONE);
				mid_view.setVisibility(View.GONE);
				right_view.setVisibility(View.VISIBLE);
				
				state = "03";	
				current = 1;
				total = 1;
				
				listview.setPullLoadEnable(true);
				if (!storeListData.isEmpty()) {
					storeListData.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				search_data();
			}
		});
		search_data();
	}

	
    public void search_data()
    {
    	// Cancels any pending delayed load-more or refresh, so it cannot append rows from the old
    	// page state after this reset.
    	mHandler.removeCallbacksAndMessages(null);
    	listview.stopRefresh();
    	listview.stopLoadMore();
    	// A new progress dialog is created on each call; only handler case 0 dismisses it.
    	Dialog = CustomProgressDialog.createDialog(NewLoveHelpActivity.this);
		Dialog.show();
		SharedPreferences sp = getApplicationContext().getSharedPreferences("push_info", MODE_PRIVATE);
		// Reads the stored push channel id, or "00000" if none is saved, and sends it as
		// in_device_name.
		String channelId = sp.getString("channelId", "00000");
		sp.getString("userId", "00000");
		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("in_type", state);
		resMap.put("in_device_name", channelId);
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "get_love_help_list");
		
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("currentPage", ""+current);
		resMap1.put("pageRecordCount", "" + pageRecord);
		// Paging parameters travel as a nested map under "page", with numbers sent as strings.
		resMap.put("page", resMap1);
		
		new PubCommonServiceImpl().loadDataList(resMap, handler, 0);
    }

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The request starts after a 2-second delay on mHandler, and onLoad then ends the list's
		// refresh animation.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.setPullRefreshEnable(true);
				geneItems("onRefresh");
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Incremented before the request so geneItems asks for the next page.
				current++;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Builds the same request as search_data plus a "type" entry that the result echoes back. It
	 * posts to handler as what 1 and shows no progress dialog.
	 */
	private void geneItems(String type) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences("push_info", MODE_PRIVATE);
		String channelId = sp.getString("channelId", "00000");
		sp.getString("userId", "00000");
		Log.e("type>>>>>>>>>>>>>>>>>>", type);
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("in_type", state);
		resMap.put("sqlType", "sql");
		resMap.put("in_device_name", channelId);
		resMap.put("sqlKey", "get_love_help_list");
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("currentPage", ""+current);
		resMap1.put("pageRecordCount", "" + pageRecord);
		resMap.put("page", resMap1);
		
		if(type.equals("onLoadMore")){
			
			
			
		}else if(type.equals("onRefresh")){
			
			
		}
		
		resMap.put("type", type);
		
		new PublicCommonServiceImpl().loadDataList(resMap, handler, 1);

	}
	
	@Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) 
    {  
    	// Request 1 is a row's detail screen, which returns the row position, the new praise count
    	// and whether the user acted.
    	switch(requestCode)
		{
		case 1 :
			if(resultCode == RESULT_OK)
			{
				int pos = data.getIntExtra("pos", 0);
				int count = data.getIntExtra("counts", 0);
				Boolean flag = data.getBooleanExtra("haveOper", false);
				
				// pos defaults to 0 if the extra is missing; a position outside the list throws
				// IndexOutOfBoundsException.
				Map<String, Object> map = storeListData.get(pos);
				// Stored as Double because getView casts PRAISE_TIMES and NUMS to Double; for
				// example counts 5 becomes 5.0 and shows as "5".
				map.put("PRAISE_TIMES", (double)count);
				if(flag)
					map.put("NUMS", (double)1);
				storeListData.set(pos,map);
				
				if(adapter!=null)
					adapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if(resultCode == RESULT_OK)
			{
				// Same reset as a tab switch, but state is kept, so the current tab reloads from
				// page 1.
				current = 1;
				total = 1;
				
				listview.setPullLoadEnable(true);
				if (!storeListData.isEmpty()) {
					storeListData.clear();
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
					adapter = null;
				}
				search_data();
			}
		}
    }  
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly, matching the title bar's back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Reads the outer storeListData and state at bind time, so it always reflects the activity's
	 * current list and tab.
	 */
	class List_Adapter extends BaseAdapter {
		private ImageLoader asyncImageLoader;

		private Context context;

		public List_Adapter(Context context) {

			this.context = context;
		
			// Loads row images asynchronously, using GUIDE_PATH as its directory and left_banner
			// as the drawable resource passed with it.
			asyncImageLoader = new ImageLoader(context, GUIDE_PATH,
					R.drawable.left_banner, false, false);

		}

		public int getCount() {

			return storeListData.size();
		}

		public Map<String, Object> getItem(int position) {
			return storeListData.get(position);
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh;

			// Inflates a row only when none is recycled and caches its child views in a ViewHolder
			// tag.
			if (convertView == null) {

				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_love_help_item, null);
				vh.title_tv = (TextView) convertView.findViewById(R.id.title_tv);
				vh.price_tv = (TextView) convertView.findViewById(R.id.price_tv);
				vh.content = (TextView) convertView.findViewById(R.id.content);
				vh.read_sum_tv = (TextView) convertView.findViewById(R.id.read_sum_tv);
				vh.praise_tv = (TextView) convertView.findViewById(R.id.praise_tv);
				vh.item_iv = (ImageView) convertView.findViewById(R.id.item_iv);
				vh.item = (RelativeLayout) convertView.findViewById(R.id.item);
				vh.state_tv = (TextView) convertView.findViewById(R.id.state_tv);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			String title_tv_str;
			// Missing fields get display defaults: "0" for title, price, counts and path, and ""
			// for remark and state.
			if(storeListData.get(position).get("COMMODITY_NAME") == null){
				title_tv_str = "0";
			}else{
				title_tv_str = (String) storeListData.get(position).get("COMMODITY_NAME");
			}
			System.out.println("title_tv_str===="+title_tv_str);
			
			String price_tv_str;
			if(storeListData.get(position).get("PRICE") == null){
				price_tv_str = "0";
			}else{
				price_tv_str = storeListData.get(position).get("PRICE").toString().trim();
			}
			

			String content_str;
			if(storeListData.get(position).get("REMARK") == null){
				content_str = "";
			}else{
				content_str = storeListData.get(position).get("REMARK").toString();
			}
			String read_sum_tv_str;
			if(storeListData.get(position).get("BROWSE_TIMES") == null){
				read_sum_tv_str = "0";
			}else{
				// Counts are cast to Double and truncated, so 12.0 shows as "12"; a value of
				// another type throws ClassCastException.
				read_sum_tv_str = ""+((Double)storeListData.get(position).get("BROWSE_TIMES")).intValue();
			}
			
			String praise_tv_str;
			if(storeListData.get(position).get("PRAISE_TIMES") == null){
				praise_tv_str = "0";
			}else{
				praise_tv_str = ""+((Double)storeListData.get(position).get("PRAISE_TIMES")).intValue();
			}
			String state_tv_str;
			if(storeListData.get(position).get("STATE") == null){
				state_tv_str = "";
			}else{
				state_tv_str = storeListData.get(position).get("STATE").toString();
			}
			String path;
			if(storeListData.get(position).get("PATH") == null){
				path = "0";
			}else{
				path = (String) storeListData.get(position).get("PATH");
			}
			
			int num;
			if(storeListData.get(position).get("NUMS") == null){
				num = 0;
			}else{
				num = ((Double)storeListData.get(position).get("NUMS")).intValue();
			}
			
			// NUMS above 0 shows the filled heart. Bounds are set because setCompoundDrawables
			// draws nothing without them.
			if(num > 0)
			{
				Drawable dra = getResources().getDrawable(R.drawable.heart);  
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				vh.praise_tv.setCompoundDrawables(dra, null, null, null);
			}
			else{
				Drawable dra = getResources().getDrawable(R.drawable.heart_t);  
				dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
				vh.praise_tv.setCompoundDrawables(dra, null, null, null);
			}
			
			vh.title_tv.setText(title_tv_str);
			vh.price_tv.setText(price_tv_str+"元");
			vh.content.setText(content_str);
			vh.read_sum_tv.setText(" 浏览  " + read_sum_tv_str);
			vh.praise_tv.setText(" 点赞  " + praise_tv_str);
			vh.state_tv.setText("("+state_tv_str+")");
			
			// The image URL is the fixed host plus the row's PATH; a missing path still requests
			// "0".
			asyncImageLoader.DisplayImage("http://images.example/"+path,
					vh.item_iv,  NewLoveHelpActivity.this);
			
			// Price is shown only on tab "03".
			if("03".equals(state)){
				vh.price_tv.setVisibility(View.VISIBLE);
			}else{
				vh.price_tv.setVisibility(View.GONE);
			}
			
			// The position goes in the tag because the listener reads it from the view at click
			// time, not from the captured parameter.
			vh.item.setTag(position);
			
			vh.item.setOnClickListener(new View.OnClickListener(){  
				@Override  
				public void onClick(View v) { 
					int pos = Integer.parseInt(v.getTag().toString());  
					Intent i;
					// Reads state when the row is clicked; any tab other than "01" and "02" opens
					// the price detail screen.
					if("01".equals(state))
						i = new Intent(NewLoveHelpActivity.this,HelpMeInfoActivity.class);
					else if("02".equals(state))
						i = new Intent(NewLoveHelpActivity.this,AssigPersonInfoActivity.class);
					else
						i = new Intent(NewLoveHelpActivity.this,GoodPriceInfoActivity.class);
					
					// Sends the row map and its position so the request 1 result can patch the
					// same row in onActivityResult.
					i.putExtra("data", (Serializable)storeListData.get(pos));
					i.putExtra("pos",pos);
					startActivityForResult(i, 1);  
				}  
			}); 
			return convertView;
		}

		/**
		 * Holds one row's child views so getView skips findViewById on recycled rows.
		 */
		private class ViewHolder {

			TextView title_tv;
			TextView price_tv;
			TextView content;
			TextView read_sum_tv;
			TextView praise_tv;
			ImageView item_iv;
			RelativeLayout item;
			TextView state_tv;
		}
	}
}
