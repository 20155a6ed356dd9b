/*
 * Renders the attendance history: for each record it works out a side label, an HTML line
 * comparing the punch time with the scheduled time, and a colored status badge, and it groups rows
 * sharing a TIME_DETAIL_ID under one time-range title. Free-sign records (ZYQ true) skip the
 * grouping and get a blue details badge instead. All display values live in fields that convert
 * reassigns for each row just before binding, and clicks on the appeal and details areas go to the
 * adapter's child-click listener.
 */
package com.teldavio.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Html;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class SignRecordAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    /**
     * Holds the HTML for the row being bound; it is set in convert and read later in the same
     * call.
     */
    String dk_time;
    private boolean isShowTopTitle;//展示时间标题
    private boolean isShowLineTop;//展示顶部线
    private boolean isShowApply;//展示申述
    private boolean isShowWifi;//展示wifi和卫星
    /**
     * 0 means no drawable, and setBackgroundRes(0) then clears the badge background.
     */
    private @DrawableRes
    int statusBg;//状态背景
    private String statusStr;//状态文字

    public SignRecordAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_sign_record, data);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {

        int pos = helper.getLayoutPosition();
        String timeId = String.valueOf(item.get("TIME_DETAIL_ID"));

        String Flag="";
        String time_line;
        String dk_type=item.get("DK_TYPE")==null?"1":String.valueOf(item.get("DK_TYPE"));//1=上班,2=下班
        String is_leave=item.get("IS_LEAVE")==null?"":String.valueOf(item.get("IS_LEAVE"));//是否请假
        String status=item.get("STATUS_OF_SB")==null?"":String.valueOf(item.get("STATUS_OF_SB"));//状态
        String dz_statu=item.get("DZ_STATUS")==null?"":String.valueOf(item.get("DZ_STATUS"));//电子围栏标识0=异常,1=正常
        String apply_state=item.get("APPLY_STATE")==null?"":String.valueOf(item.get("APPLY_STATE"));//申述状态
        String startTime =item.get("START_TIME")==null?"":String.valueOf(item.get("START_TIME"));
        String endTime =item.get("END_TIME")==null?"":String.valueOf(item.get("END_TIME"));
        time_line=new StringBuilder()
                .append("考勤时间:")
                .append(startTime)
                .append("-")
                .append(endTime)
                .toString();
        String cd_sj=item.get("CD_SJ")==null?"0":String.valueOf(item.get("CD_SJ"));//迟到时间
        // ZYQ is read as a boolean and unboxed, and a missing value means a normal scheduled
        // record.
        Boolean isZyq=item.get("ZYQ")==null?false:(boolean)item.get("ZYQ");
        if(isZyq){
            Flag="自由签";
            // A free-sign row shows its CREATE_TIME and hides both the title and the top
            // connector.
            dk_time=getTvDifferentColor("签到时间:",String.valueOf(item.get("CREATE_TIME")));
            statusStr="查看详情";
            statusBg=R.drawable.shape_corner_30dp_blue;//蓝色样式
            isShowTopTitle=false;
            isShowLineTop=false;
        }else {
            if("1".equals(dk_type)) {
                Flag="上";
                dk_time=getTvDifferentColor("打卡时间:"+item.get("DK_TIME"),"上班时间:" + startTime);
            }else if("2".equals(dk_type)) {
                Flag="下";
                dk_time=getTvDifferentColor("打卡时间:"+item.get("DK_TIME"),"下班时间:"+endTime);

            }
            if("1".equals(is_leave)){
                // Flag stays empty when DK_TYPE is neither 1 nor 2, and these checks then pick the
                // off-duty time because they test only for "上". A leave record shows no punch
                // text, status 9 shows 没有打卡 (no punch), and any other status shows the DK_TIME
                // punch.
                dk_time=getTvDifferentColor("","上".equals(Flag)?"上班时间:"+startTime:"下班时间:"+endTime);
            }else {
                if("9".equals(status)){
                    dk_time=getTvDifferentColor("没有打卡","上".equals(Flag)?"上班时间:"+startTime:"下班时间:"+endTime);
                }else{
                    dk_time=getTvDifferentColor("打卡时间:"+item.get("DK_TIME"),"上".equals(Flag)?"上班时间:" + startTime:"下班时间:"+endTime);
                }
            }

            //考勤状态展示逻辑
            statusStr="";
            // Badge priority: leave first, then appeal states 001 (pending, orange), 002 (passed)
            // and 003 (rejected), then for 999 the raw status; any other combination leaves no
            // text and no background.
            statusBg=0;
            if("1".equals(is_leave)){
                statusBg=R.drawable.shape_corner_30dp_green;//绿色样式
                statusStr="请假";
                isShowApply=false;
            }else if("001".equals(apply_state)){
                statusStr="申诉中";
                statusBg=R.drawable.shape_corner_30dp_orange;//橙色样式
                isShowApply=false;
            }else if("002".equals(apply_state)){
                statusStr="考勤正常(申诉通过)";
                statusBg=R.drawable.shape_corner_30dp_green;//绿色样式
                isShowApply=false;
            }else if("003".equals(apply_state)){
                statusStr="申诉未通过";
                statusBg=R.drawable.shape_corner_30dp_green;//绿色样式
                isShowApply=false;
            } else if("999".equals(apply_state)){
                // Under 999, status 1 is normal when DZ_STATUS is 1 and a red location error when
                // it is 0; status 2 is late, so CD_SJ 15 gives 迟到15分钟 with a trailing space;
                // status 9 clears the punch text and shows 未签到.
                if("1".equals(status)){
                    if("1".equals(dz_statu)){
                        statusStr="考勤正常";
                        statusBg=R.drawable.shape_corner_30dp_green;//绿色样式
                        isShowApply=false;
                    }else if("0".equals(dz_statu)){
                        statusStr="位置异常";
                        statusBg=R.drawable.shape_corner_30dp_red;//红色样式
                        isShowApply=true;
                    }
                }else if("2".equals(status)){
                    statusStr="迟到"+cd_sj+"分钟 ";
                    statusBg=R.drawable.shape_corner_30dp_red;//红色样式
                    isShowApply=true;
                }else if("9".equals(status)){
                    dk_time=getTvDifferentColor("","上".equals(Flag)?"上班时间:"+startTime:"下班时间:"+endTime);
                    statusStr="未签到";
                    statusBg=R.drawable.shape_corner_30dp_red;//红色样式
                    isShowApply=true;
                }
            }

            //首条展示日期
            if (pos == 0) {
                isShowTopTitle = true;
                isShowLineTop = false;
            } else if (getData().size() > 1 && pos > 0) {
                //根据前一个id判断是否要显示文字日期
                String timeIdPre = String.valueOf(getData().get(pos - 1).get("TIME_DETAIL_ID"));
                // A row with the same TIME_DETAIL_ID as the row above hides its title and shows
                // the connector; row 0 and any new id start a new group.
                if (timeId.equals(timeIdPre)) {
                    //同一时间的要展示顶部切合线
                    isShowTopTitle = false;
                    isShowLineTop = true;
                } else {
                    isShowTopTitle = true;
                    isShowLineTop = false;
                }
            }

        }
        // BaseViewHolder.setGone shows the view when passed true and removes it when passed false,
        // so tv_appaly is always gone and rl_timeline appears only together with the title.
        helper.setText(R.id.tv_title_left,time_line)
                .setText(R.id.tv_left,Flag)
                .setText(R.id.tv_duty_time, Html.fromHtml(dk_time))
                .setText(R.id.tv_wifi_duty2,statusStr)
                .setBackgroundRes(R.id.tv_wifi_duty2,statusBg)
                .setGone(R.id.tv_appaly,false)
                .setGone(R.id.rl_timeline, isShowTopTitle)
                .setVisible(R.id.line_top, isShowLineTop)
                .setVisible(R.id.line_1,isShowTopTitle)
                .setVisible(R.id.line_2,isShowTopTitle)
                .setGone(R.id.tv_wifi_duty,isShowWifi)
                .addOnClickListener(R.id.rl_appaly)//点击申诉
                .addOnClickListener(R.id.rl_detail);//自由签查看详情

    }

    //差异字体颜色
    private String getTvDifferentColor(String str,String str1) {
        // Builds HTML for Html.fromHtml: the first part in dark gray and the second in light gray
        // parentheses; an empty first part leaves just a leading space.
        return "<font color='#53575a' > "+str + "</font><font color='#999999' > (" + str1 + ")</font>";
    }
}
