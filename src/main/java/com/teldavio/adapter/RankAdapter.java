/*
 * Renders a ranking list where each row shows a name, a count and a colored dot, with one dot
 * color shared by every row. setDotColor picks that color and redraws the list, and getDrawableRes
 * hands the same drawable to callers so they can match it.
 */
package com.teldavio.adapter;

import android.support.annotation.Nullable;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

/*
 * 类描述：统计排名适配器
 */
public class RankAdapter extends BaseQuickAdapter<Map<String, Object>, BaseViewHolder> {
    /**
     * Index into iconResId used for every row's dot; it starts at 2, the green dot.
     */
    private int colorPos = 2;//dot color
    private int[] iconResId = new int[]{R.drawable.dark_blue_dot,
            R.drawable.hole_blue_dot,
            R.drawable.green_dot,
            R.drawable.yellow_dot,
            R.drawable.orange_dot,
            R.drawable.pink_dot};

    public RankAdapter(@Nullable List<Map<String, Object>> data) {
        super(R.layout.item_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Map<String, Object> item) {
        int value=0;
        try {
            if(item.get("QCOUNT")==null){
                // The count comes from QCOUNT, falling back to NUM, both stored as Double; if both
                // are absent the NullPointerException from intValue is caught and the row shows 0.
                value = ((Double) item.get("NUM")).intValue();
            }else {
                value = ((Double) item.get("QCOUNT")).intValue();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        String name;
        // The label prefers DEPT_NAME and falls back to REGINNAME; String.valueOf turns a missing
        // value into the text "null".
        if(item.get("DEPT_NAME")==null){
            name=String.valueOf(item.get("REGINNAME"));
        }else {
            name=String.valueOf(item.get("DEPT_NAME"));
        }
        // The connecting line above the dot is hidden on the first row only.
        helper.setVisible(R.id.line_top, !(helper.getLayoutPosition() == 0))
                .setImageResource(R.id.iv_dot,iconResId[colorPos])
                .setText(R.id.tv_name, name)
                .setText(R.id.tv_dept_name, String.valueOf(value));
    }

    /**
     * 获取该条目头像圆点的颜色
     * @return drawableres
     */
    public int getDrawableRes(){
        return iconResId[colorPos];
    }

    /**
     * In by-month mode positions 0, 1 and 2 map to dot indexes 3, 4 and 5 (yellow, orange, pink);
     * otherwise positions 0 to 5 map to the same index. Any other position keeps the current
     * color, so setDotColor(4, true) changes nothing but still refreshes the list.
     */
    public void setDotColor(int pos,boolean isByMounth){
        if(isByMounth){
            switch (pos){
                case 0:
                    colorPos=3;
                    break;
                case 1:
                    colorPos=4;
                    break;
                case 2:
                    colorPos=5;
                    break;
            }

        }else{
            switch (pos){
                case 0:
                    colorPos=0;
                    break;
                case 1:
                    colorPos=1;
                    break;
                case 2:
                    colorPos=2;
                    break;
                case 3:
                    colorPos=3;
                    break;
                case 4:
                    colorPos=4;
                    break;
                case 5:
                    colorPos=5;
                    break;
            }
        }

        notifyDataSetChanged();
    }
}
