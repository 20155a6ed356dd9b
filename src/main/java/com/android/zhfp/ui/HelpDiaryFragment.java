/*
 * Shows a paged list of help diary records, filtered by a keyword and a yyyy-MM-dd date range
 * picked from a shared calendar dialog. search_data starts a fresh query from page 1. The list's
 * pull gestures go through geneItems instead. Both pass a request map and the handler field to
 * loadDataList, and handler then appends or prepends the returned rows to storeListData. Before
 * rows are stored, each response batch is marked with an is_visi flag so that List_Adapter shows a
 * date header only on the first row of each day. The click listeners, the handler and the adapter
 * all share storeListData and the current and total page counters.
 */
package com.android.zhfp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

/**
 * Registered as the XListView listener, so onRefresh and onLoadMore below are driven by the list's
 * pull gestures.
 */
public class HelpDiaryFragment extends Fragment implements XListView.IXListViewListener{
	private View mView;
	private View mMidview;
	private Button back;
	private TextView title_tv;
	private ImageButton searchbtn;
	private  EditText end_time_key,start_time_key, editText_key;
	private ImageButton btn_next;
	private Button time_search_btn;
	private LinearLayout time_linear;
	private CalendarPickerView dialogView;
	private AlertDialog theDialog;
	/**
	 * Backing list for List_Adapter; every path below that changes it then calls
	 * notifyDataSetChanged or creates the adapter. Rows carry the server's upper-case keys plus
	 * the is_visi flag added in handler.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	/**
	 * Default range runs from yesterday to today; these strings only seed the two date fields and
	 * are not read again.
	 */
	private String start_time = DateStr.yesterdayStr();
	private String end_time = DateStr.dayStr();
	private XListView listView = null;
	private CustomProgressDialog Dialog=null;
	/**
	 * Bounds passed to dialogView.init; both start at now and are shifted in onCreateView before
	 * use.
	 */
	private Calendar nextYear = Calendar.getInstance();
	private Calendar lastYear = Calendar.getInstance();
	/**
	 * Page number sent as currentPage, starting at 1; total is the page count from the last fresh
	 * search, and load-more stops once current reaches it.
	 */
	private int current=1;
	private int total=1;
	private List_Adapter adapter = null;
	/**
	 * Local directory handed to ImageLoader for the attachment images.
	 */
	private static String GUIDE_PATH = Environment
			.getExternalStorageDirectory() + File.separator + "zhfp"
			+ File.separator + "zhfpupload";
	/**
	 * Used only to delay refresh and load-more work; results come back through the separate
	 * handler field below.
	 */
	private Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(
				R.layout.help_diary_fragment, null);
		// 日历可选范围：前后各一年
		nextYear.add(Calendar.YEAR, 1);

		lastYear.add(Calendar.YEAR, -1);
		mHandler = new Handler();
		// 初始化控件
		editText_key = (EditText) mView.findViewById(R.id.editText_key);
		searchbtn = (ImageButton) mView.findViewById(R.id.searchbtn);

		time_search_btn = (Button) mView.findViewById(R.id.time_search);
		// 开始时间
		start_time_key = (EditText) mView.findViewById(R.id.start_time_key);
		start_time_key.setText(start_time);
		// 结束时间
		end_time_key = (EditText) mView.findViewById(R.id.end_time_key);
		end_time_key.setText(end_time);
		btn_next = (ImageButton) mView.findViewById(R.id.next);
		time_linear = (LinearLayout) mView.findViewById(R.id.time_linear);

