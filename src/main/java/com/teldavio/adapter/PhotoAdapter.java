/*
 * Binds a RecyclerView grid with one cell per AlbumFile plus one add cell after them, which is why
 * getItemCount is the list size plus one. Photo cells load the file path through Glide,
 * centre-cropped, and show the delete mark, while the last cell shows the add icon and hides the
 * mark. The list is the caller's own object, not a copy, so changes the caller makes to it appear
 * after a notify call.
 */
package com.teldavio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.jxfp.ui.R;
import com.bumptech.glide.Glide;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;

/**
 * The photos of a form, then an add tile. Tapping the add tile, a photo or a photo's delete mark
 * goes to the OnPhotoListener.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.Holder> {

    private Context context;
    private ArrayList<AlbumFile> list;
    private OnPhotoListener listener;

    public interface OnPhotoListener {
        void onPhotoAdd(View view);

        void onPhotoDelete(View view, int pos);

        void onPhotoClick(View view, int pos);
    }

    public PhotoAdapter(Context context, ArrayList<AlbumFile> list, OnPhotoListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    /** The paths of the photos. */
    public ArrayList<String> getPhotoList() {
        // Leaves out the add cell, and the order matches adapter positions 0 to size minus one.
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumFile file : list) {
            paths.add(file.getPath());
        }
        return paths;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // A position equal to list.size() is the trailing add cell: with 3 photos, positions 0 to
        // 2 are photos and 3 is the add cell.
        if (position == list.size()) {
            holder.iv_photo.setImageResource(R.drawable.ic_add_photo);
            // Holders are recycled between both kinds of cell, so each branch sets the delete
            // mark's visibility and the click listener again; otherwise a reused photo holder
            // would keep its mark.
            holder.iv_delete.setVisibility(View.GONE);
            holder.iv_photo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onPhotoAdd(v);
                }
            });
            return;
        }
        Glide.with(context).load(list.get(position).getPath()).centerCrop().into(holder.iv_photo);
        holder.iv_delete.setVisibility(View.VISIBLE);
        holder.iv_photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position is read when the click happens rather than when the cell is bound,
                // so it stays correct after earlier photos are removed; RecyclerView gives
                // NO_POSITION (-1) while the layout is changing.
                listener.onPhotoClick(v, holder.getAdapterPosition());
            }
        });
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onPhotoDelete(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    static class Holder extends RecyclerView.ViewHolder {
        ImageView iv_photo, iv_delete;

        Holder(View view) {
            super(view);
            iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
