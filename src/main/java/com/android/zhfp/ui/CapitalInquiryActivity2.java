/*
 * Shows the fund payment records of one person and of the other members of the same household, for
 * a year picked from a drop-down. The person arrives as a serialized map in the launching intent.
 * onCreate shows that person, then getPoorMembers asks the service for the household by ID number,
 * and the handler appends the members to the horizontal gallery before calling getDetailData.
 * getDetailData requests the records for the current ID_NO and year, and the handler fills the
 * detail list and both totals. Tapping another member or picking another year changes ID_NO or
 * year and repeats that request, with a progress dialog shown until the handler dismisses it.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.GalleryAdapter;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贫困户资金查询
 */
public class CapitalInquiryActivity2 extends Activity {
	private RecyclerView recyclerview;
	private ListView listview;
	private TextView name_text,age_text,sex_text,id_text,single_text,family_text;
	/**
	 * The person passed in the intent; it becomes the first gallery entry.
	 */
	private Map<String, Object> map;
	/**
	 * Values of the selected gallery person; ID_NO is the key sent in both service requests.
	 */
	private String NAME,ID_NO,GX,AGE,SEX;
	private GalleryAdapter adapter;
	/**
	 * Gallery data: the intent person first, then the fetched household members; the entry whose
	 * "ischeck" is "1" is the selected one.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private Myadapter detail_adapter;
	/**
	 * Replaced on every detail reply and may be null, which Myadapter treats as zero rows.
	 */
	private List<Map<String, Object>> detail_list = new ArrayList<Map<String, Object>>();
    /**
     * One field reused by every request; the handler dismisses whichever dialog was created last.
     */
    private CustomProgressDialog dialog;
    //获取屏幕分辨率
	private int widthPixels;
	
	private View mMidview = null;
    private TextView title_tv;
    private Button upload,back;
	
	/**
	 * Selected year, sent as QYEAR; it starts at the current year and changes only through the
	 * year popup.
	 */
	private int year;
	private List<Map<String, Object>> year_list = new ArrayList<Map<String, Object>>();
	
