/*
 * Shows one leave request passed in through the "DATA" intent extra, and lets the viewer approve
 * it, reject it or hand it on to another approver. initData copies the map's fields into string
 * fields. showViewByType then fills the screen and, based on apply_state, shows either editable
 * approval controls or read-only timestamps. getFileinfo asks the shared service for the
 * attachment paths. Every server reply comes back through the one handler, keyed by message code:
 * 1 for the attachment list, 2 for approve or reject from submit, and 3 for the transfer from
 * trans_submit.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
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
import com.lorroza.cus.client.pub.entity.PubData;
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
 * Desc :请假详情（申请和审核）
 */

public class AskForLeaveDetailActivity extends BaseActivity implements View.OnClickListener {
    private SuperTextView stv_name;
    private SuperTextView stv_state;
    private SuperTextView stv_start_time;
    private SuperTextView stv_info, stv_photo;
    private AppCompatTextView tv_end_time;
    private AppCompatTextView et_reason_why;
    private AppCompatEditText et_reason_appaly;
    private LinearLayout ll_appaly;
    private SuperTextView stv_admin;
    private LinearLayout ll_bottom_allow, ll_bottom_refuse;
    private AppCompatButton bt_no, bt_ok;
    private SuperTextView stv_appaly_time, stv_sp_time;
    /**
     * Assigned only in initPictureView; getAlbumList reads it only from that adapter's own click
     * listener, so it is set by then.
     */
    private PhotoDetailAdapter photoAdapter;
    private RecyclerView photo_rl;
    /**
     * Request code for the approver picker; onActivityResult does not compare against it, and it
     * is unrelated to handler message code 3.
     */
    private static final int JUDGE_CODE = 3;
    /**
     * Approval and application times, which are shown only when apply_state is not "001".
     */
    private String spTime, sqTime;
    /**
     * Filled once in initData; id is the record key sent as QID when loading attachments and as
     * qin_id when approving, rejecting or transferring.
     */
    private String startTime, endTime, reason, opinion, qjname, apply_state, id, leave_type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_forleave_detail;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        stv_name = (SuperTextView) bindViewId(R.id.stv_name);
        stv_state = (SuperTextView) bindViewId(R.id.stv_state);
        stv_start_time = (SuperTextView) bindViewId(R.id.stv_start_time);
        stv_info = (SuperTextView) bindViewId(R.id.stv_info);
        stv_photo = (SuperTextView) bindViewId(R.id.stv_photo);
        tv_end_time = (AppCompatTextView) bindViewId(R.id.tv_end_time);
        et_reason_why = (AppCompatTextView) bindViewId(R.id.et_reason_why);
        et_reason_appaly = (AppCompatEditText) bindViewId(R.id.et_reason_appaly);
        ll_appaly = (LinearLayout) bindViewId(R.id.ll_appaly);
        stv_admin = (SuperTextView) bindViewId(R.id.stv_admin);
        ll_bottom_allow = (LinearLayout) bindViewId(R.id.ll_bottom_allow);
        ll_bottom_refuse = (LinearLayout) bindViewId(R.id.ll_bottom_refuse);
        bt_no = (AppCompatButton) bindViewId(R.id.bt_no);
        bt_ok = (AppCompatButton) bindViewId(R.id.bt_ok);
        stv_appaly_time = (SuperTextView) bindViewId(R.id.stv_appaly_time);
        stv_sp_time = (SuperTextView) bindViewId(R.id.stv_sp_time);
        Button btn_back = (Button) bindViewId(R.id.btn_back);

        // These three views are routed to onClick; stv_admin has its own listener below.
        btn_back.setOnClickListener(this);
        ll_bottom_allow.setOnClickListener(this);
        ll_bottom_refuse.setOnClickListener(this);

