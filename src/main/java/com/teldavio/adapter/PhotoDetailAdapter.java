/*
 * Shows a list of photo paths or URLs, loading each into an image view with Glide and forwarding
 * taps on the image as child clicks; the delete badge is hidden on every row, so the list is
 * view-only.
 */
package com.teldavio.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;

import com.android.jxfp.ui.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public PhotoDetailAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_photo, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        AppCompatImageView ivPhoto = helper.getView(R.id.iv_photo);
        helper.addOnClickListener(R.id.iv_photo)
                .setVisible(R.id.iv_delete, false);

        // Glide uses the base adapter's context and center-crops to fill the view, and it shows a
        // copy at a tenth of the full size while the full image loads.
        Glide.with(mContext)
                .load(item)
                .centerCrop()
                .thumbnail(0.1f)
                .into(ivPhoto);

    }
}
