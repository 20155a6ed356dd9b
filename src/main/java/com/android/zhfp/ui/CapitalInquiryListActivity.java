/*
 * Shows a paged list of households matching search criteria passed in by the launching Intent, and
 * opens a detail screen for a tapped row. onCreate reads the criteria, shows a progress dialog and
 * calls getData, which sends a request for page current; the reply arrives on handler, which
 * appends the rows to list, updates the total count and decides whether pull-to-load-more stays
 * enabled. onLoadMore increments current and repeats the request after a delay, so list grows page
 * by page. Myadapter renders list directly, so rows must be appended before the adapter is
 * notified.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapitalInquiryListActivity extends Activity implements XListView.IXListViewListener {
	private View mMidview = null;
	private TextView title_tv;
	private Button upload, back;
	private TextView count_text;
	private RelativeLayout search_layout;
	private XListView listview;
	/**
	 * Every row received so far, in arrival order; the handler appends to it, and the adapter and
	 * item click listener read it by position.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> year_list = new ArrayList<Map<String,Object>>();
	private Myadapter adapter;
	private Handler mHandler;
	/**
	 * One-based page number sent as QPAGENO; it only ever increases, once per load-more.
	 */
	private int current = 1;
	/**
	 * Taken from the first row of each reply and compared with current to decide whether another
	 * page can be loaded.
	 */
	private int totalpage = 1;
	private int totalcount;
	/**
	 * Rows requested per page, sent as QPAGERECORDNUM.
	 */
	private int pageRecordNum = 8;
	private String QNAME,QID_NO,QSFTP,QZPYY,QYEAR,QREGION_ID;
	private CustomProgressDialog dialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalinquirylist);
		// Used only to delay the refresh and load-more callbacks; server replies go to the
		// separate handler field.
		mHandler = new Handler();
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_tv.setText("贫困户查询结果");
		upload.setVisibility(View.GONE);
		count_text = (TextView) findViewById(R.id.count_text);
		search_layout = (RelativeLayout) findViewById(R.id.search_layout);
		search_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(this);
		// Pull-to-refresh starts off; pull-to-load-more is switched on later by the handler only
		// when more pages exist.
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by one for the list header
				String s = list.get(position-1).get("ID_NO") == null ? "": (String)list.get(position-1).get("ID_NO");
				Intent i = new Intent();
				i.setClass(CapitalInquiryListActivity.this, CapitalInquiryActivity.class);
				i.putExtra("ID_NO", s);
				i.putExtra("QYEAR", QYEAR);
				i.putExtra("YEAR_LIST", (Serializable)year_list);
				startActivity(i);
			}
		});
		Intent i = getIntent();
		QNAME = i.getStringExtra("QNAME");
		QID_NO = i.getStringExtra("QID_NO");
		QSFTP = i.getStringExtra("QSFTP");
		QZPYY = i.getStringExtra("QZPYY");
		QYEAR = i.getStringExtra("QYEAR");
		QREGION_ID = i.getStringExtra("QREGION_ID");
		// Replaces the empty list created at the field; getSerializableExtra returns null when the
		// extra is absent, and that null is then forwarded on item click.
		year_list = (List<Map<String,Object>>) i.getSerializableExtra("YEAR_LIST");
		dialog = CustomProgressDialog.createDialog(this);
		// The dialog is shown once, before the first request, and every reply handled in case 0
		// dismisses it.
		dialog.show();
		getData();
	}
	
	/**
	 * Handles only what 0, the same value getData passes as the last argument to loadData.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null) {
					dialog.dismiss();
				}
				PubData data = (PubData) msg.obj;
				List<Map<String,Object>> list_temp;
				// Code "00" carries rows, "01" is reported as no results, and anything else,
				// including a null message object, is treated as a network failure.
				if (data != null && "00".equals(data.getCode())) {
					list_temp = (List<Map<String,Object>>) data.getData().get("LIST");
					if (list_temp != null && list_temp.size() != 0) {
						list.addAll(list_temp);
						// Totals come from the first row of each page and default to 1 when
						// missing. Example: TOTALPAGE 3 with current 1 enables load-more; after
						// two load-mores current is 3 and it is disabled.
						totalpage = list_temp.get(0).get("TOTALPAGE") == null ? 1 : ((Double)list_temp.get(0).get("TOTALPAGE")).intValue();
						totalcount = list_temp.get(0).get("TOTALCOUNT") == null ? 1 : ((Double)list_temp.get(0).get("TOTALCOUNT")).intValue();
						count_text.setText(""+totalcount);
						if(totalpage == 1){
							listview.setPullLoadEnable(false);
						}else{
							if(current < totalpage){
								listview.setPullLoadEnable(true);
							}else{
								listview.setPullLoadEnable(false);
							}
						}
						// The adapter is created on the first non-empty page; later pages only
						// notify it, since it reads the shared list.
						if(adapter == null){
							adapter = new Myadapter();
							listview.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
					}else{
						// An empty page resets the shown count to 0 even if earlier pages had
						// rows.
						totalcount = 0;
						count_text.setText(""+totalcount);
						listview.setPullLoadEnable(false);
						Toast toast = Toast.makeText(CapitalInquiryListActivity.this, "未查到相关扶贫对象！",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}else if (data != null && "01".equals(data.getCode())) {
					listview.setPullLoadEnable(false);
					// Shows whatever total was last stored, 0 if no page has succeeded.
					count_text.setText(""+totalcount);
					listview.setPullLoadEnable(false);
					Toast toast = Toast.makeText(CapitalInquiryListActivity.this, "未查到相关扶贫对象！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{//网络异常
					listview.setPullLoadEnable(false);
					Toast toast = Toast.makeText(CapitalInquiryListActivity.this, "网络异常，获取数据失败！",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			}
		}
	};
	
	/**
	 * Sends the search criteria plus the current page; the reply is delivered asynchronously to
	 * handler.
	 */
	private void getData(){
		Map<String, Object> resMap1 = new HashMap<>();
		resMap1.put("sqlType", "proc");
		resMap1.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_POOR_LIST");
		resMap1.put("QYEAR", QYEAR);
		resMap1.put("QREGION_ID", QREGION_ID);
		resMap1.put("QSFTP", QSFTP);
		resMap1.put("QZPYY", QZPYY);
		resMap1.put("QNAME", QNAME);
		resMap1.put("QID_NO", QID_NO);
		resMap1.put("QPAGENO", current+"");
		resMap1.put("QPAGERECORDNUM", pageRecordNum + "");
		new PublicCommonServiceImpl().loadData(resMap1,handler, 0);
	}
	
	/**
	 * Ends both the header and footer loading animations after either callback has run.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		// After a 2000 ms delay; geneItems issues no request for "onRefresh".
		mHandler.postDelayed(new Runnable() {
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
			public void run() {
				// Incremented before getData so the next page is requested; its rows are appended,
				// not substituted.
				current++;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * Only "onLoadMore" triggers a request; any other type is just logged.
	 */
	private void geneItems(String type) {
		Log.e("type>>>>>>>>>>>>>>>>>>", type);
		if (type.equals("onLoadMore")) {
			getData();
		} else if (type.equals("onRefresh")) {
		}
	}
	
	class Holder{
		TextView name_text,id_text,poor_state_text,gx_text,allgrant_text,simplegrant_text,region_text,helpcount_text;
		LinearLayout layout;
	}
	
	class Myadapter extends BaseAdapter{
		/**
		 * Holds the holder of the row most recently bound, reassigned on every getView call.
		 */
		Holder holder;
		@Override
		public int getCount() {
			return (list==null?0:list.size());
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(CapitalInquiryListActivity.this);
			// New views are inflated and tagged with their holder; recycled views reuse the holder
			// from the tag.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.capitalinquirylistitem, null);
				holder = new Holder();
				holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
				holder.id_text = (TextView) convertView.findViewById(R.id.id_text);
				holder.poor_state_text = (TextView) convertView.findViewById(R.id.poor_state_text);
				holder.gx_text = (TextView) convertView.findViewById(R.id.gx_text);
				holder.allgrant_text = (TextView) convertView.findViewById(R.id.allgrant_text);
				holder.simplegrant_text = (TextView) convertView.findViewById(R.id.simplegrant_text);
				holder.region_text = (TextView) convertView.findViewById(R.id.region_text);
				holder.helpcount_text = (TextView) convertView.findViewById(R.id.helpcount_text);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			
			String name = list.get(position).get("XM") == null ? "" : (String)list.get(position).get("XM");
			String id = list.get(position).get("ID_NO") == null ? "" : (String)list.get(position).get("ID_NO");
			String sftp = list.get(position).get("SFTP") == null ? "" : (String)list.get(position).get("SFTP");
			String gx = list.get(position).get("GX") == null ? "" : (String)list.get(position).get("GX");
			// Numeric fields are cast to Double; HELPCOUNT is truncated to an int, and missing
			// values show as 0.
			double allgrant = list.get(position).get("ALLGRANT") == null ? 0 : (Double)list.get(position).get("ALLGRANT");
			double simplegrant = list.get(position).get("SIMPLEGRANT") == null ? 0 : (Double)list.get(position).get("SIMPLEGRANT");
			String region = list.get(position).get("REGION_NAME") == null ? "" : (String)list.get(position).get("REGION_NAME");
			int helpcount = list.get(position).get("HELPCOUNT") == null ? 0 : ((Double)list.get(position).get("HELPCOUNT")).intValue();
			
			holder.name_text.setText(name);
			// mask the middle digits of the ID number
			holder.id_text.setText(id.replaceAll("(\\d{10})\\d{6}(\\d{1})", "$1******$2"));
			holder.poor_state_text.setText(sftp);
			// Each of four known status strings gets its own text color; any other value,
			// including empty, uses the default dark color.
			if("未脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xffe03d3e);
			}else if("已脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xff0771f4);
			}else if("已返贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xff3bb809);
			}else if("预脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xfff46607);
			}else{
				holder.poor_state_text.setTextColor(0xff1a1a1a);
			}
			holder.gx_text.setText(gx);
			// Shown through double-to-string conversion, so 1500 appears as 1500.0.
			holder.allgrant_text.setText(""+allgrant);
			holder.simplegrant_text.setText(""+simplegrant);
			holder.region_text.setText(region);
			holder.helpcount_text.setText(""+helpcount);
			return convertView;
		}
	}
}
