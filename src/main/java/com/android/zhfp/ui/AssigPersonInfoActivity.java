/*
 * Shows one record received as the serializable map "data", loads its attachment list, and reports
 * a view or a like to the server. onCreate fills the text fields and heart icon, then requests the
 * list (reply what 0). When that reply arrives, handler fills the adapter and calls scan with
 * in_type "1" to log a view. A click on linear sends a like (in_type "2", reply what 2), which
 * raises counts and fills the heart. The back button and back key return pos, counts and haveOper
 * to the caller through setResult.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.FileAdapter;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssigPersonInfoActivity extends Activity{

	private Button upload;
	private View mMidview;
	private TextView title_tv,name,relation_name,relation_tel,praise_num,content;
	private Button back;
	/**
	 * Shown while the attachment list loads and dismissed in handler case 0.
	 */
	private CustomProgressDialog Dialog = null;
	private Map<String, Object> map;
	private FileAdapter adapter;
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();
	private MyListViewForScorllView list;
	private DatabaseHelper db;
	private int counts;
	private UserInfo user;
	private String info_id;
	private int pos;
	private LinearLayout linear;
	/**
	 * "1" logs a view and "2" a like; scan uses it to build the request and to pick the reply
	 * code.
	 */
	private String in_type = "1";
	/**
	 * Copied from NUMS; above 0 shows the filled heart and blocks the like click.
	 */
	private int	state	=	0;
	/**
	 * Set on the first like click so that it cannot repeat, and returned to the caller.
	 */
	Boolean	haveOper	=	false;
	private Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			PubDataList datalist = null;
			// Switches on what: 0 is the list reply, 1 the view reply, 2 the like reply.
			switch (msg.what) {
			case 0:
				if(Dialog != null){
					Dialog.dismiss();
				}
				datalist = (PubDataList) msg.obj;
				// The adapter is built only once, and only from a "00" reply with rows.
				if("00".equals(datalist.getCode()) && datalist.getData().size() > 0){
					list_map = datalist.getData();
					if(list_map != null && !list_map.isEmpty()){
						list = (MyListViewForScorllView) findViewById(R.id.list_pkh);
						if(adapter == null){
							adapter = new FileAdapter(AssigPersonInfoActivity.this, list_map,AssigPersonInfoActivity.this);
							list.setAdapter(adapter);
						}
					}
				}
				// After each list reply, whether it succeeded or not, in_type is reset to "1" and
				// a view is logged.
				in_type = "1";
				scan();
				break;
			case 1:
			case 2:
				PubData data = (PubData)msg.obj;
				// Any code other than "99" counts as success; the view reply (what 1) changes
				// nothing on screen.
				if(!"99".equals(data.getCode()))
				{
					if(msg.what == 2){
						// For example, 5 likes become 6 and the heart switches to the filled icon.
						counts+=1;
						praise_num.setText(""+counts);
						Drawable dra= getResources().getDrawable(R.drawable.heart);
						dra.setBounds(0, 0, dra.getMinimumWidth(),dra
								.getMinimumHeight());
						((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra,
								null, null, null);
					}
				}
					
				break;

			default:
				break;
			}
		}

		
	};
	

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpmeinfo);
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("");
		
		
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The launching intent is reused as the result so that the caller can update row
				 // pos with the new count.
				 Intent i = getIntent();
				 i.putExtra("pos", pos);
				 i.putExtra("counts", counts);
				 i.putExtra("haveOper", haveOper);
				 setResult(RESULT_OK, i);
				AssigPersonInfoActivity.this.finish();
			}
		});
		
		
		name = (TextView) findViewById(R.id.name);
		relation_name = (TextView) findViewById(R.id.relation_name);
		relation_tel = (TextView) findViewById(R.id.relation_tel);
		praise_num = (TextView) findViewById(R.id.praise_num);
		content = (TextView) findViewById(R.id.content);
		linear = (LinearLayout) findViewById(com.allen.library.R.id.linear);
		
		//得到传过来的数据
		 Intent i = getIntent();
		 map = (HashMap)i.getSerializableExtra("data");
		  // Numbers in the map are read as Double, e.g. 3.0 gives 3; a missing key gives 0.
		  counts = map.get("PRAISE_TIMES") == null ? 0 : ((Double) map.get("PRAISE_TIMES")).intValue();
		  name.setText(""+map.get("COMMODITY_NAME"));
		  relation_tel.setText(""+map.get("CONTACT_TELEPHONE"));
		  relation_name.setText(""+map.get("CONTACT_NAME"));
		  praise_num.setText(""+counts);
		  content.setText(""+map.get("REMARK"));

		   // A missing ID becomes the string "null".
		   info_id = ""+map.get("ID");
		   state = map.get("NUMS") == null ? 0 : ((Double) map.get("NUMS")).intValue();
		  	pos = i.getIntExtra("pos",0);
		// The bounds come from the drawable's minimum size so that setCompoundDrawables can draw
		// it.
		if(state >0){
			Drawable dra= getResources().getDrawable(R.drawable.heart);
			dra.setBounds(0, 0, dra.getMinimumWidth(),dra
					.getMinimumHeight());
			((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra,
					null, null, null);
		}else{
			Drawable dra= getResources().getDrawable(R.drawable.heart_t);
			dra.setBounds(0, 0, dra.getMinimumWidth(),dra
					.getMinimumHeight());
			((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra,
					null, null, null);
		}
		 
		///取数据
		Dialog = CustomProgressDialog.createDialog(this);
		Dialog.show();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "sql");
		resMap.put("sqlKey", "sql_fp_attachment_list");
		resMap.put("in_id", info_id);
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		// The trailing 0 matches case 0 in handler.
		service.loadDataList(resMap, handler,		
				0);
		linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A like is sent at most once per screen, and never when the record already shows
				// liked.
				if(state == 0 && !haveOper){
					in_type = "2";
					scan();
					// haveOper is set before the reply, so a "99" reply still blocks another try.
					haveOper = true;
				}
			}
		});
	}
	
	
	
	/**
	 * 上报浏览记录，in_type 为 "2" 时为点赞
	 */
	public  void scan() {
		Context con = getApplicationContext();
		SharedPreferences sp = con.getSharedPreferences("push_info",Context.MODE_PRIVATE);
		// "00000" is used when no channel has been stored; it is sent as device_type.
		String channelId = sp.getString("channelId", "00000");
		final String userId= sp.getString("userId", "00000");
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "Read_Love_Help");
		resMap.put("in_id", info_id);
		// COM_ID and USER_ID are sent as empty strings.
		resMap.put("COM_ID", "");
		resMap.put("USER_ID", "");
		resMap.put("in_type", in_type);
		resMap.put("device_type", channelId);
        
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		// The reply code is 2 for a like and 1 for a view, matching handler's cases.
		service.loadData(resMap,
				handler,
				"2".equals(in_type) ? 2 : 1);
		
		
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns the same extras as the title back button before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	// 捕获返回键
			Intent i = getIntent();
			 i.putExtra("pos", pos);
			 i.putExtra("counts", counts);
			 i.putExtra("haveOper", haveOper);
			 setResult(RESULT_OK, i);
			 AssigPersonInfoActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
