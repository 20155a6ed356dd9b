/*
 * Lets the user build a list of attendance check-in locations and save them, together with shift
 * and date settings, to the server. Picked locations come back from AdressChooseActivity through
 * onActivityResult and are appended to the adapter, and each row's delete button removes that row.
 * Saving reads the company and user ids from the local DatabaseHelper. It builds request
 * parameters with SignSettingUtils from the shift info loaded in lazyLoad, the list received in a
 * SignDateEvent and the adapter's rows, then sends them through PubCommonServiceImpl. The reply
 * arrives on the handler, and on success the fragment posts a RefreshSignSettingEvent and finishes
 * its activity.
 */
package com.teldavio.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.teldavio.adapter.SmartSignSettingAdapter;
import com.teldavio.base.LazyFragment;
import com.teldavio.bean.SignDateEvent;
import com.teldavio.db.AddShiftInfo;
import com.teldavio.db.DbManager;
import com.teldavio.event.RefreshSignSettingEvent;
import com.teldavio.ui.activity.AdressChooseActivity;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.utils.SignSettingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: AddSignTypeFragment
 * @Description: 添加考勤Fragment
 */
public class AddSignTypeFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Set once the view is built; lazyLoad does nothing until this and the visibility flag are
     * both true.
     */
    private boolean isPrepared;
    private DividerItemDecoration dec;
    private RecyclerView recyclerview_address;
    private AppCompatTextView tv_save;

    private View adress;
    private CustomProgressDialog dialog;
    private WifiManager mWifiManager;

    /**
     * Stays null until a SignDateEvent is received; whatever it holds at save time goes into the
     * request parameters.
     */
    private List<Map<String, Object>> data;

    /**
     * Loaded from DbManager in lazyLoad and read only when the save parameters are built.
     */
    private AddShiftInfo addShiftInfo;
    private SmartSignSettingAdapter adressAdapter;
    /**
     * Request code for the location picker; onActivityResult handles only this code.
     */
    private final int ADRESS = 1;
    private final int WIFI = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registering here, before any data is needed, lets the SignDateEvent subscriber fill data
        // while the fragment is alive.
        EventBusUtils.register(this);
        View view = inflater.inflate(R.layout.fragment_add_sign, container, false);
        dialog = CustomProgressDialog.createDialog(getContext());
        initView(view);
        // Set before calling lazyLoad so that call can already load the shift info if the fragment
        // is visible.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @SuppressLint("SetTextI18n")
    private void initView(View rootView) {

        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        tv_save = (AppCompatTextView) rootView.findViewById(R.id.tv_save);
        adress = rootView.findViewById(R.id.adress);
        ((AppCompatTextView) (adress.findViewById(R.id.tv_add))).setText("新增考勤位置");
        //设置监听
        tv_save.setOnClickListener(this);
        adress.setOnClickListener(this);
        //设置RecyclerView分隔线
        dec = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        // initAdapterConfig adds this shared decoration to the list, so it has to exist before
        // initAdressRecycler runs.
        dec.setDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.wq_divider)));
        initAdressRecycler(rootView);
    }

    private void initAdressRecycler(View rootView) {
        recyclerview_address = (RecyclerView) rootView.findViewById(R.id.recyclerview_address);
        // Starts with no rows; rows come only from picker results.
        adressAdapter = new SmartSignSettingAdapter(null);
        initAdapterConfig(adressAdapter, recyclerview_address);
        setOnItemClick(adressAdapter);
    }

    private void setOnItemClick(final SmartSignSettingAdapter settingAdapter) {
        settingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_delete://删除
                        // UpData reads the adapter's current data, so a removed location is left
                        // out of the next save.
                        settingAdapter.remove(position);
                        break;
                }
            }
        });
    }

    private void initAdapterConfig(SmartSignSettingAdapter adapter, RecyclerView recyclerView) {
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(dec);
        // With nested scrolling off, the list does not take scroll gestures for itself.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void lazyLoad() {
        // onCreateView calls this right after setting isPrepared, and the visibility flag may
        // still be false then; in that case the shift info is loaded on a later call instead.
        if (!isPrepared || !isVisible) {
            return;
        }
        //获取办公时间数据
        addShiftInfo = DbManager.getAddShiftInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save://保存工作考勤设置
                UpData(true);
                break;
            case R.id.adress://选择地址
                Intent intent = new Intent(getActivity(), AdressChooseActivity.class);
                // The picked locations come back in onActivityResult under the ADRESS request
                // code.
                startActivityForResult(intent, ADRESS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADRESS:
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns a serializable list of maps under "ADRESS_DATA", and the
                    // cast is unchecked. addData appends, so each pick adds to the rows already
                    // shown instead of replacing them.
                    List<Map<String, Object>> adress_data = (List<Map<String, Object>>) data.getSerializableExtra("ADRESS_DATA");
                    adressAdapter.addData(adress_data);
                }
                break;
        }
    }

    private void UpData(boolean iscanUp) {
        if (iscanUp) {
            // With no rows the save is blocked, and a toast asks for at least one check-in
            // location.
            if (adressAdapter.getData().size() == 0) {
                showToast("请选择至少一个考勤打卡位置");
            } else {
                // The progress dialog stays up until the handler gets the reply with what value 1.
                dialog.show();
                DatabaseHelper db = new DatabaseHelper(getContext());
                String compId = db.getUserInfo().getCompId();
                String userId = db.getUserInfo().getUserId();

                List<Map<String, Object>> cityData = adressAdapter.getData();
                Map<String, Object> map = SignSettingUtils.getParmsMap(addShiftInfo, data, cityData, compId, userId);
                // The handler reacts only to what value 1, the same value passed here.
                new PubCommonServiceImpl().loadData(map, handler, 1);
            }
        } else {
            showToast("该功能暂未开放!");
        }
    }


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The dialog is dismissed for every reply, whether the save succeeded or
                    // failed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Activity activity = getActivity();
                    // If the fragment has no activity any more, the reply is dropped, since there
                    // is nowhere to show a toast or call finish.
                    if (activity == null) {
                        break;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PubData pubData = (PubData) msg.obj;
                            // Only a non-null PubData whose code is "01" counts as success. Any
                            // other reply, null included, shows the network failure toast.
                            if (pubData != null && "01".equals(pubData.getCode())) {
                                showToast("保存成功!");
                                sendEvent();
                            } else {
                                showToast("考勤设置保存失败,请检查网络是否通畅");
                            }
                        }
                    });
                    break;
            }
        }
    };

    private void sendEvent() {
        // The refresh event is posted before the host activity is finished.
        RefreshSignSettingEvent event = new RefreshSignSettingEvent(true);
        EventBusUtils.sendEvent(event);
        getActivity().finish();
    }


    /**
     * Delivered on the main thread, and each event replaces data, so the latest event wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getDateTime(SignDateEvent event) {
        data = event.getData();
    }

}
