/*
 * Runs the second step of a shift setup screen. The user adds up to three shifts, each with a
 * clock-in and a clock-out time, and picks four window lengths from drop-down menus. Every change
 * to a shift or a length goes through AutoTimeRange, which derives three clock windows per shift,
 * shows them in three text lines and sets isNext by whether any two windows overlap. The next
 * button proceeds only when isNext holds; isNotNull then checks the lengths, writes them into the
 * AddShiftInfo loaded by lazyLoad and, once the async save finishes, posts the shift list and a
 * step-complete event. The type field must be set before a menu opens, because the menu's item
 * click reads it to pick the label to update.
 */
package com.teldavio.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allen.library.SuperTextView;
import com.android.jxfp.ui.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorroza.cus.client.pub.util.Log;
import com.teldavio.adapter.StepTwoAddAdapter;
import com.teldavio.base.LazyFragment;
import com.teldavio.bean.SignTimeEvent;
import com.teldavio.bean.TimeInOut;
import com.teldavio.db.AddShiftInfo;
import com.teldavio.db.DbManager;
import com.teldavio.event.StepEvent;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.utils.HourMinuteUtil;
import com.teldavio.utils.PowerMenuUtils;
import com.skydoves.powermenu.OnMenuItemClickListener;
import com.skydoves.powermenu.PowerMenu;
import com.skydoves.powermenu.PowerMenuItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.callback.SaveCallback;

/**
 * Serves as listener for plain clicks, row child clicks, the four labels and the menu items, so
 * each handler switches on a view id or on type.
 */
