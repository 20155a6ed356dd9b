/*
 * Shows a paged list of records fetched from a shared data service, filtered by a keyword and a
 * yyyy-MM-dd date range, and opens a detail screen when a row is tapped. Both search buttons reset
 * paging and call search_data, whose reply reaches handler as message 0. Pull-to-load and
 * pull-to-refresh go through geneItems, whose reply arrives as message 1 carrying the type it was
 * sent with. Both reply paths tag each row with is_visi so that List_Adapter shows a date header
 * only on the first row of each run of same-day rows. storeListData is the one list that the
 * adapter reads directly, and current and total decide when load-more is switched off.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CalendarPickerView;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.AdapterUtil;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoHelp_HistoryList_Activity extends Activity implements XListView.IXListViewListener{
	/**
	 * Title bar container; the title text, the hidden upload button and the back button are looked
	 * up inside it rather than in the whole layout.
	 */
	private View mMidview;
	/**
	 * Toggles time_linear, the row holding the date fields, between visible and gone.
	 */
	private ImageButton  btn_next; 
	//上传历史记录的列表
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	private TextView title_tv;
	private Button back;//返回按钮
	private Button upload;//上传按钮
	
	//查询条件
	private LinearLayout time_linear;
	private EditText editText_key;
	private EditText start_time_key;
	private EditText end_time_key;
	
	private ImageButton searchbtn;
	private Button time_search_btn;
	/**
	 * Cache directory handed to every ImageLoader the adapter creates; it is computed once when
	 * the class loads.
	 */
	private static String GUIDE_PATH = Environment.getExternalStorageDirectory()+File.separator + "zhfp"+File.separator+"zhfpupload";//数据传过来的图片保存路径
	//历史日志查询的开始和结束时间，默认分别为昨天和今天
	private String start_time= DateStr.yesterdayStr();
	private String end_time = DateStr.dayStr();
	
	/**
	 * Pull-to-load list whose refresh and load-more callbacks come back to this activity.
	 */
	private XListView listView = null;
	/**
	 * Used only to delay the refresh and load-more requests by 2000 ms; it is created in onCreate
	 * on the main thread.
	 */
	private Handler mHandler;
	/**
	 * Progress dialog for search_data only; each search creates a new one and the message 0 branch
	 * dismisses it.
	 */
	private CustomProgressDialog Dialog = null;
	
	/**
	 * After onCreate these two calendars sit one year after and one year before now, and they
	 * bound the date picker.
	 */
	private Calendar nextYear = Calendar.getInstance();
	private Calendar lastYear = Calendar.getInstance();
	/**
	 * One picker dialog serves both date fields; each touch installs a fresh listener, so a picked
	 * date goes to the field touched last.
	 */
	private AlertDialog theDialog;
	private CalendarPickerView dialogView;

	private int current=1;//分页展示的页次
	/**
	 * Page count from the latest successful message 0 reply; load-more stops once current reaches
	 * it.
	 */
	private int total=1;//共总页数
	
	/**
	 * Created lazily on the first successful reply, then only notified of changes.
	 */
	private List_Adapter adapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the picker is set up, so the picker range is one year back to one year ahead
		// of today.
		nextYear.add(Calendar.YEAR, 1);
	    lastYear.add(Calendar.YEAR, -1);
		setContentView(R.layout.infodelivery_historylist);
		
		mMidview = findViewById(R.id.title_view);
		title_tv=(TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("帮扶日志列表");
		upload = (Button)mMidview.findViewById(R.id.btn_next);
		// Hidden but still in the layout, so the title bar keeps its spacing.
		upload.setVisibility(View.INVISIBLE);
		
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//返回
				finish();

			}
		});
		
	     
		mHandler = new Handler();
		editText_key=(EditText) findViewById(R.id.editText_key);
		searchbtn=(ImageButton) findViewById(R.id.searchbtn);
		time_search_btn=(Button) findViewById(R.id.time_search);
		
		start_time_key=(EditText) findViewById(R.id.start_time_key);
		// The fields start as yesterday and today; later requests read the field text, not
		// start_time or end_time.
		start_time_key.setText(start_time);
		end_time_key=(EditText) findViewById(R.id.end_time_key);
		end_time_key.setText(end_time);
		btn_next=(ImageButton) findViewById(R.id.next);
		time_linear=(LinearLayout) findViewById(R.id.time_linear);
		//listview
		listView=(XListView) findViewById(R.id.sharelists);
        listView.setXListViewListener(this);
		// Load-more is allowed from the start, and pull-to-refresh stays off.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		
	   	btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(time_linear.getVisibility()==View.VISIBLE){
					time_linear.setVisibility(View.GONE);
				}else{
					time_linear.setVisibility(View.VISIBLE);
				}
			}
		});
		//基于时间的查询
	   	time_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing and notifying before the request keeps stale rows off screen while page
				// 1 loads again. Both search buttons do the same work, sending the keyword and
				// both dates together.
				storeListData.clear();
				current=1;
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}				
				search_data();
			}
		});
	    //一般关键字查询
		searchbtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						storeListData.clear();
						current=1;
						if (adapter!=null) {
							adapter.notifyDataSetChanged();
						}						
						search_data();
					}
				});
	    //在这里处理日期控件选择起始时间和结束时间
		dialogView= (CalendarPickerView) getLayoutInflater().inflate(R.layout.dialogs, null, false);
        // The picker opens on today, limited to the lastYear to nextYear range.
        dialogView.init(lastYear.getTime(),nextYear.getTime()).withSelectedDate(new Date());
        theDialog= new AlertDialog.Builder(this).setView(dialogView).create();
		start_time_key.setOnTouchListener(new View.OnTouchListener() {
 			@Override
 			public boolean onTouch(View arg0, MotionEvent arg1) {
 				// Reacts only on finger-up, and returning false lets the EditText still handle the
 				// touch itself.
 				if(arg1.getAction()==MotionEvent.ACTION_UP){
 					theDialog.show();
 					dialogView.selectDate(DateStr.yyyy_mm_dd2Str(start_time_key.getText().toString()),false);
 					dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener(){
 						@Override
 						public void onDateSelected(Date date) {
 							theDialog.dismiss();
 							SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
 							String dateStr=formatter.format(date);
 							// Both values are zero-padded yyyy-MM-dd, so comparing the strings
 							// orders them as dates. An equal start and end is accepted, while a
 							// later start is refused with a toast and the field keeps its old
 							// text.
 							if(dateStr.compareTo(end_time_key.getText().toString().trim())>0){
 								Toast.makeText(InfoHelp_HistoryList_Activity.this, "开始时间不能大于结束时间！ ", Toast.LENGTH_SHORT).show();
 							}else{
 								start_time_key.setText(dateStr);
 							}
 						}@Override
 						public void onDateUnselected(Date date) {
 						}
 					});
 					 
 				}
 				return false;
 			}
 		});
          
		end_time_key.setOnTouchListener(new View.OnTouchListener() {
 			@Override
 			public boolean onTouch(View arg0, MotionEvent arg1) {
 				if(arg1.getAction()==MotionEvent.ACTION_UP){
 					theDialog.show();
 					dialogView.selectDate(DateStr.yyyy_mm_dd2Str(end_time_key.getText().toString()),false);
 					dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener(){
 						@Override
 						public void onDateSelected(Date date) {
 							theDialog.dismiss();
 							SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
 							String dateStr=formatter.format(date);
 							// Mirror of the start-date check: an end before the start is refused,
 							// and an equal date is allowed.
 							if(dateStr.compareTo(start_time_key.getText().toString().trim())<0){
 								Toast.makeText(InfoHelp_HistoryList_Activity.this, "结束时间不能小于开始时间！ ", Toast.LENGTH_SHORT).show();
 							}else{
 								end_time_key.setText(dateStr);
 							}
 								
 						}@Override
 						public void onDateUnselected(Date date) {
 						}
 					});
 				}
 				return false;
 				
 			}
 		});
		
		// Loads page 1 as soon as the screen is built.
		search_data();
	}
	
	
