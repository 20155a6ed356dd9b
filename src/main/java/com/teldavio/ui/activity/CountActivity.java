/*
 * Shows attendance counts as a row of scrollable cards and, below them, a list of groups for the
 * selected card, in either a per-day or a per-month mode. A mode or date change rebuilds qDate and
 * calls loadBannerData. Its reply comes to the handler as message 1 and fills the cards through
 * notifyBanner, which then requests the list for one card. That reply comes back as message 2 and
 * fills rankAdapter, and moving to another card reruns the list request through
 * onCurrentItemChanged. byTimeType, qDate and pos are shared by every request and by the list-row
 * click, which opens CountSignActivity with them.
 */
package com.teldavio.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Log;
import com.teldavio.adapter.CardAdapter;
import com.teldavio.adapter.RankAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.bean.CountAllInfo;
import com.teldavio.utils.DateGetFirstDayLastDay;
import com.teldavio.utils.PowerMenuUtils;
import com.teldavio.widget.EmptyFootView;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the back button and the three filter frames, and is the banner's item-changed
 * listener.
 */
@SuppressLint("SetTextI18n")
public class CountActivity extends BaseActivity implements View.OnClickListener, DiscreteScrollView.OnItemChangedListener<BaseViewHolder>, OnMenuItemClickListener<PowerMenuItem> {

    /**
     * Tappable frames for the mode menu, the date or year picker, and the month picker; the code
     * keeps fl_month visible only in month mode.
     */
    private FrameLayout fl_day_or_month, fl_date, fl_month;

    /**
     * In month mode tv_date holds the year and tv_month the two-digit month followed by 月, and the
     * picker callback rebuilds qDate from these texts.
     */
    private AppCompatTextView tv_day_or_month, tv_date, tv_month;

    /**
     * Set only in initTopOption, to the time of that call; it seeds the mode menu and every
     * picker, and caps the date and year pickers.
     */
    private Calendar selectedDate;

    private TimePickerView timePickerView;

    private PowerMenu menuByKind;

    /**
     * The handler writes to cardAdapter and rankAdapter, so initBanner and initRank must run
     * before any reply arrives.
     */
    private CardAdapter cardAdapter;

    private RankAdapter rankAdapter;

    private DiscreteScrollView recyclerviewBaner;

    private RecyclerView recyclerviewRank;

    /**
     * True until the first banner reply is handled, which chooses a different starting card than
     * later reloads do.
     */
    private boolean isFirst = true;

    /**
     * Holds either 按日 or 按月, the same strings as the menu titles; requests, card layout and the
     * click extras all branch on it.
     */
    private String byTimeType = "按日";

    /**
     * Query date: yyyy-MM-dd in day mode and yyyy-MM in month mode, where requests split it on the
     * hyphen.
     */
    private String qDate;

