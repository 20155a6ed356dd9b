/*
 * Binds leave-history maps to item_leave_history cards, showing approval buttons in place of the
 * status text for requests in state "001". convert reads each map with defaults, picks the status
 * color, and builds the title through getNameWihtLeaveType and the labelled lines through
 * getHtmString. It then toggles the buttons, and the status button's visibility is taken from the
 * approve button's just-set state. Only the card is registered for child clicks.
 */
package com.teldavio.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class LeaveHistoryAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {

    private int blue = Color.parseColor("#1875f0");
    private int orange = Color.parseColor("#ff5b09");
    private int green =Color.parseColor("#3AC42C");

    public LeaveHistoryAdapter(@Nullable List<Map<String,Object>> data) {
        super(R.layout.item_leave_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {
        //申请或审批人员的姓名
        String sqname=item.get("SQRNAME")==null?"0":String.valueOf(item.get("SQRNAME"));
        //申请时间 - 起始时间
        String beginTime=item.get("LEAVE_START_TIME_1")==null?"":String.valueOf(item.get("LEAVE_START_TIME_1"));
        //申请时间 - 结束时间
        String endTime=item.get("LEAVE_END_TIME_1")==null?"":String.valueOf(item.get("LEAVE_END_TIME_1"));
        //申请事由说明
        String reason=item.get("REASON")==null?"":String.valueOf(item.get("REASON"));
        //审批状态
        String applay=item.get("APPLY_STATE")==null?"":String.valueOf(item.get("APPLY_STATE"));
        //审批人名字
        String sprname=item.get("SPRNAME")==null?"":String.valueOf(item.get("SPRNAME"));
        //类型
        String leave_type=item.get("LEAVE_TYPE")==null?"1":String.valueOf(item.get("LEAVE_TYPE"));
        //未审批为绿色，已通过为蓝色，其余为橙色
        int color;
        // A missing APPLY_STATE becomes "" above, so it is orange like "003".
        if ("001".equals(applay)) {
            color=green;
        } else if ("002".equals(applay)){
            color = blue;
        } else {
            color = orange;
        }
        // With SQRNAME "1" the title is only the leave-type label, e.g. LEAVE_TYPE "6" gives 年假.
        // Otherwise it is the name with the label in small gray parentheses, and a missing name
        // appears as "0".
        String name1 = getNameWihtLeaveType(leave_type, sqname, true);
        String name2 = getNameWihtLeaveType(leave_type, sqname, false);
        // The chain runs in order: bt_exchange reads bt_ok's visibility after the bt_ok call has
        // set it for this item. Moved earlier, it would read whatever state the recycled view kept
        // from its previous row. For "001" with SQRNAME "0" the three buttons show and the status
        // is gone; for "002" only the blue 已通过 shows.
        helper.setText(R.id.tv_title, "1".equals(sqname)? Html.fromHtml(name1) : Html.fromHtml(name2))
                .setText(R.id.tv_begin_time, Html.fromHtml(getHtmString("开始时间:",beginTime)))
                .setText(R.id.tv_end_time, Html.fromHtml(getHtmString("结束时间:",endTime)))
                .setText(R.id.tv_reason, Html.fromHtml(getHtmString("请假说明:",reason)))
                .setGone(R.id.bt_to,"001".equals(applay)&&!"1".equals(sqname))//未审批且申请人标记不为"1"时显示审批按钮
                .setGone(R.id.bt_ok,"001".equals(applay)&&!"1".equals(sqname))
                .setGone(R.id.bt_no,"001".equals(applay)&&!"1".equals(sqname))
                .setGone(R.id.bt_exchange,helper.getView(R.id.bt_ok).getVisibility()!=View.VISIBLE)  //不显示审批按钮时显示审批状态
                .setText(R.id.bt_exchange,getState(applay))
                .setTextColor(R.id.bt_exchange,color)
                .addOnClickListener(R.id.cardview)
                ;
    }
    //拼接文字
    private String getHtmString(String first,String second) {
        // e.g. ("请假说明:", text) renders the label in the default color and " text" in #53575a.
        String ss = first+"<font color='#53575a' > "+second+"</font>";
        return ss;
    }

    //根据假期类型获取文字
    private String getNameWihtLeaveType(String str, String name, boolean isHoliday) {
        String info = null;
        // str is never null since convert defaults LEAVE_TYPE to "1"; codes outside "1" to "6"
        // leave info null.
        switch (str) {
            case "1":   //事假
                info = "事假";
                break;
            case "2":   //病假
                info = "病假";
                break;
            case "3":   //产假
                info = "产假";
                break;
            case "4":   //护理假
                info = "护理假";
                break;
            case "5":   //公务假
                info = "公务假";
                break;
            case "6":   //年假
                info = "年假";
                break;
        }

        if(isHoliday){
            // An unknown type gives an empty label.
            return info == null ? "" : info;
        }else {
            // Two-part title: the name in dark gray, then the leave label in smaller light gray
            // inside parentheses.
            String nameall = "<font color='#53575a' > "+name+"</font><font color='#999999' > (<small>" + info + "</small>)</font>";
            return nameall;
        }
    }


    //获取审批状态
    private String getState(String str) {
        String s = "";
        // "001" reads 请假 here. It only shows when the approval buttons are hidden, for example on
        // a "001" card whose SQRNAME is "1". Any other code gives a blank status.
        switch (str) {
            case "001":
                s = "请假";
                break;
            case "002":
                s = "已通过";
                break;
            case "003":
                s = "未通过";
                break;
        }
        return s;
    }
}
