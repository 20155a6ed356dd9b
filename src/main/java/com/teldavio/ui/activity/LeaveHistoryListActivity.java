/*
 * Shows a paged list of the signed-in user's leave records, with pull-to-refresh, load-more and a
 * filter screen. initData reads the company and user ids from the local database helper and
 * requests page 1. getData builds the query map from the current page and the filter fields and
 * sends it; the reply reaches the shared handler, which appends rows and decides whether more
 * pages remain. Refresh and a returned filter both clear the adapter and restart at page 1, which
 * bumps listGeneration so that replies belonging to an older list are dropped. Tapping a card
 * opens the detail screen with that row's map.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.teldavio.adapter.LeaveHistoryAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:请假历史<br>
 */

public class LeaveHistoryListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshLoadmoreListener {
    /**
     * Passed to startActivityForResult when opening the filter screen, and matched again in
     * onActivityResult.
     */
    private static final int SEARCH_CODE=0x02;//请求码
    private AppCompatTextView tv_choose;
    private String compId,id,userId;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LeaveHistoryAdapter LeaveHistoryAdapter;
    /**
     * 1-based page number sent as QPAGENO. onLoadmore raises it, a failed reply lowers it again,
     * and refresh or a new filter resets it to 1.
     */
    private int currentNo=1;
    /**
     * Raised each time a page-1 request starts. getData captures it, so a reply reaches handler
     * only if no newer page-1 request has been sent since. Example: refresh sends page 1 under
     * generation 3, then the user applies a filter before the reply arrives, which makes it 4. The
     * generation-3 reply is then ignored, so old rows are not appended to the filtered list.
     */
    private int listGeneration=0;
    private int pageSize=10;
    /**
     * Filter values stay empty until onActivityResult fills them from the filter screen; they are
     * sent as they are on every request.
     */
    private String qstate="",qtype="",startDate="",endDate="",regionId="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_leavehistortlist;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView title_text=bindViewId(R.id.title_text);
        title_text.setText("请假历史");
        Button btn_back=bindViewId(R.id.btn_back);
        btn_back.setOnClickListener(this);
        tv_choose=bindViewId(R.id.tv_choose);
        tv_choose.setOnClickListener(this);
        refreshLayout=bindViewId(R.id.refreshlayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        initAskRecyclerview();
    }
    private void initAskRecyclerview() {
        recyclerView=bindViewId(R.id.recyclerview_ask);
        LeaveHistoryAdapter=new LeaveHistoryAdapter(null);
        LeaveHistoryAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        LeaveHistoryAdapter.setEmptyView(EmptyFootView.getEmptyView(this,recyclerView,"没有数据!"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(LeaveHistoryAdapter);

        LeaveHistoryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // id is taken from the tapped row before the switch, so it is set for any child
                // view, not only the card.
                id= (String) LeaveHistoryAdapter.getData().get(position).get("ID");
                switch (view.getId()){
                    case R.id.cardview:
                        Intent intent=new Intent(LeaveHistoryListActivity.this, LeaveHistoryDetailActivity.class);
                        // The row map is cast to Serializable so it can travel in the Intent; the
                        // cast throws ClassCastException if the row's map type is not
                        // Serializable.
                        intent.putExtra("DATA", (Serializable) LeaveHistoryAdapter.getData().get(position));
                        startActivity(intent);
                        break;
                }
            }
        });
    }
    @Override
    protected void initData() {
        DatabaseHelper helper=new DatabaseHelper(this);
        UserInfo userInfo=helper.getUserInfo();
        compId=userInfo.getCompId();
        userId=userInfo.getUserId();
        getData();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_choose:
                String type="1";
                Intent intent=new Intent(this,SearchActivity.class);
                intent.putExtra("TYPE",type);
                startActivityForResult(intent,SEARCH_CODE);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Code 2 is the one getData passes to loadData.
                case 2:
                    PubData pubData = (PubData) msg.obj;
                    if( pubData!=null&& "00".equals(pubData.getCode())){
                        dissmissLoading();
                        List<Map<String,Object>> list= (List<Map<String, Object>>) pubData.getData().get("LIST");
                        // An empty page returns early, so the adapter and the load-more state stay
                        // as they were.
                        if (list.size()==0){
                            showToast("没有更多数据!");
                            return;
                        }
                        String totalcount;
                        // Without TOTALCOUNT the total is taken as 1. Since currentNo*pageSize is
                        // at least 10, which is already ≥ 1, load-more is switched off after this
                        // page.
                        if (pubData.getData().get("TOTALCOUNT")==null){
                            totalcount="1";
                        }else {
                            totalcount=String.valueOf(pubData.getData().get("TOTALCOUNT"));
                        }
                        LeaveHistoryAdapter.addData(list);
                        // Load-more stops once the fetched pages cover the total. With pageSize 10
                        // and TOTALCOUNT 25, page 2 gives 20 < 25 and stays open, while page 3
                        // gives 30 ≥ 25 and closes.
                        refreshLayout.setLoadmoreFinished(currentNo*pageSize>=Integer.parseInt(totalcount));
                    }else {
                        dissmissLoading();
                        // Undoes the onLoadmore increment, so the next load-more asks for the same
                        // page again; page 1 is never lowered.
                        if (currentNo>1) currentNo--;
                        showToast("获取网络不稳定，获取信息失败");
                    }
                    break;
            }
        }
    };
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // The page number goes up before the request is sent. finishLoadmore runs straight away
        // rather than waiting for the reply, and the counter is rolled back in the handler if the
        // request fails.
        currentNo++;
        getData();
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Rows are cleared before resetting to page 1 so the new first page is not appended to the
        // old rows. Load-more is reopened because the new list may have more pages.
        LeaveHistoryAdapter.setNewData(null);
        currentNo=1;
        getData();
        refreshlayout.finishRefresh();
        refreshlayout.setLoadmoreFinished(false);
    }

    private void getData(){
        // Only a page-1 request starts a new generation; load-more pages share the generation of
        // the list they extend.
        if (currentNo==1) listGeneration++;
        final int generation=listGeneration;
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", userId);
        map.put("qRegionId", regionId);
        map.put("QSTATE",qstate);
        map.put("QQJTYPE",qtype);
        map.put("QSTART_DATE",startDate);
        map.put("QEND_DATE",endDate);
        map.put("QPAGERECORDNUM",pageSize);
        map.put("QPAGENO",currentNo);
        map.put("sqlType","proc");
        map.put("sqlKey","WJ_KQ_V5.LEAVE_LIST");
        // Each request gets its own Handler, which forwards to the shared handler only while its
        // captured generation is still current. The 2 passed here matches the case the shared
        // handler reads.
        new PubCommonServiceImpl().loadData(map,new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (generation==listGeneration) handler.handleMessage(msg);
            }
        },2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_CODE://搜索
                if (RESULT_OK == resultCode) {
                    // Only the first map of the returned list is read. A missing key leaves that
                    // filter null rather than empty, and the null is then sent in the query map.
                    List<Map<String, Object>> optionData = (List<Map<String, Object>>) data.getSerializableExtra("DATA");
                    startDate = (String) optionData.get(0).get("startDate");
                    endDate = (String) optionData.get(0).get("endDate");
                    qstate=(String) optionData.get(0).get("state");
                    qtype=(String) optionData.get(0).get("type");
                    regionId=(String) optionData.get(0).get("regionId");
                    // Clearing rows and resetting to page 1 makes getData start a new generation,
                    // so any pending reply for the old filter is discarded.
                    LeaveHistoryAdapter.setNewData(null);
                    currentNo=1;
                    getData();
                }
                break;
        }
    }
}
