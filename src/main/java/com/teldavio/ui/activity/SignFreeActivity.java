/*
 * Lets the user submit a free sign-in. Coordinates arrive in an intent map and are
 * reverse-geocoded asynchronously into an address. That map is then posted to the common service
 * along with the typed reason and the address. The geocoder callback forwards its outcome to the
 * shared handler as message 11 (address) or 12 (failure), and the service reply arrives there as
 * message 1. cityName is written only on the handler, so a submit made before geocoding answers
 * sends whatever value it holds at that moment. After a successful submit, attached photos are
 * uploaded against the returned id, and the page closes afterwards.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.teldavio.adapter.PhotoAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.utils.AlbumUtils;
import com.teldavio.utils.UpLoadManager;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.Map;

public class SignFreeActivity extends BaseActivity   implements View.OnClickListener, PhotoAdapter.OnPhotoListener, GeocodeSearch.OnGeocodeSearchListener {
    private RelativeLayout rl_submit;
    private AppCompatEditText et_reason;
    /**
     * Request parameters from the launching intent: they carry qjd and qwd on arrival, and qremark
     * and jxhdz are added just before submit.
     */
    private Map<String, Object> map;
    /**
     * Passed as the longitude of LatLonPoint, while qwd is passed as its latitude.
     */
    private Double qjd;
    private Double qwd;
    private GeocodeSearch geocoderSearch;
    /**
     * Formatted address from reverse geocoding, or a fallback text after three failures; null
     * until the handler processes the first geocoding outcome.
     */
    private String cityName;
    private RecyclerView photo_rl;
    private PhotoAdapter photoAdapter;
    /**
     * Backing list shared with photoAdapter; add and delete change it directly and then notify the
     * adapter.
     */
    private ArrayList<AlbumFile> albumFileList = new ArrayList<>();
    private UpLoadManager upLoadManager;
    /**
     * Consecutive geocoding failures, reset to 0 once the third one is handled.
     */
    private int failureNum = 0;
    /**
     * Main-looper handler used only to delay finish().
     */
    private Handler uiHandler;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_free;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        TextView titleTexT = bindViewId(R.id.title_text);
        rl_submit = bindViewId(R.id.rl_submit);
        titleTexT.setText("自由签");
        Button btnback = bindViewId(R.id.btn_back);
        btnback.setOnClickListener(this);
        rl_submit.setOnClickListener(this);
        et_reason = bindViewId(R.id.et_reason);
        initPictureView();
        uiHandler = new Handler(getMainLooper());
    }

    @Override
    protected void initData() {
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // Both qjd and qwd must be present and numeric; String.valueOf lets them be stored as
        // numbers or text, so 116.4 and "116.4" both parse to 116.4, while a missing key makes
        // parseDouble throw.
        map = (Map<String, Object>) getIntent().getSerializableExtra("Map");
        qjd = Double.parseDouble(String.valueOf(map.get("qjd")));
        qwd = Double.parseDouble(String.valueOf(map.get("qwd")));
        // Geocoding starts as soon as the coordinates are known; its outcome reaches the handler
        // through onRegeocodeSearched.
        searchTarget(new LatLonPoint(qwd, qjd));//查询目标地址
        // Prepared here but used only after a successful submit, to upload photos.
        upLoadManager = UpLoadManager.getInstance().init(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    PubData pubData = (PubData) msg.obj;
                    // "00" is success; "99" gets a busy-server message; a null reply or any other
                    // code is reported as a network failure.
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();
                        // The new record's id comes back under qid and keys the photo upload.
                        String id = (String) pubData.getData().get("qid");
                        showToast("自由签成功");
                        // With photos, the page closes only when the upload manager calls
                        // clearData; with none it closes straight away, still through the 500 ms
                        // delay.
                        if(photoAdapter.getPhotoList().size() >0){
                            upLoadManager.setId(id)
                                    .url(photoAdapter.getPhotoList())
                                    .addClearListener(new UpLoadManager.ClearListener() {
                                        @Override
                                        public void clearData() {
                                            finishActivity();
                                        }
                                    })
                                    .upload();
                        }else {
                            finishActivity();
                        }

                    } else if (pubData != null && "99".equals(pubData.getCode())) {
                        dissmissLoading();
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定,自由签失败");
                    }
                    break;
                case 12:
                    failureNum++; //查询失败时重试，最多重试两次
                    // Example: three failures in a row give two retries of the same point, then
                    // the fallback text, and the counter returns to 0.
                    switch (failureNum) {
                        case 1:
                        case 2:
                            searchTarget(new LatLonPoint(qwd, qjd));
                            break;
                        case 3:
                            cityName = "地理位置信息解析异常";
                            failureNum = 0;
                            break;
                    }
                    break;
                case 11:
                    // obj is the formatted address posted by onRegeocodeSearched.
                    cityName = (String) msg.obj;
                    break;
            }

        }
    };

    private void initPictureView() {
        photo_rl = bindViewId(R.id.photo_rl);
        photoAdapter = new PhotoAdapter(this, albumFileList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Thumbnails scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photo_rl.setLayoutManager(layoutManager);
        photo_rl.setAdapter(photoAdapter);
    }

    /**
     * 关闭页面
     */
    private void finishActivity() {
        // Runs finish() on the main looper 500 ms after the call, whichever callback triggered it.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },500);

    }


    private void doSignFree() {
        showLoading();
        // The reason is trimmed, so an empty field sends an empty string; jxhdz may still be null
        // if no geocoding outcome has been handled yet.
        map.put("qremark", et_reason.getText().toString().trim());
        map.put("jxhdz", cityName);
        // The reply is delivered to handler with what = 1.
        new PubCommonServiceImpl().loadData(map, handler, 1);
    }

    private void searchTarget(LatLonPoint latLonPoint) {
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        // The outcome arrives later in onRegeocodeSearched, not as a return value.
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.rl_submit:
                doSignFree();
                break;
        }
    }

    @Override
    public void onPhotoAdd(View view) {
        // takePhoto hands back the captured image path; each path becomes a new AlbumFile appended
        // to the shared list.
        AlbumUtils.takePhoto(this,new Action<String>() {
            @Override
            public void onAction(@NonNull String result) {
                AlbumFile albumFile = new AlbumFile();
                albumFile.setPath(result);
                albumFileList.add(albumFile);
                photoAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void onPhotoDelete(View view, int pos) {
        // pos indexes albumFileList directly, because the adapter was built on that same list.
        albumFileList.remove(pos);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPhotoClick(View view, int pos) {
        AlbumUtils.photoClick(this,albumFileList,pos);
    }


    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Any code other than success, a timeout included, goes down the retry path through
        // message 12.
        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
            // This local shadows the field; the field is set only when the handler processes
            // message 11.
            String cityName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            sendMessageEvent(cityName, 11);

        } else {
            sendMessageEvent("地理位置信息解析失败,超时", 12);
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    private void sendMessageEvent(Object object, int whatValue) {
        // obtainMessage takes a pooled Message already targeted at this handler.
        Message message = handler.obtainMessage();
        message.obj = object;
        message.what = whatValue;
        handler.sendMessage(message);
    }
}
