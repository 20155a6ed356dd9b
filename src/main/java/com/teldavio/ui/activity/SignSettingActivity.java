/*
 * Lists attendance shift settings from the server and lets the user delete one, or open a screen
 * to add a new one. LoadData posts a query to the common service, and its reply (what 1) is
 * appended to the adapter. Delete replies come back as what 2 and, on success, trigger a full
 * refresh. A refresh clears the adapter before reloading, so the list is replaced rather than
 * duplicated. The activity registers with the event bus in initView and unregisters in onDestroy;
 * a RefreshSignSettingEvent delivered on the main thread also triggers a refresh.
 */
package com.teldavio.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.teldavio.adapter.AttendanceSettingAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.event.RefreshSignSettingEvent;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.utils.MyAnimationListener;
import com.teldavio.widget.EmptyFootView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignSettingActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadmoreListener {
    private AppCompatImageView iv_add;
    private RecyclerView recyclerview_class;
    private AttendanceSettingAdapter settingAdapter;
    private RefreshLayout refreshlayout;
    private int pageNo = 1;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_setting;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so the bus does not keep this activity after it
        // is gone.
        EventBusUtils.register(this);
        ((TextView)bindViewId(R.id.title_text)).setText("考勤设置");
        Button btn_back = bindViewId(R.id.btn_back);
        btn_back.setOnClickListener(this);
        iv_add = bindViewId(R.id.iv_add);
        refreshlayout = bindViewId(R.id.refreshlayout);
        iv_add.setOnClickListener(this);
        refreshlayout.setOnRefreshLoadmoreListener(this);

        initSettingRecyclerview();
    }

    @Override
    protected void initData() {
        userInfo = new DatabaseHelper(this).getUserInfo();
        LoadData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.iv_add:
                // A 100 ms pulse plays on the add icon, and the add screen opens only when the
                // animation ends.
                YoYo.with(Techniques.Pulse)
                        .duration(100)
                        .withListener(new MyAnimationListener() {
                            @Override
                            protected void AnimationEnd(Animator animation) {
                                startActivity(new Intent(SignSettingActivity.this, AddSignActivity.class));
                            }
                        })
                        .playOn(iv_add);
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PubData pubData = (PubData) msg.obj;
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();

                        // Rows come under "LIST"; addData appends them, which is why onRefresh
                        // clears the adapter before reloading.
                        List<Map<String, Object>> list = (List<Map<String, Object>>) pubData.getData().get("LIST");
                        settingAdapter.addData(list);

                    } else {
                        dissmissLoading();
                        showToast("网络不稳定");
                    }
                    break;
                case 2:
                    dissmissLoading();
                    PubData pbd2 = (PubData) msg.obj;
                    // The delete procedure reports success as "01", unlike "00" for the list
                    // query.
                    if (pbd2 != null && "01".equals(pbd2.getCode())) {
                        dissmissLoading();
                        showToast("班次删除成功");
                        // A refresh clears and reloads the list, so the deleted row disappears.
                        onRefresh(refreshlayout);
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定");
                    }
                    break;
            }
        }
    };

    private void initSettingRecyclerview() {
        recyclerview_class = bindViewId(R.id.recyclerview_class);
        // Starts with null data, so the empty view shows until the first reply fills the list.
        settingAdapter = new AttendanceSettingAdapter(null);
        settingAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // The scale-in animation replays every time a row scrolls into view, not only on its first
        // appearance.
        settingAdapter.isFirstOnly(false);

        settingAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recyclerview_class, "没有数据!"));
        recyclerview_class.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_class.setAdapter(settingAdapter);
        // Any child click on a row is taken as a delete request for that row.
        settingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> item = settingAdapter.getData().get(position);
                // String.valueOf turns a numeric ID such as 12 into "12" for the request.
                String id = String.valueOf(item.get("ID"));
                deleteData(id);
            }
        });
    }

    private void deleteData(String id) {
        // The shift is deleted only after confirmation; cancel does nothing, and the dialog can
        // also be dismissed with back.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("提 示")
                .setMessage("确定要删除此班次吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        Map<String, Object> map = new HashMap<>();
                        map.put("QID", id);
                        map.put("sqlType", "proc");
                        map.put("sqlKey", "WKV1.DELETE_KQ_SET");
                        // The reply arrives on handler with what = 2.
                        new PubCommonServiceImpl().loadData(map, handler, 2);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // No further page is requested here; the footer indicator is closed at once.
        refreshlayout.finishLoadmore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The adapter is cleared first because the list reply appends rows rather than replacing
        // them.
        settingAdapter.setNewData(null);
        pageNo = 1; //下拉刷新
        LoadData();
        // The pull indicator closes immediately rather than when the reply arrives; the loading
        // dialog covers the wait.
        refreshlayout.finishRefresh();
        // Re-enables load-more after each refresh.
        refreshlayout.setLoadmoreFinished(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Queries the list procedure; the reply is handled as what = 1.
     */
    private void LoadData() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("sqlKey", "WK_KQ_V5.QUERY_KQ_LIST");
        map.put("sqlType", "proc");
        new PubCommonServiceImpl().loadData(map, handler, 1);
    }
     /**
      * Called on the main thread for each posted event; any such event causes a refresh, whatever
      * isFresh returns.
      */
     @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshSignSettingEvent event){
        event.isFresh();
        onRefresh(refreshlayout);
    }

}
