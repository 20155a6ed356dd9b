/*
 * Handles the attendance-date step of adding a shift: it shows weekly sign-in times in a
 * WeekLayout and saves whether holidays are handled automatically. onCreateView registers the
 * fragment with EventBus, marks it prepared and calls lazyLoad, which loads the stored
 * AddShiftInfo only when the fragment is both prepared and visible. A SignTimeEvent fills the week
 * layout. Pressing Next requires at least one checked shift, stores the holiday flag on the id 1
 * record, and once the save finishes posts the checked data and StepEvent(3).
 */
package com.teldavio.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperTextView;
import com.android.jxfp.ui.R;
import com.teldavio.base.LazyFragment;
import com.teldavio.bean.SignDateEvent;
import com.teldavio.bean.SignTimeEvent;
import com.teldavio.bean.TimeInOut;
import com.teldavio.db.AddShiftInfo;
import com.teldavio.db.DbManager;
import com.teldavio.event.StepEvent;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.widget.WeekLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.callback.SaveCallback;

public class AddDateSettingFragment extends LazyFragment implements View.OnClickListener {
    private AppCompatTextView tv_next;
    private SuperTextView stv_auto;
    private AddShiftInfo addShiftInfo;
    private boolean isPrepared;
    private WeekLayout week_layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_stepthree, container, false);
        // Registering here pairs with unregister in onDestroy, so SignTimeEvent is received for
        // the whole life of the fragment.
        EventBusUtils.register(this);
        initView(view);
        // isPrepared must be true before lazyLoad runs, or that call returns without loading
        // addShiftInfo.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        tv_next = (AppCompatTextView) view.findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        week_layout = (WeekLayout) view.findViewById(R.id.week_layout);
        stv_auto = (SuperTextView) view.findViewById(R.id.stv_auto);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            // addShiftInfo is assigned only here, and isNotNull writes to it, so Next depends on
            // lazyLoad having run while the fragment was visible.
            addShiftInfo = DbManager.getAddShiftInfo();
        }
    }

    /**
     * Runs on the main thread because it changes the week layout and the switch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimeInOutData(SignTimeEvent event){
        List<TimeInOut> list = event.getList();
        week_layout.upDateData(list);
        // Each new list of times turns the auto switch on.
        stv_auto.setSwitchIsChecked(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                isNotNull();
                break;
            default:
                break;
        }
    }

    private void isNotNull() {
        List<Map<String, Object>> checkedData = week_layout.getCheckedData();
        if (checkedData.size() == 0) {
            showToast("请新增至少一个上班班次");
        } else {
            boolean holidayAuto = week_layout.isHolidayAuto();
            stv_auto.setSwitchIsChecked(!holidayAuto);
            // The flag is the inverse of holidayAuto: true stores "0" and clears the switch, false
            // stores "1" and sets it.
            String flag = holidayAuto ? "0" : "1";
            addShiftInfo.setQIS_HOLIDAY(flag);
            // Updates the record whose id is 1, the same record the other add-shift steps use.
            // onFinish ignores the success flag, so the events are posted even when the save
            // fails.
            addShiftInfo.saveOrUpdateAsync("id =?", "1").listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    // The checked data is read again when the save finishes, not reused from
                    // before the save.
                    EventBusUtils.sendEvent(new SignDateEvent(week_layout.getCheckedData()));
                    EventBusUtils.sendEvent(new StepEvent(3));
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);

    }
}
