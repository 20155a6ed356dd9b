/*
 * Builds a screen for choosing an administrator to hand a review over to, and returns the chosen
 * row to the activity that opened it. initView wires the back and confirm buttons and sets up the
 * list, then initData calls loadData, which asks PubCommonServiceImpl to run a stored procedure
 * and post the outcome to handler under message code 1. The handler resets every row to unchecked
 * before giving the rows to the adapter. Confirming reads the checked row back from the adapter
 * and sends it as the SELECT_DATA extra.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.teldavio.adapter.ToJudgeAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToJudgeActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerview;
    private ToJudgeAdapter adminastorAdapter;
    private String selected_ID;
    private AppCompatTextView tv_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.to_judge;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        Button btn_back = (Button) bindViewId(R.id.btn_back);
        TextView title_text = (TextView) bindViewId(R.id.title_text);
        title_text.setText("选择转审管理员");
        tv_ok = (AppCompatTextView) bindViewId(R.id.tv_ok);
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerview = (RecyclerView) bindViewId(R.id.recyclerview);
        // The adapter starts with no data; rows come later from the handler through setNewData,
        // and until then the empty view is shown.
        adminastorAdapter = new ToJudgeAdapter(null);
        adminastorAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adminastorAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recyclerview, "未查询到信息"));
        adminastorAdapter.setFooterView(EmptyFootView.getFootView(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adminastorAdapter);
        adminastorAdapter.bindToRecyclerView(recyclerview);
        adminastorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tapped position is passed on; the adapter's setChecked holds the check
                // state, and onClick reads it back with getCheckedData.
                adminastorAdapter.setChecked(position);
            }
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("sqlType", "proc");
        map.put("sqlKey", "WJ_KQ_V5.GET_GLY_LIST");
        // The last argument, 1, comes back as msg.what, so it must match the case in handleMessage
        // or the reply is ignored.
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
                    // A reply counts as success only when it is non-null and its code is "00"; any
                    // other reply closes the loading dialog, shows a toast and leaves the list as
                    // it was.
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();
                        // The rows sit under the "LIST2" key of the reply data; each gets
                        // IS_CHECKED set to false, so with three rows all three start unchecked.
                        List<Map<String, Object>> list = (List<Map<String, Object>>) pubData.getData().get
                                ("LIST2");
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).put("IS_CHECKED", false);
                        }
                        adminastorAdapter.setNewData(list);
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定，未获取到数据");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_ok:
                Map<String, Object> checkedData = adminastorAdapter.getCheckedData();

                // A result is set only when some row is checked (getCheckedData gives null when
                // none is); otherwise the activity just finishes and the caller sees the default
                // result.
                if (checkedData != null && checkedData.size() > 0) {
                    Intent intent = new Intent();
                    // The checked row is a single map, cast to Serializable so it can travel in
                    // the Intent.
                    intent.putExtra("SELECT_DATA", (Serializable) checkedData);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }
}
