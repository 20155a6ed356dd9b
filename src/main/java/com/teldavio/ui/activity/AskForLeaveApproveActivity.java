/*
 * Shows the leave-approval list, loaded page by page from a stored procedure through
 * PubCommonServiceImpl and rendered by AskForLeaveAdapter in a pull-to-refresh RecyclerView. Every
 * list request goes through getData, which reads the shared page number and filter fields. Replies
 * come back on a Handler and are appended in its page branch, which also decides whether more
 * pages remain. Pull-to-refresh, returning from the detail screen, new search filters and a
 * NeedLeaveRefreshEvent all reset paging to page 1 on an empty list. Leaving the screen posts a
 * RefreshEvent for other subscribers.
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
import com.teldavio.adapter.AskForLeaveAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.bean.NeedLeaveRefreshEvent;
import com.teldavio.bean.RefreshEvent;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.widget.EmptyFootView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 请假审批页面
 */
public class AskForLeaveApproveActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private RecyclerView recyclerView;
    private AskForLeaveAdapter askForLeaveAdapter;
    private RefreshLayout refreshLayout;
    private AppCompatTextView tv_choose;//搜索条件


    /**
     * One-based page number sent as QPAGENO; load-more raises it and every reset puts it back to
     * 1.
     */
    private int currentNo = 1;
    /**
     * Counts list restarts: getData bumps it on each page-1 request so that replies belonging to
     * an older list can be recognised and ignored.
     */
    private int listGeneration = 0;
    /**
     * Rows per page; also used with TOTALCOUNT to decide when load-more stops.
     */
    private int pageSize = 10;

    private String compId;
    private String userId;
    private String id;


    /**
     * Search filters, filled from SearchActivity's result; they stay empty strings until a search
     * is made, so requests never send null for them.
     */
    private String qstate = "";
    private String qtype = "";
    private String startDate = "";
    private String endDate = "";
    private String regionId = "";

    private static final int JUDGE_CODE = 0x01;//确认审批
    private static final int SEARCH_CODE = 0x02;//搜索

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_for_leaveapprove;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so RefreshData only receives events while
        // the activity exists.
        EventBusUtils.register(this);
        TextView tv_title = (TextView) bindViewId(R.id.title_text);
        tv_title.setText("请假审批");
        Button btn_back = (Button) bindViewId(R.id.btn_back);
        btn_back.setOnClickListener(this);

        tv_choose = (AppCompatTextView) bindViewId(R.id.tv_choose);
        tv_choose.setOnClickListener(this);

        refreshLayout = (RefreshLayout) bindViewId(R.id.refreshlayout);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        initAskRecyclerview();
    }

    private void initAskRecyclerview() {
        recyclerView = (RecyclerView) bindViewId(R.id.recyclerview_ask);
        // Starts with no data; rows arrive only through addData in the page branch of handler.
        askForLeaveAdapter = new AskForLeaveAdapter(null);
        askForLeaveAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        askForLeaveAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recyclerView, "没有数据!"));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(askForLeaveAdapter);
        askForLeaveAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's ID is stored in the shared id field before the view switch, so any
                // child click updates it, not only a click on the card.
                id = (String) askForLeaveAdapter.getData().get(position).get("ID");
                switch (view.getId()) {
                    case R.id.cardview:
                        Intent intent = new Intent(AskForLeaveApproveActivity.this, AskForLeaveDetailActivity.class);
                        // The whole row map goes to the detail screen; JUDGE_CODE makes
                        // onActivityResult reload the list when that screen returns.
                        intent.putExtra("DATA", (Serializable) askForLeaveAdapter.getData().get(position));
                        startActivityForResult(intent, JUDGE_CODE);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The user is read from the local database before the first request, because getData sends
        // userId.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        UserInfo userInfo = databaseHelper.getUserInfo();
        compId = userInfo.getCompId();
        userId = userInfo.getUserId();
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //发送刷新通知
                EventBusUtils.sendEvent(new RefreshEvent(true));
                finish();
                break;
            case R.id.tv_choose:
                String type;
                // With an empty list the search screen gets "1" as TYPE; otherwise it gets the
                // first row's SQRNAME as a string, which becomes "null" if that key is absent.
                if (askForLeaveAdapter.getData().size() == 0) {
                    type = "1";
                } else {
                    type = String.valueOf(askForLeaveAdapter.getData().get(0).get("SQRNAME"));
                }
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("TYPE", type);
                startActivityForResult(intent, SEARCH_CODE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The refresh notice is also sent for the system back key, after the activity has started
        // finishing.
        EventBusUtils.sendEvent(new RefreshEvent(true));
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Example: from page 2 this requests page 3; a failed reply drops currentNo back to 2, so
        // the next load-more asks for page 3 again.
        currentNo++;
        getData();
        // The load-more indicator is closed at once, before the reply arrives; whether further
        // loading is allowed is decided later in handler.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Clearing first means the page-1 reply replaces the list instead of extending it;
        // load-more is re-enabled because a fresh list may have more pages than the last one.
        askForLeaveAdapter.setNewData(null);
        currentNo = 1;
        getData();
        refreshlayout.finishRefresh();
        refreshlayout.setLoadmoreFinished(false);
    }

    private void getData() {
        // Example: a refresh while page 3 is loading raises listGeneration from 4 to 5; the page-3
        // reply still carries 4 and is ignored at the check below.
        if (currentNo == 1) listGeneration++;
        final int generation = listGeneration;
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("USER_ID", userId);
        params.put("qRegionId", regionId);
        params.put("QSTATE", qstate);
        params.put("QQJTYPE", qtype);
        params.put("QSTART_DATE", startDate);
        params.put("QEND_DATE", endDate);
        params.put("QPAGERECORDNUM", pageSize);
        params.put("QPAGENO", currentNo);
        params.put("sqlType", "proc");
        params.put("sqlKey", "WJ_KQ_V5.LEAVE_APPROVAL_LIST");
        // A reply to an earlier list is dropped, and a failed page is asked for again next time.
        new PubCommonServiceImpl().loadData(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (generation != listGeneration) return;
                PubData reply = (PubData) msg.obj;
                // A page-1 failure leaves currentNo at 1; only later pages are stepped back.
                if ((reply == null || !"00".equals(reply.getCode())) && currentNo > 1) currentNo--;
                // Current replies are passed on to the shared handler, which chooses its branch by
                // msg.what.
                handler.handleMessage(msg);
            }
        }, 2);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PubData data = (PubData) msg.obj;
                    if (data != null) {
                        if ("01".equals(data.getCode())) {
                            dissmissLoading();
                            showToast("已审批");
                        } else {
                            dissmissLoading();
                            showToast("审批失败，请检查网络是否通畅");
                        }
                    } else {
                        dissmissLoading();
                        showToast("审批失败，请检查网络是否通畅");
                    }
                    break;
                // Page replies: code "00" means success, while any other code or a null reply
                // shows a network toast; loading is dismissed on every path.
                case 2:
                    PubData data2 = (PubData) msg.obj;
                    if (data2 != null) {
                        if ("00".equals(data2.getCode())) {
                            dissmissLoading();
                            List<Map<String, Object>> list = (List<Map<String, Object>>) data2.getData().get("LIST");
                            // An empty LIST adds nothing and leaves the load-more state as it was.
                            if (list.size() == 0) {
                                showToast("没有更多数据!");
                            } else {
                                String totalCount;
                                if (data2.getData().get("TOTALCOUNT") == null) {
                                    // Without TOTALCOUNT the total is taken as 1, so any non-empty
                                    // page ends load-more (for example 1 * 10 >= 1).
                                    totalCount = "1";
                                } else {
                                    totalCount = String.valueOf(data2.getData().get("TOTALCOUNT"));
                                }
                                askForLeaveAdapter.addData(list);

                                // Load-more stops once the pages fetched cover the total: page 3
                                // of size 10 against TOTALCOUNT 25 gives 30 >= 25, so loading
                                // stops, while page 2 gives 20 < 25, so it continues.
                                refreshLayout.setLoadmoreFinished(currentNo * pageSize >= Integer.parseInt(totalCount));
                            }
                        } else {
                            dissmissLoading();
                            showToast("获取网络不稳定，获取信息失败");
                        }
                    } else {
                        dissmissLoading();
                        showToast("获取网络不稳定，获取信息失败");
                    }
                    break;
            }
        }
    };

    private void doAppaly(String applay) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("qin_id", id);
        params.put("spyj", "");
        params.put("sp_state", applay);
        params.put("sqlType", "proc");
        params.put("sqlKey", "WK_KQ_V5.LEAVE_CHECK");
        new PubCommonServiceImpl().loadData(params, handler, 1);
    }

    private void toDo(String rId) {
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("qin_id", id);
        params.put("COMID", compId);
        params.put("userId", userId);
        params.put("receiveId", rId);
        params.put("sqlType", "proc");
        params.put("sqlKey", "WK_KQ_V5.LEAVE_TRANSFER_CHECK");
        new PubCommonServiceImpl().loadData(params, handler, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case JUDGE_CODE:
                //刷新界面
                askForLeaveAdapter.setNewData(null);
                currentNo = 1;
                getData();
                break;
            case SEARCH_CODE:
                if (RESULT_OK == resultCode) {
                    // Only the first map in the returned DATA list holds the filters, and each
                    // value is cast to String.
                    List<Map<String, Object>> searchData = (List<Map<String, Object>>) data.getSerializableExtra("DATA");
                    startDate = (String) searchData.get(0).get("startDate");
                    endDate = (String) searchData.get(0).get("endDate");
                    qstate = (String) searchData.get(0).get("state");
                    qtype = (String) searchData.get(0).get("type");
                    regionId = (String) searchData.get(0).get("regionId");

                    // New filters restart paging from page 1 on an empty list.
                    askForLeaveAdapter.setNewData(null);
                    currentNo = 1;
                    getData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread; only events with fresh set trigger a reload, through the same path
     * as pull-to-refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshData(NeedLeaveRefreshEvent event) {
        boolean fresh = event.isFresh();
        if (fresh) {
            onRefresh(refreshLayout);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }
}
