/*
 * Loads the list of attendance administrators, lets the user tick rows, and returns the ticked
 * rows to the calling screen. initView builds the list and initData requests the rows. The handler
 * marks every row unchecked before showing it. Each checkbox tap copies that checkbox's state into
 * the adapter, and tapping OK collects the checked rows from the adapter.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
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
import com.teldavio.adapter.DutyAdminastorAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.widget.EmptyFootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 值班考勤管理员
 */

public class DutyAdminastorActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerview;
    private DutyAdminastorAdapter adminastorAdapter;

    private String selected_ID;


    private AppCompatTextView tv_ok;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duty_adminstor;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        Button btn_back = bindViewId(R.id.btn_back);
        TextView title = bindViewId(R.id.title_text);
        title.setText("考勤管理员");
        tv_ok = bindViewId(R.id.tv_ok);
        btn_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        initRecyclerview();
    }

    @Override
    protected void initData() {

        selected_ID=getIntent().getStringExtra("SELECTED_ID")==null?"":getIntent().getStringExtra("SELECTED_ID");

        loadData();
    }

    private void loadData() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("sqlType","proc");
        // The request carries no filter, only the procedure key. Its reply arrives on handler with
        // message code 1.
        map.put("sqlKey","WK_KQ_V5.ADD_SCHEDULE_GLY_LIST");
        new PubCommonServiceImpl().loadData(map,handler,1);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PubData pubData = (PubData)msg.obj;
                    if(pubData==null||!"00".equals(pubData.getCode())){
                        dissmissLoading();
                        showToast("网络不稳定");
                    }else{
                        dissmissLoading();
                        // Every row gets IS_CHECKED set to false, so the adapter starts from a
                        // fully unchecked list whatever the server sent.
                        List<Map<String, Object>> region_list = (List<Map<String, Object>>) pubData.getData().get("GLY_LIST");
                        for (int i = 0; i < region_list.size(); i++) {
                            region_list.get(i).put("IS_CHECKED",false);
                        }
                        adminastorAdapter.setNewData(region_list);

                    }
                    break;
                default:

                    break;
            }

        }
    };

    private void initRecyclerview() {
        recyclerview = bindViewId(R.id.recyclerview);
        List<Map<String,Object>> temp=new ArrayList<>();
        adminastorAdapter = new DutyAdminastorAdapter(temp);
        adminastorAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        // The empty view shows whenever the list has no rows, including before the first reply
        // arrives.
        adminastorAdapter.setEmptyView(EmptyFootView.getEmptyView(this,recyclerview,"未查询到信息"));
        adminastorAdapter.setFooterView(EmptyFootView.getFootView(this));
        // With isFirstOnly false, the slide-in animation runs each time a row is bound, not only
        // on first display.
        adminastorAdapter.isFirstOnly(false);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adminastorAdapter);
        // Binding gives the adapter the RecyclerView in which getViewByPosition in the click
        // listener looks up a row's views.
        adminastorAdapter.bindToRecyclerView(recyclerview);

        adminastorAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads the row's checkbox state from the screen and stores it in the adapter for
                // that position.
                AppCompatCheckBox ck_choose = (AppCompatCheckBox) adminastorAdapter.getViewByPosition(position, R.id.ck_choose);
                adminastorAdapter.setCheckedData(position,ck_choose.isChecked());

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
                
            case R.id.tv_ok:
                List<Map<String,Object>> data = adminastorAdapter.getCheckedData();
                // If nothing is checked, no result is set and the caller receives RESULT_CANCELED
                // with no data. In both cases the screen closes.
                if(data.size()>0){
                    Intent intent = new Intent();
                    intent.putExtra("SELECT_DATA",(Serializable)data);
                    setResult(RESULT_OK,intent);
                }
                finish();
                break;
        }
    }
}
