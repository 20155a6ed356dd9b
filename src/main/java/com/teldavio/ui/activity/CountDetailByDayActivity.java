/*
 * Shows one person's attendance details as a label/value list: initData reads the map passed in
 * the "Data" extra, resolves each field with fallbacks and picks one of three row layouts by the
 * "parms" value. getIndexType turns "parms" and the map's ISIN value into a status label and a
 * yes/no text. initData must assign the map field before calling getIndexType. Tapping the
 * phone-number row opens a confirm dialog that hands the number to the system dialer.
 */
package com.teldavio.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.CountInfoAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.bean.CountInfoBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountDetailByDayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * List of label/value rows; rows are replaced wholesale by initData.
     */
    private RecyclerView rl_info;
    private CountInfoAdapter infoAdapter;
    /**
     * Intent payload, assigned in initData and also read by getIndexType (for ISIN), so
     * getIndexType is only valid after this is set.
     */
    private Map<String, Object> map;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_detail_byday;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView title_text = (TextView) bindViewId(R.id.title_text);
        title_text.setText("统计详情");

        Button btn_back = (Button) bindViewId(R.id.btn_back);
        btn_back.setOnClickListener(this);

        initRecyclerview();
    }

    private void initRecyclerview() {
        rl_info = (RecyclerView) bindViewId(R.id.rl_info);
        // Starts with no data; initData supplies the rows through setNewData.
        infoAdapter = new CountInfoAdapter(null);
        infoAdapter.openLoadAnimation();
        DividerItemDecoration dec = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dec.setDrawable(new ColorDrawable(getResources().getColor(R.color.wq_divider)));
        rl_info.addItemDecoration(dec);
        rl_info.setLayoutManager(new LinearLayoutManager(this));
        rl_info.setAdapter(infoAdapter);
        infoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String leftStr = infoAdapter.getData().get(position).getLeftStr();
                if ("手机号码:".equals(leftStr)) {
                    callPhone(infoAdapter.getData().get(position).getRightStr());
                }
            }
        });
    }

    private void callPhone(final String tel) {
        // Asks for confirmation first; the negative button does nothing beyond the dialog's own
        // dismissal.
        new AlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("提 示")
                .setMessage("你要拨打此号码吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    @Override
    protected void initData() {
        // Expects the "Data" extra to be a serialized Map; it is read without a null check, so a
        // missing extra fails on the next line.
        map = (Map<String, Object>) getIntent().getSerializableExtra("Data");
        // String.valueOf turns a missing "parms" into the text "null", which matches no branch
        // below or case in getIndexType, so the default eight-row layout is used and the type text
        // also reads "null".
        String parms = String.valueOf(map.get("parms"));
        String status;
        // A missing DZ_STATUS counts as "0", which later selects the "否" text and the second
        // colour.
        if (map.get("DZ_STATUS") == null) {
            status = "0";
        } else {
            status = String.valueOf(map.get("DZ_STATUS"));
        }
        Map<String, Object> indexType = getIndexType(parms);
        String qj;
        if (map.get("QJ_TYPE") == null) {
            qj = "";
        } else {
            qj = String.valueOf(map.get("QJ_TYPE"));
        }
        String regionName;
        // Each field of this kind checks one key and falls back to an alternative key; if both are
        // missing, String.valueOf yields the text "null" rather than an empty string.
        if (map.get("REGION_NAME") == null) {
            regionName = String.valueOf(map.get("REGINNAME"));
        } else {
            regionName = String.valueOf(map.get("REGION_NAME"));
        }
        String tel;
        if (map.get("TERMINAL_CODE") == null) {
            tel = String.valueOf(map.get("TELEPHONE_CODE"));
        } else {
            tel = String.valueOf(map.get("TERMINAL_CODE"));
        }
        String adress;
        if (map.get("ADDRESS") == null) {
            adress = "";
        } else {
            adress = String.valueOf(map.get("ADDRESS"));
        }
        String unit;
        if (map.get("DANWEI") == null) {
            unit = "";
        } else {
            unit = String.valueOf(map.get("DANWEI"));
        }
        String name;
        if (map.get("USERNAME") == null) {
            name = String.valueOf(map.get("USER_NAME"));
        } else {
            name = String.valueOf(map.get("USERNAME"));
        }
        String time;
        if (map.get("QLOG_TIME") == null) {
            time = "";
        } else {
            time = String.valueOf(map.get("QLOG_TIME"));
        }
        String checkName;
        if (map.get("CHECK_NAME") == null) {
            checkName = "";
        } else {
            checkName = String.valueOf(map.get("CHECK_NAME"));
        }
        String startTime;
        if (map.get("LEAVE_START_TIME") == null) {
            startTime = "";
        } else {
            startTime = String.valueOf(map.get("LEAVE_START_TIME"));
        }
        String endTime;
        if (map.get("LEAVE_END_TIME") == null) {
            endTime = "";
        } else {
            endTime = String.valueOf(map.get("LEAVE_END_TIME"));
        }

        // Trims a midnight time part from leave dates; a value ending in " 00:00:00" keeps its
        // date part and a trailing space.
        if (startTime.contains("00:00:00")) {
            startTime = startTime.replace("00:00:00", "");
        }
        if (endTime.contains("00:00:00")) {
            endTime = endTime.replace("00:00:00", "");
        }
        String type;
        // Only status "1" gives "是"; any other value, including the "0" default, gives "否".
        if ("1".equals(status)) {
            type = "是";
        } else {
            type = "否";
        }
        int color;
        // The colour follows type, so it is the first colour exactly when status is "1"; it tints
        // the sign-in status row in the second and third layouts.
        if ("是".equals(type)) {
            color = Color.parseColor("#3AC42C");
        } else {
            color = Color.parseColor("#ff5b09");
        }
        // Leave layout: eight rows, no sign-in status or colour.
        if ("qjrs".equals(parms)) { // 请假人数
            List<CountInfoBean> list = Arrays.asList(new CountInfoBean("人员姓名:", name),
                    new CountInfoBean("行政区域:", regionName),
                    new CountInfoBean("所属单位:", unit),
                    new CountInfoBean("手机号码:", tel),
                    new CountInfoBean("请假类型:", qj),
                    new CountInfoBean("开始时间:", startTime),
                    new CountInfoBean("结束时间:", endTime),
                    new CountInfoBean("审批人姓名:", checkName));
            infoAdapter.setNewData(list);
        } else if ("wdkrs".equals(parms)) {
            String dk_type;
            // A missing DK_TYPE counts as "1", so the status row shows the start time rather than
            // the end time.
            if (map.get("DK_TYPE") == null) {
                dk_type = "1";
            } else {
                dk_type = String.valueOf(map.get("DK_TYPE"));
            }
            String bTime;
            if (map.get("START_TIME") == null) {
                bTime = "";
            } else {
                bTime = String.valueOf(map.get("START_TIME"));
            }
            String eTime;
            if (map.get("END_TIME") == null) {
                eTime = "";
            } else {
                eTime = String.valueOf(map.get("END_TIME"));
            }
            // Status text is the label from getIndexType followed by a bracketed time, e.g. type
            // "未打卡" and DK_TYPE "1" give "未打卡(上班时间 " + START_TIME + ")".
            List<CountInfoBean> list = Arrays.asList(new CountInfoBean("人员姓名:", name),
                    new CountInfoBean("行政区域:", regionName),
                    new CountInfoBean("所属单位:", unit),
                    new CountInfoBean("手机号码:", tel),
                    new CountInfoBean("签到状态:", "1".equals(dk_type) ? String.valueOf(indexType.get("type") + "(上班时间 " + bTime + ")") : String.valueOf(indexType.get("type") + ("(下班时间 " + eTime + ")")), color));
            infoAdapter.setNewData(list);
        } else {
            // Layout for every other parms value: sign-in time, coloured status, ISIN yes/no text
            // and address.
            List<CountInfoBean> list = Arrays.asList(new CountInfoBean("人员姓名:", name),
                    new CountInfoBean("行政区域:", regionName),
                    new CountInfoBean("所属单位:", unit),
                    new CountInfoBean("手机号码:", tel),
                    new CountInfoBean("签到时间:", time),
                    new CountInfoBean("签到状态:", String.valueOf(indexType.get("type")), color),
                    new CountInfoBean("是否有效范围:", String.valueOf(indexType.get("isIn"))),
                    new CountInfoBean("签到位置:", adress));
            infoAdapter.setNewData(list);
        }
    }

    /**
     * Builds a map with keys "type" and "isIn" for the six known parms codes; for any other code
     * the map is empty, so both lookups return null.
     */
    private Map<String, Object> getIndexType(String parms) {
        Map<String, Object> map = new HashMap<>();
        String isIN;
        // Reads the activity's map field, not the local map declared just above, which shadows it.
        if (this.map.get("ISIN") == null) {
            isIN = "";
        } else {
            isIN = String.valueOf(this.map.get("ISIN"));
        }

        // Only "0" and "1" are translated; other ISIN values pass through unchanged and a missing
        // one stays empty.
        if ("0".equals(isIN)) {
            isIN = "否";
        } else if ("1".equals(isIN)) {
            isIN = "是";
        }

        // Every case stores the same isIn text, so only the "type" label differs between them.
        switch (parms) {
            case "zcrs": // 正常
                map.put("type", "正常");
                map.put("isIn", isIN);
                break;
            case "qjrs": // 请假
                map.put("type", "请假");
                map.put("isIn", isIN);
                break;
            case "zyqdrs": // 自由签到
                map.put("type", "自由签");
                map.put("isIn", isIN);
                break;
            case "wzycrs":  // 位置异常
                map.put("type", "位置异常");
                map.put("isIn", isIN);
                break;
            case "cdrs": // 迟到
                map.put("type", "迟到");
                map.put("isIn", isIN);
                break;
            case "wdkrs": // 未打卡
                map.put("type", "未打卡");
                map.put("isIn", isIN);
                break;
        }
        return map;
    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
