/*
 * Fills each item_count_all card from a CountAllInfo bean, using its icon id as the background
 * resource, its number as the count text and its bottom title as the caption.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldavio.bean.CountAllInfo;

import java.util.List;

public class CardAdapter extends BaseQuickAdapter<CountAllInfo,BaseViewHolder> {


    public CardAdapter(@Nullable List<CountAllInfo> data) {
        super(R.layout.item_count_all, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountAllInfo item) {
        helper.setBackgroundRes(R.id.rl_bg,item.getIconId())//卡片背景图
                .setText(R.id.tv_num, item.getNum()) //卡片人数
                .setText(R.id.tv_bottom_title, item.getBottomTitle())//卡片标题
        ;
    }
}
