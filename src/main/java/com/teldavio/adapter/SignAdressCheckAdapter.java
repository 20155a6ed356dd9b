/*
 * Lists map search results (PoiItem) for choosing a sign-in address and highlights the selected
 * one. setSelectPos stores the index and redraws, convert compares each row with it, and
 * getSelectData returns the chosen item.
 */
package com.teldavio.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SignAdressCheckAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {
    /**
     * Hex colors parsed with Color.parseColor on each bind: blue highlight, near-white background
     * and selected text, dark title text and gray subtitle text.
     */
    private String blue="#1875f0";
    private String white="#FAFAFA";
    private String black="#404040";
    private String gray="#999999";

    private int selectPos = -1;

    public SignAdressCheckAdapter(@Nullable List<PoiItem> data) {
        super(R.layout.item_sign_adress_check, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        int layoutPosition = helper.getLayoutPosition();
        // The subtitle joins city name, getAdName and snippet without separators; the selected row
        // gets a blue background with white text, the others a near-white background with a black
        // title and a gray subtitle.
        helper.setText(R.id.tv_top, item.getTitle())
                .setText(R.id.tv_sub, item.getCityName()+item.getAdName()+item.getSnippet())
                .setBackgroundColor(R.id.ll_,layoutPosition==getSelectPos()?Color.parseColor(blue):Color.parseColor(white))
                .setTextColor(R.id.tv_top,layoutPosition==getSelectPos()?Color.parseColor(white):Color.parseColor(black))
                .setTextColor(R.id.tv_sub,layoutPosition==getSelectPos()?Color.parseColor(white):Color.parseColor(gray));
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        notifyDataSetChanged();
    }
    /**
     * Needs a prior setSelectPos with a valid index, because get(-1) on the list throws.
     */
    public PoiItem getSelectData(){
        return getData().get(selectPos);
    }
}
