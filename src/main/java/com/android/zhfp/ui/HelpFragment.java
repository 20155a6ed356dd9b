/*
 * Shows a paged, searchable list of log records for one household and year, grouped under date
 * headers. onCreateView reads the ID and QYEAR arguments and wires up the keyword search, the
 * date-range search and a calendar dialog that both date fields share. LazyLoad starts the first
 * search_data once the fragment is visible and its view exists. search_data and geneItems build
 * the same request map and pass it to PubCommonServiceImpl.loadData along with handler, tagged 0
 * for a fresh search and 1 for a pull action. handler's matching case 0 and case 1 set each row's
 * is_visi flag, then replace or extend storeListData, which List_Adapter reads directly.
 */
package com.android.zhfp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CalendarPickerView;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.AdapterUtil;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to XListView so pull gestures reach onRefresh and onLoadMore. Pull-to-refresh starts
 * disabled, and only the onRefresh callback turns it on.
 */
public class HelpFragment extends BaseLazyFragment implements XListView.IXListViewListener {
	
	/**
	 * Used only to delay the pull callbacks by two seconds. It is separate from handler, which
	 * receives the service replies.
	 */
	private Handler mHandler;
	/**
	 * Holds the rows that List_Adapter reads on every call. Case 0 of handler swaps in a new list
	 * object; the pull paths and the search buttons change this list in place.
	 */
	private List<Map<String,Object>> storeListData = new ArrayList<Map<String, Object>>();
	/**
	 * Yesterday-to-today is the default range shown in the date fields. These strings are sent
	 * only when a date field view is null.
	 */
	private String start_time=DateStr.yesterdayStr();
	private String end_time=DateStr.dayStr();;
	private String id;//户id
	private String  qyear;//年份
	private XListView listView = null;
	private CustomProgressDialog Dialog=null;
	private EditText editText_key;
	private LinearLayout time_linear;
	private ImageButton btn_next;
	private Button time_search_btn;
	private EditText start_time_key;
	private EditText end_time_key;
	private AlertDialog theDialog;
	/**
	 * Cache directory on external storage that is handed to each List_Adapter's ImageLoader.
	 */
	private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator
		      + "zhfp" + File.separator + "zhfpupload";
	private RelativeLayout mShowNothing;
	/**
	 * The map is stored as Serializable under "data", so its runtime class must implement
	 * Serializable or the cast throws. onCreateView reads the ID and QYEAR strings from it.
	 */
	public static Fragment instance(Map<String, Object> mapData){
		HelpFragment fragment=new HelpFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("data", (Serializable) mapData);
		fragment.setArguments(bundle);
		Log.e("-------->", "初始化帮扶日志");
		return fragment;
	}
	/**
	 * Bounds for the calendar picker, one year before and one year after now. onCreateView shifts
	 * them.
	 */
	private Calendar nextYear = Calendar.getInstance(), lastYear = Calendar.getInstance();
	private CalendarPickerView dialogView;
	/**
	 * Page numbers start at 1. pageRecordNum is the page size sent as QPAGERECORDNUM, and total is
	 * the TOTALCOUNT from the last fresh search.
	 */
	private int pageNo = 1;	//拉取的页码
	private int pageRecordNum = 8;
	private int total = 0;	//总的可下拉到的消息条数
	private ImageButton searchbtn;
	
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.helpinfofragment, null);
		nextYear.add(Calendar.YEAR, 1);
		lastYear.add(Calendar.YEAR, -1);
		// Arguments must come from instance(). ID and QYEAR must be Strings or the casts throw; a
		// missing value becomes "".
		Map<String,Object> map =(Map<String, Object>) getArguments().getSerializable("data");
		id=map.get("ID")==null?"":(String)map.get("ID");
		qyear=map.get("QYEAR")==null?"":(String)map.get("QYEAR");
        mHandler = new Handler();
        editText_key= (EditText) view.findViewById(R.id.editText_key);
        searchbtn=(ImageButton)view.findViewById(R.id.searchbtn);
        time_search_btn=(Button) view.findViewById(R.id.time_search);
		start_time_key= (EditText) view.findViewById(R.id.start_time_key);
		start_time_key.setText(start_time);
		end_time_key= (EditText) view.findViewById(R.id.end_time_key);
		end_time_key.setText(end_time);
		btn_next= (ImageButton) view.findViewById(R.id.next);
		time_linear= (LinearLayout) view.findViewById(R.id.time_linear);
		listView = (XListView) view.findViewById(R.id.sharelists);
		mShowNothing = (RelativeLayout) view.findViewById(R.id.show_nothing);
		// At start, load-more is enabled and pull-refresh is off.
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A value of 0 is View.VISIBLE, so each tap toggles the date-range panel.
				if(time_linear.getVisibility()==0){//隐藏
					time_linear.setVisibility(View.GONE);
				}else{//显示
					time_linear.setVisibility(View.VISIBLE);
				}
			}
		});
		time_search_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both search buttons empty the list and reset to page 1 before searching. Stale
				// rows vanish while the new request is pending.
				storeListData.clear();
				pageNo=1;
				if(adapter!=null){
				   adapter.notifyDataSetChanged();
				}
				search_data();
			}
		});
		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				storeListData.clear();
				pageNo=1;
				if(adapter!=null){
				  adapter.notifyDataSetChanged();
				}
				search_data();
			}
		});
		// One picker dialog serves both date fields. Each touch re-registers the date listener, so
		// a pick updates whichever field opened the dialog last.
		dialogView = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.dialogs, null, false);
		dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
		theDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
		
		start_time_key.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					theDialog.show();
					// The dialog is preselected with the date currently in the field.
					dialogView.selectDate(DateStr.yyyy_mm_dd2Str(start_time_key.getText().toString()), false);
					dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
						@Override
						public void onDateUnselected(Date date) {
						}
						@Override
						public void onDateSelected(Date date) {
							theDialog.dismiss();
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							String dateString = formatter.format(date);
							// yyyy-MM-dd strings sort in date order, so "2018-03-10" compares
							// greater than "2018-03-05". A start after the end shows a toast, and
							// the field keeps its old value.
							if(dateString.compareTo(end_time_key.getText().toString().trim())>0){
								Toast.makeText(getActivity(), "开始时间不能大于结束时间！ ", Toast.LENGTH_SHORT).show();
							}else{
								start_time_key.setText(dateString);
							}
						}
					});
				}
			// Returning false leaves the touch to the EditText's own handling.
			return false;
			}
		});
		end_time_key.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					theDialog.show();
					dialogView.selectDate(DateStr.yyyy_mm_dd2Str(end_time_key.getText().toString()), false);
					dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
						@Override
						public void onDateUnselected(Date date) {
						}
						@Override
						public void onDateSelected(Date date) {
							theDialog.dismiss();
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
							String dateString = formatter.format(date);
							// Mirrors the start-date check: an end before the start is rejected
							// and the field keeps its old value.
							if(dateString.compareTo(start_time_key.getText().toString().trim())<0){
								Toast.makeText(getActivity(), "结束时间不能小于开始时间！ ", Toast.LENGTH_SHORT).show();
							}else{
								end_time_key.setText(dateString);
							}
						}
					});
				}
			return false;
			}
		});
		Log.e("--------->","帮扶日志执行oncreatview");
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	public void search_data(){//查询帮扶日志数据
		// The progress dialog is created once, reused, and dismissed in case 0 of handler.
		if(Dialog==null){
			Dialog=CustomProgressDialog.createDialog(getActivity());
		}
		Dialog.show();
		Map<String, Object> resMap=new HashMap<String, Object>();
		resMap.put("QYEAR",qyear);
		resMap.put("QFAMILYID",id);
		resMap.put("QKEY", editText_key==null?"":editText_key.getText().toString().trim());
		// Dashes are stripped, so "2018-03-05" is sent as "20180305".
		resMap.put("Q_START_TIME",start_time_key==null?start_time.replaceAll("-", ""):start_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("Q_END_TIME",end_time_key==null?end_time.replaceAll("-", ""):end_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("QPAGENO", pageNo);
		resMap.put("QPAGERECORDNUM", pageRecordNum);
		
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_helping_logs");
		// Tag 0 routes the reply to case 0, which replaces the whole list and recomputes total.
		new PubCommonServiceImpl().loadData(resMap, handler, 0);
	}
	/**
	 * Stops both the header and footer animations. The pull callbacks call it right after
	 * geneItems, before the reply arrives.
	 */
	private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore(); 
        listView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// Runs two seconds later on the main thread through mHandler.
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
				// The page number goes up before the request, so a list showing page 1 asks for
				// page 2.
				pageNo++;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}
	/**
	 * Sends the same parameters as search_data, plus a "type" entry that case 1 reads back through
	 * getSendMap. Unlike search_data, it shows no progress dialog.
	 */
	private void geneItems(String type) {
		Map<String, Object> resMap=new HashMap<String, Object>();
		resMap.put("QYEAR",qyear);
		resMap.put("QFAMILYID",id);
		resMap.put("QKEY", editText_key==null?"":editText_key.getText().toString().trim());
		resMap.put("Q_START_TIME",start_time_key==null?start_time.replaceAll("-", ""):start_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("Q_END_TIME",end_time_key==null?end_time.replaceAll("-", ""):end_time_key.getText().toString().trim().replaceAll("-", ""));
		resMap.put("QPAGENO", pageNo);
		resMap.put("QPAGERECORDNUM", pageRecordNum);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_helping_logs");
		if(type.equals("onLoadMore")) {
			resMap.put("type", "onLoadMore");
		}else if (type.equals("onRefresh")) {
			pageNo=1;
			resMap.put("type", "onRefresh");
		}
		// Tag 1 routes the reply to case 1, which appends or prepends rows instead of replacing
		// them.
		new PubCommonServiceImpl().loadData(resMap, handler, 1);
	}
	/**
	 * Handles the service replies; case 0 is a fresh search and case 1 is a pull action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if(Dialog!=null&&Dialog.isShowing()){
					Dialog.dismiss();
				}
				PubData pubdata=(PubData) msg.obj;
				// "00" marks success; any other code takes the else branch, which empties the
				// list.
				if("00".equals(pubdata.getCode())&&pubdata.getData()!=null){
					if(pubdata.getData()!=null&&pubdata.getData().size()>0){
						// inti_time holds the previous row's day, and a row gets is_visi "0" only
						// when its day differs. Days 03-05, 03-05, 03-04 get the flags 0, 1, 0.
						// The loop needs LIST to be present.
						String inti_time = "";
						for (Map<String, Object> inn : (List<Map<String, Object>>) pubdata.getData().get("LIST")) {
							String indate = inn.get("CREATE_TIME")==null?"":inn.get("CREATE_TIME").toString();
							// Only the first ten characters are kept, so "2018-03-05 10:20:00"
							// becomes "2018-03-05". A value shorter than ten characters, including
							// an empty one, is replaced by the fixed default date, so such rows
							// share one group.
							if(indate!=null&&indate.length()>=10){
								indate=indate.substring(0,10);
							}else{
								indate="2017-01-01";
							}
							if ("".equals(inti_time)) {
								inti_time = indate;
								inn.put("is_visi", "0");
							} else {
								if (indate.equals(inti_time)) {
									inn.put("is_visi", "1");
								} else {
									inti_time = indate;
									inn.put("is_visi", "0");
								}
							}
						}
					}
					// TOTALCOUNT must parse as an int, or parseInt throws. Paging stops once the
					// loaded pages cover the total: with 8 rows a page, a total of 20 stops at
					// page 3, since 3*8=24>=20. Otherwise it is on again, after an earlier short
					// search.
					total=Integer.parseInt(pubdata.getData().get("TOTALCOUNT").toString());
					if(total<=pageNo*pageRecordNum){
						listView.setPullLoadEnable(false);
					}else{
						listView.setPullLoadEnable(true);
					}
					// Each fresh search installs a new adapter, and with it a new ImageLoader,
					// over the returned list.
					storeListData=(List<Map<String, Object>>) pubdata.getData().get("LIST");
					adapter = new List_Adapter(getActivity());
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}else{
					// On failure, load-more is disabled and the shown list is emptied.
					listView.setPullLoadEnable(false);
					storeListData.clear();
					if(adapter!=null){
					   adapter.notifyDataSetChanged();
					}
			        Toast.makeText(getActivity(), "没有已经提交的帮扶日志！ ", Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				PubData pubdatalist=(PubData) msg.obj;
				// "type" is present only because geneItems put it into the request map.
				String type = (String) pubdatalist.getSendMap().get("type");
				if("00".equals(pubdatalist.getCode())&&pubdatalist.getData()!=null){
					if(pubdatalist.getData()!=null&&pubdatalist.getData().size()>0){
						// Grouping restarts for every reply. A page whose first row shares the
						// last shown row's day still flags it "0" and shows the header again.
						String inti_time = "";
						for (Map<String, Object> inn : (List<Map<String, Object>>) pubdatalist.getData().get("LIST")) {
							String indate = inn.get("CREATE_TIME")==null?"":inn.get("CREATE_TIME").toString();
							if(indate!=null&&indate.length()>=10){
								indate=indate.substring(0,10);
							}else{
								indate="2017-01-01";
							}
							if ("".equals(inti_time)) {
								inti_time = indate;
								inn.put("is_visi", "0");
							} else {
								if (indate.equals(inti_time)) {
									inn.put("is_visi", "1");
								} else {
									inti_time = indate;
									inn.put("is_visi", "0");
								}
							}
						}
					}
					if (type.equals("onLoadMore")) {
						// New rows are appended to the list, which is left otherwise unchanged.
						storeListData.addAll((List<Map<String, Object>>) pubdatalist.getData().get("LIST"));
						if(adapter!=null){
						   adapter.notifyDataSetChanged();
						}else{
							adapter = new List_Adapter(getActivity());
							listView.setAdapter(adapter);
						}
						// Paging stops once the loaded pages reach total; with 20 rows in total,
						// page 3 gives 24 >= 20.
						if(pageNo*pageRecordNum>=total){
							listView.setPullLoadEnable(false);
						}
					}else if (type.equals("onRefresh")) {
						// The returned rows are placed before the existing ones. The temporary
						// list is needed because storeListData is cleared before it is refilled.
						List<Map<String, Object>> storeListData_tmp=new ArrayList<Map<String, Object>>();
						storeListData_tmp.addAll((List<Map<String, Object>>) pubdatalist.getData().get("LIST"));
						storeListData_tmp.addAll(storeListData);
						if(storeListData!=null){
							storeListData.clear();
						}
						storeListData.addAll(storeListData_tmp);
						if(adapter!=null){
						   adapter.notifyDataSetChanged();
						}else{
							adapter = new List_Adapter(getActivity());
							listView.setAdapter(adapter);
						}
						// Scrolls back to the top so the prepended rows are visible.
						listView.setSelection(0);
					}
				}else{
					// A failed load-more is treated as the last page: paging is disabled and a
					// toast is shown.
					if (type.equals("onLoadMore")) {
						listView.setPullLoadEnable(false);
						Toast.makeText(getActivity(), "已经是最后一页！ ", Toast.LENGTH_SHORT).show();
					}else if (type.equals("onRefresh")) {
						
					}
				}
				break;
			}
		}
	};
	/**
	 * Reads the outer storeListData on every call, so a list swapped in by handler is seen after
	 * notifyDataSetChanged or a new adapter.
	 */
	class List_Adapter extends BaseAdapter {
		private Context context;
		private String TAG = "Message_List_Adapter";
		ImageLoader asyncImageLoader;
		public List_Adapter(Context mcontext) {
			context = mcontext;
			// Images are cached under GUIDE_PATH, with R.drawable.wu as the placeholder.
			asyncImageLoader = new ImageLoader(mcontext, GUIDE_PATH,
					R.drawable.wu, false, true);
		}

		@Override
		public int getCount() {
			System.out.println("storeListData.size()==========="+storeListData.size());
			return storeListData.size();
		}

		@Override
		public Map<String, Object> getItem(int arg0) {
			return storeListData.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as its id.
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater inflater = LayoutInflater.from(context);
			// Recycled rows reuse their inflated view, so every field below is set again on each
			// bind.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.povertymessage_item_sc, parent, false);
			}
			LinearLayout date_vw = AdapterUtil.get(convertView, R.id.date_vw);
			LinearLayout main_vw = AdapterUtil.get(convertView, R.id.main_vw);
			TextView date_tv = AdapterUtil.get(convertView, R.id.date_tv);
			TextView user_tv = AdapterUtil.get(convertView, R.id.user_tv);
			TextView obj_tv = AdapterUtil.get(convertView, R.id.obj_tv);
			TextView analy_pf_tv = AdapterUtil.get(convertView, R.id.analy_pf_tv);
			TextView analy_tv = AdapterUtil.get(convertView, R.id.analy_tv);
			ImageView file_iv = AdapterUtil.get(convertView, R.id.file_iv);
			// PATH defaults to "0" and STATE defaults to "0" when absent.
			String path = storeListData.get(position).get("PATH")==null?"0":(String)storeListData.get(position).get("PATH");
			String state = storeListData.get(position).get("STATE")==null?"0":storeListData.get(position).get("STATE").toString().trim();
			
			// STATE picks the thumbnail: 0 is the placeholder, 1 loads the image at PATH on the
			// image host, and 2 and 3 show fixed drawables. Any other value leaves whatever the
			// recycled view last showed.
			if("0".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				// Clears any loaded image from a recycled row so the background drawable is
				// visible.
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.wu);
			}
			else if("1".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				asyncImageLoader.DisplayImage(("http://images.example/"+path), file_iv,getActivity());
			}
			else if("2".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.mov);
			}
			else if("3".equals(state)){
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setImageDrawable(null);
				file_iv.setBackgroundResource(R.drawable.voice_sc);
			}
			String title = storeListData.get(position).get("INFO_TITLE")==null?"":storeListData.get(position).get("INFO_TITLE").toString();
			String content = storeListData.get(position).get("MESSAGE_CONTENT")==null?"":storeListData.get(position).get("MESSAGE_CONTENT").toString();
			String time = storeListData.get(position).get("CREATE_TIME")==null?"":storeListData.get(position).get("CREATE_TIME").toString();
			// Only strings longer than ten characters are cut here; an exact ten-character date is
			// shown as it is.
			if(time!=null&&time.length()>10){
				time=time.substring(0,10);
			}
			String employeename = storeListData.get(position).get("EMPLOYEENAME")==null?"":storeListData.get(position).get("EMPLOYEENAME").toString();
			String personnames = storeListData.get(position).get("PERSONNAMES")==null?"":storeListData.get(position).get("PERSONNAMES").toString();
			
			date_tv.setText(time);
			analy_pf_tv.setText(title);
			analy_tv.setText(content);
			user_tv.setText(employeename);
			obj_tv.setText(personnames);
			// The date header shows only for rows flagged "0". A missing flag hides it.
			String flag = storeListData.get(position).get("is_visi")==null?"":storeListData.get(position).get("is_visi").toString();
			if ("0".equals(flag)) {
				date_vw.setVisibility(View.VISIBLE);
			}else{
				date_vw.setVisibility(View.GONE);
			}
			// The position is kept in the tag and read when clicked. The tag is reset on every
			// bind, so a recycled view opens its current row.
			main_vw.setTag(position);
			main_vw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The details screen gets the row's fields. Each text value must be a String
					// and LATITUDE and LONGITUDE must be Doubles, or the casts throw.
					int pos=Integer.parseInt(v.getTag().toString());
					Intent i = new Intent(getActivity(),InfoHistoryActivity.class);
					i.putExtra("title", (String) (storeListData.get(pos).get("INFO_TITLE")));
					i.putExtra("content", (String) (storeListData.get(pos).get("MESSAGE_CONTENT")));
					i.putExtra("type", (String) (storeListData.get(pos).get("ATTR_VALUE_NAME")));
					i.putExtra("persons", (String) (storeListData.get(pos).get("PERSONNAMES")));
					i.putExtra("infoId", (String) (storeListData.get(pos).get("ID")));
					i.putExtra("time", (String) (storeListData.get(pos).get("CREATE_TIME")));
					i.putExtra("employeename", (String) (storeListData.get(pos).get("EMPLOYEENAME")));
					i.putExtra("lat", (Double) (storeListData.get(pos).get("LATITUDE")));
					i.putExtra("lon", (Double) (storeListData.get(pos).get("LONGITUDE")));
					i.putExtra("addr", (String) (storeListData.get(pos).get("LOC_DESC")));
					startActivity(i);
				}
			});
			return convertView;
		}
	}
	/**
	 * Stays null until the first successful reply, so the search buttons and handler check it
	 * before notifying.
	 */
	private List_Adapter adapter=null;
	@Override
	protected void LazyLoad() {
		if(isVisible&&isCreateView){
			search_data();
		}
	}
	
}
