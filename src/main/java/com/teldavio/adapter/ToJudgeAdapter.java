/*
 * A single-choice list adapter for records kept as maps: each row shows the map's "USERNAME" value
 * and a checkbox. The checkbox is checked only on the row whose position equals selectPos. Callers
 * listen for clicks on that checkbox, call setChecked with the row, and later read the chosen map
 * back with getCheckedData.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

public class ToJudgeAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {

    /**
     * Index of the one selected row; -1 means nothing is selected, and rows start unchecked.
     */
    private int selectPos = -1;

    public ToJudgeAdapter( @Nullable List<Map<String, Object>> data) {
        super(R.layout.item_to_judge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        // The row's position is compared with selectPos, so at most one row is drawn as checked.
        final int position = helper.getLayoutPosition();
        // The cast throws if the value is not a String; a missing key gives null, so the name
        // shows empty.
        String name = (String) item.get("USERNAME");
        helper.setText(R.id.tv_name , name)
                .addOnClickListener(R.id.ck_choose)
                .setChecked(R.id.ck_choose , selectPos == position);
    }

    /**
     * Redraws every row so the old row loses its check and the new one gains it.
     */
    public void setChecked(int pos){
        this.selectPos = pos;
        notifyDataSetChanged();
    }

    public Map<String, Object> getCheckedData(){
        // With nothing selected this returns null, so callers must handle null. Otherwise the
        // index must still be inside the current data.
        if (selectPos != -1){
            return  this.getData().get(selectPos);
        }
        return null;
    }

}