/**
 * Shows the progress dialog and builds the request from the current field text. The dashes are
 * stripped from the dates, so yyyy-MM-dd is sent as yyyyMMdd, and the page map asks for page
 * current with 8 records. The reply comes back to handler as what 0, which sets total and fills
 * storeListData.
 */
public void search_data() {
		
		Dialog=CustomProgressDialog.createDialog(this);
		Dialog.show();
		Map<String,Object> resMap = new HashMap<String,Object>();
		resMap.put("key", editText_key.getText().toString().trim());
		resMap.put("in_start_time", start_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("in_end_time", end_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("sqlType","sql");
	    resMap.put("sqlKey", "sql_infohelp_historylist_client");
	    Map<String,Object> resMap1 = new HashMap<String,Object>();
		resMap1.put("currentPage", current+"");
		resMap1.put("pageRecordCount", "8");
	    resMap.put("page", resMap1);
	    // Request code 0 routes the reply to the first case of handler, the only branch that
	    // dismisses Dialog.
	    new PubCommonServiceImpl().loadDataList(resMap, handler, 0);
	}

	/**
	 * Built while the activity is constructed, so messages run on the main thread and may update
	 * the list views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubDataList pubdata = (PubDataList) msg.obj;
				if ("00".equals(pubdata.getCode())) {
					if (pubdata.getData() != null
							&& pubdata.getData().size() > 0) {
						//取出先要显示的日期部分
						String dateStr="";
						for(Map<String, Object> inn:pubdata.getData()){
							String time="";
						    if(inn.get("CREATE_TIME")==null){
								time="";
							}else{
								time=inn.get("CREATE_TIME").toString();
							}
							// Only the first 10 characters, yyyy-MM-dd, are kept. A time shorter
							// than 10 characters, including a missing one, falls back to
							// "2017-01-01", so rows without a time are grouped together under that
							// date.
							if(time!=null&&time.length()>=10){
								time=time.substring(0, 10);
							}else{
								time="2017-01-01";
							}
							if("".equals(dateStr)){
								inn.put("is_visi","0");
								dateStr=time;
							}else{
								if(time.equals(dateStr)){
									inn.put("is_visi","1");
								}else{
									inn.put("is_visi","0");
									dateStr=time;
								}
							}
						}
					}
					// This throws if the page count is not numeric. It runs even when data is
					// empty, and the addAll below is skipped when getData() is null.
					total = Integer.parseInt(pubdata.getPage().getPageCount());
					// A single page turns off pull-to-load. With more pages, load-more is on (again,
					// after an earlier short search) until current reaches total.
					if(total==1){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					if (pubdata.getData() != null) {
						storeListData.addAll(pubdata.getData());
					}
					// Rows are appended, not replaced; the search handlers cleared the list
					// beforehand.
					if (adapter==null) {
						adapter = new List_Adapter(InfoHelp_HistoryList_Activity.this);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}else{
					// Any code other than "00" empties the list, blocks load-more and shows a
					// toast.
					listView.setPullLoadEnable(false);
					storeListData.clear();
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}
					Toast.makeText(InfoHelp_HistoryList_Activity.this,"没有已经提交的帮扶日志！ ",Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				PubDataList pubdatalist = (PubDataList) msg.obj;
				// Type is the value that geneItems put into its request, "onLoadMore" or
				// "onRefresh".
				String type = (String)pubdatalist.getSendMap().get("type");
				if ("00".equals(pubdatalist.getCode())) {
					// Same day-grouping pass as in the message 0 branch, applied to the new page
					// only.
					if (pubdatalist.getData() != null
							&& pubdatalist.getData().size() > 0) {
						//取出先要显示的日期部分
						String dateStr="";
						for(Map<String, Object> inn:pubdatalist.getData()){
							String time="";
						    if(inn.get("CREATE_TIME")==null){
								time="";
							}else{
								time=inn.get("CREATE_TIME").toString();
							}
							if(time!=null&&time.length()>=10){
								time=time.substring(0, 10);
							}else{
								time="2017-01-01";
							}
							if("".equals(dateStr)){
								inn.put("is_visi","0");
								dateStr=time;
							}else{
								if(time.equals(dateStr)){
									inn.put("is_visi","1");
								}else{
									inn.put("is_visi","0");
									dateStr=time;
								}
							}
						}
					}
				// Appends the next page. With total 3, the second load-more raises current to 3,
				// and this check then turns load-more off.
				if (type.equals("onLoadMore")) {
					storeListData.addAll(pubdatalist.getData());
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}else{
						adapter = new List_Adapter(InfoHelp_HistoryList_Activity.this);
						listView.setAdapter(adapter);
					}
					if(current>=total){						
						listView.setPullLoadEnable(false);
					}					
				} else if (type.equals("onRefresh")) {
					// Refresh results go in front of the rows already shown. A temporary list
					// holds the new rows and then the old ones, is copied back into storeListData,
					// and the list scrolls to the top.
					List<Map<String, Object>> storeListData_tmp=new ArrayList<Map<String, Object>>();
					storeListData_tmp.addAll(pubdatalist.getData());
					storeListData_tmp.addAll(storeListData);
					if (storeListData != null)
						storeListData.clear();
					storeListData.addAll(storeListData_tmp);					
					if (adapter!=null) {
						adapter.notifyDataSetChanged();
					}else{
						adapter = new List_Adapter(InfoHelp_HistoryList_Activity.this);
						listView.setAdapter(adapter);
					}					
					listView.setSelection(0); 
				}
				}else{
					// A failed load-more is treated as the end of the data: pulling is disabled
					// and a toast is shown.
					if (type.equals("onLoadMore")) {
						//没有更多数据，停止加载
						listView.setPullLoadEnable(false);
						Toast.makeText(InfoHelp_HistoryList_Activity.this,"已经是最后一页！ ",Toast.LENGTH_SHORT).show();
					} else if (type.equals("onRefresh")) {
						//刷新
					}
				}
				break;
			}
		}
	};

	
	
	/**
	 * 停止刷新
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {			
				listView.setPullRefreshEnable(true);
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
				//当前页次的处理（+1）相当于切换到下一页来加载数据
				current=current+1;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}
	/**
	 * 刷新&加载 加载内容
	 */
	private void geneItems(String type) {
	        Log.e("type>>>>>>>>>>>>>>>>>>", type);
	    	Map<String,Object> resMap = new HashMap<String,Object>();
			resMap.put("key", editText_key.getText().toString().trim());
			resMap.put("in_start_time", start_time_key.getText().toString().trim().replaceAll("-", ""));
			resMap.put("in_end_time", end_time_key.getText().toString().trim().replaceAll("-", ""));
			resMap.put("sqlType","sql");
			resMap.put("sqlKey", "sql_infohelp_historylist_client");
			Map<String,Object> resMap1 = new HashMap<String,Object>();
			resMap1.put("currentPage", current+"");
			resMap1.put("pageRecordCount", "8");//这里每页展示多少条
			resMap.put("page", resMap1);
		     if (type.equals("onLoadMore")) {
		     }else if (type.equals("onRefresh")) {
		     }
			resMap.put("type", type);//关键，这里要通过type来区分是刷新还是加载更多，在handler里面做相应的处理。
			new PubCommonServiceImpl().loadDataList(resMap, handler, 1);
	}
	/**
	 * 帮扶日志列表的适配器
	 */
	class List_Adapter extends BaseAdapter{
		private String TAG = "Message_List_Adapter";
		private Context context;
		private ImageLoader asyncImageLoader;	
		public List_Adapter(Context context){
			this.context = context;	
			// Each adapter gets its own ImageLoader, with GUIDE_PATH as its folder and
			// R.drawable.tp as the placeholder image.
			asyncImageLoader=new ImageLoader(InfoHelp_HistoryList_Activity.this,GUIDE_PATH,R.drawable.tp,false,false);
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
		public long getItemId(int arg0) {
			// The position doubles as the id.
			return arg0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A recycled row is reused as is, so every bind below must reset each view it uses.
			if(convertView == null)convertView = inflater.inflate(R.layout.povertymessage_item_sc, arg2,false);
			
			LinearLayout date_vw = AdapterUtil.get(convertView, R.id.date_vw);
			LinearLayout main_vw = AdapterUtil.get(convertView, R.id.main_vw);
			TextView date_tv = AdapterUtil.get(convertView, R.id.date_tv);
			TextView user_tv = AdapterUtil.get(convertView, R.id.user_tv);
			TextView obj_tv = AdapterUtil.get(convertView, R.id.obj_tv);
			TextView analy_pf_tv = AdapterUtil.get(convertView, R.id.analy_pf_tv);
			TextView analy_tv = AdapterUtil.get(convertView, R.id.analy_tv);
			ImageView file_iv = AdapterUtil.get(convertView, R.id.file_iv);
		  //在这里处理附件的内容
			String path="";
			// A missing PATH becomes "0", and a missing STATE becomes "0", which shows the
			// R.drawable.wu background.
			if(storeListData.get(position).get("PATH")==null){
				path="0";
			}else{
				path=(String) storeListData.get(position).get("PATH");
			}
			
			String state="";
			if(storeListData.get(position).get("STATE")==null){
				state="0";
			}else{
				state=storeListData.get(position).get("STATE").toString().trim();
			}
			if("0".equals(state)){
				// Clearing the drawable removes an image a recycled row may have loaded, so the
				// background resource shows.
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.wu);
			}else if("1".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				// State "1" loads the image named by PATH from a fixed base address; the other
				// states only set a background resource.
				asyncImageLoader.DisplayImage("http://files.example/"+path, file_iv, InfoHelp_HistoryList_Activity.this);
			}else if("2".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.mov);					
			}else if("3".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.voice_sc);				
			}
			
			
			
			//在这里处理各项文字内容
			String title="";
			if(storeListData.get(position).get("INFO_TITLE")==null){
				title="";
			}else{
				title=storeListData.get(position).get("INFO_TITLE").toString();
			}
			String content="";
			if(storeListData.get(position).get("MESSAGE_CONTENT")==null){
				content="";
			}else{
				content=storeListData.get(position).get("MESSAGE_CONTENT").toString();
			}
			String time="";
			if(storeListData.get(position).get("CREATE_TIME")==null){
				time="";
			}else{
				time=storeListData.get(position).get("CREATE_TIME").toString();
			}
			// Keeps the first 10 characters; a missing time leaves the header text empty.
			if(time!=null&&time.length()>10){
				time=time.substring(0, 10);
			}
			String employeename="";
			if(storeListData.get(position).get("EMPLOYEENAME")==null){
				employeename="";
			}else{
				employeename=storeListData.get(position).get("EMPLOYEENAME").toString();
			}
			String personnames="";
			if(storeListData.get(position).get("PERSONNAMES")==null){
				personnames="";
			}else{
				personnames=storeListData.get(position).get("PERSONNAMES").toString();
			}
			
			date_tv.setText(time);
		    analy_pf_tv.setText(title);
		    analy_tv.setText(content);
		    user_tv.setText(employeename);
		    obj_tv.setText(personnames);
		    String flag = "";
		    if(storeListData.get(position).get("is_visi")==null) {
		    	flag = "";
		    }else {
		    	flag = storeListData.get(position).get("is_visi").toString();
		    }
		    // Only "0" shows the date header; "1" or a missing tag hides it.
		    if("0".equals(flag)) {
		    	date_vw.setVisibility(View.VISIBLE);
		    }else {
		    	date_vw.setVisibility(View.GONE);
		    }
		    
			// The tag is rewritten on every bind, so a recycled row opens the record it shows now.
			main_vw.setTag(position);
			main_vw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the row's fields to InfoHistoryActivity, reading them again from
					// storeListData at click time.
					int pos = Integer.parseInt(v.getTag().toString());
					Intent i = new Intent(InfoHelp_HistoryList_Activity.this, InfoHistoryActivity.class);
					i.putExtra("title",(String) storeListData.get(pos).get("INFO_TITLE"));
					i.putExtra("content",(String) storeListData.get(pos).get("MESSAGE_CONTENT"));
					i.putExtra("type",(String) storeListData.get(pos).get("ATTR_VALUE_NAME"));
					i.putExtra("persons", (String)storeListData.get(pos).get("PERSONNAMES"));
					i.putExtra("infoId",(String) storeListData.get(pos).get("ID"));
					i.putExtra("time", (String)storeListData.get(pos).get("CREATE_TIME"));
					i.putExtra("employeename", (String)storeListData.get(pos).get("EMPLOYEENAME"));
					i.putExtra("lat", (Double) storeListData.get(pos).get("LATITUDE"));
					i.putExtra("lon", (Double) storeListData.get(pos).get("LONGITUDE"));
					i.putExtra("addr", (String) storeListData.get(pos).get("LOC_DESC"));
					startActivity(i);
				}
			});
			
			return convertView;
		}
    	
    }
	


}
