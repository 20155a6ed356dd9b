/*
 * Shows the same region list as a multi-select and returns every checked row to the caller. The
 * request and handler follow the single-choice region screen. The difference is that each returned
 * row gets an IS_CHECKED entry set to false before the list reaches SelectDeptAdapter. Child-view
 * taps pass their position to the adapter's setCheckedData, and the confirm view collects the
 * adapter's checked rows. A SELECTED_ID extra is read just before loading starts.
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
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.teldavio.adapter.SelectDeptAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：区域选择（可多选）</p>
 */

public class SelectDeptActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    /**
     * Created with an empty list in initRecyclerview, and given the server rows in the handler
     * once the reply succeeds.
     */
    private SelectDeptAdapter adminastorAdapter;
    private AppCompatTextView tv_ok;
    private String selected_ID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_dept;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Button btn_back = bindViewId(R.id.btn_back);
        TextView title_text = bindViewId(R.id.title_text);
        title_text.setText("区域选择");
        tv_ok = bindViewId(R.id.tv_ok);
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerview = bindViewId(R.id.recyclerview);
        List<Map<String, Object>> temp = new ArrayList<>();
        adminastorAdapter = new SelectDeptAdapter(temp);
        adminastorAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adminastorAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recyclerview, "未查询到信息"));
        adminastorAdapter.setFooterView(EmptyFootView.getFootView(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adminastorAdapter);
        adminastorAdapter.bindToRecyclerView(recyclerview);
        adminastorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                adminastorAdapter.setCheckedData(position);
            }
        });
    }

    @Override
    protected void initData() {
        // getStringExtra returns null when the extra is absent, so the fallback stores "" in that
        // case.
        selected_ID = (getIntent().getStringExtra("SELECTED_ID") == null ? "" : getIntent().getStringExtra("SELECTED_ID"));
        loadData();
    }

    private void loadData() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.ADD_SCHEDULE_REGION_LIST");
        // The 1 is the message code that case 1 of the handler below matches.
        new PubCommonServiceImpl().loadData(map, handler, 1);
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
                        List<Map<String, Object>> region_list = (List<Map<String, Object>>) pubData.getData().get("REGION_LIST");
                        // Every row gets IS_CHECKED set to false before the adapter sees it, so
                        // all regions start unchecked. The maps are changed in place inside the
                        // reply's list.
                        for (int i = 0; i < region_list.size(); i++) {
                            Map<String, Object> map = region_list.get(i);
                            map.put("IS_CHECKED", false);
                        }
                        adminastorAdapter.setNewData(region_list);
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_ok:
                // When nothing is checked, no result is set, so finishing returns the default
                // RESULT_CANCELED without a "Data" extra. The screen closes in both cases.
                List<Map<String, Object>> checkedData = adminastorAdapter.getCheckedData();
                if (checkedData.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("Data", (Serializable) checkedData);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
        }
    }
}
