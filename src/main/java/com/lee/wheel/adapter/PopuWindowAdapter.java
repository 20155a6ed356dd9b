/*
 * Supplies rows for a list shown inside a PopupWindow. Position 0 is a header showing the first
 * map's "MMZ" value and a button that closes the popup; every later position is a plain row
 * showing its map's "MMC" value. The two layouts are reported as separate view types, so a
 * recycled view always comes from the same layout and its tagged holder has the matching fields
 * set. The popup is held only so the header button can dismiss it.
 */
package com.lee.wheel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class PopuWindowAdapter extends BaseAdapter {
    Context ctx;
    private List<Map<String,Object>> data;
    private PopupWindow mPopupWindow;
    /**
     * Must stay one greater than the highest value getItemViewType returns (here 1), because the
     * list keeps one recycle pool per type index.
     */
    final int TYPE_COUNT = 2;
    private final int TYPE_ONE = 0;

    private final int TYPE_TWO = 1;

    public PopuWindowAdapter(Context ctx, List<Map<String,Object>> data, PopupWindow popuwindow){
        this.ctx = ctx;
        this.data = data;
       mPopupWindow = popuwindow;
    }
    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public Object getItem(int i) {

        return i;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }
    @Override
    public int getItemViewType(int position) {
    	
        // Only position 0 gets the header type: a one-element list has no plain rows, and an empty
        // list draws nothing.
        if(position == 0){
            return TYPE_ONE;
        }
        
        return TYPE_TWO;
    }

    @Override
    public int getViewTypeCount() {

        return TYPE_COUNT;
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        
            ViewHolder vh = null;
            if(view == null){
                switch(type){
                case TYPE_ONE:
                    vh = new ViewHolder();
                    view = LayoutInflater.from(ctx).inflate(R.layout.simple_popuwindow_item1, null);
                    vh.villagename = (TextView) view.findViewById(R.id.popuwindow_village_name);
                    vh.false_to_close = (Button) view.findViewById(R.id.false_to_close);
                    break;
                case TYPE_TWO:
                    vh = new ViewHolder();
                    view = LayoutInflater.from(ctx).inflate(R.layout.simple_popuwindow_item2, null);
                    vh.villagename2 = (TextView) view.findViewById(R.id.popuwindow_village_smallname);
                    break;                    
                }
                view.setTag(vh);
            }else{
                  vh = (ViewHolder) view.getTag();
            }
             switch(type){
            case TYPE_ONE:
            vh.villagename.setText((String)data.get(i).get("MMZ"));
            // A new listener replaces the old one on each bind, so the button dismisses the popup
            // captured at construction; the null check lets the adapter be built without a popup.
            vh.false_to_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (null != mPopupWindow) {
						mPopupWindow.dismiss();
					}
				}
			});
            
            break;
            case TYPE_TWO:   
                vh.villagename2.setText((String)data.get(i).get("MMC"));
                break;
            }
        return view;
    }    
    private class ViewHolder{
    	TextView villagename ;
    	Button false_to_close ;
    	TextView villagename2 ;
    }
}