        stv_admin.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onClickListener(SuperTextView superTextView) {
                //审批人
                Intent intent2 = new Intent(AskForLeaveDetailActivity.this, ToJudgeActivity.class);
                // The picked approver comes back through onActivityResult, which turns it into a
                // transfer request.
                startActivityForResult(intent2, JUDGE_CODE);
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The caller must put a Map under "DATA"; every lookup below reads from it.
        Map<String, Object> data = (Map<String, Object>) intent.getSerializableExtra("DATA");
        // A missing start or end time becomes an empty string, like the fields below.
        startTime = data.get("LEAVE_START_TIME_1") == null ? "" : String.valueOf(data.get("LEAVE_START_TIME_1"));
        endTime = data.get("LEAVE_END_TIME_1") == null ? "" : String.valueOf(data.get("LEAVE_END_TIME_1"));
        // These fields are cast to String, so each value must be a String or absent; only the two
        // times above go through String.valueOf.
        reason = data.get("REASON") == null ? "" : (String) data.get("REASON");
        opinion = data.get("CHECK_VIEW") == null ? "" : (String) data.get("CHECK_VIEW");
        qjname = data.get("QJNAME") == null ? "" : (String) data.get("QJNAME");
        apply_state = data.get("APPLY_STATE") == null ? "" : (String) data.get("APPLY_STATE");
        apply_state = data.get("APPLY_STATE") == null ? "" : (String) data.get("APPLY_STATE");
        apply_state = data.get("APPLY_STATE") == null ? "" : (String) data.get("APPLY_STATE");
        spTime = data.get("SP_TIME") == null ? "" : (String) data.get("SP_TIME");
        sqTime = data.get("SQ_TIME") == null ? "" : (String) data.get("SQ_TIME");

        // The timestamp texts are set here; whether they are visible is decided later in
        // showViewByType.
        stv_appaly_time.setRightString(sqTime);
        stv_sp_time.setRightString(spTime);

        // ID is not defaulted; a missing ID is sent as a null QID. A missing LEAVE_TYPE
        // becomes an empty string.
        id = (String) data.get("ID");
        leave_type = data.get("LEAVE_TYPE") == null ? "" : (String) data.get("LEAVE_TYPE");

        // Must follow the assignments above, because showViewByType and getLeaveType read
        // apply_state, leave_type and the text fields.
        showViewByType();
        // Needs id, which is assigned above, to build the QID parameter.
        getFileinfo();
    }

