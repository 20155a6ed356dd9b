package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The place found at the chosen point, with its address and the button that takes it.
 */
public class AdressChooseAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public AdressChooseAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.item_adress_choose, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_top, item.getTitle())
                .setText(R.id.tv_sub, item.getCityName() + item.getAdName() + item.getSnippet())
                .addOnClickListener(R.id.btn_sure);
    }
}
