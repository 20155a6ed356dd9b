/*
 * Shows abnormal attendance records, each with the record date, the scheduled on- or off-duty time
 * and a red reason label, plus the address and an appeal tap target. Rows sharing a TIME_DETAIL_ID
 * with the row above are drawn as one group: the first shows the title line and the rest show a
 * top connector. The display state is held in fields that convert overwrites for each row before
 * binding.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;
import android.text.Html;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class SignErrorAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private boolean isShowTopTitle;//展示时间标题
    private boolean isShowLineTop;//展示顶部线

    public SignErrorAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_sign_error, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int pos = helper.getLayoutPosition();
        String timeId = String.valueOf(item.get("TIME_DETAIL_ID"));
        // A missing DK_TYPE counts as on-duty ("1"), and the other missing fields become an empty
        // string rather than "null".
        String dk_type=item.get("DK_TYPE")==null?"1":String.valueOf(item.get("DK_TYPE"));//1=上班,2=下班
        String startTime =item.get("START_TIME")==null?"":String.valueOf(item.get("START_TIME"));
        String endTime =item.get("END_TIME")==null?"":String.valueOf(item.get("END_TIME"));
        String recode_time=item.get("RECORD_DATE")==null?"":String.valueOf(item.get("RECORD_DATE"));
        String adress=item.get("ADDRESS")==null?"":String.valueOf(item.get("ADDRESS"));
        String status=item.get("STATUS_OF_SB")==null?"":String.valueOf(item.get("STATUS_OF_SB"));
        String qflag,Flag ="";
        if(item.get("QFLAG")!=null){
            qflag=String.valueOf(item.get("QFLAG"));
        }
        // STATUS_OF_SB 9 gives 未签到 (not signed in), 2 gives 迟到 (late), and any other value,
        // including empty, gives 地址异常 (address abnormal).
        if("9".equals(status)){
            Flag="未签到";
        }else if("2".equals(status)){
            Flag="迟到";
        }else{
            Flag="地址异常";
        }

        // dk_time is only assigned for DK_TYPE 1 or 2, so with another type the field keeps what
        // the previous bind produced.
        if("1".equals(dk_type)) {
            dk_time=getTvDifferentColor(recode_time,"上班时间:" + startTime,Flag);
        }else if("2".equals(dk_type)) {
            dk_time=getTvDifferentColor(recode_time,"下班时间:"+endTime,Flag);

        }
        //首条展示日期
        if (pos == 0) {
            isShowTopTitle = true;
            isShowLineTop = false;
        } else if (getData().size() > 1 && pos > 0) {
            //根据前一个id判断是否要显示文字日期
            String timeIdPre = String.valueOf(getData().get(pos - 1).get("TIME_DETAIL_ID"));
            // Example: TIME_DETAIL_ID values A, A, B bind rows 0, 1, 2 as title, connector, title.
            if (timeId.equals(timeIdPre)) {
                //同一时间的要展示顶部切合线
                isShowTopTitle = false;
                isShowLineTop = true;
            } else {
                isShowTopTitle = true;
                isShowLineTop = false;
            }
        }
        helper.setVisible(R.id.line_top, isShowLineTop)
                .setVisible(R.id.line_1,isShowTopTitle)
                .setText(R.id.tv_adress,adress)
                .addOnClickListener(R.id.rl_appaly)
                .setText(R.id.tv_duty_time,Html.fromHtml(dk_time));
    }

    String dk_time;

    //差异字体颜色
    private String getTvDifferentColor(String str,String str1,String str2) {
        // Builds HTML for Html.fromHtml: the record date in dark gray, the scheduled time in light
        // gray parentheses, then the reason in red.
        return "<font color='#53575a' > "+str + "</font><font color='#999999' > (" + str1 + ")</font><font color='#FF0006' >"+str2+"</font>";
    }
}
