/*
 * Shows each CountInfoBean as a two-column item_count_info row, with the left string as the label
 * and the right string drawn in the color the bean supplies.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldavio.bean.CountInfoBean;

import java.util.List;

public class CountInfoAdapter extends BaseQuickAdapter<CountInfoBean,BaseViewHolder> {

    public CountInfoAdapter(@Nullable List<CountInfoBean> data) {
        super(R.layout.item_count_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountInfoBean item) {
        helper.setText(R.id.tv_left,item.getLeftStr())
                .setText(R.id.tv_right,item.getRightStr())
                .setTextColor(R.id.tv_right,item.getColor())
        ;
    }
}