    /**
     * Also picks the query code sent with the row click and the dot colour applied to the list.
     */
    private int pos;    // banner 选中那项

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 获取banner数据
                case 1:
                    PubData pubData = (PubData) msg.obj;
                    // Only code 00 counts as success; a null message object or any other code
                    // shows a toast and leaves the cards as they were.
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        dissmissLoading();
                        List<Map<String, Object>> list;
                        // A missing LIST becomes an empty list, which notifyBanner turns into
                        // cards that all show 0.
                        if (pubData.getData().get("LIST") == null) {
                            list = new ArrayList<>();
                        } else {
                            list = (List) pubData.getData().get("LIST");
                        }
                        notifyBanner(list);
                    } else {
                        dissmissLoading();
                        showToast("网络不稳定");
                    }
                    break;

                // 获取底部列表数据
                case 2:
                    PubData pubData1 = (PubData) msg.obj;
                    if (pubData1 != null && "00".equals(pubData1.getCode())) {
                        dissmissLoading();
                        List<Map<String, Object>> peopleList = (List) pubData1.getData().get("LIST");
                        rankAdapter.setNewData(peopleList);
                        // The dot colour depends on the selected card and on month mode, so it is
                        // applied again after each new data set.
                        rankAdapter.setDotColor(pos, "按月".equals(byTimeType));
                        // Removing before adding means each reply leaves exactly one footer.
                        rankAdapter.removeAllFooterView();
                        rankAdapter.addFooterView(EmptyFootView.getCountFooter(CountActivity.this, rankAdapter.getDrawableRes()));
                    } else if (pubData1 != null && "99".equals(pubData1.getCode())) {
                        dissmissLoading();
                        rankAdapter.setNewData(null);
                        showToast("服务器繁忙,请稍后重试");
                    } else {
                        dissmissLoading();
                        showToast("网络异常");
                    }
                    break;
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_count;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((TextView) bindViewId(R.id.title_text)).setText("统计汇总");
        Button btn_back = (Button) bindViewId(R.id.btn_back);
        fl_day_or_month = (FrameLayout) bindViewId(R.id.fl_day_or_month);
        fl_date = (FrameLayout) bindViewId(R.id.fl_date);
        fl_month = (FrameLayout) bindViewId(R.id.fl_month);
        tv_day_or_month = (AppCompatTextView) bindViewId(R.id.tv_day_or_month);
        tv_date = (AppCompatTextView) bindViewId(R.id.tv_date);
        tv_month = (AppCompatTextView) bindViewId(R.id.tv_month);

        btn_back.setOnClickListener(this);
        fl_day_or_month.setOnClickListener(this);
        fl_date.setOnClickListener(this);
        fl_month.setOnClickListener(this);

        // Choosing a mode rewrites both labels and qDate from selectedDate, not from the last
        // picked date, then reloads the cards.
        menuByKind = PowerMenuUtils.getTimeKind(this, this, new OnMenuItemClickListener<PowerMenuItem>() {
            @Override
            public void onItemClick(int position, PowerMenuItem item) {
                String title = item.getTitle();
                tv_day_or_month.setText(title);
                if ("按日".equals(title)) {     //显示日,月份隐藏
                    tv_date.setText(getDateTime(selectedDate.getTime()));
                    qDate = getDateTime(selectedDate.getTime());
                } else {                        //  显示月 == 月份显示
                    tv_date.setText(getYear(selectedDate.getTime()));
                    tv_month.setText(getMonth(selectedDate.getTime())+"月");
                    // Joins the four-digit year and the two-digit month, so July gives a value of
                    // the form yyyy-07.
                    qDate = getYear(selectedDate.getTime()) + "-" + getMonth(selectedDate.getTime());
                }
                menuByKind.dismiss();
                showByMonthVisible(tv_day_or_month.getText().toString().trim());
                // byTimeType must be set before loadBannerData, which branches on it, as does
                // notifyBanner when the reply arrives.
                byTimeType = title;
                loadBannerData();
            }
        });

        // selectedDate, set here, is needed by the menu listener above and by the pickers.
        initTopOption();  // 顶部tab


        initBanner();    // 顶部banner
        initRank();         // 底部列表
    }



    private void showTimeMenu(View view) {
        // A second tap on the frame closes the open menu instead of reopening it.
        if (menuByKind.isShowing()) {
            menuByKind.dismiss();
        } else {
            menuByKind.showAsDropDown(view, 10, 0);
        }
    }


    /**
     * 顶部tab初始化
     */
    private void initTopOption() {
        selectedDate = Calendar.getInstance();
        qDate = getDateTime(selectedDate.getTime());
        tv_month.setText(getMonth(selectedDate.getTime())+"月");
        // The screen starts in day mode, so the month frame is hidden.
        fl_month.setVisibility(View.GONE);
        tv_date.setText(getDateTime(selectedDate.getTime()));
    }

    /**
     * 初始化底部列表
     */
    private void initRank() {
        recyclerviewRank = (RecyclerView) bindViewId(R.id.recyclerview_rank);
        recyclerviewRank.setLayoutManager(new LinearLayoutManager(this));
        rankAdapter = new RankAdapter(null);
        // With isFirstOnly(false) the scale-in animation replays whenever rows come back into
        // view, not only the first time.
        rankAdapter.isFirstOnly(false);
        rankAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        rankAdapter.addFooterView(EmptyFootView.getCountFooter(this, rankAdapter.getDrawableRes()));
        recyclerviewRank.setAdapter(rankAdapter);
        rankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String department_id;
                // Day-mode rows are keyed by DEPARTMENT_ID and month-mode rows by REGION_ID;
                // String.valueOf turns a missing key into the text null.
                if ("按日".equals(byTimeType)) {
                    department_id = String.valueOf(rankAdapter.getData().get(position).get("DEPARTMENT_ID"));
                } else {
                    department_id = String.valueOf(rankAdapter.getData().get(position).get("REGION_ID"));
                }
                Intent intent = new Intent(CountActivity.this,CountSignActivity.class);
                intent.putExtra("TYPE",byTimeType);
                intent.putExtra("DATE",qDate);
                // Uses the same position-to-code mapping as the list request, so the detail screen
                // asks for the same category as the selected card.
                intent.putExtra("parm","按日".equals(byTimeType) ? getIndexType(pos) : getIndexType2(pos));
                intent.putExtra("ID",department_id);
                startActivity(intent);

            }
        });
    }

    /**
     * 初始化顶部卡片
     */
    private void initBanner() {
        recyclerviewBaner = (DiscreteScrollView) bindViewId(R.id.banner);
        cardAdapter = new CardAdapter(null);
        cardAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        recyclerviewBaner.setSlideOnFling(true);
        recyclerviewBaner.setItemTransitionTimeMillis(200);
        // Cards change over 200 ms, and side cards shrink to 80 percent of full size.
        recyclerviewBaner.setItemTransformer(new ScaleTransformer.Builder().setMinScale(0.8f).build());

        recyclerviewBaner.setAdapter(cardAdapter);
        // Registering here makes each card change reload the list through onCurrentItemChanged.
        recyclerviewBaner.addOnItemChangedListener(this);
    }

    @Override
    protected void initData() {
        // The first request uses the day-mode qDate set in initTopOption.
        loadBannerData();
    }


    /**
     * 按日传
     */
    private String getIndexType(int position) {
        String type = "";
        switch (position) {
            case 0:     // 请假人数
                type = "qjrs";
                break;

            case 1:     //自由签到人数
                type = "zyqdrs";
                break;

            case 2:     // 正常人数
                type = "zcrs";
                break;

            case 3:     // 迟到人数
                type = "cdrs";
                break;

            case 4:     // 未打卡人数
                type = "wdkrs";
                break;

            case 5:     // 位置异常人数
                type = "wzycrs";
                break;
        }
        return type;
    }


    /**
     * 按月传
     */
    private String getIndexType2(int position) {
        String type = null;
        switch (position) {
            case 0:     // 达标人数
                type = "dbrs";
                break;

            case 1:     // 未达标人数
                type = "wdbrs";
                break;

            case 2:     // 请假人数
                type = "qjrs";
                break;
        }
        return type;
    }


    /**
     * 底部列表数据
     */
    private void loadPeopleListData(String type) {
        showLoading();
        Log.e("底部list",byTimeType);
        if ("按日".equals(byTimeType)) {        // 按日加载
            Map<String, Object> map = new HashMap<>();
            map.put("QDATE", qDate);
            map.put("QTYPE", type);
            map.put("sqlType", "proc");
            map.put("sqlKey", "WK_KQ_V5.GET_PEOPLE_BY_DAY_CLIENT");
            new PubCommonServiceImpl().loadData(map, handler, 2);
        } else {        //按月加载
            // For qDate yyyy-07 the split gives the year and 07, and parseInt turns 07 into 7
            // before the month bounds are built.
            String[] date = qDate.split("-");
            String year = date[0];
            String month = date[1];
            String startTime = DateGetFirstDayLastDay.getFirstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
            String endTime = DateGetFirstDayLastDay.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));

            Map<String,Object> map = new HashMap<>();
            map.put("QTYPE",type);
            map.put("QDATE",qDate);
            map.put("QSTARTTIME",startTime);
            map.put("QENDTIME",endTime);
            map.put("sqlType","proc");
            map.put("sqlKey","WKV1.GET_PEOPLE_BY_MONTH_CLIENT");
            new PubCommonServiceImpl().loadData(map,handler,2);
        }
    }

    /**
     * 获取顶部banner数据
     */
    private void loadBannerData() {
        showLoading();
        if ("按日".equals(byTimeType)) {
            Map<String, Object> map = new HashMap<>();
            map.put("QDATE", qDate);
            map.put("qRegionId", "");
            map.put("sqlType", "proc");
            map.put("sqlKey", "WK_KQ_V5.TJ_CLIENT_TOP_LIST");
            new PubCommonServiceImpl().loadData(map, handler, 1);
        } else {
            String[] date = qDate.split("-");
            String year = date[0];
            String month = date[1];
            String startTime = DateGetFirstDayLastDay.getFirstDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));
            String endTime = DateGetFirstDayLastDay.getLastDayOfMonth(Integer.parseInt(year), Integer.parseInt(month));

            Map<String,Object> map = new HashMap<>();
            map.put("QSTARTTIME",startTime);
            map.put("QENDTIME",endTime);
            map.put("sqlType","proc");
            map.put("sqlKey","WKV1.GET_TOP_BY_MONTH_CLIENT");
            new PubCommonServiceImpl().loadData(map,handler,1);
        }
    }

    @Override
    public void onClick(View v) {
        // fl_date opens a year picker in month mode and a full date picker in day mode.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.fl_day_or_month:
                showTimeMenu(fl_day_or_month);
                break;

            case R.id.fl_date:
                if ("按月".equals(byTimeType)) {
                    showTimeLeftPicker("Year");
                } else {
                    showTimeLeftPicker("Date");
                }
                break;

            case R.id.fl_month:
                showTimeLeftPicker("Month");
                break;
        }
    }


    /**
     * banner 数据更新
     */
    private void notifyBanner(List<Map<String, Object>> mapList) {

        Log.e("更新banner", byTimeType);
        // 无数据时按全部为0处理
        if (mapList.isEmpty()) {
            mapList = new ArrayList<>();
            mapList.add(new HashMap<String, Object>());
        }
        if ("按月".equals(byTimeType)) {

            int dbrs;
            if (mapList.get(0).get("DBRS") == null){
                dbrs = 0;
            }else {
                // Counts are cast to Double and truncated, so a value of 3.0 shows as the text 3.
                dbrs = ((Double) mapList.get(0).get("DBRS")).intValue();
            }

            int wdbrs;
            if (mapList.get(0).get("WDBRS") == null){
                wdbrs = 0;
            }else {
                wdbrs = ((Double) mapList.get(0).get("WDBRS")).intValue();
            }

            int qjrs;
            if (mapList.get(0).get("QJRS") == null){
                qjrs = 0;
            }else {
                qjrs = ((Double) mapList.get(0).get("QJRS")).intValue();
            }

            // Three month cards; positions 0 to 2 match dbrs, wdbrs and qjrs in getIndexType2.
            List<CountAllInfo> allInfos = Arrays.asList(
                    new CountAllInfo(dbrs + "", "签到达标人数", R.drawable.ic_sign_count_yellow),
                    new CountAllInfo(wdbrs + "", "未达标人数", R.drawable.ic_sign_count_orange),
                    new CountAllInfo(qjrs + "", "请假人数", R.drawable.ic_sign_count_pink)
            );

            cardAdapter.setNewData(allInfos);
        } else {
            int cdrs;
            if (mapList.get(0).get("CDRS") == null){
                cdrs = 0;
            }else {
                cdrs = ((Double) mapList.get(0).get("CDRS")).intValue();
            }

            int wdkrs;
            if (mapList.get(0).get("WDKRS") == null){
                wdkrs = 0;
            }else {
                wdkrs = ((Double) mapList.get(0).get("WDKRS")).intValue();
            }

            int wzycrs;
            if (mapList.get(0).get("WZYCRS") == null){
                wzycrs = 0;
            }else {
                wzycrs = ((Double) mapList.get(0).get("WZYCRS")).intValue();
            }

            int qjrs;
            if (mapList.get(0).get("QJRS") == null){
               qjrs = 0;
            }else {
                qjrs = ((Double) mapList.get(0).get("QJRS")).intValue();
            }

            int zyqdrs;
            if (mapList.get(0).get("ZYQDRS") == null){
                zyqdrs = 0;
            }else {
                zyqdrs = ((Double) mapList.get(0).get("ZYQDRS")).intValue();
            }

            int kqzcrs ;
            if (mapList.get(0).get("KQZCRS") == null){
                kqzcrs = 0;
            }else {
                kqzcrs = ((Double) mapList.get(0).get("KQZCRS")).intValue();
            }


            // Six day cards; positions 0 to 5 match qjrs, zyqdrs, zcrs, cdrs, wdkrs and wzycrs in
            // getIndexType, with KQZCRS shown at the zcrs position.
            List<CountAllInfo> allInfos = Arrays.asList(
                    new CountAllInfo(qjrs + "", "请假人数", R.drawable.ic_sign_count_dark_blue),
                    new CountAllInfo(zyqdrs + "", "自由签人数", R.drawable.ic_sign_count_blue),
                    new CountAllInfo(kqzcrs + "", "考勤正常人数", R.drawable.ic_sign_count_green),
                    new CountAllInfo(cdrs + "", "迟到人数", R.drawable.ic_sign_count_yellow),
                    new CountAllInfo(wdkrs + "", "未打卡人数", R.drawable.ic_sign_count_orange),
                    new CountAllInfo(wzycrs + "", "位置异常人数", R.drawable.ic_sign_count_pink)
            );

            cardAdapter.setNewData(allInfos);
        }


        // The first load selects card 2 and loads its list directly. Later loads jump to card 1
        // and reset pos to it, so the list always matches the card type chosen by
        // byTimeType.
        if (isFirst) {
            // Card 2 maps to zcrs, the normal-attendance count.
            recyclerviewBaner.scrollToPosition(2);
            loadPeopleListData(getIndexType(2));
            isFirst = false;
        } else {
            // Card 1 is zyqdrs in day mode and wdbrs in month mode.
            pos = 1;
            if ("按日".equals(byTimeType)) {
                recyclerviewBaner.scrollToPosition(1);
                loadPeopleListData(getIndexType(pos));
            } else {
                recyclerviewBaner.scrollToPosition(1);
                loadPeopleListData(getIndexType2(pos));
            }
        }
    }



    /**
     * 显示时间
     */
    private void showTimeLeftPicker(final String type) {
        // The six flags turn on the picker columns for year, month, day, hour, minute and second,
        // in that order.
        boolean[] showType = new boolean[6];
        String title = "";
        switch (type) {
            case "Month":
                showType = new boolean[]{false, true, false, false, false, false};
                title = "请选择月份";
                break;

            case "Date":
                showType = new boolean[]{true, true, true, false, false, false};
                title = "请选择日期";
                break;

            case "Year":
                showType = new boolean[]{true, false, false, false, false, false};
                title = "请选择年份";
                break;
        }


        Calendar startDate = Calendar.getInstance();
        Calendar byYearDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        byYearDate.set(2040, 12, 31);

        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the label matching the picker changes; in day mode qDate is set straight
                // from the picked date.
                if ("Month".equals(type)) { // 点击了月选择
                    tv_month.setText(getMonth(date)+"月");
                } else if ("Date".equals(type)) { // 点击了日选择
                    tv_date.setText(getDateTime(date));
                    qDate = getDateTime(date);
                } else {      // 点击了年选择
                    tv_date.setText(getYear(date));
                }

                // Month mode rebuilds qDate from both labels, so picking only a month still pairs
                // it with the shown year: year label yyyy and month label 03月 give yyyy-03.
                if ("按月".equals(byTimeType)) {
                    String month = tv_month.getText().toString().trim().replace("月", "");
                    String year = tv_date.getText().toString().trim();
                    qDate = year + "-" + month;
                }


                // Each pick reloads the cards, and their reply then reloads the list for the card
                // notifyBanner scrolls to.
                loadBannerData();       // 加载数据
            }
        }).setDate(selectedDate);

        // Date and year pickers cannot go past selectedDate; the month picker keeps the far upper
        // bound.
        if (!"Month".equals(type)) {
            byYearDate = selectedDate;
        }

        timePickerView = builder.setRangDate(startDate, byYearDate)
                .setType(showType)
                .setTitleText(title)
                .setTitleSize(15)
                .setDividerColor(Color.parseColor("#f0efef"))
                .build();

        timePickerView.show();
    }


    /**
     * 按月时显示月份
     */
    private void showByMonthVisible(String option) {
        // Decides by the option text, so any title other than 按日 shows the month frame.
        fl_month.setVisibility("按日".equals(option) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(int position, PowerMenuItem item) {

    }

    @Override
    public void onCurrentItemChanged(@Nullable BaseViewHolder viewHolder, int adapterPosition) {
        if ("按日".equals(byTimeType)) {
            loadPeopleListData(getIndexType(adapterPosition));
        } else {
            loadPeopleListData(getIndexType2(adapterPosition));
        }
        pos = adapterPosition;
    }

    @SuppressLint("SimpleDateFormat")
    protected String getDateTime(Date date) {
        // Day-mode qDate format, also the text shown in tv_date.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    protected String getMonth(Date date) {
        // Two-digit month, so tv_month and month-mode qDate keep a leading zero, as in 03.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");
        return simpleDateFormat.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    protected String getYear(Date date) {
        // Four-digit year shown in tv_date in month mode.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return simpleDateFormat.format(date);
    }


}
