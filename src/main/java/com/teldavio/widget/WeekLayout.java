/*
 * Weekly shift editor with seven stacked lists, one per weekday from Monday to Sunday, each with
 * an add footer that stops offering new rows at three. Every list has a header with a day
 * checkbox, a summary line and an edit/save button, and its footer appends a row with default
 * times. upDateData loads one row set into all seven days, checks Monday to Friday and puts every
 * day in view mode. Adding, deleting, retiming or toggling a day each ends with upDateTime
 * rebuilding that day's summary. getCheckedData and isHolidayAuto read the result back.
 */
package com.teldavio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldavio.adapter.WeekAdapter;
import com.teldavio.bean.TimeInOut;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Index i of every group of seven below (lists, footers, adapters) belongs to the same day,
     * Monday first.
     */
    private RecyclerView recy_1,recy_2,recy_3,recy_4,recy_5,recy_6,recy_7;
    /**
     * Add-row footers. Each carries a Boolean.TRUE tag while its day is in edit mode and no tag
     * otherwise.
     */
    private View ft_1,ft_2,ft_3,ft_4,ft_5,ft_6,ft_7;
    private WeekAdapter adapter1,adapter2,adapter3,adapter4,adapter5,adapter6,adapter7;
    private Context context;
    /**
     * One divider decoration shared by all seven lists.
     */
    private DividerItemDecoration dec;
    /**
     * Holds the same seven adapters in day order; index plus one is the day code set in upDateData
     * and returned by getCheckedData.
     */
    private List<WeekAdapter> adapterList;

    public WeekLayout(Context context) {
        this(context,null);
    }

    public WeekLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.week_layout, this);
        recy_1 = (RecyclerView) view.findViewById(R.id.recy_1);
        recy_2 = (RecyclerView) view.findViewById(R.id.recy_2);
        recy_3 = (RecyclerView) view.findViewById(R.id.recy_3);
        recy_4 = (RecyclerView) view.findViewById(R.id.recy_4);
        recy_5 = (RecyclerView) view.findViewById(R.id.recy_5);
        recy_6 = (RecyclerView) view.findViewById(R.id.recy_6);
        recy_7 = (RecyclerView) view.findViewById(R.id.recy_7);

        ft_1 = view.findViewById(R.id.ft_1);
        ft_2 = view.findViewById(R.id.ft_2);
        ft_3 = view.findViewById(R.id.ft_3);
        ft_4 = view.findViewById(R.id.ft_4);
        ft_5 = view.findViewById(R.id.ft_5);
        ft_6 = view.findViewById(R.id.ft_6);
        ft_7 = view.findViewById(R.id.ft_7);

        ft_1.setOnClickListener(this);
        ft_2.setOnClickListener(this);
        ft_3.setOnClickListener(this);
        ft_4.setOnClickListener(this);
        ft_5.setOnClickListener(this);
        ft_6.setOnClickListener(this);
        ft_7.setOnClickListener(this);


        //分割线
        dec = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dec.setDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.wq_divider)));

        // Adapters must exist before the initRecyclerview calls, which bind them and attach their
        // headers.
        initAdapter();

        initRecyclerview1();
        initRecyclerview2();
        initRecyclerview3();
        initRecyclerview4();
        initRecyclerview5();
        initRecyclerview6();
        initRecyclerview7();

    }

    private void initAdapter() {
        // Created without data; rows arrive through upDateData or the add footers.
        adapter1 = new WeekAdapter(null);
        adapter2 = new WeekAdapter(null);
        adapter3 = new WeekAdapter(null);
        adapter4 = new WeekAdapter(null);
        adapter5 = new WeekAdapter(null);
        adapter6 = new WeekAdapter(null);
        adapter7 = new WeekAdapter(null);

        adapterList = new ArrayList<>();
        adapterList.add(adapter1);
        adapterList.add(adapter2);
        adapterList.add(adapter3);
        adapterList.add(adapter4);
        adapterList.add(adapter5);
        adapterList.add(adapter6);
        adapterList.add(adapter7);

    }

    /**
     * Each initRecyclerviewN repeats the same three steps for one day: bind the list, add the
     * header titled with that day, and wire row clicks. They differ only in the day's adapter,
     * list, footer and title.
     */
    private void initRecyclerview7() {
        initAdapterConfig(adapter7,recy_7);

        setHeaderView(adapter7, ft_7, "每周日");
        setTimeLineClick(adapter7, ft_7);
    }

    private void initRecyclerview6() {
        initAdapterConfig(adapter6,recy_6);

        setHeaderView(adapter6, ft_6, "每周六");
        setTimeLineClick(adapter6, ft_6);
    }

    private void initRecyclerview5() {
        initAdapterConfig(adapter5, recy_5);

        setHeaderView(adapter5, ft_5, "每周五");
        setTimeLineClick(adapter5, ft_5);
    }

    private void initRecyclerview4() {
        initAdapterConfig(adapter4, recy_4);

        setHeaderView(adapter4, ft_4, "每周四");
        setTimeLineClick(adapter4, ft_4);
    }

    private void initRecyclerview3() {
        initAdapterConfig(adapter3, recy_3);

        setHeaderView(adapter3, ft_3, "每周三");
        setTimeLineClick(adapter3, ft_3);
    }

    private void initRecyclerview2() {
        initAdapterConfig(adapter2, recy_2);

        setHeaderView(adapter2, ft_2, "每周二");
        setTimeLineClick(adapter2, ft_2);
    }

    private void initRecyclerview1() {
        initAdapterConfig(adapter1, recy_1);

        setHeaderView(adapter1, ft_1, "每周一");
        setTimeLineClick(adapter1, ft_1);
    }

    /**
     * Every day gets its own copy of the list; its rows start as the same TimeInOut objects, and an
     * edit puts a new object in that day's row.
     */
    public void upDateData(List<TimeInOut> list) {
        adapter1.replaceData(list);
        adapter2.replaceData(list);
        adapter3.replaceData(list);
        adapter4.replaceData(list);
        adapter5.replaceData(list);
        adapter6.replaceData(list);
        adapter7.replaceData(list);

        // Day codes run from 1 for Monday to 7 for Sunday. Every item's controls are hidden, so
        // each day opens in view mode.
        for (int i = 0; i < adapterList.size(); i++) {
            WeekAdapter weekAdapter = adapterList.get(i);
            weekAdapter.setDay(""+(i+1));
            weekAdapter.setAllItemVisible(false);
            // With seven adapters the bound is 5, so indexes 0 to 4 (Monday to Friday) are
            // checked; Saturday and Sunday are not set here.
            if (i<adapterList.size()-2) {// 周六日不选中
                weekAdapter.setChecked(true);
            }
            upDateTime(weekAdapter);
        }

        // Passing true resets every footer to view mode: its edit tag is cleared and it is hidden
        // whatever the row count.
        setVisible(ft_1, adapter1.getData().size(),true);
        setVisible(ft_2, adapter2.getData().size(),true);
        setVisible(ft_3, adapter3.getData().size(),true);
        setVisible(ft_4, adapter4.getData().size(),true);
        setVisible(ft_5, adapter5.getData().size(),true);
        setVisible(ft_6, adapter6.getData().size(),true);
        setVisible(ft_7, adapter7.getData().size(),true);
    }

    /**
     * Each entry maps DAY_DATA to the rows the adapter's getData returns and DAY to its day code.
     * Unchecked days are left out, so the result may be empty.
     */
    public List<Map<String,Object>> getCheckedData() {
        List<Map<String,Object>> data = new ArrayList<>();
        for (int i = 0; i < adapterList.size(); i++) {
            if (adapterList.get(i).isChecked()) {
                Map<String,Object> map = new HashMap<>();
                map.put("DAY_DATA", adapterList.get(i).getData());
                map.put("DAY", adapterList.get(i).getDay());
                data.add(map);
            }
        }
        return data;
    }

    /**
     * @return 周六或周日被选中时为 true
     */
    public boolean isHolidayAuto() {
        // Reads the adapter flags, not the header checkboxes.
        if (adapter6.isChecked() || adapter7.isChecked()) {
            return true;
        }
        return false;
    }

    private void setHeaderView(final WeekAdapter weekAdapter, final View footview, final String title) {
        weekAdapter.addHeaderView(getHeadView(title, new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.ck_time:
                        // Flips the adapter's own flag rather than reading the checkbox, then
                        // redraws the summary so an unchecked day shows the rest text.
                        weekAdapter.setChecked(!weekAdapter.isChecked());
                        upDateTime(weekAdapter);
                        break;
                    case R.id.btn_save:
                        AppCompatButton btn_save = (AppCompatButton) weekAdapter.getHeaderLayout().findViewById(R.id.btn_save);
                        // A footer without the edit tag means view mode. The button then switches
                        // to edit mode, showing all item controls and the add footer below the cap.
                        if (!Boolean.TRUE.equals(footview.getTag())) {
                            btn_save.setText("保存");
                            weekAdapter.setAllItemVisible(true);
                            footview.setTag(Boolean.TRUE);
                            // Entering edit mode shows the add footer only while the day has fewer
                            // than three rows.
                            setVisible(footview, weekAdapter.getData().size(), false);
                        } else {
                            btn_save.setText("修改");
                            // Clearing the tag returns the footer to view mode, which the next tap
                            // on the button reads.
                            footview.setTag(null);
                            footview.setVisibility(GONE);
                            weekAdapter.setAllItemVisible(false);
                        }
                        break;
                }
            }
        }));
    }

    private void setTimeLineClick(final WeekAdapter weekAdapter, final View more) {
        weekAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.fl_time_in:
                        // Type 1 edits the row's start time and type 2 its end time.
                        showTimePicker(weekAdapter, "1",position);
                        break;
                    case R.id.fl_time_out:
                        showTimePicker(weekAdapter, "2",position);
                        break;
                    case R.id.fl_delete:
                        // Removing a row can drop the count below three, so the add footer is
                        // re-evaluated and the summary rebuilt.
                        weekAdapter.remove(position);
                        upDateTime(weekAdapter);
                        setVisible(more, adapter.getData().size(), false);
                        break;
                }
            }
        });
    }



    /**
     * 初始化 adapter config
     * @param adapter
     */
    private void initAdapterConfig(WeekAdapter adapter, RecyclerView recyclerView) {
        // Each list gets a vertical linear layout, the shared divider and no nested scrolling. The
        // adapter is then both set on and bound to the list.
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(dec);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View view) {
        // Each footer appends one default row to its own day, refreshes the summary and hides the
        // footer once the third row exists.
        switch (view.getId()) {
            case R.id.ft_1:
                int size1 = adapter1.getData().size();
                adapter1.addData(addNewTime(size1));
                upDateTime(adapter1);
                setVisible(ft_1, adapter1.getData().size(),false);
                break;
            case R.id.ft_2:
                int size2 = adapter2.getData().size();
                adapter2.addData(addNewTime(size2));
                upDateTime(adapter2);
                setVisible(ft_2, adapter2.getData().size(),false);
                break;
            case R.id.ft_3:
                int size3 = adapter3.getData().size();
                adapter3.addData(addNewTime(size3));
                upDateTime(adapter3);
                setVisible(ft_3, adapter3.getData().size(),false);
                break;
            case R.id.ft_4:
                int size4 = adapter4.getData().size();
                adapter4.addData(addNewTime(size4));
                upDateTime(adapter4);
                setVisible(ft_4, adapter4.getData().size(),false);
                break;
            case R.id.ft_5:
                int size5 = adapter5.getData().size();
                adapter5.addData(addNewTime(size5));
                upDateTime(adapter5);
                setVisible(ft_5, adapter5.getData().size(),false);
                break;
            case R.id.ft_6:
                int size6 = adapter6.getData().size();
                adapter6.addData(addNewTime(size6));
                upDateTime(adapter6);
                setVisible(ft_6, adapter6.getData().size(),false);
                break;
            case R.id.ft_7:
                int size7 = adapter7.getData().size();
                adapter7.addData(addNewTime(size7));
                upDateTime(adapter7);
                setVisible(ft_7, adapter7.getData().size(),false);
                break;
        }
    }

    /**
     * addCount is the current row count, so the new row is number addCount + 1; for example, an
     * empty day gets case 1. Numbers above 3 fall through with no times set. Footers are only
     * shown below three rows, so a click normally reaches cases 1 to 3.
     */
    private TimeInOut addNewTime(int addCount) {
        TimeInOut timeInOut = new TimeInOut();
        int position = addCount + 1;
        switch (position) {
            case 1:
                timeInOut.setInTime("08:00");
                timeInOut.setOutTime("12:00");
                break;
            case 2:
                timeInOut.setInTime("14:00");
                timeInOut.setOutTime("17:00");
                break;
            case 3:
                timeInOut.setInTime("19:00");
                timeInOut.setOutTime("21:00");
                break;
        }
        return timeInOut;
    }

    private void upDateTime(WeekAdapter weekAdapter) {
        // The summary lives in the header, so the header added by setHeaderView must already
        // exist.
        AppCompatTextView tvtime = (AppCompatTextView) weekAdapter.getHeaderLayout().findViewById(R.id.tv_times);
        if (weekAdapter.isChecked()) {
            List<TimeInOut> data = weekAdapter.getData();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                // Each row is written as in-out followed by two spaces: rows 08:00-12:00 and
                // 14:00-17:00 give "08:00-12:00  14:00-17:00  ". A checked day with no rows shows
                // empty text.
                sb.append(data.get(i).getInTime()+"-"+data.get(i).getOutTime()+"  " );
            }
            tvtime.setText(sb.toString());
        } else {
            tvtime.setText("休息");
        }
    }

    private void showTimePicker(final WeekAdapter adapter, final  String type, final int pos) {
        // Type 1 titles the picker for a start time; any other type titles it for an end time.
        String s = "1".equals(type) ? "请设置上班时间" : "请设置下班时间";

        // The picker's six type flags enable only the fourth and fifth fields, hour and minute. On
        // confirm, the listener writes the chosen time into row pos of this adapter.
        TimePickerView pvTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the hour and minute of the picked date are kept, as HH:mm.
                String time = getTime(date);
                switch (type) {
                    case "1":
                        String outTime;
                        // The new start time must not lie before the end of the previous row; for
                        // row 0 it must not lie after its own end time.
                        if (pos>0) {
                            outTime = adapter.getData().get(pos - 1).getOutTime();
                        } else {
                            outTime = adapter.getData().get(pos).getOutTime();
                        }
                        // Example: for row 1 whose previous row ends at 12:00, picking 11:30 fails
                        // because 12:00 is later. Picking 12:00 itself passes, since equal times
                        // are allowed.
                        boolean a = pos > 0 ? checkTimeVerify(adapter, outTime, time) : checkTimeVerify(adapter, time, outTime);
                        if (a) {
                            adapter.reFreshIntime(pos, time);
                        } else {
                            Toast.makeText(context, "班次时间设置有错误",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "2":

                            // End times are stored without any comparison to the row's start or
                            // the next row.
                            adapter.reFreshOuttime(pos, time);

                        break;
                }
                // The summary is refreshed even when a start time was rejected, in which case it
                // stays unchanged.
                upDateTime(adapter);
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setTitleText(s)
                .setTitleSize(15)
                .setDividerColor(Color.parseColor("#f0efef"))
                .build();

        pvTime.show();
    }

    /**
     * 校验时间的
     * @param timeBegin
     * @param timeEnd
     * @return true 正确
     */
    private boolean checkTimeVerify(WeekAdapter adapter, String timeBegin, String timeEnd) {
        // With a single row there is nothing to compare against, so any time is accepted.
        if (1 == adapter.getData().size()) {
            return true;
        } else {
            Calendar c = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            try {
                // Both strings parse onto the same default date, so only hour and minute decide
                // the order. A string that fails to parse leaves its calendar at the current time,
                // which is later than any parsed value. A bad begin therefore fails the check and
                // a bad end passes it.
                c.setTime(new SimpleDateFormat("HH:mm").parse(timeBegin));
                c2.setTime(new SimpleDateFormat("HH:mm").parse(timeEnd));
            } catch (ParseException e) {
                e.printStackTrace();

            }
            if ((c.getTimeInMillis() - c2.getTimeInMillis()) > 0) { //true表示begin比end晚
                return false;
            }

            return true;
        }
    }

    private View getHeadView(String title, OnClickListener listener) {
        // A null root means no layout parameters come from the XML root, hence the explicit
        // full-width, wrap-content parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.item_time_setting_top, null);
        view.setLayoutParams(new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final AppCompatCheckBox ck_time = (AppCompatCheckBox) view.findViewById(R.id.ck_time);
        AppCompatTextView tv_date_time = (AppCompatTextView) view.findViewById(R.id.tv_date_time);
        final AppCompatButton btn_save = (AppCompatButton) view.findViewById(R.id.btn_save);
        tv_date_time.setText(title);
        // Sets only the checkbox's initial look from the title; the adapter's checked flag is set
        // separately in upDateData.
        setChecked(ck_time, title);

        ck_time.setOnClickListener(listener);
        btn_save.setOnClickListener(listener);

        return view;
    }

    /**
     * 按星期设置默认勾选状态
     */
    private void setChecked(AppCompatCheckBox ck, String title) {
        // Titles outside the seven day names leave the checkbox unchanged.
        switch (title) {
            case "每周一" :
            case "每周二" :
            case "每周三" :
            case "每周四" :
            case "每周五" :
                ck.setChecked(true);
                break;
            case "每周六" :
            case "每周日" :
                ck.setChecked(false);
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }



    /**
     * When isFirst is true, the footer is forced into view mode (tag cleared, footer hidden)
     * regardless of size. Otherwise it shows while size is below 3: two rows show it and three
     * hide it.
     */
    private void setVisible(View view, int size,boolean isFirst) {
        if (isFirst) {
            view.setTag(null);
            view.setVisibility(GONE);
        } else {
            if (size<3) { //班次只能新建到3次
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }
}
