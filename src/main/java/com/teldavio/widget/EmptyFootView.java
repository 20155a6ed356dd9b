/*
 * Builds standalone views for list screens: an empty-state panel with a message and an optional
 * image, and footer rows with optional text or an indicator image. Each static method inflates a
 * fresh view on every call and returns it unattached, so the caller must hand it to a list or
 * adapter.
 */
package com.teldavio.widget;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jxfp.ui.R;

public class EmptyFootView {

    public static View getEmptyView(Context context, RecyclerView recyclerView, String emptyText) {
        // Inflating against the list's parent with attachToRoot false resolves the layout's root
        // parameters for that parent without adding the view to it. If the list has no parent yet,
        // the root is null and those parameters are dropped.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_data_layout, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_empty = (TextView)emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText(emptyText);
        return emptyView;
    }

    /**
     * Builds the same empty panel as the text-only overload, but also replaces the image with the
     * given drawable resource.
     */
    public static View getEmptyView(Context context, RecyclerView recyclerView, String emptyText, @DrawableRes int res) {
        View emptyView = LayoutInflater.from(context).inflate(R.layout.no_data_layout, (ViewGroup) recyclerView.getParent(), false);
        ImageView iv_nodata = (ImageView)emptyView.findViewById(R.id.iv_nodata);
        iv_nodata.setImageResource(res);
        TextView tv_empty = (TextView)emptyView.findViewById(R.id.tv_empty);
        tv_empty.setText(emptyText);
        return emptyView;
    }

    public static View getFootView(Context context) {
        // With a null root the inflated view carries no layout parameters, so full width and
        // wrap-content height are set explicitly below.
        View footView = LayoutInflater.from(context).inflate(R.layout.item_hide_footer, null);
        footView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footView;
    }

    public static View getFootView(Context context, String text) {
        View footView = LayoutInflater.from(context).inflate(R.layout.item_hide_footer, null);
        AppCompatTextView tv = (AppCompatTextView) footView.findViewById(R.id.tv_bottom_title);
        tv.setText(text);
        footView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footView;
    }

    public static View getCountFooter(Context context, @DrawableRes int resId) {
        View footView = LayoutInflater.from(context).inflate(R.layout.item_count_footer, null);
        AppCompatImageView view = (AppCompatImageView) footView.findViewById(R.id.iv_dot);
        view.setImageResource(resId);
        footView.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return footView;
    }

}