    private void showViewByType() {
        ((TextView) bindViewId(R.id.title_text)).setText("请假详情");
        // The applicant's reason is always read-only on this screen.
        et_reason_why.setEnabled(false);
        stv_info.setVisibility(View.VISIBLE);
        et_reason_why.setVisibility(View.VISIBLE);
        ll_appaly.setVisibility(View.VISIBLE);
        // "001" shows the approver row, both decision buttons and an editable opinion, and hides
        // the two timestamps. Any other value, including the empty default, does the reverse and
        // leaves the screen read-only.
        if ("001".equals(apply_state)) {
            stv_admin.setVisibility(View.VISIBLE);
            ll_bottom_allow.setVisibility(View.VISIBLE);
            ll_bottom_refuse.setVisibility(View.VISIBLE);
            et_reason_appaly.setEnabled(true);
            stv_appaly_time.setVisibility(View.GONE);
            stv_sp_time.setVisibility(View.GONE);
        } else {
            stv_appaly_time.setVisibility(View.VISIBLE);
            stv_sp_time.setVisibility(View.VISIBLE);
            stv_admin.setVisibility(View.GONE);
            ll_bottom_allow.setVisibility(View.GONE);
            ll_bottom_refuse.setVisibility(View.GONE);
            et_reason_appaly.setEnabled(false);
        }

        // getLeaveType yields null for any code outside "1" to "6", including the empty default.
        stv_state.setRightString(getLeaveType());
        stv_start_time.setRightString(startTime);
        tv_end_time.setText(endTime);
        et_reason_why.setText(reason);
        et_reason_appaly.setText(opinion);
        stv_name.setRightString(qjname);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Reply to getFileinfo; this case treats "00" as success, while cases 2 and 3
                    // treat "01" as success.
                    PubDataList pubData = (PubDataList) msg.obj;
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();
                        List<Map<String, Object>> list = pubData.getData();
                        if (list.size() == 0) {
                            showToast("没有更多数据!");
                        } else {
                            List<String> temp_list = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Each PATH is appended to a fixed base address, so PATH "a/b.jpg"
                                // becomes the base followed by "a/b.jpg"; a null PATH yields the
                                // bare base.
                                temp_list.add("http://images.example/" + (list.get(i).get("PATH") == null ? "" : (String) list.get(i).get("PATH")));
                            }
                            initPictureView(temp_list);
                        }
                    } else if (pubData != null && "01".equals(pubData.getCode())) {
                        // Code "01" only closes the loading indicator, with no message and no
                        // pictures.
                        dissmissLoading();
                    } else {
                        dissmissLoading();
                        showToast("获取网络不稳定，获取图片失败");
                    }
                    break;

                case 2:
                    PubData pubData2 = (PubData) msg.obj;
                    if (pubData2 != null && "01".equals(pubData2.getCode())) {
                        dissmissLoading();
                        showToast("提交成功！");
                        // RESULT_OK tells the calling screen that the request was decided, so it
                        // can refresh.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("网络异常，请检查网络是否通畅");
                        dissmissLoading();
                    }
                    break;

                case 3:
                    // Reply to trans_submit, handled the same way as the approve or reject reply
                    // in case 2.
                    PubData pubData3 = (PubData) msg.obj;
                    if (pubData3 != null && "01".equals(pubData3.getCode())) {
                        dissmissLoading();
                        showToast("提交成功！");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast("网络异常，请检查网络是否通畅");
                        dissmissLoading();
                    }
                    break;
            }
        }
    };

    /**
     * 获得附件数据
     */
    private void getFileinfo() {
        // Every branch of handler case 1 closes this loading indicator again.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // id is sent as is, and it may be null when the intent map had no ID.
        map.put("QID", id);
        map.put("sqlType", "sql");
        map.put("sqlKey", "sql_get_apply_filelist_client");
        // Message code 1 routes the reply to the attachment branch of the handler.
        new PubCommonServiceImpl().loadDataList(map, handler, 1);
    }

    private void initPictureView(List<String> list) {
        // Builds a new adapter on each call and shows the URL strings in a horizontal list.
        photo_rl = (RecyclerView) bindViewId(R.id.photo_rl);
        photoAdapter = new PhotoDetailAdapter(this, null);
        photoAdapter.setNewData(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_rl.setLayoutManager(layoutManager);
        photo_rl.setAdapter(photoAdapter);
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_photo:
                        //调用相册浏览
                        Album.galleryAlbum(AskForLeaveDetailActivity.this)
                                .checkable(false)
                                .checkedList(getAlbumList())
                                .currentPosition(position)
                                .start();
                        break;
                }
            }
        });
    }

    private ArrayList<AlbumFile> getAlbumList() {
        // Wraps each URL as an AlbumFile in adapter order, so the positions match the
        // currentPosition passed to the gallery.
        List<String> data = photoAdapter.getData();
        ArrayList<AlbumFile> albumFileList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AlbumFile albumFile = new AlbumFile();
            albumFile.setPath(data.get(i));
            albumFileList.add(albumFile);
        }
        return albumFileList;
    }

    private String getLeaveType() {
        String info = null;
        // leave_type is defaulted to "" in initData, so the switch never receives null; an
        // unmatched code leaves info null.
        switch (leave_type) {
            case "1":
                info = "事假";
                break;
            case "2":
                info = "病假";
                break;
            case "3":
                info = "产假";
                break;
            case "4":
                info = "护理假";
                break;
            case "5":
                info = "公务假";
                break;
            case "6":
                info = "年假";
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
            case R.id.ll_bottom_allow:
                // "002" and "003" are passed through as sp_state to the check procedure.
                submit("002");
                break;
            case R.id.ll_bottom_refuse:
                submit("003");
                break;
        }
    }

    private void submit(String result_state) {
        // Rejecting needs a non-blank opinion, so "003" with "  " trims to "" and only shows a
        // toast, sending nothing. Approving with a blank opinion sends a fixed default text
        // instead.
        if ("003".equals(result_state) && "".equals(et_reason_appaly.getText().toString().trim())) {
            showToast("请填写不通过理由");
        } else {
            showLoading();
            String str_view = et_reason_appaly.getText().toString().trim();
            if ("".equals(str_view)) {
                str_view = "通过";
            }
            Map<String, Object> map = new HashMap<>();
            map.put("qin_id", id);
            map.put("spyj", str_view);
            map.put("sp_state", result_state);
            map.put("sqlType", "proc");
            map.put("sqlKey", "WJ_KQ_V5.LEAVE_CHECK");
            // Message code 2 routes the reply to the approve or reject branch of the handler.
            new PubCommonServiceImpl().loadData(map, handler, 2);
        }
    }

    private void trans_submit(String user_id) {
        // A transfer sends only the record id and the chosen user id, with no opinion text.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("qin_id", id);
        map.put("receiveId", user_id);
        map.put("sqlType", "proc");
        map.put("sqlKey", "WJ_KQ_V5.LEAVE_TRANSFER_CHECK");
        new PubCommonServiceImpl().loadData(map, handler, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked. The returned intent must carry a SELECT_DATA map whose
        // USER_ID is a String, and that user becomes the transfer target.
        if (RESULT_OK == resultCode) {
            Map<String, Object> selectData = (Map<String, Object>) data.getSerializableExtra("SELECT_DATA");
            String user_id = (String) (selectData.get("USER_ID"));
            trans_submit(user_id);
        }
    }
}
