/*
 * Single-choice region list: selectPos holds the one checked row, each bind checks the box only at
 * that position, and callers report taps on the box back through setChecked.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class RegionAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    private int selectPos = -1;

    public RegionAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_region, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int pos = helper.getLayoutPosition();
        helper.setText(R.id.tv_name,String.valueOf(item.get("REGION_NAME")))
                .addOnClickListener(R.id.ck_choose)
                .setChecked(R.id.ck_choose,selectPos==pos);
    }

    /**
     * Redraws every row because both the previously checked row and the new one must be rebound.
     */
    public void setChecked(int pos){
        this.selectPos=pos;
        notifyDataSetChanged();
    }
    /**
     * Returns null while nothing is selected (selectPos -1).
     */
    public Map getCheckedData() {
        return selectPos!=-1?getData().get(selectPos):null;
    }
}
