/*
 * Shows a single-choice list of regions and returns the chosen one to the caller. When the screen
 * opens, a region-list request goes out through PubCommonServiceImpl with the handler field as the
 * reply target. The reply's REGION_LIST rows replace the adapter's data. A tap on a row's child
 * view marks that position in RegionAdapter. The confirm view reads the checked row back from the
 * adapter and hands it to the caller under the "Data" extra with RESULT_OK, while the back button
 * closes without setting a result.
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
import com.teldavio.adapter.RegionAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>描述：选择区域</p>
 */
public class ReagionActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rl_region;
    private RegionAdapter regionAdapter;
    private AppCompatTextView tv_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView title_text = bindViewId(R.id.title_text);
        title_text.setText("选择区域");
        Button btn_back = bindViewId(R.id.btn_back);
        tv_ok = bindViewId(R.id.tv_ok);
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initRegionRecyclerview();
    }

    private void initRegionRecyclerview() {
        rl_region = bindViewId(R.id.rl_region);
        // The adapter starts with an empty list rather than null, so it already holds a valid list
        // before the server reply arrives.
        List<Map<String, Object>> temp = new ArrayList<>();
        regionAdapter = new RegionAdapter(temp);
        regionAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        regionAdapter.setEmptyView(EmptyFootView.getEmptyView(this, rl_region, "未查询到信息"));
        regionAdapter.setFooterView(EmptyFootView.getFootView(this));
        rl_region.setLayoutManager(new LinearLayoutManager(this));
        rl_region.setAdapter(regionAdapter);
        regionAdapter.bindToRecyclerView(rl_region);
        // Only child-view clicks are handled here, so a row changes the selection only through a
        // child view that RegionAdapter registers as clickable.
        regionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                regionAdapter.setChecked(position);
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        showLoading();
        // sqlType and sqlKey name the stored procedure for the server call; the third argument, 1,
        // is the message code that case 1 in the handler below matches.
        Map<String, Object> map = new HashMap<>();
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.ADD_SCHEDULE_REGION_LIST");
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
                    // Only a non-null reply with code "00" counts as success. A null reply or any
                    // other code still hides the loading view, but it shows a toast and leaves the
                    // current list unchanged.
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();
                        List<Map<String, Object>> region_list = (List<Map<String, Object>>) pubData.getData().get("REGION_LIST");
                        regionAdapter.setNewData(region_list);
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
                // A null value means no row has been checked; the screen then stays open with a
                // toast instead of returning.
                Map checkedData = regionAdapter.getCheckedData();
                if (null != checkedData) {
                    Intent intent = new Intent();
                    intent.putExtra("Data", (Serializable) checkedData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    showToast("请选择一个区域");
                }
                break;
        }
    }
}
