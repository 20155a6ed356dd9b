/*
 * Shows one assisting unit's detail: header text views are filled from the map passed to
 * instance(), and a paged list of people is fetched through PubCommonServiceImpl.loadData using
 * the unit's ID. Each reply arrives in handler as message 0, which appends to, replaces or clears
 * the shared data list depending on the request type echoed back in the send map, and decides
 * whether pull-to-load stays enabled. onLoadMore and onRefresh post delayed page requests through
 * mHandler, and tapping a row opens HelpEachOtherDetailActivity with fields merged from that row
 * and the unit map. onCreateView must read the arguments before initView, initData and initEvent
 * run, since each of them reads mapData.
 */
package com.android.zhfp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.view.XListView;
import com.lee.wheel.adapter.HelpUnitDetailAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帮扶单位详情
 */
public class HelpUnitDetailFragment extends Fragment implements XListView.IXListViewListener {

	private View mView;

	private XListView listView;
	TextView village_team_name;// 村级单位
	TextView help_union_village_name;
	TextView help_union_village_property_name;
	/**
	 * Backing list shared with the adapter; handler changes it in place and then notifies, so the
	 * adapter must keep working on this same instance.
	 */
	List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
	private HelpUnitDetailAdapter myAdapter;
	/**
	 * Paging state: pageNo is 1-based and sent as QPAGENO, pageRecordNum is the page size, and
	 * totalNum holds TOTALCOUNT from the last non-empty reply.
	 */
	int pageNo=1;
	int pageRecordNum=5;
	int totalNum=0;
	CustomProgressDialog Dialog=null;
	
