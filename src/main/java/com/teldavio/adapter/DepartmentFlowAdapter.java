/*
 * Shows a list of region maps as department cells followed by one trailing add cell, with the
 * total capped at MAX. getItemCount and getItemViewType decide how many cells exist and which one
 * is the add cell, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills the
 * name and wires clicks that report the position to the OnButtonClickListener. The list given to
 * the constructor is kept and returned by getData, so changes made to it appear once the adapter
 * is notified.
 */
package com.teldavio.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jxfp.ui.R;

import java.util.List;
import java.util.Map;

public class DepartmentFlowAdapter extends RecyclerView.Adapter<DepartmentFlowAdapter.FlowHolder>{

    /**
     * View-type ids returned by getItemViewType: TYPE_ADD for the add cell, TYPE_DEP for a
     * department cell.
     */
    final static int TYPE_ADD = 0x1;
    final static int TYPE_DEP = 0x2;
    /**
     * Cap on the total number of cells, the add cell included.
     */
    final static int MAX = 16;
    private LayoutInflater inflater;
    private List<Map<String,Object>> mapList;
    /**
     * Optional; while it is null, taps on either cell do nothing.
     */
    private OnButtonClickListener onButtonClickListener;

    public DepartmentFlowAdapter(Context context, List<Map<String,Object>> mapList) {
        this.inflater = LayoutInflater.from(context);
        this.mapList = mapList;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public FlowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;

        switch (viewType) {
            case TYPE_ADD:
                itemView = inflater.inflate(R.layout.item_flow_add, parent, false);

                break;
            case TYPE_DEP:
                itemView = inflater.inflate(R.layout.item_flow_dep, parent, false);
                break;
        }

        return new FlowHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FlowHolder holder, int position) {
        if (getItemViewType(position) == TYPE_DEP) {
            // REGION_NAME must be a String or null, since it is cast directly.
            holder.tv_dep.setText((String)mapList.get(position).get("REGION_NAME"));
        }
        // Both cell types go through the same wiring; the null checks there attach only the
        // listener whose view exists in the inflated layout.
        bindClickListener(holder, position);
    }

    /**
     * position is captured when the row is bound, so after the list changes the adapter must be
     * notified to rebind, or clicks report old positions.
     */
    private void bindClickListener(FlowHolder holder, final int position) {
        if (holder.cv_add != null) {
            holder.cv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onButtonClickListener != null) {
                        onButtonClickListener.add(position);
                    }
                }
            });
        }
        if (holder.tv_dep != null) {
            holder.tv_dep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onButtonClickListener != null) {
                       onButtonClickListener.delete(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 departments there are 4 cells and position 3 is the add cell. With 16 or more
        // departments, all 16 cells are departments and no add cell appears.
        return (position == mapList.size() && position != MAX) ? TYPE_ADD : TYPE_DEP;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button, capped at MAX: 15 departments give 16 cells, and 20
        // also give 16, showing only the first 16.
        return mapList.size() + 1 > MAX ? MAX : mapList.size() + 1;
    }

    public List<Map<String,Object>> getData() {
        return this.mapList;
    }

    static class FlowHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tv_add;
        private AppCompatTextView tv_dep;
        private CardView cv_add;

        /**
         * findViewById returns null for views absent from the inflated layout, so each holder ends
         * up with only the fields its layout has, which bindClickListener relies on.
         */
        FlowHolder(View itemView) {
            super(itemView);

            tv_add = (AppCompatTextView) itemView.findViewById(R.id.tv_add);
            tv_dep = (AppCompatTextView) itemView.findViewById(R.id.tv_dep);
            cv_add = (CardView) itemView.findViewById(R.id.cv_add);

        }
    }

    /**
     * add comes from the add cell and delete from a department cell, each with the position bound
     * at that time.
     */
    public interface OnButtonClickListener {
        void add(int pos);
        void delete(int pos);
    }
}
