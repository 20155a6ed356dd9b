/*
 * Shows a paged list of attendance statistics for one region, queried by day or by month depending
 * on the TYPE extra, and opens a detail screen for a tapped row. initRecyclerview reads TYPE and
 * parm, and initData reads ID and DATE and requests page 1 through LoadDataByType. Refresh and
 * load more then reset or advance the shared page counter. Each request replies on its own
 * Handler, which forwards to the shared handler only while its list generation is still current.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.teldavio.adapter.CountSignAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.utils.DateGetFirstDayLastDay;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤统计
 */
public class CountSignActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener{


    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    private CountSignAdapter countSignAdapter;

    private String date;
    private String id;
    private String type;
    private String parm;

    /**
     * One-based page number sent as QPAGENO. Load more raises it, refresh resets it to 1, and a
     * failed page lowers it again.
     */
    private int currentNo=1;
    /**
     * Counts list restarts. Every request made with currentNo at 1 raises it, and replies tagged
     * with an older value are ignored.
     */
    private int listGeneration=0;
    private int pageSize =10;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_sign;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //标题
        TextView textViewTitle = bindViewId(R.id.title_text);
        textViewTitle.setText("考勤统计");
        //返回按钮
        Button btnBack = bindViewId(R.id.btn_back);
        //刷新控件
        refreshLayout = bindViewId(R.id.refreshlayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        //绑定数据至控件
        initRecyclerview();
        //设置点击事件
        btnBack.setOnClickListener(this);
    }


