/*
 * Shows one staff member's details, passed in as a map under the "data" extra, and below them a
 * paged list of family rows fetched for that member and year. onCreate fills the header from the
 * map, then initData requests page one; replies from the shared service arrive on the handler
 * field, where what 0 carries list pages and what 1 carries a single family record. List pages are
 * appended to the data list, which the inner adapter holds by reference, so notifyDataSetChanged
 * is enough to show them. A row click requests that family by its ID and opens PoorFamilyActivity
 * with the first returned row. The pageNo, pageRecordNum and totalNum counters decide whether
 * pulling up for more rows is enabled.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpEachOtherDetailActivity extends FragmentActivity implements XListView.IXListViewListener {
    Context ctx;

    Button back;
    XListView listView;
    Handler mHandler;
    TextView title_tv;
    /**
     * Rows shown by the list; the adapter keeps this same list instance, so clear and addAll here
     * are what the list displays after a notify.
     */
    List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    Map<String,Object> mapData;
    String qyear;
    View mMidview;
    /**
     * Created on the first non-empty page reply and reused after that, so later pages only trigger
     * notifyDataSetChanged.
     */
    HelpEachOtherDetailAdapter myAdapter ;
    String userId;
    private TextView mVillage_team_name;
    /**
     * Paging state: pageNo is the 1-based page requested next, pageRecordNum the rows per page
     * sent to the server, and totalNum the row count the server last reported.
     */
    int pageNo = 1;
    int pageRecordNum = 5;
    int totalNum = 0;
    /**
     * One progress dialog shared by both request kinds; each request creates it on first use and
     * shows it, and the handler dismisses it when the matching reply arrives.
     */
    CustomProgressDialog Dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_eachother_detail);
        ctx = this;
        // Must be read before initView and initData, since both take every header value and the
        // query keys from this map.
        mapData=(Map<String, Object>) getIntent().getSerializableExtra("data");
        // 初始化控件
        initView(); 
        // 初始化数据
        initData();// 第一次加载
        // 初始化控件事件
        initEvent();
    }
    /**
     * 初始化控件
     */
    void initView(){
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        title_tv.setText("员工信息");
        back = (Button) mMidview.findViewById(R.id.btn_back);
        mVillage_team_name = (TextView) findViewById(R.id.team_right);
        TextView first_manager_info = (TextView) findViewById(R.id.first_manager_info);
        first_manager_info.getPaint().setFakeBoldText(true);
        listView=(XListView) findViewById(R.id.listview);
        // Both pull gestures start off; the page-one reply turns pull-up loading on only when the
        // server reports more rows than fit on one page.
        listView.setPullRefreshEnable(false);//下拉
        listView.setPullLoadEnable(false);//上拉
        listView.setXListViewListener(this);
        TextView name_right=(TextView) findViewById(R.id.name_right);//姓名
        TextView captain=(TextView) findViewById(R.id.captain);//队长
        TextView sex_right=(TextView) findViewById(R.id.sex_right);//性别
        TextView tel_number=(TextView) findViewById(R.id.tel_number);//电话
        TextView unit_right=(TextView) findViewById(R.id.unit_right);//单位
        TextView team_right=(TextView) findViewById(R.id.team_right);//队名
        TextView help_village_right=(TextView) findViewById(R.id.help_village_right);//帮扶 村
        name_right.setText(mapData.get("title_name")!=null?mapData.get("title_name").toString():"");
        captain.setText(mapData.get("POSITION")!=null?mapData.get("POSITION").toString():"");
        sex_right.setText(mapData.get("SEX")!=null?mapData.get("SEX").toString():"");
        tel_number.setText(mapData.get("TERMINAL_CODE")!=null?mapData.get("TERMINAL_CODE").toString():"");
        unit_right.setText(mapData.get("DEPT_NAME")!=null?mapData.get("DEPT_NAME").toString():"");
        // Missing extras become empty strings so the equals checks below never run on null.
        String flag = "";
        if((String) getIntent().getExtras().get("flag") == null){
            flag = "";
        }else{
            flag = (String) getIntent().getExtras().get("flag");
        }
        String HELPUNITFLAG = "";
        if((String) getIntent().getExtras().get("HELPUNITFLAG") == null){
            HELPUNITFLAG = "";
        }else{
            HELPUNITFLAG = (String) getIntent().getExtras().get("HELPUNITFLAG");
        }
        // Team and village names come from different map keys depending on the extras: the flag
        // match uses WORKTEM_NAME and VILLAGE_NAME, else an HELPUNITFLAG match uses
        // work_team_name_from_helpunit and UNION_VILLAGE_NAME, else VILLAGE_TEAM_NAME and
        // UNION_VILLAGE_NAME.
        if(flag.equals("结对帮扶")){
        	String strName = "";
        	strName = mapData.get("WORKTEM_NAME")==null?"":mapData.get("WORKTEM_NAME").toString();
            team_right.setText(strName);//队名
            strName = mapData.get("VILLAGE_NAME")==null?"":mapData.get("VILLAGE_NAME").toString();
            help_village_right.setText(strName);//帮扶村
        }else{
        	if(HELPUNITFLAG.equals("帮扶单位")){
        		String strName = "";
        		strName = mapData.get("work_team_name_from_helpunit")==null?"":mapData.get("work_team_name_from_helpunit").toString();
                team_right.setText(strName);//队名
                strName = mapData.get("UNION_VILLAGE_NAME")==null?"":mapData.get("UNION_VILLAGE_NAME").toString();
                help_village_right.setText(strName);//帮扶村
        	}else{
        		team_right.setText(mapData.get("VILLAGE_TEAM_NAME")!=null?mapData.get("VILLAGE_TEAM_NAME").toString():"");
                help_village_right.setText(mapData.get("UNION_VILLAGE_NAME")!=null?mapData.get("UNION_VILLAGE_NAME").toString():"");//帮扶村
        	}
        }
    }
	private void initData() {
		// Created here, before any pull gesture can post to it; onLoadMore and onRefresh schedule
		// their delayed requests on it.
		mHandler = new Handler();
		// Missing EMPID or QYEAR fall back to empty strings, which are still sent to the server as
		// the query user and year.
		userId = mapData.get("EMPID")!=null?mapData.get("EMPID").toString():"";
		qyear = mapData.get("QYEAR")!=null?mapData.get("QYEAR").toString():"";
		getDataInfos("init");
	}
	/**
	 * 初始化控件监听事件
	 */
	void initEvent(){
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        }); 
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String strId = "";
                // Subtracts one to skip the list's header row, so a click at position 1 reads data
                // index 0; an empty or missing ID is still sent as the family ID.
                strId=data.get(position-1).get("ID")!=null?data.get(position-1).get("ID").toString():"";
                getSingleFamily(strId);
                
            }
        });
	
	}
	/**
	 * 获得挂包帮的贫困户数据
	 * @param type 加载类型（init、refresh、loadMore）
	 */
    void getDataInfos(String type) {
        if (Dialog == null) {
            Dialog = CustomProgressDialog.createDialog(ctx);
        }
        Dialog.show();
        // Query for the family list: user, year and the page window, e.g. pageNo 2 with 5 rows per
        // page asks for the second block of five rows.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("QUSERID", userId);
        map.put("QYEAR", qyear);
        map.put("QPAGENO", pageNo);
        map.put("QPAGERECORDNUM", pageRecordNum);

        map.put("sqlType", "proc");
        map.put("sqlKey", "FP_POWER_CLIENT.FP_MEMBER_FAMILY_DETAIL");
        // The type travels with the request and comes back in the reply's send map, where the
        // handler uses it to decide whether to clear the rows first.
        map.put("type", type);
        PubCommonServiceImpl myServiceImpl = new PubCommonServiceImpl();
        // The reply is delivered to the handler field with what 0; getSingleFamily uses what 1 for
        // the same service.
        myServiceImpl.loadData(map, handler, 0);
    }
    void getSingleFamily(String QFAMILYID){
        if (Dialog == null) {
            Dialog = CustomProgressDialog.createDialog(ctx);
        }
        Dialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        // The family ID and the year are the only query values; no paging is sent for a single
        // record.
        map.put("QFAMILYID", QFAMILYID);
        map.put("QYEAR", qyear);
        map.put("sqlType", "proc");
        map.put("sqlKey", "FP_POWER_CLIENT.FP_SINGLE_POOR_FAMILY");
        PubCommonServiceImpl myServiceImpl = new PubCommonServiceImpl();
        myServiceImpl.loadData(map, handler, 1);
    }
    void onLoad() {
        // Stops both indicators whichever gesture started them; the callers run this right after
        // sending a request, not when the reply arrives.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page counter moves forward before the request is built, so it already names
                // the page being fetched when the handler compares it with totalNum.
                pageNo++;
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
                // Resets to the first page; the "refresh" type makes the handler clear the old
                // rows before adding the new page.
                pageNo = 1;
                listView.setPullRefreshEnable(true);
                getDataInfos("refresh");
                onLoad();
            }
        }, 2000);
    }
    /**
     * Created with the no-argument constructor on the activity's thread, so replies are handled on
     * the UI thread and may touch views directly.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                if (Dialog != null && Dialog.isShowing()) {
                    Dialog.dismiss();
                }
                PubData pubData = (PubData)msg.obj;
                Map<String, Object> sendMap = pubData.getSendMap();
                // Reads back the type put into the request map, one of init, refresh or loadMore.
                String strType = sendMap.get("type").toString();
                if("00".equals(pubData.getCode())){
                    List<Map<String, Object>> list = (List<Map<String, Object>>) pubData.getData().get("LIST");
                    // Only a refresh clears before appending; an init reply is appended to
                    // whatever the list already holds.
                    if("refresh".equals(strType)){
                        data.clear();
                    }
                    if(list != null && list.size()>0 ){
                        data.addAll(list);
                        if(myAdapter==null){
                            myAdapter = new HelpEachOtherDetailAdapter(ctx, data);
                            listView.setAdapter(myAdapter);
                        }else{
                            myAdapter.notifyDataSetChanged(); 
                        }
                        // TOTALCOUNT is parsed from its string form, so the reply must carry it as
                        // a whole number whenever rows are returned.
                        totalNum = Integer.valueOf(pubData.getData().get("TOTALCOUNT").toString());
                        // When everything fits on one page, loading more is turned off and the
                        // list scrolls back to its first row.
                        if(totalNum<=pageRecordNum){
                            listView.setPullLoadEnable(false);
                            listView.setSelection(0);
                        } 
                        // Worked example with 12 rows and 5 per page: after page 1, 12 <= 5 is
                        // false so loading stays on; after page 2, 12 <= 10 is false; after page
                        // 3, 12 <= 15 is true and loading turns off.
                        if(totalNum<=pageNo*pageRecordNum){
                            listView.setPullLoadEnable(false);
                        }else{
                            listView.setPullLoadEnable(true);
                        }
                    }else{
                        // The list is cleared before the adapter is notified, so the view never
                        // holds a count larger than the list; an empty further page keeps the rows.
                        if(data != null && !"loadMore".equals(strType)){
                            data.clear();
                        }
                        if(myAdapter!=null){
                            myAdapter.notifyDataSetChanged(); 
                        }
                        listView.setPullLoadEnable(false);
                        showToastNow("结对贫困户详情数据为空！");
                    }
                }else{
                    // On a failed reply, init and refresh drop the old rows while a failed further
                    // page keeps them; loading more is turned off either way.
                    if(data != null && !"loadMore".equals(strType)){
                        data.clear();
                    }
                    if(myAdapter!=null){
                        myAdapter.notifyDataSetChanged(); 
                    }
                    listView.setPullLoadEnable(false);
                    showToastNow("结对贫困户详情网络通讯失败！");
                }

            	break;
            case 1:
                if (Dialog != null && Dialog.isShowing()) {
                    Dialog.dismiss();
                }
                PubData pub=(PubData) msg.obj;
                if("00".equals(pub.getCode())){
                   // Only the first row of the reply is passed to PoorFamilyActivity, under the
                   // same "data" key this activity reads its own map from.
                   List<Map<String, Object>> maplist=(List<Map<String, Object>>) pub.getData().get("LIST");
                   if(maplist!=null&&maplist.size()>0){
                       
                       Intent i=new Intent(ctx,PoorFamilyActivity.class);
                       i.putExtra("data",(Serializable)maplist.get(0));
                       startActivity(i);
                   }else{
                       showToastNow("结对贫困户数据为空！");
                   }
                }else{
                    showToastNow("结对贫困户网络通讯失败！");
                }
                break;
            }
        }
    }; 
    void showToastNow(String msg){
        // Shows the message centred on the screen rather than at the default bottom position.
        Toast t = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    /**
     * 内部类解析数据
     */
    class HelpEachOtherDetailAdapter extends BaseAdapter{
        private Context context;
        private List<Map<String, Object>> data ;
        /**
         * Stores the caller's list itself rather than a copy, so changes the activity makes to its
         * list are seen on the next notify.
         */
        public HelpEachOtherDetailAdapter(Context context,List<Map<String, Object>> data){
            this.context=context;
            this.data=data;
        } 
        @Override
        public int getCount() {
            // The row count follows the shared list's current size, so the list must be changed
            // before notifyDataSetChanged is called.
            return data != null ?data.size(): 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0 ;
        }
        private  class ViewHolder{
            TextView name_count;
            TextView people_number;//5人
            TextView sex;//性别
            TextView location_txt;//位置
            TextView number_txt;//号码
            TextView title_name;//头像下面的名字
            TextView card_number;//银行卡号
            TextView konwadlage;//文化程度
            TextView poor_provetry;//贫困属性
            
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;
            // A recycled row view already carries its ViewHolder as its tag, so the view lookups
            // run once per created row.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.help_eachother_detail_item,null);
                holder.name_count=(TextView) convertView.findViewById(R.id.name_count);//名字
                holder.people_number=(TextView) convertView.findViewById(R.id.people_number);//5人
                holder.sex=(TextView) convertView.findViewById(R.id.sex);//性别
                holder.location_txt=(TextView) convertView.findViewById(R.id.location_txt);//位置
                holder.number_txt=(TextView) convertView.findViewById(R.id.number_txt);//号码
                holder.title_name=(TextView) convertView.findViewById(R.id.title_name);//头像下面的名字
                holder.card_number=(TextView) convertView.findViewById(R.id.card_number);//银行卡号
                holder.konwadlage=(TextView) convertView.findViewById(R.id.konwadlage);//文化程度
                holder.poor_provetry=(TextView) convertView.findViewById(R.id.poor_provetry);//贫困属性
                
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            // Applied on every bind, for both new and recycled row views.
            holder.title_name.getPaint().setFakeBoldText(true);

            holder.name_count.setText((String) data.get(position).get("HZXM"));//户主
            Object object=data.get(position).get("FAM_MEMBERS");
            // Member counts arrive as Double and are cut to an int for display, e.g. 5.0 shows as
            // 5人 and a missing value as 0人.
            double num=object==null?0:((Double) object).doubleValue();
            holder.people_number.setText(((int)num)+"人");//人数
            // These values are cast to String, so each key must hold a String or be absent; an
            // absent key sets null text on the view.
            holder.sex.setText((String) data.get(position).get("SEX"));//性别
            holder.location_txt.setText((String) data.get(position).get("JTDZ"));//家庭住址
            holder.number_txt.setText((String) data.get(position).get("SJHM"));//手机号
            holder.card_number.setText((String) data.get(position).get("YHZH"));//银行卡
            holder.konwadlage.setText((String) data.get(position).get("WHCD"));//文化程度
            holder.poor_provetry.setText((String) data.get(position).get("PKHSX"));//贫困户属性
            return convertView;
        }

    }
}
