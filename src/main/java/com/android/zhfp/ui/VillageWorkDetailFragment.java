/*
 * Shows the members of one work team as a paged list, loaded through a service call and opened
 * into a detail screen on tap. The argument map given to instance fills three header labels and
 * supplies the team ID and year. onCreateView runs view setup, the first load and then the click
 * wiring, in that order. getDataInfos sends a page request whose reply arrives on handler, which
 * appends to, replaces or clears the shared data list and decides whether pull-to-load stays on.
 * onRefresh and onLoadMore post delayed reloads that reset or advance pageNo before calling
 * getDataInfos.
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
import com.lee.wheel.adapter.VillageTeamWorkDetailAdapter2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VillageWorkDetailFragment extends Fragment implements
		XListView.IXListViewListener{
    private View mView;
    Map<String,Object> mapData;
    private XListView listView;
    TextView help_union_village_name;
    TextView help_union_village_property_name;
    TextView village_team_name;
    private VillageTeamWorkDetailAdapter2 myAdapter;
    Handler mHandler;
    /**
     * data is the one list the adapter is built over, so rows are changed in place and the adapter
     * is notified, rather than the list being replaced.
     */
    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    String workTeamid;
    /**
     * pageNo counts from 1; pageRecordNum rows are asked for per page, and totalNum holds
     * TOTALCOUNT from the latest non-empty reply.
     */
    int pageNo=1;
    int pageRecordNum=5;
    int totalNum=0;
    
	CustomProgressDialog Dialog = null;
	/**
	 * The map must be Serializable at runtime, or the cast throws ClassCastException.
	 */
	public static Fragment instance(Map<String,Object> map){
        VillageWorkDetailFragment fragment = new VillageWorkDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) map);
        fragment.setArguments(bundle);
        return fragment;
    }  
    
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
        mView = inflater.inflate(R.layout.village_work_detail_fragment, null); 
        // The arguments are read before initView, which needs them for the header text.
        mapData = (Map<String, Object>) getArguments().getSerializable("data");
        initView();
        initData();
        initEvent();
        return mView;
    }
    
    void initView(){
    	listView = (XListView) mView.findViewById(R.id.listview);
    	// Pull-to-load starts off; the reply handler turns it on only while more rows remain on
    	// the server.
    	listView.setPullRefreshEnable(false);
    	listView.setPullLoadEnable(false);
    	listView.setXListViewListener(this);
    	TextView village_team_name = (TextView) mView.findViewById(R.id.village_team_name);
    	TextView title_base_name = (TextView) mView.findViewById(R.id.title_base_name);
    	title_base_name.getPaint().setFakeBoldText(true);
    	TextView help_union_village_name = (TextView) mView.findViewById(R.id.help_union_village_name);
    	TextView help_union_village_property_name = (TextView) mView.findViewById(R.id.help_union_village_property_name);
    	// Missing keys show as empty text rather than the word null.
    	village_team_name.setText(mapData.get("title_name")!=null?mapData.get("title_name").toString():"");
    	help_union_village_name.setText(mapData.get("village_name_right")!=null?mapData.get("village_name_right").toString():"");
    	help_union_village_property_name.setText(mapData.get("village_bottom_name_right")!=null?mapData.get("village_bottom_name_right").toString():"");
    }
    
    private void initData() {
		mHandler = new Handler();
		workTeamid = mapData.get("ID")!=null?mapData.get("ID").toString():"";
		// A recreated view starts again from the first page, in a new adapter for its new list.
		pageNo = 1;
		data.clear();
		myAdapter = null;
		getDataInfos("init");
	}
    
    void initEvent(){
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent = new Intent(getActivity(),HelpEachOtherDetailActivity.class);
				Map<String, Object> map = new HashMap<String, Object>();
				// The clicked position is one more than the index into data, so each field is read
				// at position-1; missing fields become empty strings.
				map.put("title_name", data.get(position-1).get("name_right")!=null?data.get(position-1).get("name_right").toString():"");
				map.put("POSITION", data.get(position-1).get("captain")!=null?data.get(position-1).get("captain").toString():"");
				map.put("SEX", data.get(position-1).get("sex_right")!=null?data.get(position-1).get("sex_right").toString():"");
				map.put("TERMINAL_CODE", data.get(position-1).get("tel_number")!=null?data.get(position-1).get("tel_number").toString():"");
				map.put("DEPT_NAME", data.get(position-1).get("unit_right")!=null?data.get(position-1).get("unit_right").toString():"");
				map.put("EMPID", data.get(position-1).get("EMPID")!=null?data.get(position-1).get("EMPID").toString():"");
				// The year and the team and village names come from the fragment's own arguments,
				// not from the tapped row.
				map.put("QYEAR", mapData.get("YEAR_STR")!=null?mapData.get("YEAR_STR").toString():"");
				map.put("VILLAGE_TEAM_NAME", mapData.get("title_name")==null?"":mapData.get("title_name").toString());
				map.put("UNION_VILLAGE_NAME", mapData.get("village_name_right")==null?"":mapData.get("village_name_right").toString());
				intent.putExtra("data", (Serializable)map);
				startActivity(intent);
			}
		});
    }
    void getDataInfos(String type) {
    	// A delayed load that comes after the screen is gone is dropped.
    	if (getActivity() == null) {
    		return;
    	}
    	// One progress dialog is created on first use and reused for later requests; handler
    	// closes it when a reply arrives.
    	if(Dialog==null){
			Dialog = CustomProgressDialog.createDialog(this.getActivity());
		}
    	Dialog.show();
		// The "type" entry comes back in the reply's send map and tells handler whether to clear,
		// append or reset. Example: a second load-more sends QPAGENO 3 with QPAGERECORDNUM 5.
		Map<String, Object> Requestmap = new HashMap<String, Object>();
		Requestmap.put("Q_WORK_TEAM_ID", workTeamid);
		Requestmap.put("QPAGENO", pageNo);
		Requestmap.put("QPAGERECORDNUM", pageRecordNum);
		Requestmap.put("sqlType", "proc");
		Requestmap.put("sqlKey", "FP_POWER_CLIENT.FP_WORKTEAM_DETAIL");
		Requestmap.put("type", type);
		PubCommonServiceImpl pubCommonServiceImpl = new PubCommonServiceImpl();
		// The reply reaches handler as message what 0; nothing is returned here.
		pubCommonServiceImpl.loadData(Requestmap, handler, 0);
	}
    
    Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: {
				// The dialog is closed before the activity check, so it is closed even when the
				// rest of the reply is skipped.
				if (Dialog != null) {
					if (Dialog.isShowing()) {
						Dialog.dismiss();
					}
				}
				if (getActivity() == null) {
					break;
				}
				PubData pubData = (PubData) msg.obj;
				// Reads back the "type" put into the request map in getDataInfos; null when no
				// reply came.
				String type = pubData == null ? null : pubData.getSendMap().get("type").toString();
				// Code "00" marks success; any other code, or a null reply, takes the failure
				// branch.
				if (pubData != null && "00".equals(pubData.getCode())) {
					List<Map<String,Object>> maplist = (List<Map<String, Object>>) pubData.getData().get("LIST");
					// Refresh clears old rows before adding its first page; init needs no clear
					// because initData already emptied the list.
					if("refresh".equals(type)){
						data.clear();
					}
					if (maplist!=null&&maplist.size()>0) {
						data.addAll(maplist);
						// The adapter is built once over data; later pages only notify it.
						if (myAdapter==null) {
							myAdapter = new VillageTeamWorkDetailAdapter2(getActivity(), data);
							listView.setAdapter(myAdapter);
						} else {
							myAdapter.notifyDataSetChanged();
						}
						// TOTALCOUNT must be present and numeric here, or valueOf throws.
						totalNum = Integer.valueOf(pubData.getData().get("TOTALCOUNT").toString());
						// When every row fits on one page, the list is also scrolled back to its
						// top.
						if (totalNum<=pageRecordNum) {
							listView.setPullLoadEnable(false);
							listView.setSelection(0);
						}
						// Example: with 12 rows in total and 5 per page, page 2 gives 12 > 10 so
						// loading stays on, and page 3 gives 12 <= 15 so it is turned off.
						if (totalNum<=pageNo*pageRecordNum) {
							listView.setPullLoadEnable(false);
						}else {
							listView.setPullLoadEnable(true);
						}
					} else {
						// An empty first page or refresh drops all loaded rows, tells the list,
						// and drops the adapter, so the next non-empty reply builds a new one. An
						// empty load-more, or a reply that never came, keeps the rows shown.
						if ("init".equals(type) || "refresh".equals(type)) {
							if (data!=null) {
								data.clear();
							}
							if (myAdapter!=null) {
								myAdapter.notifyDataSetChanged();
							}
							myAdapter=null;
						}
						listView.setPullLoadEnable(false);
						showToastNow("驻村工作队详情数据为空！");
					}

				} else {
					// A failed first load or refresh empties the list as an empty reply does; a
					// failed load-more keeps the rows already shown.
					if ("init".equals(type) || "refresh".equals(type)) {
						if (data!=null) {
							data.clear();
						}
						if (myAdapter!=null) {
							myAdapter.notifyDataSetChanged();
						}
						myAdapter=null;
					}
					listView.setPullLoadEnable(false);
					showToastNow("驻村工作队详情网络通讯失败！");
				}
				break;
			}
			default:
				break;
			}
		}
	};
	/**
	 * Ends both pull animations and sets the refresh label; it runs right after the request is
	 * sent, before the reply comes.
	 */
	void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}
	@Override
	public void onLoadMore() {
		// The page step and the request run two seconds later, on the main thread through
		// mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageNo = pageNo + 1;
				getDataInfos("loadMore");
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Refresh returns to page 1, and handler then swaps the whole list for that page.
				pageNo = 1;
				listView.setPullRefreshEnable(true);
				getDataInfos("refresh");
				onLoad();
			}
		}, 2000);
	}
	void showToastNow(String message) {
		// The toast is centred on screen instead of its default place.
		Toast toast = Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
