package com.teldavio.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from setLayoutId: getData reads the arguments, then initView binds mRootView and
 * initData fills it. In onStart the subclass finds the dialog's window in mWindow and the screen
 * size in mWidth and mHeight.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected Window mWindow;
    protected int mWidth, mHeight;
    protected View mRootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getData();
        mRootView = inflater.inflate(setLayoutId(), container, false);
        initView();
        initData();
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
    }

    protected void getData() {
    }

    protected abstract int setLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected int dip2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
