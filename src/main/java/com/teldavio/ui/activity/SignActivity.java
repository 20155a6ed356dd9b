/*
 * Runs a map-based attendance sign-in screen. It reads the user's company id, user id and name
 * from the local database, then asks the backend for attendance areas and the current shift day,
 * and draws each area as a circle on the map. Each location fix recolors the circles and updates
 * isIn. The sign buttons either open the free-sign screen or reverse-geocode the position and
 * submit a sign request; that reply may trigger a photo upload before the result is shown. Every
 * backend and geocode reply is posted to handlerMess under a what code, so that handler is where
 * results come back and shared fields such as whatDay and failureNum change.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.jxfp.ui.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.teldavio.adapter.SignRecordAdapter;
import com.teldavio.base.BaseMapActivity;
import com.teldavio.ui.fragment.SignFailFragment;
import com.teldavio.ui.fragment.SignSuccessFragment;
import com.teldavio.utils.DateGetFirstDayLastDay;
import com.teldavio.utils.UpLoadManager;
import com.teldavio.widget.EmptyFootView;
import com.teldavio.widget.MySignLayout;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class implements five listener interfaces, so map, geocoder, calendar, date and click
 * callbacks all arrive on this one instance and share its fields.
 */
@SuppressLint("SetTextI18n")
public class SignActivity extends BaseMapActivity implements AMap.OnMyLocationChangeListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnMapLoadedListener, View.OnClickListener, CalendarView.OnDateSelectedListener {

    private MapView mapView;
    private AMap aMap;
    private AppCompatImageView iv_left, iv_mid;
    private RelativeLayout rl_bottom;
    private CalendarView calendarView;
    private CalendarLayout calendarLayout;
    private RecyclerView recyclerView;
    private SignRecordAdapter signRecordAdapter;
    private AppCompatTextView tv_sign_date, tv_second_name, tv_duty;
    private AppCompatImageView iv_top_toogle;
    private UpLoadManager upLoadManager;
    /**
     * id holds qd_zj_id from the last sign reply, or "" when absent. signType is "1" for a normal
     * or photo sign and "4" for a free sign, and the button listener sets it before each request.
     */
    private String id, signType;
    /**
     * Filled by drawSignPoint from the case 1 reply. Until then it is empty, so isInTrueRange
     * leaves isIn false.
     */
    private List<Circle> circleList;
    private LatLng myLatLng;
    /**
     * Lets only the first location fix move the camera, so later fixes do not pull the map away
     * from where the user panned.
     */
    private boolean isFirst = true;
    private GeocodeSearch geocoderSearch;
    private String cityName;
    /**
     * Stays "99" until the case 2 reply sets it, and case 2 also falls back to "99" when what_day
     * is missing. signPrepare refuses a normal sign while it is "99".
     */
    private String whatDay = "99";
    /**
     * 基础数据
     */
    private String comId, userId, userName;

