/*
 * Shows the fund-receipt details for one household and year. onCreate reads the ID_NO, QYEAR and
 * YEAR_LIST extras, and getData then shows a progress dialog, resets the screen and asks
 * PublicCommonServiceImpl to run a stored procedure, passing it the handler. The handler fills the
 * header text views and binds DetailAdapter to the returned DETAIL_LIST, or shows a centred toast
 * when no data came back or the call failed. The title bar button shows the current year and opens
 * Year_Popwindow over year_list, where picking an entry replaces QYEAR and calls getData again.
 */
package com.android.zhfp.ui;

import android.app.Activity;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金到帐明细
 */
public class CapitalInquiryActivity3 extends Activity{
	/**
	 * Screen width in pixels, read once in onCreate; Year_Popwindow uses a third of it as its
	 * width, so 1080 gives 360.
	 */
	private int widthPixels;
	private View mMidview = null;
	private Button back,upload;
	private TextView name_text,count_text,allgrant_text,region_text,id_text
	,reason_text,poor_state_text,poor_attribute_text;
	private String hz_name,count,cost,id_no,region,poor_reason,poor_state,poor_attribute,
	QYEAR,ID_NO;
	private MyListViewForScorllView detail_listview;
	private DetailAdapter detailadapter;
	private List<Map<String, Object>> detail_list=new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> year_list=new ArrayList<Map<String, Object>>();

	private CustomProgressDialog dialog;
	private LinearLayout first_layout;

