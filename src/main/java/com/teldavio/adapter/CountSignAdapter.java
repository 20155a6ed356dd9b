/*
 * Binds sign-in statistics maps to item_count_sign rows, steered by two values fixed at
 * construction. type decides which map keys are read and what the fourth line shows. par decides
 * that line's visibility and, for "qjrs", relabels the lines as leave details. convert fills local
 * strings in one of two branches, then a second test picks the leave layout or the standard
 * layout. getHtmString renders each value in a near-black font after its label.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class CountSignAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {

    /**
     * "按日" selects the daily-record keys; any other value, including null, takes the summary
     * branch.
     */
    private String type;
    private String par;
    /**
     * Written and read only within a single convert call, so it carries nothing between rows.
     */
    private boolean show;

    public CountSignAdapter(String type, String par, @Nullable List<Map<String,Object>> data) {
        super(R.layout.item_count_sign, data);
        this.type = type;
        this.par = par;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Map<String,Object> item) {
        String  signTime2="";
        Spanned s;
        String unit="";
        String name="";
        String region="";
        String phone="";
        if ("按日".equals(type)) {
           region=item.get("REGION_NAME")==null?"":String.valueOf(item.get("REGION_NAME"));
            phone=item.get("TERMINAL_CODE")==null?"":String.valueOf(item.get("TERMINAL_CODE"));
            unit=item.get("DANWEI")==null?"":String.valueOf(item.get("DANWEI"));
             name=item.get("USERNAME")==null?"":String.valueOf(item.get("USERNAME"));
            signTime2=item.get("QLOG_TIME")==null?"":String.valueOf(item.get("QLOG_TIME"));
            // For "wdkrs" the line shows the shift range, e.g. "08:00-17:00", and is always
            // visible.
            if("wdkrs".equals(par)) {

                String beginTime = item.get("START_TIME")==null?"":String.valueOf(item.get("START_TIME"));
                String endTime = item.get("END_TIME")==null?"":String.valueOf(item.get("END_TIME"));
                String banci = beginTime+"-"+ endTime;
                s=Html.fromHtml(getHtmString("班次:",banci));
            } else  {

                s= Html.fromHtml(getHtmString("签到时间:",signTime2));
            }


            // An empty sign time hides the line, except the shift line for "wdkrs".
            helper.setVisible(R.id.tv_sign_time, "wdkrs".equals(par) || !TextUtils.isEmpty(signTime2));

        } else {
            // Summary rows use different keys for region, phone and user name than daily rows,
            // while DANWEI is shared.
            region=item.get("REGINNAME")==null?"":String.valueOf(item.get("REGINNAME"));
            phone=item.get("TELEPHONE_CODE")==null?"":String.valueOf(item.get("TELEPHONE_CODE"));
            unit=item.get("DANWEI")==null?"":String.valueOf(item.get("DANWEI"));
             name=item.get("USER_NAME")==null?"":String.valueOf(item.get("USER_NAME"));
            // NUM2 must be a Double or absent. Absent shows 签到天数: 0, and 5.0 shows 5.
            int num=item.get("NUM2")==null?0:((Double)item.get("NUM2")).intValue();
            s=Html.fromHtml(getHtmString("签到天数:",""+num));
            // In this branch the sign-day line is visible only for "dbrs" and "wdbrs"; every other
            // par hides it.
            if ("dbrs".equals(par)||"wdbrs".equals(par)) {
                show = true;
            } else {
                show = false;
            }
            helper.setVisible(R.id.tv_sign_time, show);
        }

        // The visibility chosen above still governs tv_sign_time, which here carries the phone
        // number. With type "按日" it shows only when QLOG_TIME is non-empty; in the summary branch
        // it stays hidden because "qjrs" is neither "dbrs" nor "wdbrs". The line s built above is
        // unused in this case.
        if("qjrs".equals(par)) { //假期
            String leavetype=item.get("QJ_TYPE")==null?"":String.valueOf(item.get("QJ_TYPE"));
            String starttime=item.get("LEAVE_START_TIME")==null?"":String.valueOf(item.get("LEAVE_START_TIME"));
            String endttime=item.get("LEAVE_END_TIME")==null?"":String.valueOf(item.get("LEAVE_END_TIME"));


            // tv_unit and tv_phone hold the leave start and end times here, so the same text views
            // serve both layouts.
            helper.setText(R.id.tv_name, name)
                    .setText(R.id.tv_region, Html.fromHtml(getHtmString("请假类型:",leavetype)))
                    .setText(R.id.tv_unit, Html.fromHtml(getHtmString("开始时间:",starttime)))
                    .setText(R.id.tv_phone, Html.fromHtml(getHtmString("结束时间:",endttime)))
                    .setText(R.id.tv_sign_time, Html.fromHtml(getHtmString("手机号码:", phone)))
            ;
        } else {
            helper.setText(R.id.tv_name,name)
                    .setText(R.id.tv_region, Html.fromHtml(getHtmString("行政区域:", region)))
                    .setText(R.id.tv_unit, Html.fromHtml(getHtmString("所属单位:", unit)))
                    .setText(R.id.tv_phone, Html.fromHtml(getHtmString("手机号码:", phone)))
                    .setText(R.id.tv_sign_time, s)
            ;
        }

    }
    private String getHtmString(String first,String second) {
        // e.g. ("签到天数:", "3") renders the label followed by " 3" in #222121.
        String ss = first+"<font color='#222121' > "+second+"</font>";
        return ss;
    }

}
