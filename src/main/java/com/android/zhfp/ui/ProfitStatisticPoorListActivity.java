/*
 * Shows a paged list of households returned by a server procedure, filtered by a year, region and
 * count passed in by the launching Intent. onCreate reads those extras, shows a progress dialog
 * and calls getData, which sends a request carrying the current page number. The reply arrives as
 * message 0 on handler, which appends rows to the shared list, updates the count text and turns
 * pull-to-load on or off. onLoadMore raises current and repeats the request after a delay, so each
 * page is appended to the rows already shown. Tapping a row opens CapitalInquiryActivity3 with
 * that row's ID_NO, QYEAR and year_list.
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

@SuppressWarnings("unchecked")
public class ProfitStatisticPoorListActivity extends Activity implements XListView.IXListViewListener  {
	private View mMidview = null;//中间布局
	private TextView title_tv;//抬头
	private Button upload,back;//提交，返回
	private TextView count_text;
	private XListView listview;//列表，自定义
	private Handler mHandler;
	private CustomProgressDialog dialog;//进度条
	
	private Myadapter adapter;//自定义row
	/**
	 * Rows from every page loaded so far; handler appends to it and Myadapter reads the same
	 * instance, so new pages appear below earlier ones.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	/**
	 * Replaced in onCreate by the YEAR_LIST extra and passed on unchanged to the detail screen.
	 */
	private List<Map<String, Object>> year_list = new ArrayList<Map<String, Object>>();
	/**
	 * Starts at 1 and is sent as QPAGENO; only onLoadMore increments it.
	 */
	private int current=1;//页码
	private int totalpage =1;//总页码
	private int pageRecordNum = 8;//每页数量
	private int totalcount;//总条数
	private String QYEAR;//年份  
	private String QREGION_ID;//区域ID  
	private String QCOUNT;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalinquirylist);
		// Used only to delay the onRefresh and onLoadMore work by 2000 ms.
		mHandler = new Handler();//获取当前线程中的Handler对象
		
		mMidview = findViewById(R.id.title_view);//标题栏
		
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		title_tv.setText("贫困户查询结果");//抬头
		upload.setVisibility(View.GONE);//提交按钮隐藏
		
		count_text = (TextView) findViewById(R.id.count_text);//收益户总数
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(this);
		// Pull-to-refresh starts disabled; pull-to-load is set by handler after each reply.
		listview.setPullRefreshEnable(false);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list index is position minus one; a missing ID_NO is passed on as an empty
				// string.
				String ID_NO = list.get(position - 1).get("ID_NO")==null?"":(String)list.get(position - 1).get("ID_NO");
				Intent i = new Intent();
				i.setClass(ProfitStatisticPoorListActivity.this, CapitalInquiryActivity3.class);
				i.putExtra("ID_NO", ID_NO);
				i.putExtra("QYEAR", QYEAR);
				// The cast selects the Serializable overload of putExtra so the list can travel in
				// the Intent.
				i.putExtra("YEAR_LIST", (Serializable)year_list);
				startActivity(i);
			}
		});
		//获取提交过来的数据
		Intent i = getIntent();
		QYEAR = i.getStringExtra("QYEAR");
		QREGION_ID = i.getStringExtra("QREGION_ID");
		QCOUNT= i.getStringExtra("QCOUNT");
		// Overwrites the empty list from the field initializer; it is null if the extra is absent.
		year_list = (List<Map<String, Object>>) i.getSerializableExtra("YEAR_LIST");
		dialog = CustomProgressDialog.createDialog(this);//进度条
		// The dialog stays up until handler receives message 0.
		dialog.show();
		getData();
		
		
	}
	/**
	 * 查询数据
	 */
	private void getData(){
		// Every request carries the same filters, and only QPAGENO changes between pages.
		Map<String,Object> resMap1 = new HashMap<String,Object>();
		resMap1.put("sqlType", "proc");
		resMap1.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_PROFITSTATISTIC_POOR_LIST");
		resMap1.put("QYEAR", QYEAR);
		resMap1.put("QREGION_ID", QREGION_ID);
		resMap1.put("QCOUNT", QCOUNT);
		resMap1.put("QPAGENO", ""+current);
		resMap1.put("QPAGERECORDNUM", ""+pageRecordNum);
		
		// loadData reports back to handler with what set to 0, which is the only case handler acts
		// on.
		new PublicCommonServiceImpl().loadData(resMap1, handler, 0);	
	}
	
	private Handler handler = new Handler(){

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://贫困户信息
				// The dialog is dismissed before the result is checked, so it closes on success,
				// empty and failed replies alike.
				if (dialog != null) {
					dialog.dismiss();
				}
				PubData res = (PubData)msg.obj;
				if(res!=null&&"00".equals(res.getCode())){
					
					List<Map<String, Object>> list_temp = (List<Map<String, Object>>)res.getData().get("LIST");
					if(list_temp == null||list_temp.size()==0){
						totalcount = 0;
						count_text.setText(""+totalcount);
						listview.setPullLoadEnable(false);
						Toast toast = Toast.makeText(ProfitStatisticPoorListActivity.this,"未查到相关扶贫对象！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}else{
						list.addAll(list_temp);
						// Totals ride on the first row and arrive as Double, e.g. TOTALPAGE 3.0
						// becomes 3; a missing value defaults to 1.
						totalpage = list_temp.get(0).get("TOTALPAGE")==null?1:((Double)list_temp.get(0).get("TOTALPAGE")).intValue();
						totalcount = list_temp.get(0).get("TOTALCOUNT")==null?1:((Double)list_temp.get(0).get("TOTALCOUNT")).intValue();
						count_text.setText(""+totalcount);
						if(totalpage==1){
							listview.setPullLoadEnable(false);
						}else{
							// Example: with totalpage 3, loading stays enabled for pages 1 and 2
							// and is disabled once current reaches 3.
							if (current < totalpage) {
								listview.setPullLoadEnable(true);
							} else {
								listview.setPullLoadEnable(false);
							}
						}
						
						// The adapter is created on the first non-empty page; later pages only
						// notify it because list already holds the new rows.
						if (adapter == null) {
							adapter = new Myadapter();
							listview.setAdapter(adapter);
							
						}else{
							adapter.notifyDataSetChanged();
						}
					}
				}else if(res!=null&&"01".equals(res.getCode())){
					listview.setPullLoadEnable(false);
					// On this path totalcount keeps its previous value, 0 before any page has
					// loaded.
					count_text.setText(""+totalcount);
					listview.setPullLoadEnable(false);
					Toast toast = Toast.makeText(ProfitStatisticPoorListActivity.this,"未查到相关扶贫对象！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// Any other code or a null result disables loading and reports a network
					// failure.
					listview.setPullLoadEnable(false);
					Toast toast = Toast.makeText(ProfitStatisticPoorListActivity.this,"网络异常，获取数据失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				break;
			default:
				break;
			}
		
		
		
			
		};
		
	
	};


	/**
	 * Ends both header and footer animations, whichever gesture started them.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Re-enables pull-to-refresh and calls geneItems, whose onRefresh branch does nothing, so
		// no rows are reloaded.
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
				// current is raised before getData so the request asks for the next page, whose
				// rows are appended to list.
				current++;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}
	/**
	 * 刷新操作，加载数据
	 */
	private void geneItems(String type) {
		Log.e("type>>>>>>>>>>>>>>>>>>", type);
		if (type.equals("onLoadMore")) {
			getData();
			
		} else if (type.equals("onRefresh")) {
			
		}
	}

/**
 * Renders list directly; getItem returns null, so callers read rows from list by index, as the
 * item click does.
 */
class Myadapter extends BaseAdapter{
		Holder holder;

		@Override
		public int getCount() {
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//创建一个用来加载内容布局文件的到View的服务
			LayoutInflater in = LayoutInflater.from(ProfitStatisticPoorListActivity.this);
			// A new row view gets its Holder stored as a tag, and recycled views reuse it to skip
			// repeated findViewById calls.
			if (convertView == null) {
				//将内容布局文件解析成view
				convertView = in.inflate(R.layout.capitalinquirylistitem, null);
				holder = new Holder();
				
				holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
				holder.id_text = (TextView) convertView.findViewById(R.id.id_text);
				holder.poor_state_text = (TextView) convertView.findViewById(R.id.poor_state_text);
				holder.gx_text = (TextView) convertView.findViewById(R.id.gx_text);
				holder.allgrant_text = (TextView) convertView.findViewById(R.id.allgrant_text);
				holder.simplegrant_text = (TextView) convertView.findViewById(R.id.simplegrant_text);
				holder.region_text = (TextView) convertView.findViewById(R.id.region_text);
				holder.helpcount_text = (TextView) convertView.findViewById(R.id.helpcount_text);
				holder.layout = (LinearLayout ) convertView.findViewById(R.id.layout);
				
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
				
			}
			
			String name=list.get(position).get("XM") == null?"":(String)list.get(position).get("XM");
			String id=list.get(position).get("ID_NO") == null?"":(String)list.get(position).get("ID_NO");
			String sftp=list.get(position).get("SFTP") == null?"":(String)list.get(position).get("SFTP");
			String gx=list.get(position).get("GX") == null?"":(String)list.get(position).get("GX");
			// Numeric fields arrive as Double; missing ones show as 0, and HELPCOUNT is truncated
			// to an int.
			double allgrant=list.get(position).get("ALLGRANT") == null?0:(Double)list.get(position).get("ALLGRANT");
			double simplegrant=list.get(position).get("SIMPLEGRANT") == null?0:(Double)list.get(position).get("SIMPLEGRANT");
			String region=list.get(position).get("REGION_NAME") == null?"":(String)list.get(position).get("REGION_NAME");
			int helpcount=list.get(position).get("HELPCOUNT") == null?0:((Double)list.get(position).get("HELPCOUNT")).intValue();
			holder.name_text.setText(name);	
			// Masks the six digits after the first ten, e.g. 123456789012345678 becomes
			// 1234567890******78; shorter IDs are left unchanged.
			holder.id_text.setText(id.replaceAll("(\\d{10})\\d{6}(\\d{1})", "$1******$2"));	
			
			holder.poor_state_text.setText(sftp);
			
			// Text colour follows the status string, and any unrecognised status gets the default
			// dark colour.
			if("未脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xFFE03D3E);
			}else if("已脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xFF0771F4);
			}else if("已返贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xFF3BB809);
			}else if("预脱贫".equals(sftp)){
				holder.poor_state_text.setTextColor(0xFFF46607);
			}else{
				holder.poor_state_text.setTextColor(0xFF1A1A1A);
			}
			
			holder.gx_text.setText(gx);	
			holder.allgrant_text.setText(""+allgrant);	
			holder.simplegrant_text.setText(""+simplegrant);	
			holder.region_text.setText(region);	
			holder.helpcount_text.setText(""+helpcount);
			
			return convertView;
		}
		
	}

/**
 * Caches one row's views so getView can fill a recycled row without looking them up again.
 */
class Holder{

	TextView name_text;
	TextView id_text;
	TextView poor_state_text;
	TextView gx_text;
	TextView allgrant_text;
	TextView simplegrant_text;
	TextView region_text;
	TextView helpcount_text;
	
	LinearLayout layout;
}

}
