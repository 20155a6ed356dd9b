/*
 * Shows a read-only view of one leave request and the photos attached to it. initData copies the
 * fields from the map in the DATA extra, showViewByType fills the views, and getFileinfo then asks
 * the server for the request's file list by its ID. The handler turns each returned path into a
 * full image address for a horizontal photo strip. Tapping a photo opens a gallery preview of the
 * whole strip.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.teldavio.adapter.PhotoDetailAdapter;
import com.teldavio.base.BaseActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请假详情
 */
public class LeaveHistoryDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatTextView tv_end_time,et_reason_why,et_reason_appaly;

    private AppCompatTextView tv_appaly_time,tv_checktime;

    private SuperTextView stv_state,stv_start_time,stv_admin,stv_info;

    private LinearLayout ll_appaly;

    private static final int JUDGE_CODE=3;

    private String leave_type;//请假类型
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String sqTime;//申请时间
    private String spTime;//审批时间
    private String sprname;//审批人
    private String opinion;//审批意见
    private String reason;//请假事由

    private String id;//请假ID

    private RecyclerView photo_rl;


    private PhotoDetailAdapter photoAdapter; //图片显示


    @Override
    protected int getLayoutId() {
        return R.layout.activity_leave_history_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {

        stv_state = bindViewId(R.id.stv_state);

        stv_start_time = bindViewId(R.id.stv_start_time);

        stv_info= bindViewId(R.id.stv_info);

        tv_end_time = bindViewId(R.id.tv_end_time);

        et_reason_why = bindViewId(R.id.et_reason_why);
        et_reason_appaly = bindViewId(R.id.et_reason_appaly);
        ll_appaly = bindViewId(R.id.ll_appaly);

        stv_admin =  bindViewId(R.id.stv_admin);
        tv_appaly_time =bindViewId(R.id.tv_appaly_time);
        tv_checktime = bindViewId(R.id.tv_checktime);

        Button btn_back = bindViewId(R.id.btn_back);

        btn_back.setOnClickListener(this);

    }



    @Override
    protected void initData() {

        // The DATA extra is required. Without it, data is null and the first lookup throws.
        Map<String,Object> data = (Map<String, Object>) getIntent().getSerializableExtra("DATA");

        // A missing start or end time becomes an empty string, like the other fields.
        startTime=data.get("LEAVE_START_TIME_1")==null ? "" : String.valueOf(data.get("LEAVE_START_TIME_1"));
        endTime=data.get("LEAVE_END_TIME_1")==null ? "" : String.valueOf(data.get("LEAVE_END_TIME_1"));

        // These values are cast directly, so each must be a String when present. The times above
        // use String.valueOf instead and accept any type.
        reason=data.get("REASON")==null ? "": (String) data.get("REASON");
        opinion=data.get("CHECK_VIEW")==null ? "": (String) data.get("CHECK_VIEW");
        sprname=data.get("SPRNAME")==null ? "": (String) data.get("SPRNAME");
        spTime=data.get("SP_TIME")==null ? "": (String) data.get("SP_TIME");
        sqTime=data.get("SQ_TIME")==null ? "": (String) data.get("SQ_TIME");

        // ID has no default and is sent as QID to fetch the attachments.
        id=(String) data.get("ID");

        leave_type=data.get("LEAVE_TYPE")==null ? "" : (String) data.get("LEAVE_TYPE");

        //根据功能模块 显示相应的视图
        showViewByType();
        getFileinfo();
    }

    private void showViewByType() {
        TextView tv_title = bindViewId(R.id.title_text);
        tv_title.setText("请假详情");

        // The reason field is disabled, so it can be read here but not edited.
        et_reason_why.setEnabled(false);

        // These sections are made visible explicitly, so whatever visibility the layout gives
        // them, they always show on this screen.
        stv_info.setVisibility(View.VISIBLE);
        et_reason_why.setVisibility(View.VISIBLE);
        ll_appaly.setVisibility(View.VISIBLE);
        stv_admin.setVisibility(View.VISIBLE);


        // An unknown or missing leave_type code leaves the state text null.
        stv_state.setRightString(getLeaveType());
        stv_start_time.setRightString(startTime);
        tv_end_time.setText(endTime);

        et_reason_why.setText(reason);
        et_reason_appaly.setText(opinion);

        stv_admin.setRightString(sprname);
        tv_appaly_time.setText(sqTime);
        tv_checktime.setText(spTime);
        
    }

    /**
     * 获取文件信息
     */
    private void getFileinfo(){
        showLoading();

        Map<String, Object> map= new HashMap<>();
        map.put("QID",id);//请假id

        //前端写入sql操作参数
        map.put("sqlType","sql");
        map.put("sqlKey","sql_get_apply_filelist_client");
        new PubCommonServiceImpl().loadDataList(map,handler,1);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PubDataList pubData = (PubDataList)msg.obj;
                    // Code 00 with rows fills the photo strip, and 00 with no rows only shows a
                    // toast. Code 01 means no attachments and stays silent. Anything else,
                    // including a null reply, reports a failure.
                    if(pubData!=null && "00".equals(pubData.getCode())){
                        dissmissLoading();

                        List<Map<String, Object>> list = pubData.getData();
                        if(list.size()==0){
                            showToast("没有更多数据!");
                        }else{
                            List<String> temp_list = new ArrayList<>();
                            for (int i = 0; i <list.size() ; i++) {
                                // Each PATH is appended to a fixed photo server prefix. A missing
                                // PATH leaves only the prefix.
                                temp_list.add("http://photos.example/"+(list.get(i).get("PATH")==null?"":(String)list.get(i).get("PATH")));
                            }
                            initPictureView(temp_list);
                        }

                    }else if(pubData!=null && "01".equals(pubData.getCode())){
                        dissmissLoading();
                        //没有数据
                    }else {
                        dissmissLoading();
                        showToast("获取网络不稳定，获取图片失败");
                    }
                    break;
                //case1 end
                default:
                    break;
            }
        }
    };

    private void initPictureView(List<String> list) {
        photo_rl = bindViewId(R.id.photo_rl);
        // A new adapter is created and attached on each call, so the strip shows only the latest
        // list.
        photoAdapter = new PhotoDetailAdapter(this,null);

        photoAdapter.setNewData(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置内容排列为horizontal横向水平排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_rl.setLayoutManager(layoutManager);
        photo_rl.setAdapter(photoAdapter);

        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    // The preview gets every photo in the strip and opens at the tapped one.
                    // checkable(false) turns off selection, so the preview only displays.
                    case R.id.iv_photo:
                        //查看图片
                        Album.galleryAlbum(LeaveHistoryDetailActivity.this)
                                .checkable(false)
                                .checkedList(getAlbumList())
                                .currentPosition(position)
                                .start();
                        break;
                }

            }
        });

    }

    /**
     * 获取预览集合
     * @return
     */
    private ArrayList<AlbumFile> getAlbumList() {
        // Wraps each image address from the adapter in an AlbumFile in the strip's order, so the
        // tapped position matches the preview position.
        List<String> data = photoAdapter.getData();
        ArrayList<AlbumFile> albumFileList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(data.get(i));
            albumFileList.add(albumFile);
        }
        return albumFileList;
    }


    /**
     * Maps the numeric leave type code to its name: 1 personal leave, 2 sick leave, 3 maternity
     * leave, 4 nursing leave, 5 official business leave and 6 annual leave.
     */
    private String getLeaveType() {
        String info=null;
        switch (leave_type){
            case "1":
                info="事假";
                break;
            case "2":
                info="病假";
                break;
            case "3":
                info="产假";
                break;
            case "4":
                info="护理假";
                break;
            case "5":
                info="公务假";
                break;
            case "6":
                info="年假";
                break;
        }
        return info;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
        }
    }

}
