/*
 * Binds a list of TimeInOut entries, each an in time and an out time, to rows with delete, time-in
 * and time-out click targets. Callers handle those clicks through the adapter's child-click
 * callback, then write the chosen time back with reFreshIntime or reFreshOuttime, which put a new
 * entry in its place and redraw. One shared flag shows or hides the time area of every row at once.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldavio.bean.TimeInOut;

import java.util.List;

public class WeekAdapter extends BaseQuickAdapter<TimeInOut, BaseViewHolder> {

    /**
     * day and isChecked are only stored and returned here; convert never reads them.
     */
    private String day;
    private boolean isChecked;
    //是否显示打卡项
    private boolean isVisible = true;
    public WeekAdapter(@Nullable List<TimeInOut> data) {
        super(R.layout.item_monday_setting, data);
    }


    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeInOut item) {
        // With isVisible true the time block is shown, and with false it is removed from layout.
        // The same flag applies to every row.
        helper.addOnClickListener(R.id.fl_delete)
                .addOnClickListener(R.id.fl_time_in)
                .addOnClickListener(R.id.fl_time_out)
                .setText(R.id.tv_time_in , item.getInTime())
                .setText(R.id.tv_time_off , item.getOutTime())
                .setGone(R.id.ll_time_content , isVisible);
    }

    /**
     * Puts a new TimeInOut with the new in time and the row's out time in the row, so other lists
     * holding the old object keep their times. A pos outside the list throws.
     */
    public void reFreshIntime(int pos , String  time){
        List<TimeInOut> list = this.getData();
        TimeInOut timeInOut = new TimeInOut();
        timeInOut.setOutTime(list.get(pos).getOutTime());
        timeInOut.setInTime(time);
        list.set(pos , timeInOut);
        notifyDataSetChanged();
    }

    /**
     * Same as reFreshIntime but for the out time.
     */
    public void reFreshOuttime(int pos , String time){
        List<TimeInOut> list = this.getData();
        TimeInOut timeInOut = new TimeInOut();
        timeInOut.setInTime(list.get(pos).getInTime());
        timeInOut.setOutTime(time);
        list.set(pos, timeInOut);
        notifyDataSetChanged();
    }

    //所有项显隐
    public void setAllItemVisible(boolean isVisible){
        // A full redraw is needed because the flag is read by every row in convert.
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }
}
