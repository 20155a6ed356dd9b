/*
 * Binds each leave-type map to a row showing its ATTR_VALUE_NAME and a checkbox whose clicks go to
 * the adapter's child-click listener.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class NeedLeaveTypeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    public NeedLeaveTypeAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_need_leave_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // The checkbox is reset to unchecked on every bind, so a checked state shown on screen
        // does not survive the row being rebound.
        helper.setText(R.id.tv_type, (String) item.get("ATTR_VALUE_NAME"))
                .setChecked(R.id.ck_type, false)
                .addOnClickListener(R.id.ck_type);
    }
}
