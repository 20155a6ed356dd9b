/*
 * Shows a searchable, paged list of records from a remote query and opens a detail screen for a
 * tapped row. The search button clears the list and calls getData. getData sends the key, the page
 * number in current and a page size of 8 to PublicCommonServiceImpl. The reply arrives on handler
 * as message 0, and its rows are appended to list and shown through Myadapter. Pulling up at the
 * end of the list runs onLoadMore, which advances current and requests the next page, while total,
 * taken from each reply's page count, decides whether that pull is offered.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapitalInquiryListActivity2 extends Activity implements XListView.IXListViewListener {
	private Button back, upload;
	private TextView title_tv;
	private View mMidview = null;
	private Myadapter adapter;
	private XListView listview;
	private Handler mHandler;
	/**
	 * Rows shown by Myadapter; each successful reply appends to it, and only a new search clears
	 * it.
	 */
	private List<Map<String, Object>> list = new ArrayList<>();
	/**
	 * Page number sent as currentPage; it starts at 1, is raised by onLoadMore before each
	 * further request and goes back to 1 on a new search.
	 */
	private int current = 1; //当前页
	private int total = 1;//总页数
	private EditText editText_key;
	private ImageButton searchbtn;
	private ImageView default_logo_image;
	private CustomProgressDialog dialog;
	/**
	 * Receives the service reply on the main thread; case 0 matches the last argument getData
	 * passes to loadDataList.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// dialog is only created by a search, so it can still be null when the first reply
				// follows a load-more request.
				if (dialog != null) {
					dialog.dismiss();
				}
				PubDataList data = (PubDataList) msg.obj;
				// Code "00" means rows were returned and "01" that none matched; any other code,
				// or a null reply, is handled as a failed request.
				if (data != null && "00".equals(data.getCode())) {
					listview.setVisibility(View.VISIBLE);
					default_logo_image.setVisibility(View.GONE);
					list.addAll(data.getData());
					total = Integer.parseInt(data.getPage().getPageCount());
					// Load-more stays on only while pages remain: with a page count of 3 it is on
					// after pages 1 and 2 and off once current reaches 3.
					if (total == 1) {
						listview.setPullLoadEnable(false);
					} else {
						if (current < total) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}
					}
					// The adapter is created on the first successful reply and only notified
					// afterwards, because it reads list directly.
					if (adapter == null) {
						adapter = new Myadapter();
						listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (data != null && "01".equals(data.getCode())) {
					listview.setPullLoadEnable(false);
					Toast toast = Toast.makeText(CapitalInquiryListActivity2.this,
							"未查到相关扶贫对象！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// The empty-state image replaces the list only when nothing was loaded before,
					// so rows from earlier pages stay visible after a failed page.
					if (list == null || list.size() == 0) {
						listview.setVisibility(View.GONE);
						default_logo_image.setVisibility(View.VISIBLE);
					}
				} else {
					listview.setPullLoadEnable(false);
					Toast toast2 = Toast.makeText(CapitalInquiryListActivity2.this,
							"网络异常，获取数据失败！", Toast.LENGTH_SHORT);
					toast2.setGravity(Gravity.CENTER, 0, 0);
					toast2.show();
					if (list == null || list.size() == 0) {
						listview.setVisibility(View.GONE);
						default_logo_image.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findWidget();
	}

	private void findWidget() {
		setContentView(R.layout.capitalinquirylist2);
		// mHandler only delays the pull callbacks; replies go to the separate handler field.
		mHandler = new Handler();
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button) mMidview.findViewById(R.id.btn_back);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CapitalInquiryListActivity2.this.finish();// 结束当前activity
			}
		});
		title_tv.setText("贫困户列表");
		upload.setVisibility(View.GONE);

		editText_key = (EditText) findViewById(R.id.editText_key);
		searchbtn = (ImageButton) findViewById(R.id.searchbtn);
		default_logo_image = (ImageView) findViewById(R.id.default_logo_image);
		listview = (XListView) findViewById(R.id.listview);
		listview.setXListViewListener(this);
		// Only pull-up loading is used, and the reply handler switches it on or off per page.
		listview.setPullRefreshEnable(false);

		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank key, after trimming, sends no request and only shows a prompt.
				if ("".equals(editText_key.getText().toString().trim())) {
					Toast toast = Toast.makeText(CapitalInquiryListActivity2.this,
							"请输入要查询的贫困户姓名或身份证！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// Old rows are cleared and the adapter notified before the request, so stale
					// results are not shown while waiting; a new search starts at page 1.
					mHandler.removeCallbacksAndMessages(null);
					listview.stopLoadMore();
					list.clear();
					current = 1;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					dialog = CustomProgressDialog.createDialog(CapitalInquiryListActivity2.this);
					dialog.show();
					getData();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 String ID_NO =  null;
				// The clicked position is one ahead of the index into list, so position-1 selects
				// the matching row.
				if(list.get(position-1).get("ID_NO") == null) {
				 ID_NO = "";
				}else {
				 ID_NO = (String) list.get(position-1).get("ID_NO");
				}
				String NAME = null;
				if(list.get(position-1).get("QNAME") == null) {
					NAME = "";
				}else {
					NAME = (String) list.get(position-1).get("QNAME");
				}
				String GX = null;
				if(list.get(position-1).get("GX") == null) {
					GX = "";
				}else {
					GX = (String) list.get(position-1).get("GX");
				}
				String XB = null;
				if(list.get(position-1).get("XB") == null) {
					XB = "";
				}else {
					XB = (String) list.get(position-1).get("XB");
				}
				String nl = null;
				if(list.get(position-1).get("NL") == null) {
					nl = "";
				}else {
					nl = (String) list.get(position-1).get("NL");
				}

				// Missing values were replaced by empty strings above, so the next screen always
				// receives all five keys as Strings.
				Map<String, Object> map = new HashMap<>();
				map.put("ID_NO", ID_NO);
				map.put("QNAME", NAME);
				map.put("GX", GX);
				map.put("XB", XB);
				map.put("NL", nl);
				Intent intent = new Intent();
				intent.setClass(CapitalInquiryListActivity2.this, CapitalInquiryActivity2.class);
				// HashMap is Serializable, which lets the map travel as an Intent extra under the
				// key "map".
				intent.putExtra("map", (Serializable) map);
				startActivity(intent);
			}
		});

	}

	private void getData() {
		Map<String, Object> resMap1 = new HashMap<>();
		// The query is chosen by sqlKey; the search key is trimmed the same way the search button
		// checks it.
		resMap1.put("COM_ID", "20160202154016663526100079545859");
		resMap1.put("QSEARCH_KEY", editText_key.getText().toString().trim());
		resMap1.put("sqlType", "sql");
		resMap1.put("sqlKey", "sql_query_poor_member_list_client");
		Map<String, Object> resMap2 = new HashMap<>();
		resMap2.put("currentPage", current);// 页码从1开始
		// Eight rows per page.
		resMap2.put("pageRecordCount", 8);
		resMap1.put("page", resMap2);
		PublicCommonServiceImpl service = new PublicCommonServiceImpl();
		service.loadDataList(resMap1, handler, 0);
	}

	/**
	 * Reads list directly, so every change to list must be followed by notifyDataSetChanged.
	 */
	class Myadapter extends BaseAdapter {
		Holder holder;

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			LayoutInflater inflater = LayoutInflater.from(CapitalInquiryListActivity2.this);
			// Row views are reused through convertView, and the Holder kept as its tag spares
			// repeated findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.capitalinquirylistitem, null);
				holder = new Holder();
				holder.name_text = (TextView) convertView.findViewById(R.id.name_text);
				holder.country_text = (TextView) convertView.findViewById(R.id.country_text);
				holder.id_text = (TextView) convertView.findViewById(R.id.id_text);
				holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
				holder.money_text = (TextView) convertView.findViewById(R.id.money_text);
				holder.grant_layout = (RelativeLayout) convertView.findViewById(R.id.grant_layout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String name = null;
			if(list.get(position).get("QNAME") == null) {
				name = "";
			}else {
				name = (String) list.get(position).get("QNAME");
			}
			String country = null;
			if(list.get(position).get("QCOUNTRY") == null) {
				country = "";
			}else {
				country = (String) list.get(position).get("QCOUNTRY");
			}
			String id = null;
			if(list.get(position).get("ID_NO") == null) {
				id = "";
			}else {
				id = (String) list.get(position).get("ID_NO");
			}
			String type = null;
			if(list.get(position).get("MEMBER_TYPE") == null) {
				type = "";
			}else {
				type = (String) list.get(position).get("MEMBER_TYPE");
			}
			String grant_flag = null;
			// A missing flag counts as "F", so grant_layout is shown only when GRANTFLAG is
			// exactly "T".
			if(list.get(position).get("GRANTFLAG") == null) {
				grant_flag = "F";
			}else {
				grant_flag = (String) list.get(position).get("GRANTFLAG");
			}

			// The ID is masked where it holds 17 consecutive digits: 123456789012345678
			// becomes 1234567890******78 and 12345678901234567X 1234567890******7X, while a
			// shorter value is shown unchanged.
			holder.name_text.setText(name);
			holder.country_text.setText(country);
			// mask the middle digits of the ID number
			holder.id_text.setText(id.replaceAll("(\\d{10})\\d{6}(\\d{1})", "$1******$2"));
			holder.type_text.setText(type);
			if ("T".equals(grant_flag)) {
				holder.grant_layout.setVisibility(View.VISIBLE);
			} else {
				holder.grant_layout.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class Holder {
		TextView name_text, country_text, id_text, type_text, money_text;
		RelativeLayout grant_layout;
	}

	/**
	 * Ends both pull animations and sets the shown refresh time; it runs right after a request is
	 * sent, not when its reply arrives.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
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
		// After a 2-second delay the page number is raised and that page requested; the reply
		// handler then appends it and recomputes whether more remain.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				current++;
				geneItems("onLoadMore");
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Only "onLoadMore" sends a request; any other type is just logged.
	 */
	private void geneItems(String type) {
		Log.e("type>>>>>>>>>>>>>>>>>>", type);
		if (type.equals("onLoadMore")) {
			getData();
		} else if (type.equals("onRefresh")) {

		}
	}
}
