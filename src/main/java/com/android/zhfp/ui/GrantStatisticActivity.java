/*
 * Shows fund-disbursement statistics for a chosen year, quarter or month on two tabs: bureau rows
 * with nested purpose rows, and town rows with nested village rows. onCreate wires the views,
 * builds the floating period picker once through InitDateChoose, and sends the first query.
 * getsearchData calls a server procedure, and handler receives the answer with what 0 for the
 * bureau tab or 1 for the town tab. handler stores the parent and child lists in fields that the
 * adapters read on every call, so the screen refreshes by replacing those fields and setting a new
 * adapter. The picker's check boxes write month and quater, and its confirm button turns them into
 * start_time and end_time, clears all four lists and queries again.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrantStatisticActivity extends Activity {
	private View mMidview = null;
	private TextView title_tv;
	private Button upload;
	private Button back;
	private MyListViewForScorllView company_listview; //企业数
	private MyListViewForScorllView area_listview;	   //区域数
	private RadioButton company_radiobutton;
	private RadioButton area_radiobutton;
	/**
	 * Picks which procedure getsearchData calls and which list view is shown; the two radio
	 * listeners keep it in step with the visible list.
	 */
	private String state = "1";   //1为企业数，2为区域数，默认为1
	private TextView time_text;
	private RelativeLayout time_layout;
	private WindowManager wm;
	private View view;
	private ImageView arrow_left_image;
	private ImageView arrow_right_image;
	private TextView year_text;
	private CheckBox month_1_checkbox; 
	private CheckBox month_2_checkbox;
	private CheckBox month_3_checkbox;
	private CheckBox month_4_checkbox;
	private CheckBox month_5_checkbox;
	private CheckBox month_6_checkbox;
	private CheckBox month_7_checkbox;
	private CheckBox month_8_checkbox;
	private CheckBox month_9_checkbox;
	private CheckBox month_10_checkbox;
	private CheckBox month_11_checkbox;
	private CheckBox month_12_checkbox;
	private CheckBox quarter_1_checkbox;
	private CheckBox quarter_2_checkbox;
	private CheckBox quarter_3_checkbox;
	private CheckBox quarter_4_checkbox;
	private WindowManager.LayoutParams params;
	/**
	 * current_year is the upper limit for the picker's right arrow. year is the value the queries
	 * send and the arrows change. Both start at the device's current year.
	 */
	private int current_year = Calendar.getInstance().get(Calendar.YEAR);
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	/**
	 * The defaults cover the whole current year, so the first query in onCreate asks for full-year
	 * data before anything is picked.
	 */
	private String start_time = year + "-01-01";
	private String end_time = year + "-12-31";
	/**
	 * The rows are maps from the server. The two parent lists also get a client-only "is_check"
	 * key, "0" or "1", which the adapters use to remember which rows are expanded.
	 */
	private List<Map<String, Object>> bureau_list = new ArrayList<Map<String,Object>>();//局发放列表
	private List<Map<String, Object>> purpose_list = new ArrayList<Map<String,Object>>();//局发放详情
	private List<Map<String, Object>> town_list = new ArrayList<Map<String,Object>>();//乡镇发放列表
	private List<Map<String, Object>> country_list = new ArrayList<Map<String,Object>>();//村发放详情
	private Bureau_Myadapter bureau_adapter;
	private Area_Myadapter area_adapter;
	/**
	 * month holds a two-digit month such as "03", or "" once cleared; quater holds "1" to "4", or
	 * "". Both start null, and the confirm button treats null the same as "".
	 */
	private String month;//月份
	private String quater;//季度
	/**
	 * InitDateChoose fills these in calendar order, so month index i is month i+1. The quarter
	 * cases in MyOnClickListener depend on this when they enable months by index.
	 */
	private List<CheckBox> month_checkbox_list = new ArrayList<CheckBox>();
	private List<CheckBox> quater_checkbox_list = new ArrayList<CheckBox>();
	/**
	 * Read in onCreate before InitDateChoose runs, because the picker window's width is taken from
	 * it.
	 */
	private int widthPixels;//屏幕宽度
	private int current=1;
	private int total=1;
	private CustomProgressDialog dialog;
 
	/**
	 * The order of steps matters: widthPixels must be read before InitDateChoose, and
	 * InitDateChoose must finish before any tap on time_layout, because printDateChoose uses the
	 * wm, view and params it creates.
	 */
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
         
        widthPixels = displaysMetrics.widthPixels;
		
		setContentView(R.layout.grantstatistic);
		mMidview = findViewById(R.id.title_view);
		title_tv=(TextView)mMidview.findViewById(R.id.title_text);
		upload = (Button)mMidview.findViewById(R.id.btn_next);
		back = (Button)mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("发放统计");
		// The title bar's right button is hidden; the only actions on this screen are the tabs and
		// the period picker.
		upload.setVisibility(View.INVISIBLE);
		
		company_listview = (MyListViewForScorllView)findViewById(R.id.company_listview);
		area_listview = (MyListViewForScorllView)findViewById(R.id.area_listview);
		company_radiobutton = (RadioButton)findViewById(R.id.company_radiobutton);
		area_radiobutton = (RadioButton)findViewById(R.id.area_radiobutton);
		// The company tab starts selected with state "1", so the query at the end of onCreate goes
		// to the bureau procedure.
		company_radiobutton.setChecked(true);
		state = "1";
		company_listview.setVisibility(View.VISIBLE);
		company_radiobutton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(company_radiobutton.isChecked()){
					state = "1";
					company_listview.setVisibility(View.VISIBLE);
					area_listview.setVisibility(View.GONE);
					// A tab switch queries only when that tab's list is empty, so data already
					// loaded for the current period is reused. The confirm button empties both
					// tabs' lists, so switching after choosing a new period fetches fresh data for
					// the other tab.
					if(bureau_list == null || bureau_list.size() == 0){
						dialog = CustomProgressDialog.createDialog(GrantStatisticActivity.this);
						dialog.show();
						getsearchData();
					}
				}
			}
		});
		area_radiobutton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(area_radiobutton.isChecked()){
					state = "2";
					company_listview.setVisibility(View.GONE);
					area_listview.setVisibility(View.VISIBLE);
					// Same caching rule as the company tab, checked against town_list.
					if(town_list == null || town_list.size() == 0){
						dialog = CustomProgressDialog.createDialog(GrantStatisticActivity.this);
						dialog.show();
						getsearchData();
					}
				}
			}
		});
		time_text = (TextView)findViewById(R.id.time_text);
		// The label starts as the year alone; the confirm button later appends the chosen month or
		// quarter.
		time_text.setText(year+"年");
		time_layout = (RelativeLayout)findViewById(R.id.time_layout);
		time_layout.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				printDateChoose();
			}
		});
		InitDateChoose();
		// Every query comes with a new progress dialog, and handler dismisses it when the answer
		// arrives.
		dialog = CustomProgressDialog.createDialog(GrantStatisticActivity.this);
		dialog.show();
		getsearchData();
	}
	protected void onDestroy() {
		if(view != null && view.getParent() != null){
			wm.removeView(view);
		}
		super.onDestroy();
	}
	/**
	 * Both branches send the same period keys (start date, end date and year as a decimal string)
	 * and differ only in sqlKey and in the what code, 0 or 1, that tells handler which lists to
	 * fill.
	 */
	private void getsearchData(){
		if("1".equals(state)){//企业数
			Map<String,Object> resMap = new HashMap<String,Object>();
			resMap.put("QSTARTTIME",start_time);		//获取开始
			resMap.put("QENDTIME",end_time);//获取月份结束
			resMap.put("QYEAR",""+year);
			resMap.put("sqlType","proc");
			resMap.put("sqlKey","ANDROID_CUSTOM_VERSION_CLIENT.GET_GRANTSTATISTIC_BUREAU_LIST");
			// handler's case 0 stores the result; nothing here changes the lists.
			new PublicCommonServiceImpl().loadData(resMap, handler, 0);
		}else{//区域数
			Map<String,Object> resMap = new HashMap<String,Object>();
			resMap.put("QSTARTTIME",start_time);		//获取开始
			resMap.put("QENDTIME",end_time);//获取月份结束
			resMap.put("QYEAR",""+year);
			resMap.put("sqlType","proc");
			resMap.put("sqlKey","ANDROID_CUSTOM_VERSION_CLIENT.GET_GRANTSTATISTIC_AREA_LIST");
			new PublicCommonServiceImpl().loadData(resMap, handler, 1);
		}
		
	}
	//初始化时间选择窗口
	private void InitDateChoose(){
		// Builds the period picker once, as a window added straight to the WindowManager. Every
		// showing reuses the same view and params, so the check boxes keep their state between
		// openings.
		wm=(WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = 1;
		// FLAG_DIM_BEHIND with dimAmount 0.5 darkens the activity behind the picker by half.
		params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.5f;
		// Replaces the WRAP_CONTENT width set above. Integer division truncates, so a 1080-pixel
		// screen gives 1080*6/7 = 925 pixels.
		params.width = widthPixels*6/7;
		view = LayoutInflater.from(this).inflate(R.layout.grantstatistic_date_choose, null);
		arrow_left_image = (ImageView)view.findViewById(R.id.arrow_left_image);
		arrow_right_image = (ImageView)view.findViewById(R.id.arrow_right_image);
		year_text = (TextView)view.findViewById(R.id.year_text);
		year_text.setText(""+year);
		
		month_1_checkbox = (CheckBox)view.findViewById(R.id.month_1_checkbox);
		month_2_checkbox = (CheckBox)view.findViewById(R.id.month_2_checkbox);
		month_3_checkbox = (CheckBox)view.findViewById(R.id.month_3_checkbox);
		month_4_checkbox = (CheckBox)view.findViewById(R.id.month_4_checkbox);
		month_5_checkbox = (CheckBox)view.findViewById(R.id.month_5_checkbox);
		month_6_checkbox = (CheckBox)view.findViewById(R.id.month_6_checkbox);
		
		month_7_checkbox = (CheckBox)view.findViewById(R.id.month_7_checkbox);
		month_8_checkbox = (CheckBox)view.findViewById(R.id.month_8_checkbox);
		month_9_checkbox = (CheckBox)view.findViewById(R.id.month_9_checkbox);
		month_10_checkbox = (CheckBox)view.findViewById(R.id.month_10_checkbox);
		month_11_checkbox = (CheckBox)view.findViewById(R.id.month_11_checkbox);
		month_12_checkbox = (CheckBox)view.findViewById(R.id.month_12_checkbox);
		
		quarter_1_checkbox = (CheckBox)view.findViewById(R.id.quarter_1_checkbox);
		quarter_2_checkbox = (CheckBox)view.findViewById(R.id.quarter_2_checkbox);
		quarter_3_checkbox = (CheckBox)view.findViewById(R.id.quarter_3_checkbox);
		quarter_4_checkbox = (CheckBox)view.findViewById(R.id.quarter_4_checkbox);
		
		// The order of these adds fixes index i to month i+1, which the quarter cases depend on.
		month_checkbox_list.add(month_1_checkbox);
		month_checkbox_list.add(month_2_checkbox);
		month_checkbox_list.add(month_3_checkbox);
		month_checkbox_list.add(month_4_checkbox);

		month_checkbox_list.add(month_5_checkbox);
		month_checkbox_list.add(month_6_checkbox);
		month_checkbox_list.add(month_7_checkbox);
		month_checkbox_list.add(month_8_checkbox);

		month_checkbox_list.add(month_9_checkbox);
		month_checkbox_list.add(month_10_checkbox);
		month_checkbox_list.add(month_11_checkbox);
		month_checkbox_list.add(month_12_checkbox);
		
		quater_checkbox_list.add(quarter_1_checkbox);
		quater_checkbox_list.add(quarter_2_checkbox);
		quater_checkbox_list.add(quarter_3_checkbox);
		quater_checkbox_list.add(quarter_4_checkbox);
		
		// Each box gets its own listener instance, but they all run the same onClick, which
		// branches on the view id. All picker rules therefore live in MyOnClickListener.
		month_1_checkbox.setOnClickListener(new MyOnClickListener());
		month_2_checkbox.setOnClickListener(new MyOnClickListener());
		month_3_checkbox.setOnClickListener(new MyOnClickListener());
		month_4_checkbox.setOnClickListener(new MyOnClickListener());
		month_5_checkbox.setOnClickListener(new MyOnClickListener());
		month_6_checkbox.setOnClickListener(new MyOnClickListener());
		month_7_checkbox.setOnClickListener(new MyOnClickListener());
		month_8_checkbox.setOnClickListener(new MyOnClickListener());
		month_9_checkbox.setOnClickListener(new MyOnClickListener());
		month_10_checkbox.setOnClickListener(new MyOnClickListener());
		month_11_checkbox.setOnClickListener(new MyOnClickListener());
		month_12_checkbox.setOnClickListener(new MyOnClickListener());
		quarter_1_checkbox.setOnClickListener(new MyOnClickListener());
		quarter_2_checkbox.setOnClickListener(new MyOnClickListener());
		quarter_3_checkbox.setOnClickListener(new MyOnClickListener());
		quarter_4_checkbox.setOnClickListener(new MyOnClickListener());
		
		
		
		// The left arrow stops at 2014 and the right arrow stops at current_year. Both change the
		// year field directly, and that is the same field getsearchData sends.
		arrow_left_image.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(year != 2014){
					year--;
					year_text.setText(""+year);
				}
			}
		});
		arrow_right_image.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(year != current_year){
					year++;
					year_text.setText(""+year);
				}
			}
		});
		
		// Confirm button: clears all cached lists and notifies the adapters so old rows disappear,
		// works out the label and date range from year, month and quater, queries for the visible
		// tab, then removes the picker window.
		Button assign_btn = (Button)view.findViewById(R.id.assign_btn);
		assign_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				town_list.clear();
				country_list.clear();
				bureau_list.clear();
				purpose_list.clear();
				if(area_adapter != null){
					area_adapter.notifyDataSetChanged();	
				}
				if(bureau_adapter !=null){
					bureau_adapter.notifyDataSetChanged();	
				}
				
				System.out.println("month>>>>>"+month);
				System.out.println("quater>>>>>"+quater);
				String time = year+"年";
				// Starts from the whole year. A quarter narrows the range, and a month narrows it
				// again afterwards, so when both are set the month's range wins.
				start_time = year+"-01-01";
				end_time = year+"-12-31";
				if(month !=null && !"".equals(month)){
					time = time+month+"月";
				}
				if(quater !=null && !"".equals(quater)){
					time = time+quater+"季度";
					// Quarter "2" gives year-04-01 to year-06-30. Any value other than "1" to "3"
					// falls into the last branch.
					if("1".equals(quater)){
						start_time = year+"-01-01";
						end_time = year+"-03-31";
					}else if("2".equals(quater)){
						start_time = year+"-04-01";
						end_time = year+"-06-30";
					}else if("3".equals(quater)){
						start_time = year+"-07-01";
						end_time = year+"-09-30";
					}else{
						start_time = year+"-10-01";
						end_time = year+"-12-31";
					}
				}
				// Month "03" gives the range year-03-01 to year-03-31, month "02" of 2019 ends on 02-28.
				if(month != null && !"".equals(month)){
					Calendar last = Calendar.getInstance();
					last.set(year, Integer.parseInt(month) - 1, 1);
					start_time = year+"-"+month+"-01";
					end_time = year+"-"+month+"-"+last.getActualMaximum(Calendar.DAY_OF_MONTH);
				}
				
				
				// With month "05" and no quarter the label reads year+"年05月"; with quarter "3" and
				// no month it reads year+"年3季度".
				time_text.setText(time);
				System.out.println("start_time>>>>>"+start_time);
				System.out.println("end_time>>>>>"+end_time);
				dialog = CustomProgressDialog.createDialog(GrantStatisticActivity.this);
				dialog.show();
				getsearchData();
				// Detaches the picker. The same view is added again on the next printDateChoose,
				// so it must be removed here first.
				wm.removeView(view);
			}
		});
	}
	/**
	 * Shows the picker built by InitDateChoose. addView needs the view to be detached, and only
	 * the confirm button removes it.
	 */
	private void printDateChoose(){
		wm.addView(view, params);
	}
	/**
	 * Created on the activity's thread and so bound to its looper. It receives a PubData in
	 * msg.obj: what 0 fills the bureau lists and what 1 fills the town lists.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// The dialog is dismissed before any branch, so the spinner closes on failure as
				// well as success.
				if(dialog != null){
					dialog.dismiss();
				}
				PubData pubData = (PubData)msg.obj;
				// Code "00" means data came back; "01", or "00" with an empty or missing list,
				// shows the no-data toast. Any other code, or a null result, shows the
				// network-failure toast.
				if(pubData != null && "00".equals(pubData.getCode())){
					// The field is replaced, not copied into, which works because the adapters
					// read the outer field on each call. A new adapter is set so the list view
					// rebuilds from the new data.
					bureau_list = (List<Map<String, Object>>)pubData.getData().get("BUREAU_LIST");
					purpose_list = (List<Map<String, Object>>)pubData.getData().get("PURPOSE_LIST");
					if(bureau_list == null){ bureau_list = new ArrayList<Map<String,Object>>(); }
					if(purpose_list == null){ purpose_list = new ArrayList<Map<String,Object>>(); }
					if(bureau_list != null &&bureau_list.size() != 0){
						bureau_adapter = new Bureau_Myadapter();
						company_listview.setAdapter(bureau_adapter);
					}else{
						Toast toast = Toast.makeText(GrantStatisticActivity.this, "未获取到该时间段资金发放信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
				}else if(pubData != null && "01".equals(pubData.getCode())){
					Toast toast = Toast.makeText(GrantStatisticActivity.this, "未获取到该时间段资金发放信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					Toast toast = Toast.makeText(GrantStatisticActivity.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			case 1:
				if(dialog != null){
					dialog.dismiss();
				}
				PubData pubData2 = (PubData)msg.obj;
				if(pubData2 != null && "00".equals(pubData2.getCode())){
					// Same handling as case 0, but for TOWN_LIST and COUNTRY_LIST, which
					// Area_Myadapter reads.
					town_list = (List<Map<String, Object>>)pubData2.getData().get("TOWN_LIST");
					country_list = (List<Map<String, Object>>)pubData2.getData().get("COUNTRY_LIST");
					if(town_list == null){ town_list = new ArrayList<Map<String,Object>>(); }
					if(country_list == null){ country_list = new ArrayList<Map<String,Object>>(); }
					if(town_list != null &&town_list.size() != 0){
						area_adapter = new Area_Myadapter();
						area_listview.setAdapter(area_adapter);
					}else{
						Toast toast = Toast.makeText(GrantStatisticActivity.this, "未获取到该时间段资金发放信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
				}else if(pubData2 != null && "01".equals(pubData2.getCode())){
					Toast toast = Toast.makeText(GrantStatisticActivity.this, "未获取到该时间段资金发放信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					Toast toast = Toast.makeText(GrantStatisticActivity.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}
		};
	};
	/**
	 * Shows one row per bureau. Each row holds a nested list of that bureau's purposes and expands
	 * or collapses when its header is tapped.
	 */
	class Bureau_Myadapter extends BaseAdapter{
		Bureau_Holder holder = null;

		public int getCount() {
			// Reads the outer field on every call, so the count follows the list after handler
			// replaces it.
			return bureau_list ==null?0:bureau_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every bind filters purpose_list again by the row's ID and sorts the result again. The
		 * nested list therefore always matches the current outer lists, at a cost that grows with
		 * bureaus times purposes.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			 LayoutInflater inflater = LayoutInflater.from(GrantStatisticActivity.this);
			 if(convertView == null){
				 convertView = inflater.inflate(R.layout.grantstatistic_companydetail_item, null);
				 holder = new Bureau_Holder();
				 holder.company_name_text = (TextView)convertView.findViewById(R.id.company_name_text);
				 
				 holder.top_layout = (LinearLayout)convertView.findViewById(R.id.top_layout);
				 holder.arrow_image = (ImageView)convertView.findViewById(R.id.arrow_image);

				 holder.detail_layout = (RelativeLayout)convertView.findViewById(R.id.detail_layout);
				 holder.detail_listview = (MyListViewForScorllView)convertView.findViewById(R.id.detail_listview);
				 convertView.setTag(holder);
			 }else{
				 holder = (Bureau_Holder)convertView.getTag();
			 }
			 String company_name = "";
			 if(bureau_list.get(position).get("BUREAU_NAME") == null){
				 company_name = "";
			 }else{
				 company_name = (String)bureau_list.get(position).get("BUREAU_NAME");
			 }
			 // A missing is_check means collapsed, so fresh server rows all start folded. The
			 // arrow shows btn_down when folded and btn_up when open.
			 String is_check = "0";
			 if(bureau_list.get(position).get("is_check") == null){
				 is_check = "0";
			 }else{
				 is_check = (String)bureau_list.get(position).get("is_check");
			 }
			
			 if("0".equals(is_check)){
				 holder.company_name_text.setText(company_name);
				 holder.detail_layout.setVisibility(View.GONE);
				 holder.arrow_image.setImageResource(R.drawable.btn_down);
			 }else{
				 holder.company_name_text.setText(company_name);
				 holder.detail_layout.setVisibility(View.VISIBLE);
				 holder.arrow_image.setImageResource(R.drawable.btn_up);
			 }
			 // A row without an ID uses "", which matches every purpose whose BUREAU_ID is
			 // missing.
			 String id = "";
			 if(bureau_list.get(position).get("ID") == null){
				 id = ""; 
			 }else{
				 id = (String)bureau_list.get(position).get("ID");
			 }
			 final List<Map<String, Object>> temp_list = new ArrayList<Map<String,Object>>();
			 for(int i=0;i<purpose_list.size();i++){
				 String bureau_id = "";
				 if(purpose_list.get(i).get("BUREAU_ID") == null){
					 bureau_id = "";
				 }else{
					 bureau_id = (String)purpose_list.get(i).get("BUREAU_ID");
				 }
				 if(id.equals(bureau_id)){
					temp_list.add(purpose_list.get(i));
				 }
			 }
			 // 按发放次数降序
			 Collections.sort(temp_list,new Comparator<Map<String, Object>>(){

				// A missing FFCS counts as 0, and a present value must be a Double. For 5.0
				// against 3.0 it returns -1, so 5.0 comes first. Equal counts keep their server
				// order, because Collections.sort is stable.
				public int compare(Map<String, Object> o1,
						Map<String, Object> o2) {
					double region_code1 = 0,region_code2 = 0;
					if(o1.get("FFCS") == null){
						region_code1 = 0;
					}else{
						region_code1 = (Double)o1.get("FFCS");
					}
					if(o2.get("FFCS") == null){
						region_code2 = 0;
					}else{
						region_code2 = (Double)o2.get("FFCS");
					}
					return region_code1>region_code2?-1:(region_code1==region_code2?0:1);
				}
				 
			 });
			 Purpose_DetailAdapter detailadapter = new Purpose_DetailAdapter(temp_list);
			 holder.detail_listview.setAdapter(detailadapter);
			 
			 // The listener is set again on every bind and captures position, so a tap flips
			 // is_check on the data row now shown in this view. notifyDataSetChanged then redraws
			 // every row with its new expanded state.
			 holder.top_layout.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					String is_check = "0";
					if(bureau_list.get(position).get("is_check") == null){
						is_check = "0";
					}else{
						is_check = (String)bureau_list.get(position).get("is_check");
					}
					
					if("0".equals(is_check)){
						bureau_list.get(position).put("is_check", "1");
					}else{
						bureau_list.get(position).put("is_check", "0");
					}
					notifyDataSetChanged();
				}
			});
			 
			return convertView;
		}
		 
		
		
	}
	/**
	 * Caches a bureau row's subviews on the view's tag, so recycled rows skip findViewById.
	 */
	class Bureau_Holder{
		TextView company_name_text;
		LinearLayout top_layout;
		ImageView arrow_image;
		RelativeLayout detail_layout;
		MyListViewForScorllView detail_listview;
	}
	
	/**
	 * Shows the purpose rows for one bureau from the list it is given, which Bureau_Myadapter has
	 * already filtered and sorted.
	 */
	class Purpose_DetailAdapter extends BaseAdapter{
		private List<Map<String, Object>> list;
		private Purpose_DetailHolder detailholder;
		public Purpose_DetailAdapter(List<Map<String, Object>> list){
			this.list = list;
		}
		public int getCount() {
			System.out.println("detail.size()>>>"+list.size());
			// Returns the list size; an empty list gives 0 and the nested view shows no rows.
			return list == null || list.size() == 0? 0:list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Numbers arrive as Double and are shown cut down by intValue, so FFZJE 1234.56 shows
		 * "1234".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(GrantStatisticActivity.this);
			 if(convertView == null){
				 convertView = inflater.inflate(R.layout.grantstatistic_purposedetail_item, null);
				 detailholder = new Purpose_DetailHolder();
				 detailholder.rank_text = (TextView)convertView.findViewById(R.id.rank_text);
				 detailholder.purpose_name_text = (TextView)convertView.findViewById(R.id.purpose_name_text);
				 detailholder.ff_count_text = (TextView)convertView.findViewById(R.id.ff_count_text);
				 detailholder.family_count_text = (TextView)convertView.findViewById(R.id.family_count_text);
				 detailholder.person_count_text = (TextView)convertView.findViewById(R.id.person_count_text);
				 detailholder.cost_count_text = (TextView)convertView.findViewById(R.id.cost_count_text);
				 convertView.setTag(detailholder);
			 }else{
				 detailholder = (Purpose_DetailHolder)convertView.getTag();
			 }
			 String country_name = "";
			 if(list.get(position).get("PURPOSE_NAME") == null){
				 country_name = "";
			 }else{
				 country_name = (String)list.get(position).get("PURPOSE_NAME");
			 }
			 int ff_count = 0;
			 if(list.get(position).get("FFCS") == null){
				 ff_count = 0;
			 }else{
				 ff_count = ((Double)list.get(position).get("FFCS")).intValue();
			 }
			 int syh_count = 0;
			 if(list.get(position).get("FFHS") == null){
				 syh_count = 0;
			 }else{
				 syh_count = ((Double)list.get(position).get("FFHS")).intValue();
			 }
			 int syrk_count = 0;
			 if(list.get(position).get("FFRKS") == null){
				 syrk_count = 0;
			 }else{
				 syrk_count = ((Double)list.get(position).get("FFRKS")).intValue();
			 }
			 int ffze_count = 0;
			 if(list.get(position).get("FFZJE") == null){
				 ffze_count = 0;
			 }else{
				 ffze_count = ((Double)list.get(position).get("FFZJE")).intValue();
			 }
			 
			 // The rank comes from position, so it follows the descending FFCS order: the first
			 // row shows "1-".
			 detailholder.rank_text.setText((position+1)+"-");
			 detailholder.purpose_name_text.setText(country_name);
			 detailholder.ff_count_text.setText(""+ff_count);
			 detailholder.family_count_text.setText(""+syh_count);
			 detailholder.person_count_text.setText(""+syrk_count);
			 detailholder.cost_count_text.setText(""+ffze_count);
			return convertView;
		}
		
	}
	class Purpose_DetailHolder{
		TextView rank_text;//序号
		TextView purpose_name_text;//资金用途
		TextView ff_count_text;//发放次数
		TextView family_count_text;//发放户数
		TextView person_count_text;//间接受益人数
		TextView cost_count_text;//发放总额（元）
	}
	
	/**
	 * town_detail_layout holds the household, person and cost totals. It is shown together with
	 * detail_layout only while the row is expanded.
	 */
	class Area_Holder{
		TextView town_name_text;
		TextView child_count_text;
		ImageView arrow_image;
		LinearLayout top_layout;
		LinearLayout town_detail_layout;
		
		TextView family_count_text;//发放户数
		TextView person_count_text;//间接受益人数
		TextView cost_count_text;//总成本
		
		RelativeLayout detail_layout;
		MyListViewForScorllView detail_listview;
	}
	/**
	 * Shows one row per town. Tapping a row's header toggles is_check, which shows or hides the
	 * town totals and the village list.
	 */
	class Area_Myadapter extends BaseAdapter{
		Area_Holder holder = null;
		public int getCount() {
			return town_list ==null?0:town_list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * As in Bureau_Myadapter, every bind filters country_list to villages whose UP_REGION_ID
		 * equals the town's ID, then sorts them.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(GrantStatisticActivity.this);
			 if(convertView == null){
				 convertView = inflater.inflate(R.layout.grantstatistic_towndetail_item, null);
				 holder = new Area_Holder();
				 holder.town_name_text = (TextView)convertView.findViewById(R.id.town_name_text);
				 holder.child_count_text = (TextView)convertView.findViewById(R.id.child_count_text);
				 holder.family_count_text = (TextView)convertView.findViewById(R.id.family_count_text);
				 holder.person_count_text = (TextView)convertView.findViewById(R.id.person_count_text);
				 holder.cost_count_text = (TextView)convertView.findViewById(R.id.cost_count_text);
				 holder.arrow_image = (ImageView)convertView.findViewById(R.id.arrow_image);
				 holder.top_layout = (LinearLayout)convertView.findViewById(R.id.top_layout);
				 holder.town_detail_layout = (LinearLayout)convertView.findViewById(R.id.town_detail_layout);
				 holder.detail_layout = (RelativeLayout)convertView.findViewById(R.id.detail_layout);
				 holder.detail_listview = (MyListViewForScorllView)convertView.findViewById(R.id.detail_listview);
				 convertView.setTag(holder);
			 }else{
				 holder = (Area_Holder)convertView.getTag();
			 }
			 String town_name = "";//乡镇名
			 if(town_list.get(position).get("REGION_NAME") == null){
				 town_name = "";
			 }else{
				 town_name = (String)town_list.get(position).get("REGION_NAME");
			 }
			 // CHILDNUM is shown even when the row is collapsed. The other totals are written on
			 // every bind but are visible only when the row is expanded.
			 int child_count = 0;
			 if(town_list.get(position).get("CHILDNUM") == null){
				 child_count = 0;
			 }else{
				 child_count = ((Double)town_list.get(position).get("CHILDNUM")).intValue();
			 }
			 int syh_count = 0;//总户数
			 if(town_list.get(position).get("SYH") == null){
				 syh_count = 0;
			 }else{
				 syh_count = ((Double)town_list.get(position).get("SYH")).intValue();
			 }
			 int syrk_count = 0;//总人数
			 if(town_list.get(position).get("SYRK") == null){
				 syrk_count = 0;
			 }else{
				 syrk_count = ((Double)town_list.get(position).get("SYRK")).intValue();
			 }
			 int ffze_count = 0;//发放总成本
			 if(town_list.get(position).get("FFZE") == null){
				 ffze_count = 0;
			 }else{
				 ffze_count = ((Double)town_list.get(position).get("FFZE")).intValue();
			 }
			 String is_check = "0";
			 if(town_list.get(position).get("is_check") == null){
				 is_check = "0";
			 }else{
				 is_check = (String)town_list.get(position).get("is_check");
			 }
			
			 if("0".equals(is_check)){
				 holder.town_name_text.setText(town_name);
				 holder.child_count_text.setText(""+child_count);
				 holder.town_detail_layout.setVisibility(View.GONE);
				 holder.detail_layout.setVisibility(View.GONE);
			 }else{
				 holder.town_name_text.setText(town_name);
				 holder.child_count_text.setText(""+child_count);
				 holder.town_detail_layout.setVisibility(View.VISIBLE);
				 holder.detail_layout.setVisibility(View.VISIBLE);
			 }
			 // A town without an ID uses "", which matches every village whose UP_REGION_ID is
			 // missing.
			 String id = ""; //乡镇ID
			 if(town_list.get(position).get("ID") == null){
				 id = ""; 
			 }else{
				 id = (String)town_list.get(position).get("ID");
			 }
			 List<Map<String, Object>> temp_list = new ArrayList<Map<String,Object>>();
			 for(int i=0;i<country_list.size();i++){
				 String country_id = "";
				 if(country_list.get(i).get("UP_REGION_ID") == null){
					 country_id = "";
				 }else{
					 country_id = (String)country_list.get(i).get("UP_REGION_ID");
				 }
				 if(id.equals(country_id)){
					 temp_list.add(country_list.get(i));
				 }
			 }
			
			 holder.family_count_text.setText(""+syh_count);
			 holder.person_count_text.setText(""+syrk_count);
			 holder.cost_count_text.setText(""+ffze_count);
			 
			 // 按户数降序
			 Collections.sort(temp_list,new Comparator<Map<String, Object>>(){

					// Same ordering rule as the purpose sort, but on SYH: a missing value counts
					// as 0, and SYH 40.0 sorts before 12.0.
					public int compare(Map<String, Object> o1,
							Map<String, Object> o2) {
						double region_code1 = 0,region_code2 = 0;
						if(o1.get("SYH") == null){
							region_code1 = 0;
						}else{
							region_code1 = (Double)o1.get("SYH");
						}
						if(o2.get("SYH") == null){
							region_code2 = 0;
						}else{
							region_code2 = (Double)o2.get("SYH");
						}
						return region_code1>region_code2?-1:(region_code1==region_code2?0:1);
					}
					 
				 });
			 
			 
			 Area_DetailAdapter detailadapter = new Area_DetailAdapter(temp_list);
			 holder.detail_listview.setAdapter(detailadapter);
			 
			 // Same toggle as the bureau rows, applied to town_list's is_check.
			 holder.top_layout.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						String is_check = "0";
						if(town_list.get(position).get("is_check") == null){
							is_check = "0";
						}else{
							is_check = (String)town_list.get(position).get("is_check");
						}
						
						if("0".equals(is_check)){
							town_list.get(position).put("is_check", "1");
						}else{
							town_list.get(position).put("is_check", "0");
						}
						notifyDataSetChanged();
					}
				});
			return convertView;
		}
		
	}
	
	/**
	 * Shows the village rows for one town from the filtered, sorted list that Area_Myadapter hands
	 * it.
	 */
	class Area_DetailAdapter extends BaseAdapter{
		private List<Map<String, Object>> list;
		private Area_DetailHolder detailholder;
		public Area_DetailAdapter(List<Map<String, Object>> list){
			this.list = list;
		}
		public int getCount() {
			System.out.println("detail.size()>>>"+list.size());
			return list == null || list.size() == 0? 0:list.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Values are truncated by intValue when shown, so SYRK 56.9 shows "56".
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(GrantStatisticActivity.this);
			 if(convertView == null){
				 convertView = inflater.inflate(R.layout.grantstatistic_countrydetail_item, null);
				 detailholder = new Area_DetailHolder();
				 detailholder.rank_text = (TextView)convertView.findViewById(R.id.rank_text);
				 detailholder.country_name_text = (TextView)convertView.findViewById(R.id.country_name_text);
				 detailholder.family_count_text = (TextView)convertView.findViewById(R.id.family_count_text);
				 detailholder.person_count_text = (TextView)convertView.findViewById(R.id.person_count_text);
				 detailholder.cost_count_text = (TextView)convertView.findViewById(R.id.cost_count_text);
				 convertView.setTag(detailholder);
			 }else{
				 detailholder = (Area_DetailHolder)convertView.getTag();
			 }
			 String country_name = "";//村名
			 if(list.get(position).get("REGION_NAME") == null){
				 country_name = "";
			 }else{
				 country_name = (String)list.get(position).get("REGION_NAME");
			 }
			 int syh_count = 0;//户数
			 if(list.get(position).get("SYH") == null){
				 syh_count = 0;
			 }else{
				 syh_count = ((Double)list.get(position).get("SYH")).intValue();
			 }
			 int syrk_count = 0;//人数
			 if(list.get(position).get("SYRK") == null){
				 syrk_count = 0;
			 }else{
				 syrk_count = ((Double)list.get(position).get("SYRK")).intValue();
			 }
			 int ffze_count = 0;//发放总成本
			 if(list.get(position).get("FFZE") == null){
				 ffze_count = 0;
			 }else{
				 ffze_count = ((Double)list.get(position).get("FFZE")).intValue();
			 }
			 
			 // As in the purpose list, the rank follows the descending SYH order.
			 detailholder.rank_text.setText((position+1)+"-");
			 detailholder.country_name_text.setText(country_name);
			 detailholder.family_count_text.setText(""+syh_count);
			 detailholder.person_count_text.setText(""+syrk_count);
			 detailholder.cost_count_text.setText(""+ffze_count);
			return convertView;
		}
		
	}
	class Area_DetailHolder{
		TextView rank_text;//序号
		TextView country_name_text;//村名
		TextView family_count_text;//发放户数
		TextView person_count_text;//间接受益人数
		TextView cost_count_text;//发放总额（元）
	}
	
	/**
	 * Keeps the picker's rules: at most one month box and one quarter box checked, with month and
	 * quater mirroring them for the confirm button.
	 */
	class MyOnClickListener implements View.OnClickListener{

		public void onClick(View v) {
			// Month cases: checking a box stores its two-digit month and unchecks the other
			// months; unchecking it sets month to "". quater is left as it is, so a quarter and a
			// month inside it can both be set.
			switch (v.getId()) {
			case R.id.month_1_checkbox:
				if(month_1_checkbox.isChecked()){
					month = "01";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_1_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_2_checkbox:
				if(month_2_checkbox.isChecked()){
					month = "02";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_2_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_3_checkbox:
				if(month_3_checkbox.isChecked()){
					month = "03";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_3_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_4_checkbox:
				if(month_4_checkbox.isChecked()){
					month = "04";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_4_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_5_checkbox:
				if(month_5_checkbox.isChecked()){
					month = "05";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_5_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_6_checkbox:
				if(month_6_checkbox.isChecked()){
					month = "06";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_6_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_7_checkbox:
				if(month_7_checkbox.isChecked()){
					month = "07";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_7_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_8_checkbox:
				if(month_8_checkbox.isChecked()){
					month = "08";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_8_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_9_checkbox:
				if(month_9_checkbox.isChecked()){
					month = "09";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_9_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_10_checkbox:
				if(month_10_checkbox.isChecked()){
					month = "10";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_10_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_11_checkbox:
				if(month_11_checkbox.isChecked()){
					month = "11";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_11_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			case R.id.month_12_checkbox:
				if(month_12_checkbox.isChecked()){
					month = "12";
					for(int i=0;i<month_checkbox_list.size();i++){
						if(month_checkbox_list.get(i).getId() != R.id.month_12_checkbox){
							month_checkbox_list.get(i).setChecked(false);
						}
					}
				}else{
					month = "";
				}
				break;
			// Quarter cases: checking a box clears month, unchecks the other quarters and every
			// month, and enables only that quarter's three months. Here indexes 0 to 2, months 1
			// to 3, stay enabled.
			case R.id.quarter_1_checkbox:
				if(quarter_1_checkbox.isChecked()){
					month = "";
					quater = "1";
					for(int i=0;i<quater_checkbox_list.size();i++){
						if(quater_checkbox_list.get(i).getId() != R.id.quarter_1_checkbox){
							quater_checkbox_list.get(i).setChecked(false);
						}
					}
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setChecked(false);
						if(i<=2){
							month_checkbox_list.get(i).setEnabled(true);
						}else{
							month_checkbox_list.get(i).setEnabled(false);
						}
					}
				}else{
					// Unchecking clears quater and enables all twelve months again. month is left
					// as it is, so a month picked inside the quarter stays chosen.
					quater = "";
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setEnabled(true);
					}
				}
				break;
			case R.id.quarter_2_checkbox:
				if(quarter_2_checkbox.isChecked()){
					month = "";
					quater = "2";
					for(int i=0;i<quater_checkbox_list.size();i++){
						if(quater_checkbox_list.get(i).getId() != R.id.quarter_2_checkbox){
							quater_checkbox_list.get(i).setChecked(false);
						}
					}
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setChecked(false);
						// Indexes 3 to 5 are months 4 to 6.
						if(i>2 && i<=5 ){
							month_checkbox_list.get(i).setEnabled(true);
						}else{
							month_checkbox_list.get(i).setEnabled(false);
						}
					}
				}else{
					quater = "";
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setEnabled(true);
					}
				}
				break;
			case R.id.quarter_3_checkbox:
				if(quarter_3_checkbox.isChecked()){
					month = "";
					quater = "3";
					for(int i=0;i<quater_checkbox_list.size();i++){
						if(quater_checkbox_list.get(i).getId() != R.id.quarter_3_checkbox){
							quater_checkbox_list.get(i).setChecked(false);
						}
					}
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setChecked(false);
						// Indexes 6 to 8 are months 7 to 9.
						if(i>5 && i<=8 ){
							month_checkbox_list.get(i).setEnabled(true);
						}else{
							month_checkbox_list.get(i).setEnabled(false);
						}
					}
				}else{
					quater = "";
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setEnabled(true);
					}
				}
				break;
			case R.id.quarter_4_checkbox:
				if(quarter_4_checkbox.isChecked()){
					month = "";
					quater = "4";
					for(int i=0;i<quater_checkbox_list.size();i++){
						if(quater_checkbox_list.get(i).getId() != R.id.quarter_4_checkbox){
							quater_checkbox_list.get(i).setChecked(false);
						}
					}
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setChecked(false);
						// Indexes 9 to 11 are months 10 to 12.
						if(i>8 && i<=11 ){
							month_checkbox_list.get(i).setEnabled(true);
						}else{
							month_checkbox_list.get(i).setEnabled(false);
						}
					}
				}else{
					quater = "";
					for(int i=0;i<month_checkbox_list.size();i++){
						month_checkbox_list.get(i).setEnabled(true);
					}
				}
				break;
			// Clicks from any other view id change nothing.
			default:
				break;
			}
		}
		
	}
}
