/*
 * Lists region or user maps with a checkbox each, keeping the checked state inside each map under
 * IS_CHECKED. setCheckedData writes that flag, and getCheckedData collects, in list order, the
 * maps whose flag is true. Every map must carry a Boolean IS_CHECKED, because both convert and
 * getCheckedData unbox it.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DutyAdminastorAdapter extends BaseQuickAdapter<Map<String, Object>,BaseViewHolder> {


    public DutyAdminastorAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_duty_adminastor, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int isSet = 0;
        // A QCOUNT that is not a Double is caught here, leaving 0 and so hiding the tv_isSet
        // marker.
        try {
            isSet=item.get("QCOUNT")==null?0:((Double)item.get("QCOUNT")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // REGION_NAME wins when present; otherwise USER_NAME is shown.
        String name = item.get("REGION_NAME")==null?(String)item.get("USER_NAME"):(String)item.get("REGION_NAME");
        helper.setText(R.id.tv_name, name)
                .addOnClickListener(R.id.ck_choose)
                .setVisible(R.id.tv_isSet, isSet != 0)
                .setChecked(R.id.ck_choose, (Boolean) item.get("IS_CHECKED"))
        ;
    }

    /**
     * Changes only the map; the checkbox redraws when the adapter is notified.
     */
    public void setCheckedData(int pos, boolean checked) {
        getData().get(pos).put("IS_CHECKED",checked);
    }

    public List<Map<String, Object>> getCheckedData() {
        List<Map<String, Object>> checkedData = new ArrayList<>();
        for (Map<String, Object> datum : getData()) {
            boolean o = (Boolean)datum.get("IS_CHECKED");
            if (o) {
                checkedData.add(datum);
            }
        }
        return checkedData;
    }
}