	/**
	 * Totals kept as text because the service returns them as strings.
	 */
	private String sigle_total,family_total;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取当前界面宽度
		DisplayMetrics  displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		widthPixels = displaysMetrics.widthPixels;
		setContentView(R.layout.capitalinquiry);
		year = Calendar.getInstance().get(Calendar.YEAR); //默认为当前年
		// Must run after year is set, since the year list counts down from it.
		InitDate();
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
		title_tv.setText("资金到帐明细");
		upload.setVisibility(View.VISIBLE);
		// The title button doubles as the year selector and shows the selected year.
		upload.setText(year+"年");
		upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            							
		            	// A new popup is built on each tap, so its list always reflects year_list.
		            	Year_Popwindow week_popwindow = new Year_Popwindow();
		            	week_popwindow.showPopupWindow(upload);

            }
        });
		
		name_text = (TextView) findViewById(R.id.name_text);
		age_text = (TextView) findViewById(R.id.age_text);
		sex_text = (TextView) findViewById(R.id.sex_text);
		id_text = (TextView) findViewById(R.id.id_text);
		single_text = (TextView) findViewById(R.id.single_text);
		family_text = (TextView) findViewById(R.id.family_text);
		
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);  
//		设置水平滚动方向
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerview.setLayoutManager(linearLayoutManager);
		
		
		listview = (ListView) findViewById(R.id.listview);
		
		// The launching intent must carry a serializable Map under "map"; it is required here.
		map = (Map<String, Object>) getIntent().getSerializableExtra("map");
		// Marks the intent person as selected, so the gallery highlights it and tapping it does
		// not reload.
		map.put("ischeck", "1");
		// Missing keys become empty strings, so setText and replaceAll below never get null.
		NAME = map.get("QNAME") == null ? "" : (String) map.get("QNAME");
		ID_NO = map.get("ID_NO") == null ? "" : (String) map.get("ID_NO");
		GX = map.get("GX") == null ? "" : (String) map.get("GX");
		AGE = map.get("NL") == null ? "" : (String) map.get("NL");
		SEX = map.get("XB") == null ? "" : (String) map.get("XB");
		list.add(map);
		
		adapter = new GalleryAdapter(this, list);
		adapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
			
			@Override
			public void onItemClick(View view, int position) {
				switch (view.getId()) {
				case R.id.layout:
					 
					// Fetched members carry no "ischeck" key and count as unselected. With A at
					// "1" and tapping B, the loop sets A to "0" and B to "1", then reloads for B;
					// tapping the selected entry does nothing.
					String is_check = list.get(position).get("ischeck") == null ? "0": (String) list.get(position).get("ischeck");
					if ("0".equals(is_check)) {
						for (int i = 0; i < list.size(); i++) {
							if (i != position) {
								list.get(i).put("ischeck", "0");
							} else {
								list.get(i).put("ischeck","1");
							}
						}
						adapter.notifyDataSetChanged();
						NAME = list.get(position).get("QNAME") == null ? "" : (String) list.get(position).get("QNAME");
						ID_NO = list.get(position).get("ID_NO") == null ? "" : (String) list.get(position).get("ID_NO");
						GX = list.get(position).get("GX") == null ? "" : (String) list.get(position).get("GX");
						AGE = list.get(position).get("NL") == null ? "" : (String) list.get(position).get("NL");
						SEX = list.get(position).get("XB") == null ? "" : (String) list.get(position).get("XB");
						name_text.setText(NAME);
						age_text.setText(AGE + "岁");
						sex_text.setText(SEX);
						// Stars the 6 digits after the first 10 of 17 consecutive digits; the rest,
						// up to the last digit or X, is kept. For example, 110101199001011234 is
						// shown as 1101011990******34 and 11010119900101123X as 1101011990******3X.
						// A value without 17 consecutive digits is shown unchanged.
						id_text.setText("身份证号：" +ID_NO.replaceAll("(\\d{10})\\d{6}(\\d{1})", "$1******$2"));
						// Clears the personal total before the request so the old person's amount
						// is not shown.
						sigle_total = "0";
						single_text.setText(sigle_total + " 元");
						
						// The handler dismisses this dialog when the detail reply arrives.
						dialog = CustomProgressDialog.createDialog(CapitalInquiryActivity2.this);
                		dialog.show();
						getDetailData();
					}
					break;

				default:
					break;
				}
			}
		});
		recyclerview.setAdapter(adapter);
		
		
		name_text.setText(NAME);
		age_text.setText(AGE + "岁");
		sex_text.setText(SEX);
		// Same ID masking as used when a member is tapped.
		id_text.setText("身份证号：" +ID_NO.replaceAll("(\\d{10})\\d{6}(\\d{1})", "$1******$2"));

		// Starts the chain: the members reply triggers the first detail request.
		getPoorMembers();
	}
	
	/**
	 * 初始化年份列表，从当前年倒序到2014年
	 */
	private void InitDate()
	{
		
		// Adds one entry per year from the current year down to 2014, newest first; a current year
		// of Y gives Y minus 2013 entries. Each value is stored as a boxed Integer, which the
		// popup later casts back.
		for(int b=year;b>=2014;b--){
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("YEAR_NAME", b);
			year_list.add(map);
		}
	}
	
	/**
	 * Created as an Activity field, so it is bound to the main thread's looper and may update
	 * views directly. Case 0 takes the members list reply and case 1 the detail reply, as set by
	 * the last argument of each service call.
	 */
	private Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0://贫困户成员
				PubDataList data = (PubDataList) msg.obj;
				// A null reply or any code other than "00" is treated as a network failure; the
				// dialog is closed and no detail request follows.
				if(data == null || !"00".equals(data.getCode())){
					if (dialog != null) {
                        dialog.dismiss();
                    }
					Toast toast = Toast.makeText(CapitalInquiryActivity2.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
				}else{
					list.addAll(data.getData());
					adapter.notifyDataSetChanged();
					// The dialog stays open through this second request and is closed in case 1.
					getDetailData();
				}
				break;
			case 1://资金到帐明细
				if (dialog != null) {
                    dialog.dismiss();
                }
				PubData pb = (PubData) msg.obj;
				if(pb != null && "00".equals(pb.getCode())){
					// LIST is expected to hold one map per payment with QTIME, QACCOUNT, QPURPOSE
					// and QSOURCE.
					detail_list =  (List<Map<String, Object>>) pb.getData().get("LIST");
					sigle_total = pb.getData().get("SINGLE_TOTAL") == null? "0" : (String)pb.getData().get("SINGLE_TOTAL");
					single_text.setText(sigle_total +" 元");
					family_total = pb.getData().get("FAMILY_TOTAL") == null? "0" : (String)pb.getData().get("FAMILY_TOTAL");
					family_text.setText(family_total+" 元");
					// A fresh adapter is set even for an empty list, so rows from the previous
					// person or year disappear.
					detail_adapter = new Myadapter();
					listview.setAdapter(detail_adapter);
					if(detail_list == null || detail_list.size() == 0){
						Toast toast = Toast.makeText(CapitalInquiryActivity2.this, "未获取到该贫困对象资金明细！", Toast.LENGTH_SHORT);
	            		toast.setGravity(Gravity.CENTER, 0, 0);
	            		toast.show();
	            		return;
					}
					
				}else if(pb != null && "01".equals(pb.getCode())){
					detail_list = null;
					detail_adapter = new Myadapter();
					listview.setAdapter(detail_adapter);
					sigle_total = "0";
					single_text.setText(sigle_total +" 元");
					family_total = "0";
					family_text.setText(family_total+" 元");
					Toast toast = Toast.makeText(CapitalInquiryActivity2.this, "未获取到该贫困对象资金明细！", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
					return;
				}else {
					if (dialog != null) {
                        dialog.dismiss();
                    }
					Toast toast = Toast.makeText(CapitalInquiryActivity2.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
	        		toast.setGravity(Gravity.CENTER, 0, 0);
	        		toast.show();
				}
				break;
			}
		}
    	
    };
    
    /**
	 * 贫困户列表
	 */
	private void getPoorMembers() {
		// Stays open until the handler has handled both the members reply and the detail reply.
		dialog = CustomProgressDialog.createDialog(this);
		dialog.show();
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("QID_NO", ID_NO);
		// "sql" with a key name selects a stored query; the detail request uses "proc" for a
		// procedure.
		resMap1.put("sqlType", "sql");
		resMap1.put("sqlKey", "sql_query_members_client");
		
		PublicCommonServiceImpl publicCommonServiceImpl = new PublicCommonServiceImpl();
		publicCommonServiceImpl.loadDataList(resMap1, handler, 0);
	}
	
	/**
	 * 贫困户资金明细
	 */
	private void getDetailData() {
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("QID_NO", ID_NO);
		// The year is sent as a string.
		resMap1.put("QYEAR", ""+year);
		resMap1.put("sqlType", "proc");
		resMap1.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_DETAIL_LIST");

		PublicCommonServiceImpl publicCommonServiceImpl = new PublicCommonServiceImpl();
		publicCommonServiceImpl.loadData(resMap1, handler, 1);
	}
	
	/**
     * @Description 资金明细列表Adapter
     */
    class Myadapter extends BaseAdapter{
    	Holder holder;
		@Override
		public int getCount() {
			// A null detail_list, as set for code "01", yields an empty list.
			return detail_list == null? 0 : detail_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(CapitalInquiryActivity2.this);
			// Rows are inflated once and reused; the Holder in the tag avoids repeated
			// findViewById calls.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.capitalinquiryitem, null);
				holder = new Holder();
				holder.time_text = (TextView) convertView.findViewById(R.id.time_text);
				holder.account_text = (TextView) convertView.findViewById(R.id.account_text);
				holder.purpose_text = (TextView) convertView.findViewById(R.id.purpose_text);
				holder.source_text = (TextView) convertView.findViewById(R.id.source_text);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
		
			// Missing fields show as empty text; the amount still gets its currency suffix.
			String time = detail_list.get(position).get("QTIME") == null ? "" : (String) detail_list.get(position).get("QTIME");
			String account = detail_list.get(position).get("QACCOUNT") == null ? "" : (String) detail_list.get(position).get("QACCOUNT");
			String purpose = detail_list.get(position).get("QPURPOSE") == null ? "" : (String) detail_list.get(position).get("QPURPOSE");
			String source = detail_list.get(position).get("QSOURCE") == null ? "" : (String) detail_list.get(position).get("QSOURCE");
		
			holder.time_text.setText(time);
			holder.account_text.setText(account + " 元");
			holder.purpose_text.setText(purpose);
			holder.source_text.setText(source);
		
			return convertView;
		}
    	
    }
    class Holder{
    	private TextView time_text,account_text,purpose_text,source_text;
    }
    
    
    /**
     * Drop-down list of years from year_list; picking one sets year and reloads the details.
     */
    class Year_Popwindow extends PopupWindow {

    	private View contentView;
    	private ListView listview;
    	@SuppressLint("InflateParams")
		public Year_Popwindow()
    	{
    		 //拿到contentView
            contentView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow, null);
            // 设置PopupWindow 的View
            setContentView(contentView);
            // One third of the screen width, for example 360 pixels on a 1080-pixel screen.
            setWidth(widthPixels/3); // 设置弹出窗口的宽
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); // 设置弹出窗口的高
            setFocusable(true);
            // Together with the focusable flag and the background set below, a tap outside closes
            // the popup.
            setOutsideTouchable(true);
            update();
         // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(0);
            // 设置PopupWindow 的弹出窗口的背景
            setBackgroundDrawable(dw);

            listview = (ListView) contentView.findViewById(R.id.listview);

    		SimpleAdapter adapter=new SimpleAdapter(CapitalInquiryActivity2.this, year_list, R.layout.popwindow_item,
                    new String[]{"YEAR_NAME"}, new int[]{R.id.it_name});
            listview.setAdapter(adapter);

            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Values were stored as Integer in InitDate, so this cast holds for every
					// entry.
					year =  (Integer) year_list.get(position).get("YEAR_NAME");
					upload.setText(year+"年");
					dismiss();
					
					dialog = CustomProgressDialog.createDialog(CapitalInquiryActivity2.this);
            		dialog.show();
					// Reloads for the currently selected person with the new year.
					getDetailData();
					
				}
            	
            });
    	}
        //显示PopupWindow
        public void showPopupWindow(View parent) {
        	// Toggles: shows the popup if hidden, hides it if shown.
        	if (!this.isShowing()) {
        		// 以下拉方式显示popupwindow
        		this.showAsDropDown(parent, -20, 10);
        	} else {
        		this.dismiss();
        	}
        }
    }
}