	private TextView title_tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displaysMetrics = new DisplayMetrics();        
		this.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		widthPixels = displaysMetrics.widthPixels;
		setContentView(R.layout.capitalinquiry3);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload=(Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

		//设置抬头
		title_tv.setText("资金到帐明细");
		upload.setVisibility(View.VISIBLE);
		// the title bar button opens the year picker
		upload.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Year_Popwindow	week_popwindow=new Year_Popwindow();
				week_popwindow.showPopupWindow(upload);
			}
		});
		detail_listview=(MyListViewForScorllView)findViewById(R.id.listview);
		name_text=(TextView)findViewById(R.id.name_text);
		count_text=(TextView)findViewById(R.id.count_text);
		allgrant_text=(TextView)findViewById(R.id.allgrant_text);
		region_text=(TextView)findViewById(R.id.region_text);
		id_text=(TextView)findViewById(R.id.id_text);
		reason_text=(TextView)findViewById(R.id.reason_text);
		poor_state_text=(TextView)findViewById(R.id.poor_state_text);
		poor_attribute_text=(TextView)findViewById(R.id.poor_attribute_text);
		first_layout=(LinearLayout)findViewById(R.id.first_layout);


		Intent intent=getIntent();
		ID_NO=intent.getStringExtra("ID_NO");
		QYEAR=intent.getStringExtra("QYEAR");
		// Replaces the empty list created with the field; the popup's SimpleAdapter reads its rows
		// from here, showing each map's ATTR_VALUE.
		year_list=(List<Map<String, Object>>) intent.getSerializableExtra("YEAR_LIST");
		// The button label doubles as the display of the year being queried.
		upload.setText(QYEAR);
		// Runs only after every view lookup above, because getData writes to name_text,
		// count_text, allgrant_text and first_layout.
		getData();

	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The progress dialog from getData is dismissed before any branch, so it closes on
				// success and on failure alike.
				if(dialog!=null){dialog.dismiss();}
				PubData pubdata0 = (PubData) msg.obj;

				// Code "00" means data came back; each absent value becomes an empty string, so
				// the text views show a blank rather than receive null.
				if (pubdata0 != null && "00".equals(pubdata0.getCode())) {

					detail_list=(List<Map<String, Object>>) pubdata0.getData().get("DETAIL_LIST");
					hz_name=pubdata0.getData().get("QHZ_XM")==null?"":(String) pubdata0.getData().get("QHZ_XM");
					count=pubdata0.getData().get("QCOUNT")==null?"":(String) pubdata0.getData().get("QCOUNT");
					region=pubdata0.getData().get("QHZ_REGION_NAME")==null?"":(String) pubdata0.getData().get("QHZ_REGION_NAME");
					id_no=pubdata0.getData().get("QHZ_ID_NO")==null?"":(String) pubdata0.getData().get("QHZ_ID_NO");
					poor_reason=pubdata0.getData().get("QHZ_ZPYY")==null?"":(String) pubdata0.getData().get("QHZ_ZPYY");
					poor_state=pubdata0.getData().get("QHZ_SFTP")==null?"":(String) pubdata0.getData().get("QHZ_SFTP");
					poor_attribute=pubdata0.getData().get("QHZ_PKHSX")==null?"":(String) pubdata0.getData().get("QHZ_PKHSX");
					cost=pubdata0.getData().get("ALLGRANT")==null?"":(String) pubdata0.getData().get("ALLGRANT");
					// An empty or absent detail list stops here with first_layout still hidden by
					// getData, so the header values just read stay in fields but are not shown.
					if(detail_list==null||detail_list.size()==0)
					{
						Toast toast=Toast.makeText(CapitalInquiryActivity3.this, "未获取到本年度该贫困户资金信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					first_layout.setVisibility(View.VISIBLE);
					detailadapter=new DetailAdapter(detail_list,CapitalInquiryActivity3.this);
					detail_listview.setAdapter(detailadapter);
					name_text.setText(hz_name);
					count_text.setText(count);
					allgrant_text.setText(cost);
					id_text.setText(id_no);
					region_text.setText(region);
					reason_text.setText(poor_reason);
					poor_state_text.setText(poor_state);
					poor_attribute_text.setText(poor_attribute);


				}else 	if (pubdata0 != null && "01".equals(pubdata0.getCode())) {
					Toast toast=Toast.makeText(CapitalInquiryActivity3.this, "未获取到本年度该贫困户资金信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;

				} else {

					Toast toast=Toast.makeText(CapitalInquiryActivity3.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;


			}

		}

	};
	private void getData() {
		dialog = CustomProgressDialog.createDialog(CapitalInquiryActivity3.this);
		dialog.show();
		// Clearing in place also empties the adapter, because the handler built the adapter on
		// this same list object; notifyDataSetChanged then redraws it empty while the new year
		// loads.
		if(detail_list!=null)
		{
			detail_list.clear();
			if(detailadapter!=null)
			{
				detailadapter.notifyDataSetChanged();
			}
		}
		// Only these three views are blanked; the others keep old text but stay hidden with
		// first_layout until a non-empty result arrives.
		name_text.setText("");
		count_text.setText("");
		allgrant_text.setText("");
		first_layout.setVisibility(View.GONE);
		// Request parameters are the household ID and the year, plus sqlType proc and the sqlKey
		// of the procedure to call. The handler only reacts to what 0, the same value passed
		// alongside it below.
		Map<String, Object> resMap1 = new HashMap<String, Object>();
		resMap1.put("QID_NO", ID_NO);	
		resMap1.put("QYEAR", QYEAR);
		resMap1.put("sqlType", "proc");
		resMap1.put("sqlKey",
				"ANDROID_CUSTOM_VERSION_CLIENT.GET_FAMILY_GRANT_DETAIL2");
		new PublicCommonServiceImpl().loadData(resMap1, handler, 0);

	}
	/**
	 * Drop-down year picker anchored to the title bar button; each button click builds a new
	 * instance.
	 */
	class Year_Popwindow extends PopupWindow{
		private View contentView;
		private ListView listview;
		public Year_Popwindow(){
			super();
			LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.popwindow, null);
			setContentView(contentView);
			// A third of the screen width, e.g. 720 pixels gives 240.
			setWidth(widthPixels/3);
			setHeight(LayoutParams.WRAP_CONTENT);
			// Focusable, outside-touchable and given a background drawable, so a touch outside the
			// window dismisses it; the drawable is fully transparent.
			setFocusable(true);
			setOutsideTouchable(true);
			update();
			ColorDrawable dw = new ColorDrawable(0x0);
			setBackgroundDrawable(dw);	
			listview=(ListView)contentView.findViewById(R.id.listview);

			// Each row binds its map's ATTR_VALUE to the it_name view of popwindow_item.
			SimpleAdapter adapter=new SimpleAdapter(CapitalInquiryActivity3.this,year_list,R.layout.popwindow_item,
					new String[]{"ATTR_VALUE"},new int[]{R.id.it_name});

			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// QYEAR is set before getData so the new request carries the selected year,
					// and the button label follows it.
					QYEAR=(String) year_list.get(position).get("ATTR_VALUE");
					upload.setText(QYEAR);
					dismiss();
					getData();

				}
			});


		}
		/**
		 * Toggles the window: if hidden, it shows below parent shifted 20 pixels left and 10 down;
		 * otherwise it is dismissed.
		 */
		public void showPopupWindow(View parent) { 
			if (!this.isShowing()) {
				this.showAsDropDown(parent,-20, 10); 
			} else { 
				this.dismiss(); 
			} 
		} 

	}
}
