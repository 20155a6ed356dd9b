/*
 * Shows a centred dialog listing the leave types passed to getInstance and reports the chosen one
 * to a listener. The list travels in the fragment arguments: getData reads it back, initView sets
 * up the list and its click handling, and initData hands the list to the adapter. Tapping a row's
 * check control calls the listener with the position and that row's ATTR_VALUE_NAME. The dialog
 * then closes 200 ms later on the main thread.
 */
package com.teldavio.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.NeedLeaveTypeAdapter;
import com.teldavio.base.BaseDialogFragment;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Title: NeedLeaveTypeFragment
 * @Description: 需要请假的类型
 */

public class NeedLeaveTypeFragment extends BaseDialogFragment {

    private OnTypeClickListener onTypeClickListener;
    private List<Map<String, Object>> data;
    private RecyclerView recyclerView;
    private NeedLeaveTypeAdapter leaveTypeAdapter;

    private Handler handler;

    public static NeedLeaveTypeFragment getInstance(List<Map<String, Object>> data) {
        NeedLeaveTypeFragment f = new NeedLeaveTypeFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's list type to implement Serializable, such as ArrayList;
        // any other type throws ClassCastException here.
        args.putSerializable("DATA", (Serializable) data);
        f.setArguments(args);
        return f;
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }


    @Override
    public void onStart() {
        super.onStart();
        mWindow.setGravity(Gravity.CENTER);
        // The width is two thirds of mWidth plus 10 dp, and the height is a third of mHeight. For
        // example, with mWidth 1080 and mHeight 1920 the window is 720 + dip2px(10) by 640.
        mWindow.setLayout(mWidth * 2 / 3 + dip2px(10), mHeight / 3);
        setCancelable(true);
    }

    @Override
    protected void getData() {
        assert getArguments() != null;
        data = (List<Map<String, Object>>) getArguments().getSerializable("DATA");
        // Bound to the main looper so the delayed dismiss runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_need_leave;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        leaveTypeAdapter = new NeedLeaveTypeAdapter(null);
        leaveTypeAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(leaveTypeAdapter);

        leaveTypeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ck_type:
                        if (onTypeClickListener != null) {
                            // The listener is optional, and the dialog is still dismissed when
                            // none is set. The name value is cast to String.
                            onTypeClickListener.onTypeClick(position, (String) leaveTypeAdapter.getData().get(position).get("ATTR_VALUE_NAME"));
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 200);
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Shows the list taken from the arguments in getData.
        leaveTypeAdapter.setNewData(data);
    }

    public interface OnTypeClickListener {
        void onTypeClick(int position, String typeName);
    }
}
