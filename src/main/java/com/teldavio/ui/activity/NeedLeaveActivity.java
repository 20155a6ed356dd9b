/*
 * Leave application form: the user picks a leave type, start and end dates, an approver and a
 * reason, attaches photos, and submits. initData reads the company and user ids, then loadData
 * fetches both the leave types (LIST) and the approvers (LIST2) in one request. Case 1 of the
 * shared handler builds the type fragment and the approver drop-down from these, and until that
 * reply arrives the type and approver taps do nothing. submit validates the form and sends the
 * application; case 2 then uploads any attached photos under the returned CHECK_ID before closing,
 * or closes at once when there are none. The photo list is shared with PhotoAdapter, so adding or
 * deleting edits it directly and then notifies the adapter.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.jxfp.ui.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.teldavio.adapter.PhotoAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.ui.fragment.NeedLeaveTypeFragment;
import com.teldavio.utils.AlbumUtils;
import com.teldavio.utils.PowerMenuUtils;
import com.teldavio.utils.UpLoadManager;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:请假<br>
 */
public class NeedLeaveActivity extends BaseActivity implements SuperTextView.OnSuperTextViewClickListener,
        View.OnClickListener, PhotoAdapter.OnPhotoListener {
    private SuperTextView stv_leave_type,stv_start_time,stv_end_time,stv_admin;
    private AppCompatEditText et_reason;
    private RelativeLayout rl_submit;
    /**
     * checkId and leaveType hold the server values behind the chosen approver and type, while the
     * SuperTextViews show only the display names; submit sends these fields.
     */
    private String checkId,comId,userId,leaveType;

    private NeedLeaveTypeFragment needLeaveTypeFragment;
    private PowerMenu powermenu;
    private TimePickerView timePickerStart,timePickerEnd;
    private RecyclerView photo_rl;
    private PhotoAdapter photoAdapter;
    /**
     * The same list object is handed to PhotoAdapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private ArrayList<AlbumFile> albumFileList=new ArrayList<>();
    private UpLoadManager upLoadManager;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_need_leave;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView title_text=bindViewId(R.id.title_text);
        title_text.setText("请假");
        Button btn_back=bindViewId(R.id.btn_back);
        Button btn_history=bindViewId(R.id.btn_next);
        btn_history.setVisibility(View.VISIBLE);
        btn_history.setText("历史");
        stv_leave_type=bindViewId(R.id.stv_leave_type);
        stv_start_time=bindViewId(R.id.stv_start_time);
        stv_end_time=bindViewId(R.id.stv_end_time);
        stv_admin=bindViewId(R.id.stv_admin);
        et_reason=bindViewId(R.id.et_reason);
        rl_submit=bindViewId(R.id.rl_submit);
        stv_leave_type.setOnSuperTextViewClickListener(this);
        stv_start_time.setOnSuperTextViewClickListener(this);
        stv_end_time.setOnSuperTextViewClickListener(this);
        stv_admin.setOnSuperTextViewClickListener(this);
        rl_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_history.setOnClickListener(this);
        initPictureView();
        initBeginTime();
        initEndTime();
    }

    @Override
    protected void initData() {
        DatabaseHelper helper=new DatabaseHelper(this);
        comId=helper.getUserInfo().getCompId();
        userId=helper.getUserInfo().getUserId();
        loadData();

        // Set up here but used only after a successful submit that has photos attached.
        upLoadManager = UpLoadManager.getInstance().init(this);

    }
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Reply to loadData, which passes code 1.
                case 1:
                    PubData pubData= (PubData) msg.obj;
                    if( pubData!=null&&"00".equals(pubData.getCode())){
                        List<Map<String,Object>> list= (List<Map<String, Object>>) pubData.getData().get("LIST");
                        List<Map<String,Object>> list2= (List<Map<String, Object>>) pubData.getData().get("LIST2");
                        dissmissLoading();
                        // An empty type list only shows a toast; the fragment and the menu are
                        // still built afterwards.
                        if(list.size()==0){
                            showToast("没有信息");
                        }
                        initAdminView(list2);
                        initFragment(list);
                    }else{
                        dissmissLoading();
                        showToast("获取数据失败,请检查网络是否通畅");
                    }
                    break;
                // Reply to submit, which passes code 2.
                case 2:
                    PubData pubData2= (PubData) msg.obj;
                    if(pubData2!=null&&"00".equals(pubData2.getCode())){
                        dissmissLoading();
                        String check_id= (String) pubData2.getData().get("CHECK_ID");
                        showToast("提交成功！");
                        // With photos, the form closes only when the upload manager calls
                        // clearData; without photos it closes at once. The photos are tied to the
                        // new record through CHECK_ID.
                        if(photoAdapter.getPhotoList().size()>0){
                            upLoadManager.setId(check_id)
                                    .url(photoAdapter.getPhotoList())
                                    .addClearListener(new UpLoadManager.ClearListener() {
                                        @Override
                                        public void clearData() {
                                            finish();
                                        }
                                    })
                            .upload();

                        }else{
                            finish();
                        }

                    }else{
                        // On failure the form stays open with its inputs, so the user can submit
                        // again.
                        showToast("网络异常，请检查网络是否通畅");
                        dissmissLoading();
                    }
                    break;
            }
        }
    };
    /**
     * A single request returns both the leave types and the approvers that case 1 splits apart.
     */
    private void loadData(){
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("sqlType","proc");
        map.put("sqlKey","WJ_KQ_V5.GET_GLY_LIST");
        new PubCommonServiceImpl().loadData(map,handler,1);
    }

    private void initPictureView(){
        photo_rl = bindViewId(R.id.photo_rl);
        photoAdapter=new PhotoAdapter(this,albumFileList,this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Makes the attachments a horizontal strip of thumbnails.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_rl.setLayoutManager(layoutManager);
        photo_rl.setAdapter(photoAdapter);
    }
    private void initBeginTime(){
        timePickerStart= new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                stv_start_time.setRightString(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("请选择开始时间")
                .setTitleSize(15)
                .setDividerColor(Color.parseColor("#f0efef"))
                .build();
    }
    private void initEndTime(){
        timePickerEnd= new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getTime(date);
                stv_end_time.setRightString(time);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText("请选择结束时间")
                .setTitleSize(15)
                .setDividerColor(Color.parseColor("#f0efef"))
                .build();
    }
    @SuppressLint("SimpleDateFormat")
    protected String getTime(Date date) {
        // The fixed-width yyyy-MM-dd form matters to submit, which strips the hyphens to get an
        // eight-digit number that orders the same way as the days do.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    private void initAdminView(final List<Map<String,Object>> list){
        List<PowerMenuItem> powerMenuItemList=new ArrayList<>();
        // Menu items follow the list's order, so a click position indexes straight back into the
        // list to get its USER_ID.
        for(int i=0;i<list.size();i++){
            powerMenuItemList.add(new PowerMenuItem((String)list.get(i).get("USERNAME"),false));
        }
        powermenu= PowerMenuUtils.getAdminView(this, this, powerMenuItemList, new OnMenuItemClickListener<PowerMenuItem>() {
            @Override
            public void onItemClick(int position, PowerMenuItem item) {
                checkId=(String)list.get(position).get("USER_ID");
                stv_admin.setRightString(item.getTitle());
                powermenu.dismiss();
            }
        });

    }
    private void initFragment(final List<Map<String,Object>> list){
        // The fragment is created once, from the first list. A later load replaces only the click
        // listener, and with it the list that ATTR_VALUE is read from.
        if(needLeaveTypeFragment==null){
            needLeaveTypeFragment=NeedLeaveTypeFragment.getInstance(list);
        }
        needLeaveTypeFragment.setOnTypeClickListener(new NeedLeaveTypeFragment.OnTypeClickListener() {
            @Override
            public void onTypeClick(int pos, String type) {
                // pos is used as an index into this list, so it must match the order the fragment
                // was built in.
                leaveType=String.valueOf(list.get(pos).get("ATTR_VALUE"));
                stv_leave_type.setRightString(type);
            }
        });

    }
    @Override
    public void onClickListener(SuperTextView superTextView) {
        switch (superTextView.getId()){
            case R.id.stv_leave_type:
                // Null until the first successful load, so taps before then are ignored.
                if(needLeaveTypeFragment!=null){
                    needLeaveTypeFragment.show(getSupportFragmentManager(),"needleave");
                }
                break;
            case R.id.stv_start_time:
                timePickerStart.show();
                break;
            case R.id.stv_end_time:
                timePickerEnd.show();
                break;
            case R.id.stv_admin:
                if(powermenu!=null){
                    // The drop-down opens offset to the right by half the view's width.
                    powermenu.showAsDropDown(stv_admin,stv_admin.getWidth()/2,0);
                }
                break;
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_next:
                Intent i=new Intent();
                i.setClass(this,LeaveHistoryListActivity.class);
                startActivity(i);
                break;
            case R.id.rl_submit:
                submit();
                break;
        }
    }
    private void submit(){
        // Removing the hyphens turns yyyy-MM-dd into yyyyMMdd. Because every field is fixed width,
        // a larger number means a later day.
        String start=stv_start_time.getRightString().replace("-", "");
        String end=stv_end_time.getRightString().replace("-", "");
        if(TextUtils.isEmpty(stv_leave_type.getRightString())){
            showToast("请选择请假类型");
        }else if(TextUtils.isEmpty(stv_start_time.getRightString())){
            showToast("请选择开始时间");
        } else if(TextUtils.isEmpty(stv_end_time.getRightString())){
            showToast("请选择结束时间");
        }else if(Integer.parseInt(start)-Integer.parseInt(end)>0){
            showToast("开始时间不能大于结束时间");
        }else if(TextUtils.isEmpty(et_reason.getText().toString().trim())){
            showToast("请输入请假原因");
        }else if(TextUtils.isEmpty(checkId)){
            showToast("请选择审批人");
        }else {
            showLoading();
            Map<String, Object> map = new HashMap<>();
            map.put("QREASON",et_reason.getText().toString().trim());
            // The department id is always sent empty.
            map.put("QDEPTID","");
            map.put("QCOMP",comId);
            map.put("QAPPLY_ID",userId);
            map.put("QCHECK_ID",checkId);
            // Whole days are sent: the start from midnight, and the end up to 23:59:00 of the end
            // day.
            map.put("QLEAVE_START_TIME",stv_start_time.getRightString()+" 00:00:00");
            map.put("QLEAVE_END_TIME",stv_end_time.getRightString()+" 23:59:00");
            map.put("QTYPE",leaveType);
            map.put("sqlType","proc");
            map.put("sqlKey","WJ_KQ_V5.LEAVE_APPLY");
            new PubCommonServiceImpl().loadData(map,handler,2);
        }
    }
    @Override
    public void onPhotoAdd(View view) {
        AlbumUtils.takePhoto(this, new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                // The new AlbumFile carries only the path returned by the camera action.
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(result);
                albumFileList.add(albumFile);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onPhotoDelete(View view, int pos) {
        // pos comes from the adapter and indexes the shared list directly, so the item is removed
        // from what the adapter displays.
        albumFileList.remove(pos);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(View view, int pos) {
        AlbumUtils.photoClick(this,albumFileList,pos);
    }
}
