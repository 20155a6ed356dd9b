/*
 * Binds attendance-schedule maps to item_attendance_setting rows. convert turns the working-day
 * list into Chinese weekday names through convertDate and getBigTime, and cleans the member count
 * before display. The edit button is always made visible, and its clicks go to the adapter's
 * child-click listener.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class AttendanceSettingAdapter extends BaseQuickAdapter<Map<String,Object>,BaseViewHolder> {
    public AttendanceSettingAdapter(@Nullable List<Map<String,Object>> data) {
        super(R.layout.item_attendance_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String,Object> item) {

        String sbsj=item.get("SBSJ")==null?"":String.valueOf(item.get("SBSJ"));
        String rs=item.get("RS")==null?"0":String.valueOf(item.get("RS"));
        String region =item.get("DEPTNAMESS")==null?"":String.valueOf(item.get("DEPTNAMESS"));

        // A count stored as a double prints as "12.0"; removing ".0" shows 12.
        if(rs.contains(".0")) rs = rs.replace(".0","");
        // For SBSJ "1、3、5", convertDate returns "一、三、五、", and the substring below drops that last
        // "、" so the row reads 时间:周一、三、五. An empty or missing SBSJ leaves just 时间:周.
        String s = convertDate(sbsj);
        // 去掉末尾的分隔符
        helper.setText(R.id.tv_date,"时间:周"+(s.isEmpty()?"":s.substring(0,(s.length()-1))))
                .setText(R.id.tv_dp_name,String.valueOf(item.get("SCHEDULE_NAME")))
                .setText(R.id.tv_address, "位置:"+(item.get("KQDZ")))
                .setText(R.id.tv_people_num,"成员:"+rs+"人")
                .setVisible(R.id.bt_alter,true)
                .addOnClickListener(R.id.bt_alter)
                .setText(R.id.tv_region, "考勤区域:" + region)

        ;
    }

    private String convertDate(String str) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(str)) {
            // Each part is followed by a separator, so a non-empty result always ends with "、".
            String [] strArray = str.split("、");
            for(int i=0;i<strArray.length;i++) {
                String s = strArray[i];
                String bigTime = getBigTime(s);
                sb.append(bigTime+"、");
            }
        }
        return sb.toString();
    }

    private String getBigTime(String s) {
        String time = "";
        // Only "1" to "7" map to a day, with "7" as 日. Any other part becomes empty and leaves a
        // bare separator in the list.
        switch (s) {
            case "1": time = "一"; break;
            case "2": time = "二"; break;
            case "3": time = "三"; break;
            case "4": time = "四"; break;
            case "5": time = "五"; break;
            case "6": time = "六"; break;
            case "7": time = "日"; break;
        }
        return time;
    }
}