		listView = (XListView) mView.findViewById(R.id.sharelists);
		// Load-more starts enabled and refresh disabled; handler turns load-more off when there is
		// only one page, and onRefresh turns refresh on.
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 0 is View.VISIBLE, so each click toggles the date-range row between shown and
				// gone.
				if (time_linear.getVisibility() == 0) {
					time_linear.setVisibility(View.GONE);
				} else {
					time_linear.setVisibility(View.VISIBLE);
				}
			}
		});

		// 时间段查询
		time_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
				public void onClick(View arg0) {
				// A new time-range query drops the old rows and returns to page 1 before
				// search_data, so its results replace the earlier list instead of being appended
				// to it.
				storeListData.clear();
				current=1;
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				search_data();
				}
			});

		// Keyword search resets the same way; both searches send the keyword and both dates
		// together.
		searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				storeListData.clear();
				current=1;
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					search_data();
			}
		});

		// 初始化对话框
		dialogView = (CalendarPickerView) getActivity().getLayoutInflater()
				.inflate(R.layout.dialogs, null, false);
		// Today is preselected; this one dialog and picker are reused by both date fields.
		dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(
				new Date());

		theDialog = new AlertDialog.Builder(getActivity()).setView(dialogView)
				.create();
		start_time_key.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg, MotionEvent arg1) {
				// Acts only on finger lift, so one tap opens the dialog once; returning false
				// still lets the EditText handle the touch itself.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					theDialog.show();
					// Preselects the field's current date, parsed by DateStr, in the calendar.
					dialogView.selectDate(
							DateStr.yyyy_mm_dd2Str(start_time_key.getText()
									.toString()), false);
					// The listener is replaced on every open, so the picked date goes to whichever
					// field was touched last.
					dialogView
							.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

								@Override
								public void onDateUnselected(Date arg0) {
								}

								@Override
								public void onDateSelected(Date arg0) {
									theDialog.dismiss();
									SimpleDateFormat formatter = new SimpleDateFormat(
											"yyyy-MM-dd");
									String dateString = formatter.format(arg0);
									// Both strings are zero-padded yyyy-MM-dd, so string order
									// equals date order; for example 2018-03-10 against an end of
									// 2018-03-09 compares above zero and is rejected, leaving the
									// field unchanged. An equal date is accepted.
									if (dateString.compareTo(end_time_key
											.getText().toString().trim()) > 0) {
										Toast.makeText(getActivity(),
												"开始时间不能大于结束时间！ ",
												Toast.LENGTH_SHORT).show();

									} else {

										start_time_key.setText(dateString);
									}

								}
							});
				}
				return false;
			}
		});

		end_time_key.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					theDialog.show();
					dialogView.selectDate(
							DateStr.yyyy_mm_dd2Str(end_time_key.getText()
									.toString()), false);
					dialogView
							.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

								@Override
								public void onDateUnselected(Date arg0) {
								}

								@Override
								public void onDateSelected(Date arg0) {
									theDialog.dismiss();
									SimpleDateFormat formatter = new SimpleDateFormat(
											"yyyy-MM-dd");
									String dateString = formatter.format(arg0);
									// Mirror of the start check: an end earlier than the start is
									// rejected, and an end equal to the start is allowed.
									if (dateString.compareTo(start_time_key
											.getText().toString().trim()) < 0) {
										Toast.makeText(getActivity(),
												"结束时间不能小于开始时间！ ",
												Toast.LENGTH_SHORT).show();
									} else {

										end_time_key.setText(dateString);
									}

								}
							});
				}
				return false;
			}
		});
		// Loads page 1 of the default range as soon as the view is built.
		search_data();
		return mView;

	}
	/**
	 * Receives loadDataList results: case 0 handles a fresh search, and case 1 handles a refresh
	 * or load-more whose kind is read back from the request map.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// The progress dialog is closed first, so it goes away even when the fragment
					// is no longer attached.
					if (Dialog != null) {
						Dialog.dismiss();
					}
					// Without an attached activity neither the adapter nor a Toast can be built,
					// so the result is dropped.
					if (getActivity() == null) {
						break;
					}
					PubDataList pubdata = (PubDataList) msg.obj;
					// Any code other than 00 is treated as no results: the list is cleared and
					// load-more is disabled.
					if ("00".equals(pubdata.getCode())) {
					// Holds the day of the previous row; starting empty forces the first row of
					// the batch to show its date header.
					String d_info_title=""; 
						// 同一天的记录只在第一条显示日期
						if (pubdata.getData() != null
								&& pubdata.getData().size() > 0) {
							for (Map<String, Object> inn : pubdata.getData()) {
								String title ="";
								if (inn.get("CREATE_TIME") == null) {
									title = "";
								} else {
									title = inn.get("CREATE_TIME").toString();
								}
								// Only the first 10 characters, the yyyy-MM-dd part, are compared,
								// so entries at different times on one day group together. A
								// CREATE_TIME shorter than 10 characters, or a missing one, falls
								// back to a fixed date and joins that group instead.
								if(title!=null&&title.length()>=10){
								title=title.substring(0, 10);
								}else{
								title="2017-01-01";
								}
								// Worked example: CREATE_TIME values 2018-03-05 09:00, 2018-03-05
								// 14:00 and 2018-03-06 08:00 get is_visi 0, 1 and 0, so the
								// adapter shows a date above the first and third rows only.
								if("".equals(d_info_title)){
								inn.put("is_visi","0");
								d_info_title=title;
								}else{
								if(title.equals(d_info_title)){
									inn.put("is_visi","1");
									}else{
									inn.put("is_visi","0");
									d_info_title=title;
									}
								
								}
							}
						}
						// pageCount arrives as a string, and parseInt throws if it is not numeric.
						// With a single page there is nothing more to fetch, so load-more is
						// turned off.
						total=Integer.parseInt(pubdata.getPage().getPageCount());
						if(total==1){
						listView.setPullLoadEnable(false);
						}else{
						listView.setPullLoadEnable(true);
						}
						// Appends, so callers that want a fresh list must clear storeListData
						// before calling search_data, as both search buttons do.
						storeListData.addAll(pubdata.getData());
						// The adapter is created on the first successful result and reused after
						// that.
						if (adapter == null) {
							adapter = new List_Adapter(getActivity());
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
					
						listView.setPullLoadEnable(false);
						storeListData.clear();
						if(adapter!=null){
						adapter.notifyDataSetChanged();
						}
						Toast.makeText(getActivity(), "没有已经提交的帮扶日志！ ",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					if (getActivity() == null) {
						break;
					}
					PubDataList pubdatalist = (PubDataList) msg.obj;
					// geneItems put type into the request map, and it is read back from the sent
					// map to tell the two pull gestures apart.
					String type=(String) pubdatalist.getSendMap().get("type");
					if ("00".equals(pubdatalist.getCode())) {
					// Same per-day marking as case 0, restarted for each batch, so the first row
					// of a new page shows its date even when it falls on the same day as the last
					// row of the previous page.
					String d_info_title=""; 
						if (pubdatalist.getData() != null
								&& pubdatalist.getData().size() > 0) {
							for (Map<String, Object> inn : pubdatalist
									.getData()) {
										String title ="";
										if (inn.get("CREATE_TIME") == null) {
											title = "";
										} else {
											title = inn.get("CREATE_TIME").toString();
										}
										if(title!=null&&title.length()>=10){
										title=title.substring(0, 10);
										}else{
										title="2017-01-01";
										}
										if("".equals(d_info_title)){
											inn.put("is_visi","0");
											d_info_title=title;
										}else{
											if(title.equals(d_info_title)){
											inn.put("is_visi","1");
											}else{
											inn.put("is_visi","0");
											d_info_title=title;
											}
										}
							}
						}
						if(type.equals("onLoadMore")){
						storeListData.addAll(pubdatalist.getData());
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new List_Adapter(getActivity());
							listView.setAdapter(adapter);
						}
						// current was already incremented before the request; for example, with
						// total 3 the second load-more fetches page 3 and then disables further
						// loading.
						if(current>=total){
						listView.setPullLoadEnable(false);
						}
						}else if(type.equals("onRefresh")){
							// Refresh builds a temporary list so the new batch sits in front of
							// the rows already shown, then scrolls to the top.
							List<Map<String, Object>> storeListData_tmp=new ArrayList<Map<String, Object>>();
							storeListData_tmp.addAll(pubdatalist.getData());
							storeListData_tmp.addAll(storeListData);
							if(storeListData!=null){storeListData.clear();}
							storeListData.addAll(storeListData_tmp);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new List_Adapter(getActivity());
								listView.setAdapter(adapter);
							}
							listView.setSelection(0);
						}
					} else {
						
						// A failed load-more is taken to mean the last page was passed, so loading
						// stops; a failed refresh changes nothing.
						if(type.equals("onLoadMore")){
							listView.setPullLoadEnable(false);
							Toast.makeText(getActivity(), "已经是最后一页！ ",
									Toast.LENGTH_SHORT).show();
						}else if(type.equals("onRefresh")){
							
						}
					}
					break;
		
				default:
					break;
				}
			}
		};
		/**
		 * Shows a progress dialog that handler case 0 dismisses. Dates are sent without dashes, so
		 * 2018-03-05 becomes 20180305, and each request asks for 8 records of the current page. It
		 * passes 0, the value matched by handler's first case.
		 */
		public void search_data() {
			Dialog = CustomProgressDialog.createDialog(getActivity());
			Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("key", editText_key.getText().toString().trim());
		resMap.put("in_start_time", start_time_key.getText().toString()
				.trim().replaceAll("-", ""));// 开始时间
		resMap.put("in_end_time", end_time_key.getText().toString().trim()
				.replaceAll("-", ""));// 结束时间
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_infohelp_historylist_client");
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("currentPage", current);
		resMap1.put("pageRecordCount", 8);
		resMap.put("page", resMap1);
		PubCommonServiceImpl dao = new PubCommonServiceImpl();
		dao.loadDataList(resMap, handler, 0);
		}
		/**
		 * Stops the list's pull header and footer animations. It runs right after a request is
		 * sent, not when the result arrives.
		 */
		private void onLoad() {
			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime("刚刚");
		}
		@Override
		public void onRefresh() {
			
			// After 2000 ms, refresh is enabled and the current page is requested again; current
			// is not reset here, and handler prepends the result.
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
					// The page number is advanced before the request, so current always names the
					// last page asked for.
					current=current+1;
					geneItems("onLoadMore");
					onLoad();
				}
			}, 2000);
		}
	/**
	 * Builds the same query as search_data plus the type tag, without a progress dialog. It passes
	 * 1, the value matched by handler's second case.
	 */
	private void geneItems(String type) {
		Log.e("type>>>>>>>>>>>>>>>>>>",type);
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("key", editText_key.getText().toString().trim());
		resMap.put("in_start_time", start_time_key.getText().toString()
				.trim().replaceAll("-", ""));// 开始时间
		resMap.put("in_end_time", end_time_key.getText().toString().trim()
				.replaceAll("-", ""));// 结束时间
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_infohelp_historylist_client");
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("currentPage", current);
		resMap1.put("pageRecordCount", 8);
		resMap.put("page", resMap1);
		if(type.equals("onLoadMore")){
			
		
		}else if(type.equals("onRefresh")){
		
		}
		
		resMap.put("type", type);
		PubCommonServiceImpl dao = new PubCommonServiceImpl();
		
		dao.loadDataList(resMap, handler, 1);


	}

	
	/**
	 * Binds each map in storeListData to a recycled row view, looking up the row's child views
	 * through AdapterUtil.get.
	 */
	class List_Adapter extends BaseAdapter {
		private String TAG = "Message_List_Adapter";
		private Context context;
		private ImageLoader asyncImageLoader;

		public List_Adapter(Context context) {
			this.context = context;
			asyncImageLoader = new ImageLoader(getActivity(), GUIDE_PATH, R.drawable.tp , false, false);

		}

		public int getCount() {
			return storeListData.size();
		}

		public Map<String, Object> getItem(int arg0) {
			return storeListData.get(arg0);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.povertymessage_item_sc,
						parent, false);
			}
			LinearLayout date_vw = (LinearLayout) AdapterUtil.get(convertView, R.id.date_vw);
			LinearLayout main_vw = (LinearLayout) AdapterUtil.get(convertView, R.id.main_vw);
			TextView date_tv = (TextView) AdapterUtil.get(convertView, R.id.date_tv);
			TextView user_tv = (TextView) AdapterUtil.get(convertView, R.id.user_tv);
			TextView obj_tv = (TextView) AdapterUtil.get(convertView, R.id.obj_tv);
			TextView analy_pf_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_pf_tv);
			TextView analy_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_tv);
			ImageView file_iv = (ImageView) AdapterUtil.get(convertView, R.id.file_iv);
			// A missing PATH or STATE falls back to 0, and a STATE of 0 shows the fixed
			// no-attachment icon.
			String path ="0";
			if (storeListData.get(position).get("PATH") == null) {
				path = "0";
			} else {
				path = (String) storeListData.get(position).get("PATH");
			}
			String state ="0";
			if (storeListData.get(position).get("STATE") == null) {
				state = "0";
			} else {
				state = storeListData.get(position).get("STATE").toString().trim();
			}
			// STATE picks the attachment view: 1 loads a remote image from PATH, while 0, 2 and 3
			// show fixed icons. setImageDrawable(null) clears an image left by a recycled row so
			// the background shows through. Any other value leaves file_iv as it was.
			if ("0".equals(state)) {
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.wu);
			} else if ("1".equals(state)) {
				file_iv.setVisibility(View.VISIBLE);
				asyncImageLoader.DisplayImage(
						"http://files.example/" + path,file_iv,
						getActivity());
			} else if ("2".equals(state)) {

				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.mov);
			} else if ("3".equals(state)) {
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.voice_sc);
			}
			String analyaisTitle="";
			if (storeListData.get(position).get("INFO_TITLE") == null) {
				analyaisTitle = "";
			} else {
				analyaisTitle = storeListData.get(position).get("INFO_TITLE").toString();
			}
			String analyaisDetail="";
			if (storeListData.get(position).get("MESSAGE_CONTENT") == null) {
				analyaisDetail = "";
			} else {
				analyaisDetail = storeListData.get(position).get("MESSAGE_CONTENT").toString();
			}
			String inputTime="";
			if (storeListData.get(position).get("CREATE_TIME") == null) {
				inputTime = "";
			} else {
				inputTime = storeListData.get(position).get("CREATE_TIME").toString();
			}
			// Only the day part of CREATE_TIME is shown in the header.
			if(inputTime!=null&&inputTime.length()>10){
				inputTime=inputTime.substring(0, 10);
				}
			String employee="";
			if (storeListData.get(position).get("EMPLOYEENAME") == null) {
				employee = "";
			} else {
				employee = storeListData.get(position).get("EMPLOYEENAME").toString();
			}
			String personNames="";
			if (storeListData.get(position).get("PERSONNAMES") == null) {
				personNames = "";
			} else {
				personNames = storeListData.get(position).get("PERSONNAMES").toString();
			}
			
			date_tv.setText(inputTime);
			analy_pf_tv.setText(analyaisTitle);
			analy_tv.setText(analyaisDetail);
			user_tv.setText(employee);
			obj_tv.setText(personNames);
			String visi="";
			if (storeListData.get(position).get("is_visi") == null) {
				visi = "";
			} else {
				visi = storeListData.get(position).get("is_visi").toString();
			}
			// The is_visi flag set in handler decides the date header; rows without it also show
			// the header.
			if ("0".equals(visi)) {
				date_vw.setVisibility(View.VISIBLE);
			} else {
				date_vw.setVisibility(View.GONE);
			}
			// The position is stored on the row view and read back on click, because the listener
			// is reattached on every bind of a recycled view.
			main_vw.setTag(position);
			main_vw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos=Integer.parseInt(v.getTag().toString());
					Intent i = new Intent(getActivity(), InfoHistoryActivity.class);
					i.putExtra("title",
							(String) storeListData.get(pos).get("INFO_TITLE"));
					i.putExtra("content",
							(String) storeListData.get(pos).get("MESSAGE_CONTENT"));
					i.putExtra("type",
							(String) storeListData.get(pos).get("ATTR_VALUE_NAME"));
					i.putExtra("persons",
							(String) storeListData.get(pos).get("PERSONNAMES"));
					i.putExtra("infoId",
							(String) storeListData.get(pos).get("ID"));
					i.putExtra("time",
							(String) storeListData.get(pos).get("CREATE_TIME"));
					i.putExtra("employeename",
							(String) storeListData.get(pos).get("EMPLOYEENAME"));
					i.putExtra("lat",
							(Double) storeListData.get(pos).get("LATITUDE"));
					i.putExtra("lon",
							(Double) storeListData.get(pos).get("LONGITUDE"));
					i.putExtra("addr",
							(String) storeListData.get(pos).get("LOC_DESC"));		
					startActivity(i);	
				}
			});
			 
			return convertView;
		}
		
	}
	
   
}
