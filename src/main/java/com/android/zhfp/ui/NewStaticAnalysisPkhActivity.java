/*
 * Shows a poverty household summary. onCreate wires the title bar, finds the total label and the
 * list, then calls search_data, which shows a progress dialog and asks PubCommonServiceImpl to run
 * a stored procedure, passing the handler and message code 0. The handler dismisses the dialog,
 * replaces storeListData with the response's LIST, attaches a List_Adapter, writes the total line
 * and saves out_level into level. List_Adapter reads storeListData and level each time a row is
 * bound, and when level is "3" a row tap opens NewStaticAnalysisPkhNextActivity with that row's
 * REGION_ID.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能说明：贫困户统计
 */
public class NewStaticAnalysisPkhActivity extends Activity {
	/**
	 * Created anew by each search_data call and dismissed when the handler gets message 0.
	 */
	private CustomProgressDialog Dialog = null;
	private List_Adapter adapter;
	private TextView text, title_tv;
	private Button back, upload;
	private View mMidview;
	private DatabaseHelper db;
	private UserInfo user;
	/**
	 * Shared by the handler and List_Adapter; the adapter reads this field on every call instead
	 * of keeping its own reference, so whatever list the handler assigns here is what the rows
	 * show.
	 */
	private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
	private MyListViewForScorllView listview;
	/**
	 * Copied from the response's out_level; it stays null until the first response arrives, so
	 * until then rows get the village label and taps do nothing.
	 */
	private String level;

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

		// Called only after text and listview are found, because the handler writes into both when
		// the response comes back.
		search_data();
	}

	/**
	 * 功能说明：   贫困户统计查询
	 */
	public void search_data(){
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();

		Map<String, Object> resMap = new HashMap<String, Object>();

		// The request names a stored procedure by sqlKey and sends no region, unlike the
		// drill-down screen, which adds up_region.
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "FP_POOR_CLIENT_COUNT.poor_data_count");
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		// The last argument is the message code; handleMessage only acts on what == 0, so the two
		// must stay equal.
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

				// Any code other than "99" is taken as a result; "99" only shows the no-statistics
				// toast and leaves the list and total untouched.
				if(!"99".equals(pubdata.getCode())){
					storeListData = (List<Map<String, Object>>)pubdata.getData().get("LIST");
					// On a null or empty LIST no adapter is set, so the list is not redrawn from
					// this response.
					if (storeListData != null && !storeListData.isEmpty()) {
						adapter = new List_Adapter(
								NewStaticAnalysisPkhActivity.this);
						listview.setAdapter(adapter);
					}
					// String concatenation turns any value type into text; for example total_name
					// "A" and total_num 12 give "A未脱贫数12", and a missing total_num shows as 0.
					String total_name = "" + pubdata.getData().get("total_name");
					String total_num = "";
					if(pubdata.getData().get("total_num") == null){
						total_num = "0";
					}else{
						total_num = "" + pubdata.getData().get("total_num");
					}
					level = "" + pubdata.getData().get("out_level");
					text.setText(total_name + "未脱贫数" + total_num);
				}else{
					Toast.makeText(NewStaticAnalysisPkhActivity.this, "当前没有统计信息哦~！ ", Toast.LENGTH_SHORT).show();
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
			// Rows are recycled: a new row inflates the item layout once and stores its views in a
			// ViewHolder tag, and later binds only read that tag back.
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
				holder.linear = (LinearLayout)convertView.findViewById(com.allen.library.R.id.linear);
				holder.total_top = (TextView)convertView.findViewById(R.id.total_top);
				holder.total_bottom = (TextView)convertView.findViewById(R.id.total_bottom);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String total_num = "", total_type = "", percent = "", name = "";

			// POOR_COUNT, when present, must be a String because of the cast, while PERCENT and
			// REGION_NAME go through toString and accept any type.
			if (storeListData.get(position).get("POOR_COUNT") == null) {
				total_num = "0";
			} else {
				total_num = (String) storeListData.get(position).get(
						"POOR_COUNT");
			}
			if (storeListData.get(position).get("PERSON_NUM") == null) {
				total_type = "";
			} else {
				total_type = (String) storeListData.get(position).get("PERSON_NUM");
			}

			if (storeListData.get(position).get("PERCENT") == null) {
				percent = "0%";
			} else {
				percent = storeListData.get(position).get("PERCENT").toString();
			}

			if (storeListData.get(position).get("REGION_NAME") == null) {
				name = "";
			} else {
				name = storeListData.get(position).get("REGION_NAME").toString();
			}

			// A bare "%" is shown as "0%", the same text used when PERCENT is missing.
			if("%".equals(percent)){
				percent = "0%";
			}

			holder.name.setText(name);
			holder.percent.setText(percent.trim());
			holder.total_num.setText(total_num);
			// The row position is stored on the tappable layout because the listener below reads
			// it back from the clicked view; rebinding a recycled row overwrites it with the new
			// position.
			holder.linear.setTag(position);

			if(total_type == null)
				holder.total_bottom.setVisibility(View.INVISIBLE);
			else
				holder.total_bottom.setVisibility(View.VISIBLE);

			holder.total_top.setText(total_type);
			// The label and the drill-down both depend on level being exactly "3"; any other value
			// gives the village label and a tap that does nothing.
			if("3".equals(level))
				holder.percent_type.setText("全镇占比");
			else
				holder.percent_type.setText("全村占比");

			holder.linear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if("3".equals(level)){
						int region_code_pos = Integer.parseInt(view.getTag().toString());
						String region_id = "";
						// A missing REGION_ID is sent as "0"; the next screen forwards this value
						// as its up_region parameter.
						if (storeListData.get(region_code_pos).get("REGION_ID") == null) {
							region_id = "0";
						} else {
							region_id = (String) storeListData.get(region_code_pos).get(
									"REGION_ID");
						}

						Intent intent = new Intent(NewStaticAnalysisPkhActivity.this,
								NewStaticAnalysisPkhNextActivity.class);
						intent.putExtra("region_id", region_id);
						startActivity(intent);
					}
				}
			});

			return convertView;
		}

		/**
		 * Holds one row's looked-up views so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			TextView name;
			TextView total_num;
			TextView total_type;
			TextView percent_type;
			TextView percent;
			TextView total_top;
			TextView total_bottom;
			LinearLayout linear;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so the superclass never sees it; every other key
		// falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 按返回键发生的动作
			finish();
			return true;
		} // 拦截事件
		return super.onKeyDown(keyCode, event);
	}
}
