/*
 * One list screen serves two menu entries. The detail class in the launching intent picks the
 * title, the row adapter and the stored procedure requested. The request goes through the common
 * service with this activity's handler. On a successful reply, the handler appends the LIST rows
 * to data, the list the adapter already holds, and refreshes the list. A tap opens the chosen
 * detail class with the tapped row.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.lee.wheel.adapter.HelpUnitAdapter;
import com.lee.wheel.adapter.VillageTeamWorkAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The help units, or the village work teams, from the main screen: the extra "detail" names the
 * detail screen (HelpUnitDetailActivity or VillageWorkDetailActivity), which a tapped row opens
 * with the row as "data".
 */
public class UnitListActivity extends Activity {
	/**
	 * The adapter holds this same list, so rows must be added to it, not replaced by a new list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private BaseAdapter adapter;
	private Class<?> detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unit_list);
		detail = (Class<?>) getIntent().getSerializableExtra("detail");
		// Any other detail value shows the work-team title, adapter and procedure.
		boolean units = detail == HelpUnitDetailActivity.class;
		View title = findViewById(R.id.title_view);
		((TextView) title.findViewById(R.id.title_text)).setText(units ? "帮扶单位" : "驻村工作队");
		title.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		adapter = units ? new HelpUnitAdapter(this, data) : new VillageTeamWorkAdapter(this, data);
		ListView list = (ListView) findViewById(R.id.listview);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(UnitListActivity.this, detail);
				// The row map is cast to Serializable to travel as the extra data.
				intent.putExtra("data", (Serializable) data.get(position));
				startActivity(intent);
			}
		});
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("sqlType", "proc");
		// sqlType proc with sqlKey names the stored procedure the service runs. The choice follows
		// the same units flag as the title and the adapter.
		req.put("sqlKey", units ? "FP_POWER_CLIENT.FP_HELPING_DEPT_LIST" : "FP_POWER_CLIENT.FP_WORKTEAM_LIST");
		// The reply is delivered to handler below.
		new PubCommonServiceImpl().loadData(req, handler, 0);
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			PubData pubData = (PubData) msg.obj;
			// Only code "00" counts as success. A null reply or any other code shows the
			// empty-data toast and leaves the list unchanged.
			if (pubData != null && "00".equals(pubData.getCode())) {
				// addAll appends, so a second successful reply would add its rows after the first.
				data.addAll((List<Map<String, Object>>) pubData.getData().get("LIST"));
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(UnitListActivity.this, "数据为空！", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
