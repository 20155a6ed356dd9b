/*
 * Shows one person's sign-in record for a single month as a calendar plus a list of entries.
 * initData reads the company and user ids from DatabaseHelper, takes the year-month and person id
 * from the intent, limits the calendar to that month and requests the month's data asynchronously.
 * The response comes back through the Handler as message 5, whose "LIST" feeds the adapter and
 * whose "LIST2" becomes coloured calendar marks. initView must run before initData, because
 * initData writes to the title and calendar views it binds.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.Log;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.teldavio.adapter.SignErrorAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.utils.DateGetFirstDayLastDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountDetailByMonth extends BaseActivity implements View.OnClickListener {
    private CalendarView calendarView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SignErrorAdapter errorAdapter;

    /**
     * Company id, read from the stored user info and sent as COM_ID.
     */
    private String comId;
    /**
     * Id of the person being viewed, from the "ID" intent extra; sent as QUSER_ID.
     */
    private String id;
    private String userId;
    private DatabaseHelper databaseHelper;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_count_detail_bymonth;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        titleText = (TextView) bindViewId(R.id.title_text);
        Button btnBack = (Button) bindViewId(R.id.btn_back);
        btnBack.setOnClickListener(this);
        calendarView = (CalendarView) bindViewId(R.id.calendarView);
        initRecyclerview();
    }

    private void initRecyclerview() {
        recyclerView = (RecyclerView) bindViewId(R.id.recyclerView);
        errorAdapter = new SignErrorAdapter(null);
        errorAdapter.openLoadAnimation();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(errorAdapter);
    }

    @Override
    protected void initData() {
        // userId is read here but not used by the request below.
        databaseHelper = new DatabaseHelper(this);
        comId = databaseHelper.getUserInfo().getCompId();
        userId = databaseHelper.getUserInfo().getUserId();
        String date = getIntent().getStringExtra("YEAR");
        id = getIntent().getStringExtra("ID");
        // "YEAR" must hold a year-month text split by "-", with the year at index 0 and the month
        // at index 1; the month text goes into the title unchanged, while Integer.parseInt drops
        // any leading zero.
        String year = date.split("-")[0];
        String month = date.split("-")[1];
        titleText.setText(month + "月统计");
        // Start and end of the range are the same month, so the calendar cannot be moved to
        // another month.
        calendarView.setRange(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(year), Integer.parseInt(month));
        String startTime = DateGetFirstDayLastDay.getFirstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
        String endTime = DateGetFirstDayLastDay.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
        getOneDayStatus(startTime, endTime);
    }

    /**
     * Calls the stored procedure named in sqlKey for the given date range; the result is delivered
     * later to handlerMess with what = 5, so the loading indicator is shown here and dismissed in
     * each branch there.
     */
    private void getOneDayStatus(String stime, String etime) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("COM_ID", comId);
        map.put("QUSER_ID", id);
        map.put("START_TIME", stime);
        map.put("END_TIME", etime);
        map.put("sqlType", "proc");
        map.put("sqlKey", "WK_KQ_V5.GET_RL_NEW");
        new PubCommonServiceImpl().loadData(map, handlerMess, 5);
    }

    @SuppressLint("HandlerLeak")
    private Handler handlerMess = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    PubData pubData5 = (PubData) msg.obj;
                    // "00" means success and "99" gets a busy-server message; a null result or any
                    // other code is treated as a network failure.
                    if (pubData5 != null && "00".equals(pubData5.getCode())) {
                        dissmissLoading();
                        // Both lists are cast without checks; a missing "LIST2" would make
                        // setCalendarViewTarget fail on size().
                        List<Map<String, Object>> list = (List<Map<String, Object>>) pubData5.getData().get("LIST");
                        List<Map<String, Object>> calendarList = (List<Map<String, Object>>) pubData5.getData().get("LIST2");
                        errorAdapter.setNewData(list);
                        setCalendarViewTarget(calendarList, calendarView);
                    } else if (pubData5 != null && "99".equals(pubData5.getCode())) {
                        dissmissLoading();
                        showToast("服务器繁忙，稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定,获取日历打卡信息失败");
                    }
                    break;
            }
        }
    };

    protected void setCalendarViewTarget(List<Map<String, Object>> data, CalendarView mCalendarView) {
        // An empty list leaves the calendar without marks.
        if (data.size() != 0) {
            List<com.haibin.calendarview.Calendar> schemes = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                int mYear;
                int mMonth;
                int mDay;
                String qflag = String.valueOf(data.get(i).get("QFLAG"));
                Log.e("QFLAG---》", qflag);
                // Entries with QFLAG "0" get no mark; every other value gets one.
                if (!"0".equals(qflag)) {
                    // RECORD_DATE is expected as year/month/day separated by "/", e.g. "Y/7/15"
                    // gives month 7 and day 15.
                    String[] recordDates = String.valueOf(data.get(i).get("RECORD_DATE")).split("/");
                    mYear = Integer.parseInt(recordDates[0]);
                    mMonth = Integer.parseInt(recordDates[1]);
                    mDay = Integer.parseInt(recordDates[2]);
                    // QFLAG "9" gives the text "未" and "8" gives "迟", both in the same colour; any
                    // other non-zero flag gives "异" in a second colour.
                    if ("9".equals(qflag)) {
                        schemes.add(getSchemeCalendar(mYear, Integer.parseInt(getNoZeroDate(mMonth)), Integer.parseInt(getNoZeroDate(mDay)), Color.parseColor("#fff1ea"), "未"));
                    } else if ("8".equals(qflag)) {
                        schemes.add(getSchemeCalendar(mYear, Integer.parseInt(getNoZeroDate(mMonth)), Integer.parseInt(getNoZeroDate(mDay)), Color.parseColor("#fff1ea"), "迟"));
                    } else {
                        schemes.add(getSchemeCalendar(mYear, Integer.parseInt(getNoZeroDate(mMonth)), Integer.parseInt(getNoZeroDate(mDay)), Color.parseColor("#FFC0CB"), "异"));
                    }
                    // Each call passes the list built so far, so after the loop the calendar holds
                    // the marks for all non-zero entries.
                    mCalendarView.setSchemeDate(schemes);
                }

            }
        }
    }

    /**
     * Builds the mark for one date, carrying the given colour and text.
     */
    protected com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
        calendar.addScheme(scheme);
        calendar.addScheme(color, "");
        return calendar;
    }

    protected String getNoZeroDate(int data) {
        String date;
        if (String.valueOf(data).length() == 2 && "0".equals(String.valueOf(data).substring(0))) {
            date = String.valueOf(data).substring(1);
        } else {
            date = String.valueOf(data);
        }
        return date;
    }

    @Override
    public void onClick(View view) {
        // Only the back button is wired to this listener; it closes the screen.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
