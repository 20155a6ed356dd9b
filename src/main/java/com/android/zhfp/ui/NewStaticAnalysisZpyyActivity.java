/*
 * Fetches poverty-cause statistics from a stored-procedure query and shows them as three circular
 * progress gauges plus a bar list. onCreate binds views, sets the gauges to zero with default
 * colors, then calls search_data, which shows a progress dialog and passes the handler to the
 * loading service with message code 0. The handler reads the ZYPP_LIST rows and computes each
 * row's share of the summed DATA_COUNT. It puts the first three rows into the left, mid and right
 * gauges and appends each later row to storeListData. List_Adapter reads storeListData directly,
 * so it only has rows once the handler has run.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.view.CircleProgressMidView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 致贫原因统计
 * 
 */
public class NewStaticAnalysisZpyyActivity extends Activity {
	/**
	 * Created in search_data; the handler dismisses it as soon as the response arrives, whatever
	 * its code.
	 */
	private CustomProgressDialog Dialog = null;
	private DatabaseHelper db;
	 private Button upload;
	private Button back;// 返回按钮
	private TextView text;
	private CircleProgressMidView  left,mid,right;
	private TextView left_text,mid_text,right_text;
	private MyListViewForScorllView listview;
	private UserInfo user;
	/**
	 * Holds the fourth and later response rows, each given extra "size" (a fraction from 0 to 1)
	 * and "percent" (text) keys, and backs List_Adapter; rows are appended, never cleared here.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();// 统计信息
	private TextView title_tv;
	private View mMidview;
	private List_Adapter adapter;
	/**
	 * Used by the adapter to scale bar widths to the screen width.
	 */
	private Display display;
	/**
	 * 主界面数据
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubData pubdata = (PubData) msg.obj;
				// For message code 0 the object is a PubData, and the code "00" marks success.
				if ("00".equals(pubdata.getCode())) {
					// Each row's DATA_COUNT must be a String holding an integer, or the cast or
					// parseInt below throws.
					List<Map<String, Object>> storeListData_tmp = (List<Map<String, Object>>) (pubdata.getData().get("ZYPP_LIST"));
					if(storeListData_tmp!=null&&!storeListData_tmp.isEmpty()){
						String total_name=""+pubdata.getData().get("total_name");
						String total_num=""+pubdata.getData().get("total_num");
						text.setText(total_name+"未脱贫数"+total_num);
						// The first pass sums all counts so the second pass can give each row a
						// share; for example, counts 1 and 2 give totalcount 3.
						int totalcount=0;
						for(int j=0;j<storeListData_tmp.size();j++){
							totalcount+=Integer.parseInt((String)storeListData_tmp.get(j).get("DATA_COUNT"));
						}
						for(int i=0;i<storeListData_tmp.size();i++){
							int data_count=Integer.parseInt((String)storeListData_tmp.get(i).get("DATA_COUNT"));
							// The zero-total guard keeps shares at 0 instead of NaN; continuing
							// the example, count 1 gives 33.333...
							double percent1=(totalcount==0?0:data_count*100.0/totalcount);
							BigDecimal  db=new BigDecimal(percent1);
							// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so 33.333... becomes
							// 33.33 and 66.666... becomes 66.67.
							double percent=db.setScale(2,4).doubleValue();
System.out.println("percent===="+percent);
							String colorStr=(String) storeListData_tmp.get(i).get("FLAG");
							int color=0xFFFCD959;
							// FLAG, when present, is a hex ARGB string. Parsing it as a long and
							// taking intValue keeps the low 32 bits, so "FFE03D3E" gives
							// 0xFFE03D3E, which Integer.parseInt would reject as out of range.
							// Without FLAG the default color stays.
							if(colorStr!=null&&!"".equals(colorStr)){
								Long l=Long.parseLong(colorStr, 16);
								color=l.intValue();
							}
							String     name=(String) storeListData_tmp.get(i).get("ATTR_VALUE_NAME");
							// Rows 0, 1 and 2 go to the left, mid and right gauges in response
							// order; with fewer than three rows, the unused gauges keep the zero
							// values set in onCreate.
							if(i==0){
								left.setProgress(percent);
								left.setmTxtHint2(percent+"%");
								left.setmTxtHint1(data_count+"");
								left.setColor(color);
								left_text.setText(name);
							}
							if(i==1){
								mid.setProgress(percent);
								mid.setmTxtHint2(percent+"%");
								mid.setmTxtHint1(data_count+"");
								mid.setColor(color);
								mid_text.setText(name);
							}
							if(i==2){
								right.setProgress(percent);
								right.setmTxtHint2(percent+"%");
								right.setmTxtHint1(data_count+"");
								right.setColor(color);
								right_text.setText(name);
							}
							if(i>2){
								// size stores the share as a fraction, so 12.5 becomes 0.125,
								// which getView turns into a bar width.
								storeListData_tmp.get(i).put("size", percent*0.01);
								storeListData_tmp.get(i).put("percent", percent+"%");
								storeListData.add(storeListData_tmp.get(i));
							}
						
						}
					}
					// The adapter is set only when some row came after the third, so a response of
					// three or fewer rows leaves the list without an adapter.
					if(!storeListData.isEmpty()){
						adapter=new List_Adapter(NewStaticAnalysisZpyyActivity.this);
						listview.setAdapter(adapter);
					}
				} else {
					// Any code other than "00" only shows a toast and leaves the gauges unchanged.
					Toast.makeText(NewStaticAnalysisZpyyActivity.this,
							"没有获取到统计信息哦~！ ", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_count_zpyy);
		// 标题设置
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("致贫原因统计");
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}

		});
		display =  getWindowManager().getDefaultDisplay(); 
		text=(TextView) findViewById(R.id.total_num);
		listview=(MyListViewForScorllView) findViewById(R.id.list_pkh);
		
		// The left and right ids come from the com.allen.library resource class, while mid comes
		// from the app's own R.
		left=(CircleProgressMidView) findViewById(com.allen.library.R.id.left);
		mid=(CircleProgressMidView) findViewById(R.id.mid);
		right=(CircleProgressMidView) findViewById(com.allen.library.R.id.right);
		
		left_text=(TextView) findViewById(R.id.left_text);
		mid_text=(TextView) findViewById(R.id.mid_text);
		right_text=(TextView) findViewById(R.id.right_text);
		
		// The gauges start at zero with fixed colors until the handler overwrites them with
		// response data.
		left.setProgress(0);
		left.setmTxtHint2("0%");
		left.setmTxtHint1("0");
		left.setColor(0xFFF28214);
		
		mid.setProgress(0);
		mid.setmTxtHint2("0%");
		mid.setmTxtHint1("0");
		mid.setColor(0xFFE03D3E);
		
		right.setProgress(0);
		right.setmTxtHint2("0%");
		right.setmTxtHint1("0");
		right.setColor(0xFFEFAF01);
		
		
		
		// The request is sent last, after every view the handler touches has been bound.
		search_data();
	
	}

	
	
	/**
	 * 查询数据
	 */
	public void search_data() {
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		// sqlType "proc" plus a sqlKey naming a stored procedure; the result comes back later on
		// handler as message code 0.
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_zpyy_count");
	   new PubCommonServiceImpl().loadData(resMap, handler, 0);

	}

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity at once; all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);

		}
	}
	/**
	 * 数据表适配器 
	 * 
	 */
	class List_Adapter extends BaseAdapter{
		private Context context ;
		public List_Adapter(Context context ) {
			this.context=context;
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
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			LayoutInflater inflater = LayoutInflater.from(context);
			// View-holder reuse: a new row view is inflated and its children looked up only once,
			// and a recycled view gets them back from its tag.
			if (convertView == null) {	
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_count_zpyy_item, null);
				vh.view=(LinearLayout) convertView.findViewById(R.id.view);
				vh.top = (TextView) convertView.findViewById(com.allen.library.R.id.top);
				vh.bottom = (TextView) convertView.findViewById(com.allen.library.R.id.bottom);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Each missing key falls back to "0" or 0 so a partial row still renders; a present
			// value must be a String (or a Double for size), or the cast throws.
			String DATA_COUNT=storeListData.get(position).get("DATA_COUNT")==null?"0":(String) storeListData.get(position).get("DATA_COUNT");
			String percent=storeListData.get(position).get("percent")==null?"0":(String) storeListData.get(position).get("percent");
			String top=DATA_COUNT+"   "+percent;
			String bottom=storeListData.get(position).get("ATTR_VALUE_NAME")==null?"0":(String) storeListData.get(position).get("ATTR_VALUE_NAME");
			double size=storeListData.get(position).get("size")==null?0:(Double) storeListData.get(position).get("size");
			vh.top.setText(top);
			vh.bottom.setText(bottom);
			LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) vh.view.getLayoutParams();
            params.height=params.height;
            // The bar width is 70% of the display width times the row's share; for example, a
            // 1080-pixel display and size 0.125 give (int) 94.5 = 94 pixels.
            params.width=(int) (display.getWidth()*0.7*size);
            
            vh.view.setLayoutParams(params);
System.out.println(params.height+"  "+display.getWidth()*0.7*size+"  "+display.getWidth()+" "+size);
            // Bar colors cycle by position modulo 3 through the same three colors the gauges use
            // as defaults.
            if(position%3==0){
            	vh.view.setBackgroundColor(0xFFF28214);
            }else if(position%3==1){
            	vh.view.setBackgroundColor(0xFFE03D3E);
            }else{
            	vh.view.setBackgroundColor(0xFFEFAF01);
            }
			return convertView;
		}
		
		private class ViewHolder {
			LinearLayout view;
			TextView top;
			TextView bottom;
		}
	}
	
}
