/*
 * Edits a list of clock-in and clock-out time pairs: each row forwards taps on its in-time,
 * out-time and delete areas, and the caller writes the chosen time back through reFreshIntime or
 * reFreshOuttime.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldavio.bean.TimeInOut;

import java.util.List;

public class StepTwoAddAdapter extends BaseQuickAdapter<TimeInOut, BaseViewHolder> {
    public StepTwoAddAdapter(@Nullable List<TimeInOut> data) {
        super(R.layout.item_step_two, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeInOut item) {
        helper.addOnClickListener(R.id.fl_delete)
                .addOnClickListener(R.id.fl_time_in)
                .addOnClickListener(R.id.fl_time_out)
                .setText(R.id.tv_time_in, item.getInTime()).setText(R.id.tv_time_off, item.getOutTime());
    }
    /**
     * Changes the item at pos in place and rebinds only that row with notifyItemChanged; the set
     * call stores the same object back.
     */
    public void reFreshIntime(int pos, String time) {
        List<TimeInOut> data = getData();
        TimeInOut timeInOut = getData().get(pos);
        timeInOut.setInTime(time);
        data.set(pos, timeInOut);
        notifyItemChanged(pos);
    }

    /**
     * Same as reFreshIntime but for the out time; pos must be a valid index.
     */
    public void reFreshOuttime(int pos, String time) {
        List<TimeInOut> data = getData();
        TimeInOut timeInOut = getData().get(pos);
        timeInOut.setOutTime(time);
        data.set(pos, timeInOut);
        notifyItemChanged(pos);
    }
}