	String helpingDeptid;
	Handler mHandler;
	Map<String,Object> mapData;
	/**
	 * Wraps the map in the argument bundle under "data"; the map must be Serializable at runtime
	 * or the cast throws ClassCastException.
	 */
	public static Fragment instance(Map<String,Object> map) {
		HelpUnitDetailFragment f = new HelpUnitDetailFragment();

		Bundle data = new Bundle();

		data.putSerializable("data", (Serializable) map);

		f.setArguments(data);

		return f;
	}

	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.help_unit_detail_fragment, null);
		mapData=(Map<String,Object>)getArguments().getSerializable("data");
		initView();
		initData();
		initEvent();

		return mView;
	}

	void initView() {
		listView=(XListView) mView.findViewById(R.id.listview);
		// Both pull gestures start off; handler turns pull-to-load on only once a reply shows more
		// rows remain.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		
		TextView village_team_name =(TextView)mView.findViewById(R.id.village_team_name);
		TextView help_union_village_name=(TextView)mView.findViewById(R.id.help_union_village_name);
		TextView help_union_village_property_name=(TextView)mView.findViewById(R.id.help_union_village_property_name);
		
		TextView village_team=(TextView)mView.findViewById(R.id.village_team);
		village_team.setText("帮扶单位");
		
		// Missing keys show as empty text instead of the string "null".
		village_team_name.setText(mapData.get("title_name")!=null?mapData.get("title_name").toString():"");
		help_union_village_name.setText(mapData.get("village_name_right")!=null?mapData.get("village_name_right").toString():"");
		help_union_village_property_name.setText(mapData.get("village_bottom_name_right")!=null?mapData.get("village_bottom_name_right").toString():"");
		
		
	}
	private void initData() {
		mHandler = new Handler();
		// An absent ID is sent as an empty string rather than null.
		helpingDeptid=mapData.get("ID")!=null?mapData.get("ID").toString():"";
		getDataInfos("init");
		
		
		
	}
	void initEvent()
	{
		//响应列表选项卡
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Intent intent=new Intent(getActivity(),HelpEachOtherDetailActivity.class);
				Map<String,Object>map=new HashMap<String, Object>();
				// The position is shifted by one, so list position 1 maps to data index 0 and
				// position 0 is never read as a row.
				map.put("title_name", data.get(arg2-1).get("name_right")!=null?data.get(arg2-1).get("name_right").toString():"");
				map.put("POSITION", "");
				map.put("SEX", data.get(arg2-1).get("sex_right")!=null?data.get(arg2-1).get("sex_right").toString():"");
				map.put("TERMINAL_CODE", data.get(arg2-1).get("tel_number")!=null?data.get(arg2-1).get("tel_number").toString():"");
				map.put("DEPT_NAME", data.get(arg2-1).get("unit_right")!=null?data.get(arg2-1).get("unit_right").toString():"");
				map.put("EMPID", data.get(arg2-1).get("EMPID")!=null?data.get(arg2-1).get("EMPID").toString():"");
				map.put("VILLAGE_TEAM_NAME", mapData.get("title_name")==null?"":mapData.get("title_name").toString());
				map.put("UNION_VILLAGE_NAME", mapData.get("village_name_right")==null?"":mapData.get("village_name_right").toString());
				map.put("QYEAR", mapData.get("YEAR_STR")!=null?mapData.get("YEAR_STR").toString():"");
				map.put("work_team_name_from_helpunit", mapData.get("worktem_name")==null?"":mapData.get("worktem_name").toString());
				
				intent.putExtra("HELPUNITFLAG", "帮扶单位");
				intent.putExtra("data",(Serializable)map);
				startActivity(intent);
			}
		});
	}
	void getDataInfos(String type)
	{
		//network
		
		if(Dialog==null)
		{
			Dialog=CustomProgressDialog.createDialog(getActivity());
		}
		Dialog.show();
		
		Map<String,Object>req=new HashMap<String, Object>();
		
		req.put("Q_HELPING_DEPT_ID", helpingDeptid);
		req.put("QPAGENO",pageNo);
		req.put("QPAGERECORDNUM", pageRecordNum);
		req.put("sqlType", "proc");
		req.put("sqlKey",  "FP_POWER_CLIENT.FP_HELPING_DEPT_DETAIL");
		// The type comes back in the reply's send map so handler can tell init, refresh and
		// loadMore replies apart.
		req.put("type", type);
		
		PubCommonServiceImpl pubCommonService=new PubCommonServiceImpl();
		pubCommonService.loadData(req, handler, 0);
	}
	Handler handler = new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 0:
			{
				if(Dialog!=null&&Dialog.isShowing())
				{
					Dialog.dismiss();
				}
				PubData pubData=(PubData) msg.obj;
				String type=pubData.getSendMap().get("type").toString();
				if("00".equals(pubData.getCode()))
				{
					List<Map<String,Object>> maplist=(List<Map<String,Object>>) pubData.getData().get("LIST");
					// A refresh reply replaces the rows; init and loadMore replies append to them.
					if("refresh".equals(type))
					{
						data.clear();
					}
					if(maplist!=null&&maplist.size()>0)
					{
						data.addAll(maplist);
						if (myAdapter == null) {
							myAdapter = new HelpUnitDetailAdapter(getActivity(), data);
							listView.setAdapter(myAdapter);
					    } else {
						    myAdapter.notifyDataSetChanged();
					   }
						// Example: TOTALCOUNT 12 with page size 5 keeps loading enabled on page 1
						// (12 > 5) and disables it on page 3 (12 <= 15).
						totalNum=Integer.valueOf(pubData.getData().get("TOTALCOUNT").toString());
						if (totalNum <= pageRecordNum) {
							listView.setPullLoadEnable(false);
							listView.setSelection(0);
						}
						if(totalNum<=pageNo*pageRecordNum)
						{
							listView.setPullLoadEnable(false);
						}
						else
						{
							listView.setPullLoadEnable(true);
						}
						
					}
					else
					{
						// An empty page during loadMore keeps the rows already shown; for init or
						// refresh the list is emptied.
						if(data!=null&&!"loadMore".equals(type))
						{
							data.clear();
						}
						if(myAdapter!=null)
						{
							myAdapter.notifyDataSetChanged();
						}
						listView.setPullLoadEnable(false);
						showToastNow("帮扶单位详情数据为空！");
					}
					
				}
				else
				{
					// Any code other than "00" counts as a failure and follows the same clearing
					// rule as an empty page.
					if(data!=null&&!"loadMore".equals(type))
					{
						data.clear();
					}
					if(myAdapter!=null)
					{
						myAdapter.notifyDataSetChanged();
					}
					listView.setPullLoadEnable(false);
					showToastNow("帮扶单位详情网络通讯失败！");
				}
					break;
			}
			
				default:
					break;
			}
		};
	};

	
	void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		// The 2-second delay runs through mHandler; pageNo is raised before the request so it asks
		// for the next page.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo++;
				getDataInfos("loadMore");
				// The pull indicators are stopped as soon as getDataInfos returns, not when the
				// reply is handled.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh restarts at page 1, and the "refresh" type makes handler clear the old
				// rows before adding the new ones.
				pageNo = 1;
				listView.setPullRefreshEnable(true);
				getDataInfos("refresh");
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onDestroyView() {
		// Drops pending delayed load or refresh runnables so they do not run after the view is
		// gone.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}

	void showToastNow(String msg) {
		// Skips the toast when the fragment is no longer attached, since a reply can arrive after
		// detaching.
		if (getActivity() == null) {
			return;
		}
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
}
