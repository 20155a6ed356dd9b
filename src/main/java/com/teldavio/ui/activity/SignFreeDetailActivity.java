/*
 * Shows one saved free sign-in record taken from the "Data" intent map: address, time, remark, an
 * inside/outside flag and attached photos. Missing fields fall back to defaults before display.
 * The flag picks a colour and a label, and the comma-separated picture field becomes a list of
 * full paths for a horizontal strip. The adapter is created in initView and filled in initData, so
 * initView must run first. Tapping a photo opens a read-only gallery over every path in the strip,
 * starting at the tapped one.
 */
package com.teldavio.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.PhotoDetailAdapter;
import com.teldavio.base.BaseActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.GalleryAlbumWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SignFreeDetailActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView tv_reason;
    private AppCompatTextView tv_adress;
    private AppCompatTextView tv_isIn;
    private RecyclerView recyclerView;
    private PhotoDetailAdapter photoDetailAdapter;
    private AppCompatTextView tv_time;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_free_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView titleTexT = bindViewId(R.id.title_text);
        titleTexT.setText("自由签详情");
        Button btnBack = bindViewId(R.id.btn_back);
        btnBack.setOnClickListener(this);
        tv_reason = bindViewId(R.id.tv_reason);
        tv_adress = bindViewId(R.id.tv_adress);
        tv_isIn = bindViewId(R.id.tv_isIn);
        recyclerView = bindViewId(R.id.photo_rl);
        tv_time = bindViewId(R.id.tv_time);
        initPictureView();
    }

    @Override
    protected void initData() {
        // Keys are upper-case column names, and the map itself must be present or the first get
        // throws.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("Data");
        String adress;
        String time;
        String remark;
        String isIn;
        String pic;
        // Each field is null-checked separately; String.valueOf turns non-string values such as
        // numbers into text.
        if(data.get("ADDRESS") ==null){
            adress ="位置不详";
        }else {
            adress = String.valueOf(data.get("ADDRESS"));
        }
        if(data.get("CREATE_TIME") ==null){
            time ="";
        }else {
            time = String.valueOf(data.get("CREATE_TIME"));
        }
        if(data.get("REMARK") ==null){
            remark ="";
        }else {
            remark = String.valueOf(data.get("REMARK"));
        }
        // A missing flag becomes "0", so it shows as "no" rather than "unknown".
        if(data.get("ISIN") ==null){
            isIn ="0";
        }else {
            isIn = String.valueOf(data.get("ISIN"));
        }
        if(data.get("PICPATH$IMG") ==null){
            pic ="";
        }else {
            pic = String.valueOf(data.get("PICPATH$IMG"));
        }
        tv_adress.setText(adress);
        tv_reason.setText(remark);
        tv_time.setText(time);
        // "0" shows orange "no", "1" shows green "yes", and any other value, for example "2",
        // shows grey "unknown".
        if ("0".equals(isIn)) {
            tv_isIn.setTextColor(getResources().getColor(R.color.lafp_orange));
            tv_isIn.setText("否");
        } else if("1".equals(isIn)){
            tv_isIn.setTextColor(getResources().getColor(R.color.wq_green));
            tv_isIn.setText("是");
        }else {
            tv_isIn.setTextColor(getResources().getColor(R.color.wq_555555));
            tv_isIn.setText("不详");
        }
        // Example: "a.jpg,b.jpg" gives two entries, each appended to a fixed server base path; an
        // empty field hides the strip instead.
        if (pic.length() > 0) {
            // String.split drops trailing empty pieces, so "a.jpg," yields just one path.
            String[] path = pic.split(",");
            List<String> pathList = new ArrayList<>();
            for (int i = 0; i < path.length; i++) {
                pathList.add("http://fileserver.example/" + path[i]);
            }
            photoDetailAdapter.setNewData(pathList);
        }else {
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void initPictureView() {
        // Starts with null data, so the strip is empty until initData supplies paths.
        photoDetailAdapter = new PhotoDetailAdapter(this, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoDetailAdapter);
        // Only taps on the iv_photo child open the gallery; other child views are ignored.
        photoDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        GalleryAlbumWrapper albumWrapper = Album.galleryAlbum((Context) SignFreeDetailActivity.this);
                        // checkable(false) makes the gallery view-only; the list is rebuilt on
                        // each tap in adapter order, so position lines up with the tapped
                        // thumbnail.
                        albumWrapper.checkable(false)
                                .checkedList(getAlbumList())
                                .currentPosition(position)
                                .start();
                        break;
                }
            }
        });
    }

    /**
     * Wraps each adapter path in an AlbumFile, keeping the order so gallery indexes match strip
     * positions.
     */
    private ArrayList<AlbumFile> getAlbumList(){
        List<String> data = photoDetailAdapter.getData();
        ArrayList<AlbumFile> albumFileList = new ArrayList<>();
        for (int i = 0;i < data.size(); i++){
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(data.get(i));
            albumFileList.add(albumFile);
        }
        return albumFileList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
        }
    }
}