    /**
     * Holds at most the one photo uri set by signByPhoto, which is handed to upLoadManager.
     */
    private ArrayList<String> urlImage = new ArrayList<>();
    /**
     * True only for a photo sign. showSignType uploads only when this is set and the reply carried
     * an id.
     */
    private boolean isNeedPic;
    /**
     * Makes the automatic zoom-in on first entering a circle happen once per activity instance.
     */
    private boolean isZoom;
    /**
     * Recomputed on every location fix and sent as qis_inrail "1" or "0" by both sign paths.
     */
    private boolean isIn;
    /**
     * Counts reverse-geocode failures in a row. It is used by case 12 and reset after the third
     * failure or a successful lookup.
     */
    private int failureNum = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) bindViewId(R.id.title_text)).setText("智能签到");
        // MapView must get onCreate with the saved bundle before initMap asks it for its map. The
        // lifecycle overrides at the end forward the remaining calls.
        mapView = (MapView) bindViewId(R.id.map);
        mapView.onCreate(savedInstanceState);
        initMap();
        rl_bottom = (RelativeLayout) bindViewId(R.id.rl_bottom);
        iv_top_toogle = (AppCompatImageView) bindViewId(R.id.iv_top_toogle);
        tv_sign_date = (AppCompatTextView) bindViewId(R.id.tv_sign_date);
        tv_second_name = (AppCompatTextView) bindViewId(R.id.tv_second_name);
        tv_duty = (AppCompatTextView) bindViewId(R.id.tv_duty);
        RelativeLayout ll_sign_top = (RelativeLayout) bindViewId(R.id.ll_sign_top);
        AppCompatImageView iv_zoomin = (AppCompatImageView) bindViewId(R.id.iv_zoomin);
        AppCompatImageView iv_zoomout = (AppCompatImageView) bindViewId(R.id.iv_zoomout);
        AppCompatImageView iv_bottom_up = (AppCompatImageView) bindViewId(R.id.iv_bottom_up);
        Button btn_back = (Button) bindViewId(R.id.btn_back);
        // Turns the bottom arrow icon by 180 degrees once at startup.
        iv_bottom_up.animate().rotation(180f).start();
        iv_zoomin.setOnClickListener(this);
        iv_zoomout.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);
        ll_sign_top.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        // Only the sign buttons are wired here. The calendar and record list are set up later, in
        // onMapLoaded.
        initMySignLayout();
    }

    @Override
    protected void initData() {
        // comId, userId and userName go into every request map below, so they must be set before
        // getScopeData and getSignDay run.
        DatabaseHelper dbhelper = new DatabaseHelper(this);
        UserInfo userinfo = dbhelper.getUserInfo();
        comId = userinfo.getCompId();
        userId = userinfo.getUserId();
        userName = userinfo.getUserName();
        Date d = new Date();
        // Shows today's date as a four-digit year with two-digit month and day until a calendar
        // pick or a sign reply replaces it.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowtime = sdf.format(d);
        tv_sign_date.setText(nowtime);
        circleList = new ArrayList<>();
        tv_second_name.setText(userName);
        // getScopeData replies under what code 1 and getSignDay under what code 2. Both answer
        // through handlerMess.
        getScopeData();
        getSignDay();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Reuses an existing aMap, so calling initMap again does not fetch a new map object.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The geocoder reports to this activity, so reverse-geocode replies arrive in
        // onRegeocodeSearched.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        setUpMap(aMap, this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_zoomin:
                aMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.iv_zoomout:
                aMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            // Tapping the bottom bar hides the calendar, and tapping the top bar shows it again.
            case R.id.rl_bottom:
                shrinkCalendarView();
                break;
            case R.id.ll_sign_top:
                expandCalendarView();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onMapLoaded() {
        // upLoadManager and the calendar views are only created once the map has loaded. Before
        // that calendarLayout is null, which is why shrinkCalendarView checks it.
        upLoadManager = UpLoadManager.getInstance().init(this);
        initCalendarview();
    }

    @Override
    public void onMyLocationChange(Location location) {
        // myLatLng stays null until the first fix arrives. signPrepare and signFree check it, so
        // doSignCard and the geocode retry only run once it is set.
        myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Only the first fix centers the camera, at zoom 15. Every fix, including the first,
        // re-runs the circle test.
        if (isFirst) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 15));
            isFirst = false;
        }
        isInTrueRange(myLatLng);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A success posts the formatted address as what code 11. Any other result code posts what
        // code 12, which drives the retry count in handlerMess.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            cityName = regeocodeResult.getRegeocodeAddress().getFormatAddress();
            sendMessageEvent(cityName, 11);
        } else {
            sendMessageEvent("地理位置信息解析失败,超时", 12);
        }
    }

    /**
     * This class only issues reverse queries, so there is nothing to handle here.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onDateSelected(Calendar calendar, boolean isClick) {
        // The label uses the raw numbers, so month 3 and day 5 appear as 3 and 5. The date sent to
        // the server passes them through getWithZerotDate instead, together with the month's first
        // and last day, and the reply returns as what code 5.
        int year = calendar.getYear(), month = calendar.getMonth(), day = calendar.getDay();
        tv_sign_date.setText(year + "-" + month + "-" + day);
        String firstTime = DateGetFirstDayLastDay.getFirstDayOfMonth(year, month);
        String lastTime = DateGetFirstDayLastDay.getLastDayOfMonth(year, month);
        String date = year + "-" + getWithZerotDate(month) + "-" + getWithZerotDate(day);
        getOneDayStatus(date, firstTime, lastTime);
        // Expands the calendar after a pick if it was collapsed.
        if (!calendarLayout.isExpand()) {
            calendarLayout.expand();
        }
    }

    /**
     * 异步线程发送消息机制
     */
    private void sendMessageEvent(Object obj, int codeNum) {
        // obtainMessage takes a message from the pool bound to this handler, so sendMessage
        // delivers it to handleMessage below.
        Message message = handlerMess.obtainMessage();
        message.obj = obj;
        message.what = codeNum;
        handlerMess.sendMessage(message);
    }

    /**
     * 异步线程 消息事件处理机制
     */
    @SuppressLint("HandlerLeak")
    private Handler handlerMess = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to getScopeData. Every branch dismisses the loading indicator that
                // getScopeData started.
                case 1:
                    PubData pdata = (PubData) msg.obj;
                    // pdata is null-checked here like the later cases, so a null reply reaches the
                    // final else.
                    if (pdata != null && pdata.getData() != null && "00".equals(pdata.getCode())) {
                        dissmissLoading();
                        // A missing "LIST" leaves result1 null, which shows the snackbar instead
                        // of drawing circles.
                        List<Map<String, Object>> result1 = (List<Map<String, Object>>) pdata.getData().get("LIST");
                        if (result1 == null) {
                            showSnaker(mapView, "未设置考勤，请通知管理员设置", getResources().getColor(R.color.wq_red_dark));
                        } else {
                            drawSignPoint(result1);
                        }
                    } else if (pdata != null && "99".equals(pdata.getCode())) {
                        dissmissLoading();
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定,获取考勤点失败");
                    }
                    break;
                // Reply to getSignDay. whatDay is later read by signPrepare and sent in both sign
                // maps.
                case 2:
                    PubData pdata2 = (PubData) msg.obj;
                    if (pdata2 != null && "00".equals(pdata2.getCode())) {
                        dissmissLoading();
                        whatDay = pdata2.getData().get("what_day") == null ? "99" : String.valueOf(pdata2.getData().get("what_day"));
                    } else if (pdata2 != null && "99".equals(pdata2.getCode())) {
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定，获取当前班次失败");
                    }
                    break;
                // Reply to doSignCard. The returned qd_zj_id decides in showSignType whether a
                // photo upload runs before the result is shown.
                case 3:
                    PubData pdata21 = (PubData) msg.obj;
                    if (pdata21 != null && "00".equals(pdata21.getCode())) {
                        dissmissLoading();
                        id = pdata21.getData().get("qd_zj_id") == null ? "" : String.valueOf(pdata21.getData().get("qd_zj_id"));
                        showSignType(id, pdata21);
                    } else if (pdata21 != null && "99".equals(pdata21.getCode())) {
                        dissmissLoading();
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("打卡失败,网络不稳定");
                    }
                    break;
                case 4:
                    PubData pdata3 = (PubData) msg.obj;
                    // This case treats "01" as success, unlike the "00" checked by the other
                    // cases.
                    if (pdata3 != null && "01".equals(pdata3.getCode())) {
                        dissmissLoading();
                        showSnaker(mapView, "自由签成功");
                    } else if (pdata3 != null && "99".equals(pdata3.getCode())) {
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定,自由签失败");
                    }
                    break;
                // Reply to getOneDayStatus. LIST rows are the day's records. LIST3 rows are tagged
                // ZYQ=true and appended, so the item click can tell them apart. LIST2 goes to
                // setCalendarViewTarget to mark the calendar.
                case 5:
                    PubData pdata4 = (PubData) msg.obj;
                    if (pdata4 != null && "00".equals(pdata4.getCode())) {
                        dissmissLoading();
                        List<Map<String, Object>> list1 = (List<Map<String, Object>>) pdata4.getData().get("LIST");
                        List<Map<String, Object>> list2 = (List<Map<String, Object>>) pdata4.getData().get("LIST2");
                        List<Map<String, Object>> list3 = (List<Map<String, Object>>) pdata4.getData().get("LIST3");
                        if (list3.size() > 0) {
                            for (int i = 0; i < list3.size(); i++) {
                                list3.get(i).put("ZYQ", true);
                            }
                            list1.addAll(list3);
                        }
                        signRecordAdapter.setNewData(list1);
                        setCalendarViewTarget(list2, calendarView);
                    } else if (pdata4 != null && "99".equals(pdata4.getCode())) {
                        dissmissLoading();
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定,获取日历打卡信息失败");
                    }
                    break;
                // A successful lookup clears the failure count so the next sign attempt starts
                // with a full set of retries, then submits with the address.
                case 11:
                    String cityname1 = (String) msg.obj;
                    failureNum = 0;
                    doSignCard(cityname1);
                    break;
                // Trace: the first failure makes failureNum 1 and the second makes it 2, and both
                // re-query. The third makes it 3, submits with fallback address text and resets
                // the count to 0, so one sign attempt makes at most three lookups before it
                // submits.
                case 12:
                    failureNum++;
                    switch (failureNum) {
                        case 1:
                        case 2:
                            // The retry reads the current myLatLng, which a newer fix may have
                            // changed since the first query.
                            searchTarget(new LatLonPoint(myLatLng.latitude, myLatLng.longitude));
                            break;
                        case 3:
                            doSignCard("地理位置信息解析异常");
                            failureNum = 0;
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * 打卡
     */
    private void doSignCard(String cityname1) {
        // Longitude goes to qjd and latitude to qwd, the same pairing drawSignPoint reads back as
        // JD and WD. The reply returns as what code 3.
        Map<String, Object> signMap = new HashMap<>();
        signMap.put("COM_ID", comId);
        signMap.put("USER_ID", userId);
        signMap.put("qemployeename", userName);
        signMap.put("qtimecardType", "");
        signMap.put("qjd", myLatLng.longitude + "");
        signMap.put("qwd", myLatLng.latitude + "");
        signMap.put("jxhdz", cityname1);
        signMap.put("qwhatday", whatDay);
        signMap.put("qloc_type", "");
        signMap.put("qd_type1", signType);
        // Uses isIn from the most recent location fix, not a fresh containment test.
        signMap.put("qis_inrail", isIn ? "1" : "0");
        signMap.put("sqlType", "proc");
        signMap.put("sqlKey", "WK_KQ_V5.sign_new");
        PubCommonServiceImpl pubService = new PubCommonServiceImpl();
        pubService.loadData(signMap, handlerMess, 3);
    }

    /**
     * @param id       qd_zj_id 主键
     * @param pubData
     */
    private void showSignType(String id, final PubData pubData) {
        // With a photo and a server id, the result is shown only inside the clear callback, after
        // UpLoadManager reports it has cleared. That callback also resets the photo icon and drops
        // isNeedPic. Any other case shows the result at once.
        if (isNeedPic && !TextUtils.isEmpty(id)) {
            upLoadManager.setId(id)
                    .url(urlImage)
                    .addClearListener(new UpLoadManager.ClearListener() {
                        @Override
                        public void clearData() {
                            iv_left.setImageResource(R.drawable.ic_photo_sign);
                            showSignReult(pubData);
                            isNeedPic = false;
                        }
                    })
                    .upload();
        } else {
            showSignReult(pubData);
        }
    }

    /**
     * 初始化 智能签到按钮部分
     */
    private void initMySignLayout() {
        // iv_mid and iv_left are kept in fields so isInTrueRange and restoreDefultView can change
        // their images later.
        MySignLayout my_signlayout = (MySignLayout) bindViewId(R.id.my_signlayout);
        iv_mid = my_signlayout.getIv_mid();
        iv_left = my_signlayout.getIv_left();
        my_signlayout.setDoSignListener(new MySignLayout.DoSignListener() {
            @Override
            public void signCard() {
                //正常签到
                signType = "1";
                // Clearing isNeedPic stops a flag left by an earlier photo sign from triggering an
                // upload on this normal sign.
                isNeedPic = false;
                signPrepare();
            }

            @Override
            public void signFreedom() {
                //自由签到
                signType = "4";
                isNeedPic = false;
                signFree();
            }

            @Override
            public void signByPhoto(String uri) {
                //上传图片
                isNeedPic = true;
                signType = "1";
                // Clearing first keeps only the newest photo uri in the list.
                urlImage.clear();
                urlImage.add(uri);
                signPrepare();
            }
        });
    }

    /**
     * 初始化日历控件
     */
    private void initCalendarview() {
        // The calendar views are looked up only here, so they stay null until onMapLoaded runs.
        calendarLayout = (CalendarLayout) bindViewId(R.id.calendarLayout);
        calendarView = (CalendarView) bindViewId(R.id.calendarView);
        //日历的日期改变事件监听
        calendarView.setOnDateSelectedListener(this);
        initRecordRecyclerview();
    }

    /**
     * 展开calendarview
     */
    private void expandCalendarView() {
        iv_top_toogle.setVisibility(View.GONE);
        calendarLayout.setVisibility(View.VISIBLE);
        calendarLayout.expand();
        rl_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * 打卡记录，embedded  Recyclerview
     */
    private void initRecordRecyclerview() {
        recyclerView = (RecyclerView) bindViewId(R.id.recyclerView);
        // The adapter starts with no data, so the empty view shows until a case 5 reply fills it.
        signRecordAdapter = new SignRecordAdapter(null);
        signRecordAdapter.setEmptyView(EmptyFootView.getEmptyView(this, recyclerView, "该日期没有签到记录"));
        signRecordAdapter.addFooterView(EmptyFootView.getFootView(this));
        signRecordAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(signRecordAdapter);
        signRecordAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only rows tagged ZYQ, which come from LIST3 in case 5, open the free-sign detail
                // screen. Untagged rows ignore the click.
                boolean isZyq = false;
                if (((Map) signRecordAdapter.getData().get(position)).get("ZYQ") != null) {
                    isZyq = (boolean) ((Map) signRecordAdapter.getData().get(position)).get("ZYQ");
                }
                if (isZyq) {
                    Intent intent = new Intent(SignActivity.this, SignFreeDetailActivity.class);
                    // The row map is passed as a Serializable extra, which works only while the
                    // backing map type is serializable.
                    intent.putExtra("Data", (Serializable) signRecordAdapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 收缩 calendarview
     */
    private void shrinkCalendarView() {
        // calendarLayout is null before onMapLoaded, so a tap on the bottom bar before then does
        // nothing.
        if (calendarLayout != null) {
            if (!calendarLayout.isExpand()) {
                // When collapsed, the list slides up by two thirds of the calendar height; for a
                // height of 600 that is -600*2/3 = -400 px over 240 ms. When expanded, the
                // calendar shrinks instead.
                recyclerView.animate().translationYBy(-calendarLayout.getHeight() * 2 / 3).setDuration(240).start();
            } else {
                calendarLayout.shrink();
            }
            // The 240 ms delay matches the slide animation, so the views are hidden only after it
            // ends.
            handlerMess.postDelayed(new Runnable() {
                @Override
                public void run() {
                    calendarLayout.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                    iv_top_toogle.setVisibility(View.VISIBLE);
                }
            }, 240);
        }
    }

    /**
     * 判断是否为上班或下班签到
     */
    private void signPrepare() {
        // parseInt throws if whatDay is not numeric. "99" parses fine, and "0" means a non-working
        // day, which sends the user to a free sign, of free-sign type "4", after one second so
        // the toast can be read first.
        if (Integer.parseInt(whatDay) == 0) {
            showToast("不是工作日，请用自由签打卡");
            handlerMess.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signType = "4";
                    signFree();
                    restoreDefultView();
                }
            }, 1000);
        } else if ("99".equals(whatDay)) {
            showToast("连接超时,获取打卡时间失败");
            restoreDefultView();
        } else if (myLatLng == null) {
            showToast("正在定位，请稍后重试");
            restoreDefultView();
        } else {
            // The loading indicator stays on until the case 3 reply dismisses it.
            // restoreDefultView runs right away rather than waiting for the asynchronous lookup.
            showLoading();
            searchTarget(new LatLonPoint(myLatLng.latitude, myLatLng.longitude));
            restoreDefultView();
        }
    }

    private void searchTarget(LatLonPoint latLonPoint) {
        //逆地理编码解析当前位置
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100, "autonavi");
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void getScopeData() {
        // Every branch of case 1 dismisses this loading indicator.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("COM_ID", comId);
        map.put("USER_ID", userId);
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.GET_SCOPES_BY_SCHID");
        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(map, handlerMess, 1);
    }

    private void getOneDayStatus(String date, String firstTime, String lastTime) {
        // The reply is handled as what code 5, which dismisses the loading indicator in every
        // branch.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("COM_ID", comId);
        map.put("USER_ID", userId);
        map.put("DATE_TIME", date);
        map.put("START_TIME", firstTime);
        map.put("END_TIME", lastTime);
        map.put("sqlType", "proc");
        map.put("sqlKey", "WKV1.GET_ONEDAY_DK_STATUS_LIST");
        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(map, handlerMess, 5);
    }

    /**
     * 调用接口 获取当前时间与考勤班次时间最近的
     */
    private void getSignDay() {
        // Unlike the other fetches, this one shows no loading indicator.
        Map<String, Object> map = new HashMap<>();
        map.put("COM_ID", comId);
        map.put("USER_ID", userId);
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.what_day");
        PubCommonServiceImpl service = new PubCommonServiceImpl();
        service.loadData(map, handlerMess, 2);
    }

    /**
     * 自由签
     */
    private void signFree() {
        // A free sign sends nothing from here. It builds the request map and hands it to
        // SignFreeActivity, which takes over.
        if (myLatLng == null) {
            showToast("正在定位，请稍后重试");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", userId);
        map.put("qjd", myLatLng.longitude + "");
        map.put("qwd", myLatLng.latitude + "");
        map.put("qwhatday", whatDay);
        map.put("qloc_type", "");
        map.put("qd_type1", signType);
        map.put("qis_inrail", isIn ? "1" : "0");
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.zy_sign_new");
        Intent intent = new Intent(SignActivity.this, SignFreeActivity.class);
        // The cast works because HashMap implements Serializable.
        intent.putExtra("Map", (Serializable) map);
        startActivity(intent);
    }

    /**
     * 正常签到返回回调
     */
    private void showSignReult(final PubData pdata) {
        // Missing keys default: flag to "0", and signtime1 and q_isqn to "". Flag "0" reports an
        // invalid time. "1" shows the success dialog with Qrank only when q_isqn is "1", and a
        // toast otherwise. "2" shows the fail dialog and "7" a leave notice. Any other flag shows
        // nothing.
        String flag = pdata.getData().get("flag") == null ? "0" : String.valueOf(pdata.getData().get("flag"));
        String signtime1 = pdata.getData().get("signtime1") == null ? "" : String.valueOf(pdata.getData().get("signtime1"));
        String q_isqn = pdata.getData().get("q_isqn") == null ? "" : String.valueOf(pdata.getData().get("q_isqn"));
        switch (flag) {
            case "0":
                //无效
                showToast("该时间不在考勤设置有效范围,打卡无效");
                restoreDefultView();
                break;
            case "1":
                //签到成功
                if ("1".equals(q_isqn)) {
                    SignSuccessFragment.getInstance(pdata.getData().get("Qrank") == null ? "" : String.valueOf(pdata.getData().get("Qrank"))).show(getSupportFragmentManager(), "success");
                } else {
                    showToast("打卡成功,此次打卡不在考勤有效范围圈内");
                }
                break;
            case "2":
                SignFailFragment.getInstance().show(getSupportFragmentManager(), "fail");
                break;
            case "7":
                //请假
                showToast("已经请假，不需要打卡");
                break;
        }
        // Runs for every flag, so the date label shows signtime1, or becomes empty when the reply
        // lacks it.
        tv_sign_date.setText(signtime1);
    }

    /**
     * 绘图
     */
    private void drawSignPoint(List<Map<String, Object>> result1) {
        // Each row gives longitude JD and latitude WD, and a missing RADII gives radius 0. Any
        // parse or cast failure in one row skips that row and all rows after it, while circles
        // already drawn stay on the map.
        try {
            for (int i = 0; i < result1.size(); i++) {
                String jd = String.valueOf(result1.get(i).get("JD"));
                String wd = String.valueOf(result1.get(i).get("WD"));
                double radpos = result1.get(i).get("RADII") == null ? 0 : (double) result1.get(i).get("RADII");
                Circle circle = aMap.addCircle(new CircleOptions().center(new LatLng(Double.valueOf(wd), Double.valueOf(jd)))
                        .radius(radpos)
                        .strokeColor(Color.parseColor("#fe7328"))
                        .fillColor(Color.parseColor("#48fff1ea"))
                        .strokeWidth(4));
                circleList.add(circle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 有效范围
     *
     * @param lat
     */
    private void isInTrueRange(LatLng lat) {
        // isIn is reset on each fix and set again if any circle contains the point. Every circle
        // is recolored, either to the inside colors or back to the defaults set in drawSignPoint.
        isIn = false;
        if (circleList.size() > 0) {
            for (int i = 0; i < circleList.size(); i++) {
                Circle circle = circleList.get(i);
                if (circle.contains(lat)) {
                    if (!isZoom) {
                        // On first entering a circle, the map zooms in one step, and only when the
                        // zoom is below 16.
                        if (aMap.getCameraPosition().zoom < 16f) {
                            aMap.animateCamera(CameraUpdateFactory.zoomIn());
                        }
                        isZoom = true;
                    }
                    circle.setStrokeColor(Color.parseColor("#1875f0"));
                    circle.setFillColor(Color.parseColor("#61dceafe"));
                    isIn = true;
                } else {
                    circle.setFillColor(Color.parseColor("#48fff1ea"));
                    circle.setStrokeColor(Color.parseColor("#fe7328"));
                }
            }
            // iv_mid changes only once circles exist, so before the scopes arrive it keeps its
            // layout image.
            iv_mid.setBackgroundResource(isIn ? R.drawable.ic_sign_card : R.drawable.ic_sign_orange);
        }
    }

    /**
     * 当前完成打卡后 恢复按钮界面原状态
     */
    private void restoreDefultView() {
        // Resets the left photo button to its default icon after a sign attempt or an upload.
        iv_left.setImageResource(R.drawable.ic_photo_sign);
    }

    /**
     * 以下 生命周期
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override forwards the matching call to MapView after calling super.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
