/*
 * Base class for the app's screens. onCreate inflates the subclass layout, creates the shared
 * progress dialog, then calls initView and initData in that order. Helpers for finding views,
 * showing or hiding loading, toasts and snackbars build on that setup.
 */
package com.teldavio.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One Toast is reused, so a new message replaces the text of the one on screen instead of
     * queueing behind it.
     */
    private Toast toast;
    private CustomProgressDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before initView so that bindViewId can find views in the inflated layout.
        setContentView(getLayoutId());
        // The dialog is created before initView and initData, so both may call showLoading.
        dialog = CustomProgressDialog.createDialog(this);
        initView(savedInstanceState);
        initData();
    }

    protected abstract void initView(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract  int getLayoutId();

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned.
     */
    protected <T extends View> T bindViewId(@IdRes int id){
        return (T) findViewById(id);
    }
    
    protected void showLoading(){
        if (dialog != null){
            dialog.show();
        }
    }

    /**
     * The isShowing check makes extra calls harmless when no loading dialog is up.
     */
    protected void  dissmissLoading(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    protected void showToast(String msg){
        if (toast == null){
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }

    protected void showSnaker(View view , String title){
        Snackbar.make(view, title, Snackbar.LENGTH_LONG).show();
    }

    protected void showSnaker(View view , String title , int colorRes){
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_LONG);
        TextView tvSnackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
        // The argument goes straight to setTextColor, so it must already be a color int, not a
        // resource id.
        tvSnackbarText.setTextColor(colorRes);
        snackbar.show();
    }

}
