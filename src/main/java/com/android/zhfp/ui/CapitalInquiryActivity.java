/*
 * Lists one family's received funds for a chosen year, with an expandable detail list under each
 * member. The ID number and year come from the starting Intent; getData() sends them to a remote
 * procedure, and the handler puts the reply into list and detail_list. Myadapter reads both lists
 * on every redraw, so they must be replaced together. The year popup rewrites QYEAR and calls
 * getData() again. List rows keep their expanded state in their own map under "ISSHOW".
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.DetailAdapter;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The title bar's right button shows the current year and opens the year picker; the back button
 * closes the screen.
 */
public class CapitalInquiryActivity extends Activity {
	
	private View mMidview=null;
	private TextView title_tv;
	private Button back,upload;
	private MyListViewForScorllView listview;
	/**
	 * One map per family member from the reply's "LIST"; the adapter reads this field directly, so
	 * reassigning it changes what is shown.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Every detail record from the reply's "DETAIL_LIST"; getView filters it by member ID for each
	 * row.
	 */
	private List<Map<String, Object>> detail_list = new ArrayList<Map<String, Object>>();
	/**
	 * Year choices from the Intent's "YEAR_LIST"; each map must hold an "ATTR_VALUE" string.
	 */
	private List<Map<String, Object>> year_list = new ArrayList<Map<String, Object>>();
	private Myadapter adapter;
	/**
	 * Screen width in pixels, read once in onCreate; the year popup is a third of it wide.
	 */
	private int widthPixels;
	/**
	 * Query keys for getData(): ID_NO stays fixed, and QYEAR changes when a year is picked.
	 */
	private String ID_NO,QYEAR;
	/**
	 * Recreated by every getData() call and dismissed when the reply arrives in the handler.
	 */
	private CustomProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		            DisplayMetrics displaysMetrics = new DisplayMetrics();  
		            getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);  
		            // Must be read before any popup is built, because Year_Popwindow uses it in
		            // its constructor.
		            widthPixels = displaysMetrics.widthPixels;  
		            setContentView(R.layout.capitalinquiry);
		     		mMidview = findViewById(R.id.title_view);
		     		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		     		upload = (Button) mMidview.findViewById(R.id.btn_next);		
		     		back = (Button) mMidview.findViewById(R.id.btn_back);
		     		back.setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				finish();
		     			}
		     		});
		     		title_tv.setText("资金到帐明细");
		     		upload.setVisibility(View.VISIBLE);
		     		upload.setOnClickListener(new OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				Year_Popwindow week_popwindow = new Year_Popwindow();
		     				  week_popwindow.showPopupWindow(upload);
		     			}
		     		});
		     		listview = (MyListViewForScorllView) findViewById(R.id.listview);
		     		Intent i = getIntent();
		     		ID_NO = i.getStringExtra("ID_NO");
		     		QYEAR = i.getStringExtra("QYEAR");
		     		// The popup adapter is bound to this list, so it must be set before the year
		     		// button is clicked.
		     		year_list  =(List<Map<String, Object>>)i.getSerializableExtra("YEAR_LIST");
		     		upload.setText(QYEAR);
		     		
		     		// The first load uses the year passed in the Intent.
		     		getData();
	}

	
	 //年份筛选框
		class Year_Popwindow extends PopupWindow {
			/**
			 * Popup with a list of years; picking one reloads the data for that year.
			 */
			private View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow, null);
			private ListView listview;
			public Year_Popwindow() {
				setContentView(contentView);
				// A third of the screen width; height follows the content.
				setWidth(widthPixels/3);
				setHeight(LayoutParams.WRAP_CONTENT);
				setFocusable(true);
				//2.设置点击外部使之消失
				setOutsideTouchable(true);
				//3.刷新状态
				update();
				//4.设置一个背景
				ColorDrawable dw = new ColorDrawable(0000000000);
				setBackgroundDrawable(dw);
				
				listview = (ListView) contentView.findViewById(R.id.listview);
				// Binds each year map's "ATTR_VALUE" to the row's text view.
				SimpleAdapter adapter = new SimpleAdapter(CapitalInquiryActivity.this, year_list,
						R.layout.popwindow_item, new String[] {"ATTR_VALUE"},
						new int[] { R.id.it_name });
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The position indexes year_list directly, because the adapter is bound to
						// that same list.
						QYEAR = (String) year_list.get(arg2).get("ATTR_VALUE");
						upload.setText(QYEAR);
						dismiss();
						// Dismissed before the reload starts, so the progress dialog appears over
						// the list and not under the popup.
						getData();
					}
				});
			}

			//对外公布的方法
			public void showPopupWindow(View parent) {
				// Toggles the popup: a first call shows it below the given view, offset 20 px left
				// and 10 px down, and a second call hides it.
				if (!this.isShowing()) {
					this.showAsDropDown(parent, -20, 10);
				} else {
					this.dismiss();
				}
			}
		}
	
	
	/**
	 * Receives the reply to getData(); what 0 matches the code passed to loadData, and any other
	 * what value is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			        case 0:
			        	// The progress dialog is closed before any result is handled, so it goes
			        	// away on success and on failure alike.
			        	if(dialog!=null) dialog.dismiss();
			        	PubData data = (PubData) msg.obj;
			        	Toast toast;
				        // Code "00" means data was returned; "01" and an empty "00" list give the
				        // same "no record this year" toast, and anything else, including a null
				        // reply, counts as a network failure.
				        if (data != null && "00".equals(data.getCode())) {
				        	// A new adapter is set only when LIST has rows; otherwise the rows
				        	// cleared in getData() stay empty.
				        	list = (List<Map<String, Object>>) data.getData().get("LIST");
				        	if(list==null||list.size()==0){
				        		toast = Toast.makeText(CapitalInquiryActivity.this, "未获取到本年度该贫困户信息！", Toast.LENGTH_SHORT);
				    			toast.setGravity(Gravity.CENTER, 0, 0);
				    			toast.show();
				        	}
				        	else{
				        		// Assigned before the adapter is created, because getView filters
				        		// these records for each member.
				        		detail_list = (List<Map<String, Object>>) data.getData().get("DETAIL_LIST");
				        		adapter = new Myadapter();
				        		listview.setAdapter(adapter);
				        	}
			        	} else{
			        			if(data != null && "01".equals(data.getCode())){
			        				toast = Toast.makeText(CapitalInquiryActivity.this, "未获取到本年度该贫困户信息！", Toast.LENGTH_SHORT);
				    				toast.setGravity(Gravity.CENTER, 0, 0);
				    				toast.show();
			        			}
			        			else
			        			  {
			        				toast = Toast.makeText(CapitalInquiryActivity.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
						    			toast.setGravity(Gravity.CENTER, 0, 0);
						    			toast.show();
			        			}
			        				
			        	}
				    	break;
			  }
	   }
   };

   /**
    * Clears the old rows, shows a progress dialog and sends an asynchronous query for ID_NO and
    * QYEAR; the reply arrives in the handler.
    */
   private void getData(){
	   dialog = CustomProgressDialog.createDialog(CapitalInquiryActivity.this);
	   dialog.show();
	   // The list is cleared in place and the adapter told to redraw, so rows for the old year
	   // disappear while the new year loads.
	   if(list!=null){
		   list.clear();
		   if(adapter!=null){
			   adapter.notifyDataSetChanged();
		   }
	   }
	   if(detail_list!=null){
		   detail_list.clear();
	   }
	   // The request names a stored procedure through "sqlType" "proc" and "sqlKey"; the two Q
	   // keys are its parameters.
	   Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("QID_NO", ID_NO);
		resMap1.put("QYEAR", QYEAR);
		resMap1.put("sqlType", "proc");
		resMap1.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_FAMILY_GRANT_DETAIL");
		PublicCommonServiceImpl localPublicCommonServiceImpl1 = new PublicCommonServiceImpl();
		localPublicCommonServiceImpl1.loadData(resMap1, handler, 0);	
   }
   
   
   
   /**
    * One row per family member: a summary header and, when expanded, that member's sorted detail
    * records.
    */
   class Myadapter extends BaseAdapter{
	   /**
	    * Shared by all rows and reassigned on each getView call, so it only holds the row
	    * currently being bound.
	    */
	   Holder holder;
		@Override
		public int getCount() {
			// Reads the activity's list field on each call, so the count follows reassignment in
			// the handler and clearing in getData().
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows keep their Holder in the view tag; every field is set again on each call,
		 * so a reused view shows nothing from its earlier row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(CapitalInquiryActivity.this);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.capitalinquiryitem, null);
				holder = new Holder();
				holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
				holder.gx_text = (TextView) convertView.findViewById(R.id.gx_text);
				holder.sex_text = (TextView) convertView.findViewById(R.id.sex_text);
				holder.age_text = (TextView) convertView.findViewById(R.id.age_text);
				holder.grant_flag_text = (TextView) convertView.findViewById(R.id.grant_flag_text);
				holder.arrow_image = (ImageView) convertView.findViewById(R.id.arrow_image);
				holder.region_text = (TextView) convertView.findViewById(R.id.region_text);
				holder.id_text = (TextView) convertView.findViewById(R.id.id_text);
				holder.reason_text = (TextView) convertView.findViewById(R.id.reason_text);
				holder.poor_state_text = (TextView) convertView.findViewById(R.id.poor_state_text);
				holder.help_count_text = (TextView) convertView.findViewById(R.id.help_count_text);
				holder.simplegrant_text = (TextView) convertView.findViewById(R.id.simplegrant_text);
				holder.allgrant_text = (TextView) convertView.findViewById(R.id.allgrant_text);
				holder.first_layout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
				holder.second_layout = (LinearLayout) convertView.findViewById(R.id.second_layout);
				holder.region_layout = (RelativeLayout) convertView.findViewById(R.id.region_layout);
				holder.reason_layout = (RelativeLayout) convertView.findViewById(R.id.reason_layout);
				holder.poor_state_layout = (RelativeLayout) convertView.findViewById(R.id.poor_state_layout);
				holder.detail_listview = (MyListViewForScorllView) convertView.findViewById(R.id.detail_listview);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			String name ="";
			if (list.get(position).get("XM") == null) {
				name = "";
			} else {
				name = (String) list.get(position).get("XM");
			}
			
			String id ="";
			if (list.get(position).get("ID_NO") == null) {
				id = "";
			} else {
				id = (String) list.get(position).get("ID_NO");
			}
			
			String gx ="";
			if (list.get(position).get("GX") == null) {
				gx = "";
			} else {
				gx = (String) list.get(position).get("GX");
			}
			
			String sex ="";
			if (list.get(position).get("XB") == null) {
				sex = "";
			} else {
				sex = (String) list.get(position).get("XB");
			}
			
			String age ="";
			if (list.get(position).get("NL") == null) {
				age = "";
			} else {
				age = (String) list.get(position).get("NL");
			}
			
			// Flag-like fields default to "F" when missing; only the exact value "T" shows the
			// grant marker.
			String grantflag ="F";
			if (list.get(position).get("GRANTFLAG") == null) {
				grantflag = "F";
			} else {
				grantflag = (String) list.get(position).get("GRANTFLAG");
			}
			
			String region_name ="F";
			if (list.get(position).get("REGION_NAME") == null) {
				region_name = "F";
			} else {
				region_name = (String) list.get(position).get("REGION_NAME");
			}
			
			String sftp ="F";
			if (list.get(position).get("SFTP") == null) {
				sftp = "F";
			} else {
				sftp = (String) list.get(position).get("SFTP");
			}
			
			String zpyy ="F";
			if (list.get(position).get("ZPYY") == null) {
				zpyy = "F";
			} else {
				zpyy = (String) list.get(position).get("ZPYY");
			}
			
			// Numeric fields arrive as Double; counts are cut to int, while amounts stay as double
			// and print with a decimal, e.g. 500 shows as "500.0".
			int helpcount =0;
			if (list.get(position).get("HELPCOUNT") == null) {
				helpcount =0;
			} else {
				helpcount = ((Double)list.get(position).get("HELPCOUNT")).intValue();
			}
			
			double allgrantcount =0;
			if (list.get(position).get("ALLGRANT") == null) {
				allgrantcount =0;
			} else {
				allgrantcount = (Double)list.get(position).get("ALLGRANT");
			}
			
			double simplegrantcount =0;
			if (list.get(position).get("SIMPLEGRANT") == null) {
				simplegrantcount =0;
			} else {
				simplegrantcount = (Double)list.get(position).get("SIMPLEGRANT");
			}
			
			// 1 means expanded; a missing or other value counts as collapsed.
			int isshow =0;
			if (list.get(position).get("ISSHOW") == null) {
				isshow =0;
			} else {
				isshow = ((Double)list.get(position).get("ISSHOW")).intValue();
			}
			
			holder.name_text.setText(name);
			holder.gx_text.setText(gx);
			holder.sex_text.setText(sex);
			holder.age_text.setText(age);
			if("T".equals(grantflag))
			  holder.grant_flag_text.setVisibility(View.VISIBLE);
			else
			  holder.grant_flag_text.setVisibility(View.GONE);
			holder.region_text.setText(region_name);
			// 证件号中间六位显示为星号
			Pattern p = Pattern.compile("(\\d{10})\\d{6}(\\d{1})");
    	    Matcher m = p.matcher(id);
			holder.id_text.setText(m.replaceAll("$1******$2"));
			holder.reason_text.setText(zpyy);
			holder.poor_state_text.setText(sftp);
			holder.help_count_text.setText(helpcount+" 项");
			holder.simplegrant_text.setText(simplegrantcount+"");
			holder.allgrant_text.setText(allgrantcount+"");
			// Region, reason and status rows are shown only when GX equals the head-of-household
			// literal, and are hidden for other members.
			if("户主".equals(gx)){
				holder.region_layout.setVisibility(View.VISIBLE);
				holder.reason_layout.setVisibility(View.VISIBLE);
				holder.poor_state_layout.setVisibility(View.VISIBLE);
			}else{
				holder.region_layout.setVisibility(View.GONE);
				holder.reason_layout.setVisibility(View.GONE);
				holder.poor_state_layout.setVisibility(View.GONE);
			}
			if(isshow==1){
				holder.second_layout.setVisibility(View.VISIBLE);
				holder.arrow_image.setImageResource(R.drawable.icon_arrow_down_new);
			}else{
				holder.second_layout.setVisibility(View.GONE);
				holder.arrow_image.setImageResource(R.drawable.icon_arrow_up_new);
			}
				
			
			// Toggles this row's ISSHOW and redraws; the value is stored as a Double (1.0/0.0) so
			// that the Double cast above keeps working.
			holder.first_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("position>>>>>"+position);
					int isshow =0;
					if (list.get(position).get("ISSHOW") == null) {
						isshow =0;
					} else {
						isshow = ((Double)list.get(position).get("ISSHOW")).intValue();
					}
					if(isshow==0)
						list.get(position).put("ISSHOW", 1.0);
					else
						list.get(position).put("ISSHOW", 0.0);
					notifyDataSetChanged();
				}
			});
			// The detail records are filtered for this member by exact ID_NO match against the
			// unmasked id; a member with no id matches records whose ID_NO is missing.
			List<Map<String, Object>> temp_list = new ArrayList<Map<String,Object>>();
			for(int i=0;i<detail_list.size();i++){
				String id_no ="";
				if (detail_list.get(i).get("ID_NO") == null) {
					id_no ="";
				} else {
					id_no = (String) detail_list.get(i).get("ID_NO");
				}
				if(id_no.equals(id)){
					temp_list.add(detail_list.get(i));
				}
					
			}
			// Sorts ascending by QSOURCE, then by QTIME in descending string order within one
			// source, so QTIME "20" comes before "10".
			Collections.sort(temp_list, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> o1, Map<String, Object> o2) {
					String source_name1 ="";
					if (o1.get("QSOURCE") == null) {
						source_name1 ="";
					} else {
						source_name1 = (String) o1.get("QSOURCE");
					}
					
					String source_name2 ="";
					if (o2.get("QSOURCE") == null) {
						source_name2 ="";
					} else {
						source_name2 = (String) o2.get("QSOURCE");
					}
					
					String time1 ="";
					if (o1.get("QTIME") == null) {
						time1 ="";
					} else {
						time1 = (String) o1.get("QTIME");
					}
					String time2 ="";
					if (o2.get("QTIME") == null) {
						time2 ="";
					} else {
						time2 = (String) o2.get("QTIME");
					}
						return source_name1.compareTo(source_name2)!=0?source_name1.compareTo(source_name2):-time1.compareTo(time2);

				}
			});
			// A new DetailAdapter is built on every getView call from the freshly filtered and
			// sorted list.
			DetailAdapter detailadapter = new DetailAdapter(temp_list,CapitalInquiryActivity.this);
			holder.detail_listview.setAdapter(detailadapter);
			return convertView;
		}
   }
   
   /**
    * Caches the row's child views in the view tag so recycled rows skip findViewById.
    */
   class Holder{
		TextView name_text,gx_text,sex_text,age_text,grant_flag_text,region_text,id_text,reason_text,poor_state_text,help_count_text,simplegrant_text,allgrant_text;
		ImageView arrow_image;
		RelativeLayout first_layout,region_layout,reason_layout,poor_state_layout;
		LinearLayout second_layout;
		MyListViewForScorllView detail_listview;
   }

}
