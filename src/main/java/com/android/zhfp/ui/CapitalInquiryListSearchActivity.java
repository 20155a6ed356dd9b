/*
 * Runs a search form that loads its option lists once from a server procedure and then hands the
 * chosen filters to CapitalInquiryListActivity. onCreate wires every input, shows a progress
 * dialog and calls getsearchData, whose reply arrives in handler as message 0. Only a reply with
 * code "00" fills region_list, zpyy_list, sftp_list and year_list and enables the search button.
 * The region inputs form a two-step chain: choosing a level "4" region from the town picker at
 * once offers the level "5" regions whose UP_REGION_ID matches it, while the other pickers copy
 * the ATTR_VALUE of the chosen entry into their field.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomListDialog;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CapitalInquiryListSearchActivity   extends Activity{

	private View mMidview=null;
	private TextView title_tv;
	private Button upload;
	private Button back;
	
	private Button search_button;
	private EditText town_edit;
	private EditText country_edit;
	private EditText name_edit;
	private EditText number_edit;
	private EditText poverty_edit;
	private EditText reason_edit;
	private EditText time_edit;
	/**
	 * Selected region ids and names; null means nothing has been chosen, and the search prefers
	 * country_id over town_id when both are set.
	 */
	private String town_name;
	private String town_id;
	private String country_name;
	private String country_id;
	private CustomProgressDialog dialog;
	/**
	 * Start as empty lists so a picker opened before the server reply shows no entries; handler
	 * later replaces each list wholesale rather than adding to it.
	 */
	private List<Map<String, Object>> region_list=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> zpyy_list=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> sftp_list=new ArrayList<Map<String,Object>>();
	private List<Map<String, Object>> year_list=new ArrayList<Map<String,Object>>();
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capitalinquirylistsearch);
		
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload= (Button) mMidview.findViewById(R.id.btn_next);
		back = (Button)mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				CapitalInquiryListSearchActivity.this.finish();
			}});
		title_tv.setText("贫困户查询");
		upload.setVisibility(View.GONE);
		
		town_edit = (EditText) findViewById(R.id.town_edit);
		country_edit=(EditText) findViewById(R.id.country_edit);
		poverty_edit =(EditText) findViewById(R.id.poverty_edit);
		reason_edit = (EditText) findViewById(R.id.reason_edit);
		name_edit = (EditText) findViewById(R.id.name_edit);
		number_edit = (EditText) findViewById(R.id.number_edit);
		time_edit = (EditText) findViewById(R.id.time_edit);
		search_button = (Button) findViewById(org.litepal.R.id.search_button);
		// Stays disabled until handler receives a "00" reply, so no search can start before the
		// region and option lists exist.
		search_button.setEnabled(false);
		search_button.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// At least one of these must hold: a town or village is chosen, a name is typed,
				// or an id number is typed. The status, cause and year filters alone never pass,
				// so year is not enough even though it is always prefilled.
				if((town_id!=null||country_id!=null)||(!"".equals(name_edit.getText().toString().trim())||!"".equals(number_edit.getText().toString().trim()))){					Intent i = new Intent();
					i.setClass(CapitalInquiryListSearchActivity.this, CapitalInquiryListActivity.class);
					i.putExtra("QNAME", name_edit.getText().toString().trim());
					i.putExtra("QID_NO", number_edit.getText().toString().trim());
					i.putExtra("QSFTP", poverty_edit.getText().toString().trim());
					i.putExtra("QZPYY", reason_edit.getText().toString().trim());
					// The year is passed untrimmed, unlike the other text fields.
					i.putExtra("QYEAR", time_edit.getText().toString());
					// The village id is the narrower filter and wins when set; otherwise the town
					// id is sent, or "" when the check passed only on name or id number.
					if(country_id!=null){
						i.putExtra("QREGION_ID", country_id);
					}else{
						i.putExtra("QREGION_ID", (town_id==null?"":town_id));
					}
					// The cast needs the runtime list to implement Serializable, as the initial
					// ArrayList does, for the extra to be stored.
					i.putExtra("YEAR_LIST", (Serializable)year_list);
					startActivity(i);
				}else{
					Toast toast = Toast.makeText(CapitalInquiryListSearchActivity.this,
							"请选择区域或填写贫困对象的姓名或身份证！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			}
		});;
		Calendar date = Calendar.getInstance();  
        int year = date.get(Calendar.YEAR);  
		// Prefills the year filter with the current calendar year before any server data arrives.
		time_edit.setText(""+year);
		time_edit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {				
				// Acts only on ACTION_DOWN so one tap opens one dialog; returning false still lets
				// the EditText handle the touch itself.
				if(event.getAction() == MotionEvent.ACTION_DOWN) { 
					
					CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
					builder.setList(year_list);
					builder.setName("ATTR_VALUE");
					builder.setListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println("position>>>>>>>>>"+position);
							// A missing ATTR_VALUE shows as an empty field rather than the text
							// "null".
							String names = year_list.get(position).get("ATTR_VALUE")==null?"":(String)year_list.get(position).get("ATTR_VALUE");
								time_edit.setText(names);
							}
						});     
					builder.create().show();
				}					
				return false;
			}
		});
		
		town_edit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) { 
					// Every touch resets both region selections before showing the dialog, so a
					// village from an earlier town cannot survive a town change. If the dialog is
					// dismissed without a pick, both ids stay null.
					town_id=null;
					town_name=null;
					country_id=null;
					country_name=null;
					town_edit.setText("");
					country_edit.setText("");
					final List<Map<String, Object>> list_temp = getregionData("4");
					CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
					builder.setList(list_temp);
					builder.setName("REGION_NAME");
					builder.setListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println("position>>>>>>>>>"+position);
							// A null ID is stored as "", which is non-null, so it still counts as
							// a chosen region in the search check.
							town_id=list_temp.get(position).get("ID")==null?"":(String)list_temp.get(position).get("ID");
							town_name=list_temp.get(position).get("REGION_NAME")==null?"":(String)list_temp.get(position).get("REGION_NAME");
							town_edit.setText(town_name);
							// Built only after town_id is assigned, because getregionData("5")
							// filters by town_id; this list_temp shadows the town list in the
							// enclosing scope.
							final List<Map<String, Object>> list_temp = getregionData("5");
							CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
							builder.setList(list_temp);
							builder.setName("REGION_NAME");
							builder.setListener(new AdapterView.OnItemClickListener() {
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									System.out.println("position>>>>>>>>>"+position);
									country_id=list_temp.get(position).get("ID")==null?"":(String)list_temp.get(position).get("ID");
									country_name=list_temp.get(position).get("REGION_NAME")==null?"":(String)list_temp.get(position).get("REGION_NAME");
									country_edit.setText(country_name);
									}
								});     
							builder.create().show();
							}
						});     
					builder.create().show();
				}
				
				return false;
			}
		});
		country_edit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The village picker opens only once a town id exists; otherwise the else branch
				// shows a toast instead.
				if(event.getAction() == MotionEvent.ACTION_DOWN&&town_id!=null) { 
					// Clears just the village, keeping the chosen town, so picking again narrows
					// within the same town.
					country_id=null;
					country_name=null;
					country_edit.setText("");
					final List<Map<String, Object>> list_temp = getregionData("5");
					CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
					builder.setList(list_temp);
					builder.setName("REGION_NAME");
					builder.setListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println("position>>>>>>>>>"+position);
							country_id=list_temp.get(position).get("ID")==null?"":(String)list_temp.get(position).get("ID");
							country_name=list_temp.get(position).get("REGION_NAME")==null?"":(String)list_temp.get(position).get("REGION_NAME");
							country_edit.setText(country_name);
							}
						});     
					builder.create().show();
				}else if(event.getAction() == MotionEvent.ACTION_DOWN&&town_id==null){
    				Toast toast = Toast.makeText(CapitalInquiryListSearchActivity.this, "请先选择乡镇！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				return false;
			}
		});
		poverty_edit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) { 
					// Cleared before the dialog opens, so dismissing it without a pick leaves this
					// filter empty.
					poverty_edit.setText("");
					CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
					builder.setList(sftp_list);
					builder.setName("ATTR_VALUE");
					builder.setListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println("position>>>>>>>>>"+position);
							String names = sftp_list.get(position).get("ATTR_VALUE")==null?"":(String)sftp_list.get(position).get("ATTR_VALUE");
								poverty_edit.setText(names);
							}
						});     
					builder.create().show();
				}					
				return false;
			}
		});
		
		reason_edit.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {				
				if(event.getAction() == MotionEvent.ACTION_DOWN) { 
					reason_edit.setText("");
					CustomListDialog.Builder builder=new CustomListDialog.Builder(CapitalInquiryListSearchActivity.this);   
					builder.setList(zpyy_list);
					builder.setName("ATTR_VALUE");
					builder.setListener(new AdapterView.OnItemClickListener() {

						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							System.out.println("position>>>>>>>>>"+position);
							String names = zpyy_list.get(position).get("ATTR_VALUE")==null?"":(String)zpyy_list.get(position).get("ATTR_VALUE");
								reason_edit.setText(names);
							}
						});     
					builder.create().show();
				}					
				return false;
			}
		});		
		dialog = CustomProgressDialog.createDialog( CapitalInquiryListSearchActivity.this);
		dialog.show();
		getsearchData();		
	}
	
	
	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * may update views. Message 0 carries the PubData reply to getsearchData.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The progress dialog is dismissed on every reply, successful or not.
				if (dialog != null) {
					dialog.dismiss();
				}
				PubData restource = (PubData) msg.obj;				
				// A null reply or any code other than "00" keeps the button disabled and leaves
				// the option lists unchanged.
				if (restource != null  && "00".equals(restource.getCode())) {
					search_button.setEnabled(true);
					// Each list is replaced by the entry under its key in the reply's data map.
					region_list = (List<Map<String, Object>>) restource.getData().get("REGION_LIST");
					zpyy_list = (List<Map<String, Object>>) restource.getData().get("ZPYY_LIST");
					sftp_list = (List<Map<String, Object>>) restource.getData().get("SFTP_LIST");
					year_list = (List<Map<String, Object>>) restource.getData().get("YEAR_LIST");
				} else {
					search_button.setEnabled(false);
				}				
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Asks PublicCommonServiceImpl to run the procedure named by sqlKey; the 0 passed to loadData
	 * is the message code that handler's switch matches.
	 */
	private void getsearchData(){		
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_SEARCH_LIST");
		PublicCommonServiceImpl pubService = new PublicCommonServiceImpl();
		pubService.loadData(resMap, handler, 0);
	}
	/**
	 * Returns a fresh list, so sorting it never reorders region_list. Level "4" keeps every region
	 * whose REGION_LEVEL is "4"; any other level also requires UP_REGION_ID to equal town_id. With
	 * town_id "12", a level "5" entry whose UP_REGION_ID is "12" is kept and one with "13" is
	 * dropped. If town_id is null, equals(null) is false and the result is empty.
	 */
	private List<Map<String, Object>> getregionData(String level){
		List<Map<String, Object>> list_temp = new ArrayList<Map<String, Object>>();
		
		if("4".equals(level)){
			for(int i=0;i<region_list.size();i++){
				// Missing REGION_LEVEL is read as "", which never matches a level.
				String region_level = region_list.get(i).get("REGION_LEVEL")==null?"":(String)region_list.get(i).get("REGION_LEVEL");
				if(level.equals(region_level)){
					list_temp.add(region_list.get(i));
				}
			}
		}else{
			for(int i=0;i<region_list.size();i++){
				String region_level = region_list.get(i).get("REGION_LEVEL")==null?"":(String)region_list.get(i).get("REGION_LEVEL");
				String up_region_id = region_list.get(i).get("UP_REGION_ID")==null?"":(String)region_list.get(i).get("UP_REGION_ID");
				if(level.equals(region_level)&&up_region_id.equals(town_id)){
					list_temp.add(region_list.get(i));
				}
			}
		}
		// Orders by REGION_CODE as strings, with missing codes read as "" and so placed first;
		// comparison is lexical, so "10" sorts before "9".
		Collections.sort(list_temp, new Comparator<Map<String,Object>>() {
			
			public int compare(Map<String, Object> map1, Map<String, Object> map2) {
				String region_code1=map1.get("REGION_CODE")==null?"":(String)map1.get("REGION_CODE");
				String region_code2=map2.get("REGION_CODE")==null?"":(String)map2.get("REGION_CODE");
				// Collapses compareTo to -1, 0 or 1 with the same sign, so the order matches a
				// plain compareTo.
				return (region_code1.compareTo(region_code2)>0)? 1:((region_code1.compareTo(region_code2)== 0)? 0 : -1); 
			}

		});
		return list_temp;
	}
}
