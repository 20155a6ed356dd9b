/*
 * A single-choice adapter for TypeBean items. The selected row's label uses the red background
 * drawable and red text, and every other row uses the grey pair. setCheck stores the index and
 * redraws the list, and getCheckedCode returns the code of the item at that index.
 */
package com.teldavio.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teldavio.bean.TypeBean;

import java.util.List;

public class TypeAdapter extends BaseQuickAdapter<TypeBean , BaseViewHolder>{

    /**
     * -1 means no item is selected, so at first every row is drawn grey.
     */
    private int selectPos = -1;
    /**
     * The color ints are parsed once when the adapter is built and reused for every bind.
     */
    private int redColor = Color.parseColor("#e03d3e");
    private int greyColor = Color.parseColor("#808080");
    private int red = R.drawable.bg_red_shape;
    private int  grey = R.drawable.bg_gray_shape;
    public TypeAdapter(@Nullable List<TypeBean> data) {
        super(R.layout.item_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeBean item) {
        // The background and the text color are chosen by the same test, so a row is always either
        // fully red or fully grey.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_name ,item.getName())
                .setBackgroundRes(R.id.tv_name , selectPos == position ? red : grey)
                .setTextColor(R.id.tv_name , selectPos == position? redColor : greyColor);
    }

    /**
     * A full redraw is needed because both the old and the new selected rows must repaint.
     */
    public void setCheck(int pos){
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Precondition: setCheck has set an index inside the data. With the initial -1 the list lookup
     * throws.
     */
    public String getCheckedCode(){
        return  getData().get(selectPos).getCode();
    }
}
