/*
 * Single-choice list of departments or users, each row showing a name, a checkbox and a marker
 * that appears when the item's QCOUNT is nonzero. The selected index is set by setCheckedData,
 * which redraws the list, and read back as a list by getCheckedData.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectDeptAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    /**
     * -1 means no row is selected.
     */
    private int selectPos = -1;//选中的位置

    public SelectDeptAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_duty_adminastor, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int isSet=0;
        String name;
        try {
            // QCOUNT arrives as a Double; a missing value means 0, which hides tv_isSet, and any
            // exception while reading it is caught and also leaves 0.
            if(item.get("QCOUNT")==null){
                isSet=0;
            }else {
                isSet = ((Double) item.get("QCOUNT")).intValue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // REGION_NAME is shown when present, otherwise USER_NAME.
        if(item.get("REGION_NAME")==null){
            name=(String)item.get("USER_NAME");
        }else {
            name=(String)item.get("REGION_NAME");
        }
        // pos is compared with selectPos so that only the selected row's box is checked.
        int pos = helper.getLayoutPosition();
        helper.setText(R.id.tv_name,name)
                .addOnClickListener(R.id.ck_choose)
                .setVisible(R.id.tv_isSet,isSet!=0)
                .setChecked(R.id.ck_choose,!(selectPos != pos));
    }
    /**
     * 设置选中位置并刷新
     *
     * @param pos  选中位置
     */
    public void setCheckedData(int pos) {
        this.selectPos=pos;
        notifyDataSetChanged();
    }

    /**
     * The selected row as a one-element list, or an empty list while nothing is selected
     * (selectPos -1), which SelectDeptActivity checks for.
     */
    public List<Map<String, Object>> getCheckedData() {
        List<Map<String, Object>> listData = new ArrayList<>();
        if (selectPos >= 0) {
            listData.add(getData().get(selectPos));
        }
        return listData;
    }
}