public class AddSignTimeFragment extends LazyFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, SuperTextView.OnSuperTextViewClickListener, OnMenuItemClickListener<PowerMenuItem> {
    private RecyclerView recyclerview;
    private StepTwoAddAdapter stepTwoAddAdapter;
    private LinearLayout ll_add;
    private SuperTextView stv_time, stv_time2, stv_time3, stv_time4, stv_isneed_sign;
    private AppCompatTextView tv_next, tv_a, tv_b, tv_c;
    /**
     * Written only by AutoTimeRange. It starts false, so the next button refuses until a recompute
     * has found no overlap.
     */
    private boolean isNext;
    /**
     * Loaded in lazyLoad and written by isNotNull, so lazyLoad must have run while the fragment
     * was visible before next is pressed.
     */
    private AddShiftInfo addShiftInfo;
    private PowerMenu timeMenu;
    /**
     * Names the label the open menu edits: SB_TQ, SB_YH, SB_CD or XB_DK. It is set in
     * onClickListener and read in showTimeMenu and onItemClick.
     */
    private String type = "SB_TQ";
    private boolean isPrepared;
    /**
     * Holds the windows from the last recompute, three per shift in the order early clock-in,
     * late, clock-out, each a map with start_time and end_time. The conflict check removes entries
     * from it as it runs.
     */
    private List<Map<String, Object>> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_steptwo, container, false);
        initView(view);
        // Set only after the views exist, so lazyLoad does nothing before the layout is inflated.
        isPrepared = true;
        return view;
    }

    private void initView(View rootView) {
        stv_time = (SuperTextView) rootView.findViewById(R.id.stv_time);
        stv_time2 = (SuperTextView) rootView.findViewById(R.id.stv_time2);
        stv_time3 = (SuperTextView) rootView.findViewById(R.id.stv_time3);
        stv_time4 = (SuperTextView) rootView.findViewById(R.id.stv_time4);
        stv_isneed_sign = (SuperTextView) rootView.findViewById(R.id.stv_isneed_sign);
        tv_a = (AppCompatTextView) rootView.findViewById(R.id.tv_a);
        tv_b = (AppCompatTextView) rootView.findViewById(R.id.tv_b);
        tv_c = (AppCompatTextView) rootView.findViewById(R.id.tv_c);
        stv_time.setOnSuperTextViewClickListener(this);
        stv_time2.setOnSuperTextViewClickListener(this);
        stv_time3.setOnSuperTextViewClickListener(this);
        stv_time4.setOnSuperTextViewClickListener(this);
        tv_next = (AppCompatTextView) rootView.findViewById(R.id.tv_next);
        ll_add = (LinearLayout) rootView.findViewById(R.id.rl_add);
        tv_next.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        initRecyclerview(rootView);
        initTimeMenu();
    }

    @Override
    protected void lazyLoad() {
        // Loads only once the view is built and the fragment is visible; otherwise loading waits
        // for a later call.
        if (!isPrepared || !isVisible) {
            return;
        }
        addShiftInfo = DbManager.getAddShiftInfo();
    }

    private void initRecyclerview(View rootView) {
        recyclerview = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // The list starts with no rows; rows come only from the add button.
        stepTwoAddAdapter = new StepTwoAddAdapter(null);
        stepTwoAddAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration dec = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        Drawable drawable = new ColorDrawable(getContext().getResources().getColor(R.color.wq_divider));
        dec.setDrawable(drawable);
        recyclerview.addItemDecoration(dec);
        recyclerview.setAdapter(stepTwoAddAdapter);
        stepTwoAddAdapter.bindToRecyclerView(recyclerview);
        // Child clicks on a row's delete, clock-in and clock-out cells reach onItemChildClick.
        stepTwoAddAdapter.setOnItemChildClickListener(this);
    }

    /**
     * Tracks the row count through add and delete and picks the default times of a new row: 1
     * gives 08:00-12:00, 2 gives 14:00-17:00 and 3 gives 19:00-21:00.
     */
    private int addCount = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add:
                addCount++;
                TimeInOut timeInOut = addNewTime(addCount);
                stepTwoAddAdapter.addData(timeInOut);
                // Recomputes the windows so the new row is checked for overlap before next is
                // allowed.
                AutoTimeRange();
                // Hides the add button at three rows, which keeps addCount within the three cases
                // of addNewTime.
                setVisible(stepTwoAddAdapter.getData().size());
                break;
            case R.id.tv_next:
                if (isNext) {
                    isNotNull();
                } else {
                    showToast("存在时间冲突，请重新设置");
                }
                break;
        }
    }

    private TimeInOut addNewTime(int addCount) {
        TimeInOut timeInOut = new TimeInOut();
        // Counts outside 1 to 3 leave both times unset.
        switch (addCount) {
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


    private void isNotNull() {
        // The hour labels (0.5 to 7 小时) are taken as whole minutes, the unit SignSettingUtils
        // reads; the minute labels must hold a plain integer once the unit is stripped.
        String time1 = toMinutes(stv_time.getRightString());
        String time2 = toMinutes(stv_time2.getRightString());
        String time3 = stv_time3.getRightString().replace("分钟", "");
        String time4 = stv_time4.getRightString().replace("分钟", "");
        // Checks run in order and only the first failure is shown. The grace value time2 may be
        // zero.
        if (stepTwoAddAdapter.getData().size() == 0) {
            showToast("请新增至少一个上下班");
        } else if (Integer.parseInt(time1) == 0) {
            showToast("上班提前打卡时间不能为0");
        } else if (Integer.parseInt(time3) == 0) {
            showToast("上班迟到时间范围不能为0");
        } else if (Integer.parseInt(time4) == 0) {
            showToast("下班打卡有效时间范围不能为0");
        } else {
            boolean switchIsChecked = stv_isneed_sign.getSwitchIsChecked();
            // The switch state is stored as "1" or "0".
            String signValue = switchIsChecked ? "1" : "0";
            addShiftInfo.setXBBDK(signValue);
            addShiftInfo.setSB_TQ_time(time1);
            Log.e("上班提前时间", time1 + "");
            addShiftInfo.setSB_YH_time(time2);
            addShiftInfo.setSB_CD_time(time3);
            addShiftInfo.setXB_DK_time(time4);
            // LitePal updates the row matching id = 1 or saves a new one, off the main thread.
            // onFinish sends both events whatever the value of success is.
            addShiftInfo.saveOrUpdateAsync("id =? ", "1").listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    EventBusUtils.sendEvent(new SignTimeEvent(stepTwoAddAdapter.getData()));
                    EventBusUtils.sendEvent(new StepEvent(2));//第二步设置完成事件
                }
            });
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.fl_delete:
                // Removing the row and then decrementing keeps addCount equal to the row count.
                // The recompute drops that row's windows, and the add button comes back below
                // three rows.
                stepTwoAddAdapter.remove(position);
                addCount--;
                AutoTimeRange();
                setVisible(stepTwoAddAdapter.getData().size());
                break;
            case R.id.fl_time_in:
                // "1" asks for a clock-in time and "2" for a clock-out time.
                showTimePicker("1", position);
                break;
            case R.id.fl_time_out:
                showTimePicker("2", position);
                break;
        }
    }


    /**
     * Opens a picker for one row's clock-in ("1") or clock-out ("2"). The parameter type hides the
     * menu field of the same name.
     */
    private void showTimePicker(final String type, final int pos) {
        String title = "请设置下班时间";
        if ("1".equals(type)) {
            title = "请设置上班时间";
        }
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = getTime(date);
                String outTime;
                boolean isValid;
                switch (type) {
                    case "1":
                        // A new clock-in time must lie after the previous shift's clock-out time;
                        // for the first row it must lie before its own clock-out time.
                        if (pos > 0) {
                            outTime = stepTwoAddAdapter.getData().get(pos - 1).getOutTime();
                        } else {
                            outTime = stepTwoAddAdapter.getData().get(pos).getOutTime();
                        }
                        // Both calls pass the later time first, since checkTimeVerify is true only
                        // when its first argument is strictly later. For example, with a previous
                        // clock-out of 12:00, a choice of 13:00 is accepted and 11:00 is rejected.
                        isValid = pos > 0 ? checkTimeVerify(time, outTime) : checkTimeVerify(outTime, time);
                        if (isValid) {
                            stepTwoAddAdapter.reFreshIntime(pos, time);
                        } else {
                            showToast("班次时间设置有错误");
                        }
                        break;
                    case "2":
                        // Clock-out is stored without a check; the recompute below catches any
                        // overlap with other windows.
                        stepTwoAddAdapter.reFreshOuttime(pos, time);
                        break;
                }
                // Runs after either choice, including a rejected one, so isNext reflects the
                // current rows.
                AutoTimeRange();
            }
        });
        // The pickerview flags stand for year, month, day, hour, minute and second, so only the
        // hour and minute wheels show.
        timePickerBuilder.setType(new boolean[]{false, false, false, true, true, false})
                .setTitleText(title)
                .setDividerColor(Color.parseColor("#f0efef"))
                .build()
                .show();
    }

    /**
     * 检查时间
     */
    @SuppressLint("SimpleDateFormat")
    private boolean checkTimeVerify(String timeBegin, String timeEnd) {
        boolean result = false;
        // A list of one row passes whatever the times are, so a lone row accepts any clock-in.
        if (stepTwoAddAdapter.getData().size() == 1) {
            return true;
        } else {
            Calendar beginCal = Calendar.getInstance();
            Calendar endCal = Calendar.getInstance();
            try {
                // Both times are parsed with only hour and minute, so they share one day. Equal
                // times give 0 and so false.
                beginCal.setTime(new SimpleDateFormat("HH:mm").parse(timeBegin));
                endCal.setTime(new SimpleDateFormat("HH:mm").parse(timeEnd));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long l = beginCal.getTimeInMillis() - endCal.getTimeInMillis();
            if (l > 0) {
                result = true;
            } else {
                result = false;
            }
            return result;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Reduces the picker's date to "HH:mm", the form every row and window uses.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private void setVisible(int size) {
        ll_add.setVisibility(size >= 3 ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClickListener(SuperTextView superTextView) {
        // Stores which label was tapped before its menu opens; onItemClick relies on that value.
        switch (superTextView.getId()) {
            case R.id.stv_time:
                type = "SB_TQ";
                showTimeMenu(stv_time);
                break;
            case R.id.stv_time2:
                type = "SB_YH";
                showTimeMenu(stv_time2);
                break;
            case R.id.stv_time3:
                type = "SB_CD";
                showTimeMenu(stv_time3);
                break;
            case R.id.stv_time4:
                type = "XB_DK";
                showTimeMenu(stv_time4);
                break;
        }
    }

    private void initTimeMenu() {

    }

    private void setTime(SuperTextView stv, String time) {
        stv.setRightString(time);
    }

    private void showTimeMenu(View view) {
        // SB_CD uses the range menu, SB_TQ and SB_YH the hour menu whose labels toMinutes
        // converts, and XB_DK the limit menu. A new menu is built on every tap.
        if ("SB_CD".equals(type)) {
            timeMenu = PowerMenuUtils.getTimeRange(getContext(), this, this);
        } else if ("SB_TQ".equals(type) || "SB_YH".equals(type)) {
            timeMenu = PowerMenuUtils.getHourTime(getContext(), this, this);
        } else {
            timeMenu = PowerMenuUtils.getTimeLimitView(getContext(), this, this);
        }
        if (timeMenu.isShowing()) {
            timeMenu.dismiss();
        } else {
            // Drops below the label, shifted right by half its width.
            timeMenu.showAsDropDown(view, view.getWidth() / 2, 0);
        }
    }


    /**
     * 实现工作时间范围随前几个设置而自动改变起始时间
     */

    private void AutoTimeRange() {
        String left = "上班打卡在此范围";
        String right = "内有效,提前时间不能为0";
        String left_1 = "打卡时间在此范围";
        String right_1 = "内视为迟到,超过此范围打卡无效";
        String left2 = "下班打卡在此范围";
        String right2 = "内有效,超过此范围打卡无效";

        // The early and grace values come from hour labels, the late and clock-out values from
        // minute labels, matching the menus chosen in showTimeMenu.
        String tq_time = toMinutes(stv_time.getRightString());
        String yh_time = toMinutes(stv_time2.getRightString());
        String time_cd = stv_time3.getRightString().replace("分钟", "");
        String xb_ime = stv_time4.getRightString().replace("分钟", "");

        // xb sets how long each clock-out window runs after the shift's clock-out time.
        String xb = HourMinuteUtil.getCountTime(xb_ime);
        // The late window ends at the grace minutes plus the late minutes after clock-in. For
        // example, 1 hour and 30 minutes gives 90 minutes, passed to getCountTime as "90".
        String time_yh_cd = HourMinuteUtil.getCountTime(String.valueOf(Integer.parseInt(time_cd) + Integer.parseInt(yh_time)));

        StringBuilder sb_1 = new StringBuilder();
        StringBuilder sb_2 = new StringBuilder();
        StringBuilder sb_3 = new StringBuilder();

        List<TimeInOut> data = stepTwoAddAdapter.getData();
        // add_time_1 and add_time hold the same grace value. One ends the early window and the
        // other starts the late window, so those two windows meet at one point, which
        // checkdatestate allows.
        String add_time_1 = HourMinuteUtil.getCountTime(yh_time);
        String subTime = HourMinuteUtil.getCountTime(tq_time);
        String add_time = HourMinuteUtil.getCountTime(yh_time);
        // With no rows the builders stay empty and list is not rebuilt.
        if (data.size() > 0) {
            list.clear();
            for (int i = 0; i < data.size(); i++) {

                // Early window: from clock-in moved back by the early value to clock-in moved
                // forward by the grace value.
                String inTime = HourMinuteUtil.getSubTime(data.get(i).getInTime(), subTime);
                String outTime = HourMinuteUtil.getAddTime(data.get(i).getInTime(), add_time);

                sb_1.append("(" + inTime + "-" + outTime + ")");

                // Late window: from the grace point to clock-in plus the grace and late minutes.
                String outTime2 = HourMinuteUtil.getAddTime(data.get(i).getInTime(), time_yh_cd);
                String inTime2 = HourMinuteUtil.getAddTime(data.get(i).getInTime(), add_time_1);

                sb_2.append("(" + inTime2 + "-" + outTime2 + ")");

                // Clock-out window: from clock-out to clock-out moved forward by the clock-out
                // value.
                String inTime3 = data.get(i).getOutTime();
                String outTime3 = HourMinuteUtil.getAddTime(data.get(i).getOutTime(), xb);
                sb_3.append("(" + inTime3 + "-" + outTime3 + ")");
                Map<String, Object> map1 = new HashMap<>();
                map1.put("start_time", inTime);
                map1.put("end_time", outTime);
                Map<String, Object> map2 = new HashMap<>();
                map2.put("start_time", inTime2);
                map2.put("end_time", outTime2);
                Map<String, Object> map3 = new HashMap<>();
                map3.put("start_time", inTime3);
                map3.put("end_time", outTime3);
                // Each shift adds its windows in the order early, late, clock-out. All windows of
                // all shifts are then checked against one another, including windows of the same
                // shift.
                list.add(map1);
                list.add(map2);
                list.add(map3);
            }

        }

        // Only a conflict-free set updates the three text lines. On conflict the lines keep their
        // previous text and next is blocked.
        if (checkTimeVerify(list)) {
            setTimeRange(tv_a, left, sb_1, right);
            setTimeRange(tv_b, left_1, sb_2, right_1);
            setTimeRange(tv_c, left2, sb_3, right2);
            isNext = true;
        } else {
            isNext = false;
            showToast("存在时间冲突，请重新设置！");
        }


    }


    /**
     * An hour label such as "0.5小时" as whole minutes ("30").
     */
    private String toMinutes(String hours) {
        // Math.round gives a long. A label without a number throws NumberFormatException.
        return String.valueOf(Math.round(Double.parseDouble(hours.replace("小时", "")) * 60));
    }

    /**
     * 设置高亮显示部分字体 （字体）
     */
    private void setTimeRange(AppCompatTextView tv, String left, StringBuilder sb, String right) {
        // Text before the ranges keeps the default colour, the ranges show in orange and the
        // trailing text in grey. Html.fromHtml turns the font tags into spans.
        String range3 = left + "<font color='#fe7018' > " + (TextUtils.isEmpty(sb.toString()) ? "" : sb.toString()) + "</font><font color='#999999' > " + right + "</font>";
        tv.setText(Html.fromHtml(range3));
    }

    @Override
    public void onItemClick(int position, PowerMenuItem item) {
        switch (type) {
            case "SB_TQ":
                // The menu item's title becomes the label text as it is, so it must keep its unit
                // for the parsing in AutoTimeRange and isNotNull.
                setTime(stv_time, item.getTitle());
                break;
            case "SB_YH":
                setTime(stv_time2, item.getTitle());
                break;
            case "SB_CD":
                setTime(stv_time3, item.getTitle());
                break;
            case "XB_DK":
                setTime(stv_time4, item.getTitle());
                break;
        }
        // Recomputes before dismissing, so the new value is checked at once.
        AutoTimeRange();
        timeMenu.dismiss();
    }


    //    ================================== 设置时间是否冲突 start =======================================

    /**
     * 检查列表中各时间段是否互不冲突
     */
    private boolean checkTimeVerify(List<Map<String, Object>> list) {
        boolean state = false;
        // Compares the first window with every later one. If none conflicts it drops the first and
        // recurses on the rest, so each pair is checked once: three shifts give nine windows and
        // 36 checks. Lists of zero or one window pass.
        if (list.size() > 1) {

            String start_date = (String) list.get(0).get("start_time");
            String end_date = (String) list.get(0).get("end_time");
            for (int i = 1; i < list.size(); i++) {
                String temp_start_date = (String) list.get(i).get("start_time");
                String temp_end_date = (String) list.get(i).get("end_time");
                //比较状态
                state = checkdatestate(start_date, end_date, temp_start_date, temp_end_date);
                // Stops at the first conflict. The list keeps its remaining entries and false is
                // returned without recursing.
                if (!state) {
                    state = false;
                    break;
                } else {
                    state = true;
                }
            }

            if (state) {
                // Removal changes the field list, which AutoTimeRange rebuilds on its next run.
                list.remove(0);//移除第一个
                state = checkTimeVerify(list);
            }

            return state;
        } else {
            return true;
        }
    }

    /**
     * 判断两个时间段是否冲突
     *
     * @param first_start_date  第一个开始时间
     * @param first_end_date    第一个结束时间
     * @param second_start_date 第二个开始时间
     * @param second_end_date   第二个结束时间
     * @return true 表示两个时间段不冲突
     */
    private boolean checkdatestate(String first_start_date, String first_end_date, String second_start_date, String second_end_date) {
        boolean state;

        // Times are read as minutes of the day. A window that wraps past midnight, such as "23:30"
        // to "00:30", is measured forward from its start, so its length stays positive. Windows
        // may touch, and an empty window may start where the other one starts.
        int firstStart = minuteOfDay(first_start_date);
        // For "23:30" to "00:30": start 1410, length (30 - 1410 + 1440) % 1440 = 60.
        int firstLength = (minuteOfDay(first_end_date) - firstStart + 1440) % 1440;
        int secondStart = minuteOfDay(second_start_date);
        int secondLength = (minuteOfDay(second_end_date) - secondStart + 1440) % 1440;
        // gap is how far forward from the first start the second window begins, in the range 0 to
        // 1439.
        int gap = (secondStart - firstStart + 1440) % 1440;
        // The second window must start at or after the first one ends, and end before the first
        // one starts again. With 23:30-00:30 and 00:30-01:00: gap 60 >= 60 and 1380 >= 30, so
        // there is no conflict. With 00:00-01:00 instead: gap 30 < 60 and 30 + 60 is not 0, so
        // there is a conflict.
        if ((gap >= firstLength || gap + secondLength == 0) && 1440 - gap >= secondLength) {
            state = true;
        } else
            state = false;
        //state为true表示 两个的时间可用，否则冲突
        return state;
    }

    /**
     * A "HH:mm" time as minutes since midnight.
     */
    private int minuteOfDay(String time) {
        String[] parts = time.split(":");
        // For example, "08:30" gives 510. Spaces around either part are trimmed, and a time
        // without a colon throws.
        return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
    }


//    ==================================判断时间冲突 end =======================================
}