    private void initRecyclerview(){

        // String.valueOf turns a missing extra into the text "null", so a missing TYPE falls
        // through to the by-month query. The adapter is built from type and parm, and
        // LoadDataByType relies on them.
        type=String.valueOf(getIntent().getStringExtra("TYPE"));
        parm=String.valueOf(getIntent().getStringExtra("parm"));
        //查找RecyclerView对象
        recyclerView = bindViewId(R.id.recyclerview);
        countSignAdapter = new CountSignAdapter(type,parm,null);
        //设置动画
        countSignAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(countSignAdapter);

        countSignAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row map held by the adapter is changed in place: parm is stored under
                // "parms", so it travels with the row when the whole map is sent on.
                Map<String, Object> map = countSignAdapter.getData().get(position);
                map.put("parms",parm);
                startActivityByType(map);
            }
        });


    }

    @Override
    protected void initData() {

        id=String.valueOf(getIntent().getStringExtra("ID"));
        date=String.valueOf(getIntent().getStringExtra("DATE"));

        LoadDataByType();

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 1 answers the by-day query and case 2 the by-month query. Both are handled the
            // same way apart from the failure text.
            switch (msg.what) {
                case 1:
                    PubData pubData = (PubData)msg.obj;
                    if(pubData!=null && "00".equals(pubData.getCode())){
                        dissmissLoading();
                        String totalcount;
                        //分页查询
                        List<Map<String,Object>> list = (List<Map<String, Object>>) pubData.getData().get("LIST");
                        // An empty page only shows a toast and leaves the rows and the load more
                        // state unchanged.
                        if(list.size()==0){
                            showToast("没有更多数据!");
                        }else{

                            // Without TOTALCOUNT the total is taken as 1, so any non-empty page
                            // ends loading more.
                            if(pubData.getData().get("TOTALCOUNT")==null) {
                                totalcount = "1";
                            }else {
                                totalcount = String.valueOf(pubData.getData().get("TOTALCOUNT"));
                            }
                            countSignAdapter.addData(list);
                            // Loading more stops once the rows requested so far cover the total.
                            // For example, page 2 with 10 rows per page against a total of 17
                            // gives 20 >= 17, so no third page is offered.
                            refreshLayout.setLoadmoreFinished(currentNo*pageSize >= Integer.parseInt(totalcount));
                        }
                    }else{
                        dissmissLoading();
                        // Undoing the increment from onLoadmore makes the next load more ask for
                        // the same page again. Page 1 is never lowered.
                        if(currentNo>1) currentNo--;
                        showToast("网络不稳定，获取信息失败");
                    }
                    break;
                //case1 end
                case 2:
                    PubData pubData1 = (PubData)msg.obj;
                    if(pubData1!=null&&"00".equals(pubData1.getCode())){
                        dissmissLoading();

                        String totalcount;
                        List<Map<String, Object>> list = (List<Map<String, Object>>) pubData1.getData().get("LIST");
                        if(list.size()==0){
                            showToast("没有更多数据!");
                        }else {
                            if(pubData1.getData().get("TOTALCOUNT")==null) {
                                totalcount = "1";
                            }else {
                                totalcount = String.valueOf(pubData1.getData().get("TOTALCOUNT"));
                            }
                            countSignAdapter.addData(list);
                            refreshLayout.setLoadmoreFinished(currentNo*pageSize >= Integer.parseInt(totalcount));
                        }

                    }else{
                        dissmissLoading();
                        if(currentNo>1) currentNo--;
                        showToast("网络不稳定");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void LoadDataByType() {
        // Only a first-page request starts a new generation, so later pages of the same list still
        // get through. For example, if page 3 is in flight under generation 1 and the user
        // refreshes, the count rises to 2 and the late page-3 reply is dropped instead of being
        // appended to the cleared list.
        if (currentNo==1) listGeneration++;
        final int generation=listGeneration;
        Handler reply=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Stale replies reach neither the rows nor dissmissLoading; the reply to the newer
                // request handles both.
                if (generation==listGeneration) handler.handleMessage(msg);
            }
        };

        showLoading();

        // The by-day query sends parm as QDAYTYPE and answers with message code 1.
        if("按日".equals(type)){
            //按日
            Map<String,Object> map = new HashMap<>();
            map.put("QREGIONID",id);
            map.put("QDATE",date);
            map.put("QDAYTYPE",parm);
            map.put("QPAGENO",currentNo);
            map.put("QPAGERECORDNUM",pageSize);

            //前端写入sql操作参数
            map.put("sqlType","proc");
            map.put("sqlKey","WKV1.GET_DETAIL_BY_TYPEDAY_LIST");
            new PubCommonServiceImpl().loadData(map,reply,1);
        }else{
            //按月
            String[] strings=date.split("-");
            String year=strings[0];
            String month=strings[1];
            String startTime = DateGetFirstDayLastDay.getFirstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
            String endTime = DateGetFirstDayLastDay.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));

            Map<String, Object> map= new HashMap<>();
            // The month query carries its range in QSTARTTIME and QENDTIME and leaves QDATE empty.
            // Its region key is QREGION_ID, not QREGIONID as in the day query.
            map.put("QDATE","");
            map.put("QSTARTTIME",startTime);
            map.put("QENDTIME",endTime);
            map.put("QREGION_ID",id);
            map.put("QTYPE",parm);
            map.put("QPAGENO",currentNo);
            map.put("QPAGERECORDNUM",pageSize);

            //前端写入sql操作参数
            map.put("sqlType","proc");
            map.put("sqlKey","WKV1.GET__MONTH_CLIENT_DETAIL");
            new PubCommonServiceImpl().loadData(map,reply,2);
        }
    }

    private void startActivityByType(Map<String,Object> map){
        Intent intent;
        // By-day lists, and any row whose parm is "qjrs", open the day detail with the whole row.
        // Other rows open the month detail with only the row's USERID (empty when missing) and
        // pass the DATE extra as YEAR.
        if("按日".equals(type)||"qjrs".equals(parm)){

            intent = new Intent(this,CountDetailByDayActivity.class);
            intent.putExtra("Data",(Serializable)map);
        }else{

            intent= new Intent(this,CountDetailByMonth.class);
            intent.putExtra("ID",map.get("USERID")==null?"":String.valueOf(map.get("USERID")));
            intent.putExtra("YEAR",date);
        }
        startActivity(intent);
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
        }
    }




    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        currentNo++;
        LoadDataByType();
        // The refresh spinner stops at once, even though the request is still pending behind
        // showLoading.
        refreshlayout.finishLoadmore();

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // Clearing the rows and setting currentNo to 1 before loading makes LoadDataByType start a
        // new generation. Load more is re-enabled because the previous list may have switched it
        // off.
        countSignAdapter.setNewData(null);
        currentNo=1;
        LoadDataByType();
        refreshlayout.finishRefresh();
        refreshlayout.setLoadmoreFinished(false);

    }
}
