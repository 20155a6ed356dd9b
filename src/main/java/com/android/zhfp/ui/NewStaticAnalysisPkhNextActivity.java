/*
 * Shows poverty household counts for the sub-regions of one region. onCreate reads the region_id
 * extra sent by NewStaticAnalysisPkhActivity and calls search_data, which shows a progress dialog
 * and asks PubCommonServiceImpl to run a stored procedure with that id as up_region. The handler
 * for message 0 dismisses the dialog, swaps storeListData for the response's LIST, attaches a
 * List_Adapter and writes the total line. Rows here are display only, with no tap handling.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：下级区域贫困户统计
 */
public class NewStaticAnalysisPkhNextActivity extends Activity {
	private CustomProgressDialog Dialog = null;
	private List_Adapter adapter;
	private TextView text, title_tv;
	private Button back, upload;
	private View mMidview;
	private DatabaseHelper db;
	private UserInfo user;
	/**
	 * Read by List_Adapter on every call, so the list the handler assigns here is what the rows
	 * show.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	private MyListViewForScorllView listview;
	/**
	 * Holds the launching screen's row REGION_ID, which is "0" when that row had none, and is null
	 * if the activity is started without the extra.
	 */
	String region_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_count_pkh);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("贫困户统计");

		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		text = (TextView) findViewById(R.id.total_num);
		listview = (MyListViewForScorllView) findViewById(R.id.list_pkh);

		// Must be read before search_data, which sends it as up_region.
		region_id = getIntent().getStringExtra("region_id");
		search_data();
	}

	/**
	 * 功能说明：   贫困户统计
	 */
	public void search_data(){
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();

		Map<String, Object> resMap = new HashMap<String, Object>();

		resMap.put("up_region", region_id);
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_count_next");
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		// Message code 0 must match the only case handled in handleMessage.
		service.loadData(resMap, handler, 0);
	}

	/*****************************************
	 * 功能说明：网络请求返回数据
	 ***************************************/
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 0:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubData pubdata = (PubData) msg.obj;

				// Code "99" only shows a toast; any other code is read as a result.
				if(!"99".equals(pubdata.getCode())){
					storeListData = (List<Map<String, Object>>)pubdata.getData().get("LIST");
					// A null or empty LIST leaves the list without a new adapter.
					if (storeListData != null && !storeListData.isEmpty()) {
						adapter = new List_Adapter(
								NewStaticAnalysisPkhNextActivity.this);
						listview.setAdapter(adapter);
					}
					String total_name = "" + pubdata.getData().get("total_name");
					String total_num = "";
					// A missing total_num shows as 0; otherwise concatenation turns any value type
					// into text, so 7 becomes "7".
					if(pubdata.getData().get("total_num") == null){
						total_num = "0";
					}else{
						total_num = "" + pubdata.getData().get("total_num");
					}
					text.setText(total_name + "未脱贫数" + total_num);
				}else{
					Toast.makeText(NewStaticAnalysisPkhNextActivity.this, "当前没有统计信息哦~！ ", Toast.LENGTH_SHORT).show();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 功能说明：   listview 适配器
	 */
	class List_Adapter extends BaseAdapter {
		private Context context;

		public List_Adapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return storeListData.size();
		}

		@Override
		public Map<String, Object> getItem(int position) {
			return storeListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			final ViewHolder holder;
			// A new row inflates the shared item layout once and caches its views in a ViewHolder
			// tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.new_count_pkh_item,
						null);
				holder.total_num = (TextView) convertView
						.findViewById(R.id.total_num);
				holder.total_type = (TextView) convertView
						.findViewById(R.id.total_type);
				holder.percent_type = (TextView) convertView
						.findViewById(R.id.percent_type);
				holder.percent = (TextView) convertView
						.findViewById(R.id.percent);
				holder.name = (TextView) convertView
						.findViewById(R.id.name);
				// total_mid is bound to the total_top view of the item layout, and it is the view
				// that receives the PERSON_NUM text.
				holder.total_mid = (TextView)convertView.findViewById(R.id.total_top);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String total_num = "", total_type = "", percent = "", name = "";

			if (storeListData.get(position).get("POOR_COUNT") == null) {
				total_num = "0";
			} else {
				// The cast requires POOR_COUNT to be a String when present; the other fields use
				// toString and accept any type.
				total_num = (String) storeListData.get(position).get(
						"POOR_COUNT");
			}

			if (storeListData.get(position).get("PERCENT") == null) {
				percent = "0%";
			} else {
				percent = storeListData.get(position).get("PERCENT").toString();
			}

			// A missing PERSON_NUM shows as "0" here, while the top-level screen shows an empty
			// string for it.
			if (storeListData.get(position).get("PERSON_NUM") == null) {
				total_type = "0";
			} else {
				total_type = storeListData.get(position).get("PERSON_NUM").toString();
			}

			if (storeListData.get(position).get("REGION_NAME") == null) {
				name = "";
			} else {
				name = storeListData.get(position).get("REGION_NAME").toString();
			}

			// A bare "%" value is shown as "0%", the same as a missing one.
			if("%".equals(percent)){
				percent = "0%";
			}

			holder.name.setText(name);
			holder.percent.setText(percent.trim());
			holder.total_num.setText(total_num);
			// The share label is always the village one here, without the level check used on the
			// top-level screen.
			holder.percent_type.setText("全村占比");
			holder.total_mid.setText(total_type);

			return convertView;
		}

		/**
		 * Caches one row's views so the lookups happen only when a row is inflated.
		 */
		private class ViewHolder {
			TextView name;
			TextView total_num;
			TextView total_type;
			TextView percent_type;
			TextView percent;
			TextView total_mid;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and is consumed by returning true; other keys go to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键发生的动作
			finish();
			return true;
		} // 拦截事件
		return super.onKeyDown(keyCode, event);
	}
}
