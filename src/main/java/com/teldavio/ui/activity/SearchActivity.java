/*
 * Collects filter values (start date, end date, leave type, approval state and, optionally, a
 * region) and returns them to the caller. Type and state come from fixed lists shown in two grid
 * TypeAdapter instances, and each list is preselected at its first "全部" entry, whose code is
 * empty. Dates come from a year-month-day TimePickerView that writes into startDate or endDate.
 * The region comes back from ReagionActivity through onActivityResult. On submit, checkIsCorrect
 * requires both dates, rejects a start later than the end, and returns one map inside a list under
 * the "DATA" extra.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.TypeAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.bean.TypeBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>条件筛选，可以筛选的条件：申请时间、结束时间、类型、状态、区域</p>
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rl_type;
    private RecyclerView rl_state;
    private RelativeLayout rlSubmit;
    private AppCompatTextView tvStartDate;
    private AppCompatTextView tvEndDate;
    private TypeAdapter typeAdapter;
    private TypeAdapter stateAdapter;
    private TimePickerView timePickerView;
    private String startDate, endDate;
    /**
     * Starts empty, so if no region is chosen, "" is submitted rather than null.
     */
    private String regionId = "";
    private AppCompatTextView tvRegion;
    /**
     * Request code used when ReagionActivity is started for a result.
     */
    private static final int CHOOSE_REGION = 2;
    private AppCompatTextView tv_top;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView title_text = bindViewId(R.id.title_text);
        title_text.setText("条件筛选");
        Button btnBack = bindViewId(R.id.btn_back);
        tvStartDate = bindViewId(R.id.tvStartDate);
        tvEndDate = bindViewId(R.id.tvEndDate);
        rl_type = bindViewId(R.id.rl_type);
        rl_state = bindViewId(R.id.rl_state);
        rlSubmit = bindViewId(R.id.rl_submit);
        tvRegion = bindViewId(R.id.tvRegion);
        tv_top = bindViewId(R.id.tv_top);
        btnBack.setOnClickListener(this);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        rlSubmit.setOnClickListener(this);
        tvRegion.setOnClickListener(this);
        showReginVisible();
        initStateRecyclerview();
        initTypeRecyclerview();
    }

    private void showReginVisible() {
        // Only the exact extra "1" hides the region label and its heading; any other value,
        // including a missing extra (null), shows them.
        String type = getIntent().getStringExtra("TYPE");
        if ("1".equals(type)) {
            tv_top.setVisibility(View.GONE);
            tvRegion.setVisibility(View.GONE);
        } else {
            tv_top.setVisibility(View.VISIBLE);
            tvRegion.setVisibility(View.VISIBLE);
        }
    }

    private void initTypeRecyclerview() {
        typeAdapter = new TypeAdapter(null);
        typeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // The type chips use two columns, while the state grid below uses three.
        rl_type.setLayoutManager(new GridLayoutManager(this, 2));
        rl_type.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                typeAdapter.setCheck(position);
            }
        });
    }

    private void initStateRecyclerview() {
        stateAdapter = new TypeAdapter(null);
        stateAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        rl_state.setLayoutManager(new GridLayoutManager(this, 3));
        rl_state.setAdapter(stateAdapter);
        stateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                stateAdapter.setCheck(position);
            }
        });
    }


    @Override
    protected void initData() {
        // Both update methods write into the adapters that initView's init*Recyclerview calls
        // create, and each preselects index 0 after setting its data.
        updateStateData();
        updateTypeData();
    }

    private void updateTypeData() {
        // Each TypeBean pairs a label with the code that is sent on submit. The first entry
        // carries an empty code, and setCheck(0) below makes it the default selection.
        List<TypeBean> typeBeans = Arrays.asList(
                new TypeBean("全部", ""),
                new TypeBean("事假", "1"),
                new TypeBean("病假", "2"),
                new TypeBean("产假", "3"),
                new TypeBean("护理假", "4"),
                new TypeBean("公务假", "5"),
                new TypeBean("年假", "6")
        );
        typeAdapter.setNewData(typeBeans);
        typeAdapter.setCheck(0);
    }

    private void updateStateData() {
        // Uses the same scheme as the type list, with three-digit state codes; index 0 again
        // carries the empty code and is preselected.
        List<TypeBean> typeBeans = Arrays.asList(
                new TypeBean("全部", ""),
                new TypeBean("审批中", "001"),
                new TypeBean("已通过", "002"),
                new TypeBean("未通过", "003"),
                new TypeBean("转审中", "004")
        );
        stateAdapter.setNewData(typeBeans);
        stateAdapter.setCheck(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_submit:
                checkIsCorrect();
                break;
            case R.id.tvEndDate:
                // The picker is rebuilt on each tap with "1" or "2", so its title and the field it
                // writes always match the view that was tapped.
                initTimePicker("2");
                timePickerView.show();
                break;
            case R.id.tvRegion:
                Intent intent = new Intent(SearchActivity.this, ReagionActivity.class);
                startActivityForResult(intent, CHOOSE_REGION);
                break;
            case R.id.tvStartDate:
                initTimePicker("1");
                timePickerView.show();
                break;
        }
    }

    private void checkIsCorrect() {
        String state;
        String type;
        // TextUtils.isEmpty is true for both null and "", so a null checked code from the adapter
        // is sent as "" instead of null.
        if (TextUtils.isEmpty(stateAdapter.getCheckedCode())) {
            state = "";
        } else {
            state = stateAdapter.getCheckedCode();
        }
        if (TextUtils.isEmpty(typeAdapter.getCheckedCode())) {
            type = "";
        } else {
            type = typeAdapter.getCheckedCode();
        }
        if (TextUtils.isEmpty(startDate)) {
            showToast("请选择申请时间");
        } else if (TextUtils.isEmpty(endDate)) {
            showToast("请选择结束时间");
        } else {
            // Removing the dashes from a zero-padded yyyy-MM-dd string leaves a yyyyMMdd number
            // whose numeric order matches calendar order. start - end > 0 therefore means the
            // start date is later. Equal dates pass.
            int start = Integer.parseInt(startDate.replace("-", ""));
            int end = Integer.parseInt(endDate.replace("-", ""));
            if (start - end > 0) {
                showToast("申请时间不能大于结束时间");
            } else {
                Map<String, Object> map = new HashMap<>();
                map.put("regionId", regionId);
                map.put("startDate", startDate);
                map.put("endDate", endDate);
                map.put("state", state);
                map.put("type", type);
                // The filter goes into a single-element list under the upper-case key "DATA",
                // unlike the "Data" key used by the region screens.
                List<Map<String, Object>> list = new ArrayList<>();
                list.add(map);
                Intent intent = new Intent();
                intent.putExtra("DATA", (Serializable) list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ReagionActivity is the only screen started for a result here, so a RESULT_OK result is
        // read as its region map: "ID" becomes regionId and "REGION_NAME" fills the label.
        // String.valueOf turns an absent key into the text "null".
        if (RESULT_OK == resultCode) {
            Map<String, Object> map = (Map<String, Object>) data.getSerializableExtra("Data");
            regionId = String.valueOf(map.get("ID"));
            tvRegion.setText(String.valueOf(map.get("REGION_NAME")));
        }
    }

    private void initTimePicker(final String type) {
        String s;
        // "1" picks the start-date title, and every other value picks the end-date title. Inside
        // the listener, only "1" and "2" write a field. The parameter is final so the anonymous
        // listener can capture it.
        if ("1".equals(type)) {
            s = "请选择申请时间";
        } else {
            s = "请选择结束时间";
        }
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSelect(Date date, View v) {
                // Runs when the user confirms a date; getTime turns that date into the yyyy-MM-dd
                // text that checkIsCorrect later parses.
                String time = getTime(date);
                switch (type) {
                    case "1":
                        startDate = time;
                        tvStartDate.setText("申请时间:" + startDate);
                        break;
                    case "2":
                        endDate = time;
                        tvEndDate.setText("结束时间:" + endDate);
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 分别代表Year, Month, Day, Hours, Minutes, Seconds
                .setTitleText(s)
                .setTitleSize(15)
                .setDividerColor(Color.parseColor("#f0efef")).build();
    }

    @SuppressLint("SimpleDateFormat")
    protected String getTime(Date date) {
        // A new formatter is created on each call. Its zero-padded pattern is what lets
        // checkIsCorrect compare dates as integers after the dashes are removed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
