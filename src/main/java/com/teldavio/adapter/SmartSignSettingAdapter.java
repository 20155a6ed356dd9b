/*
 * Lists configured setting rows as a left and right text pair with a delete button whose taps go
 * to the child-click listener.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class SmartSignSettingAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    public SmartSignSettingAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_smart_sign_setting, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // LEFT_STRING is trimmed, so it must be present and be a String; RIGHT_STRING is shown as
        // it is.
        helper.setText(R.id.tv_left, ((String) item.get("LEFT_STRING")).trim())
                .setText(R.id.tv_right, (String) item.get("RIGHT_STRING"))
                .addOnClickListener(R.id.fl_delete);
    }
}
