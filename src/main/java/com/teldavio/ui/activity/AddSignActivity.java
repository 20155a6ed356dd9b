/*
 * Runs a four-step form in a pager that holds one fragment per step, with a matching title array
 * for the header. A step is changed only by a StepEvent delivered on the main thread, which moves
 * the pager to the event's position and sets the title for that position. The back button and the
 * system back key both go through doAction, which goes back one page, or closes the activity from
 * the first page. The activity registers for events in initData and unregisters in onDestroy, so
 * events are received only between those two calls.
 */
package com.teldavio.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.teldavio.adapter.AddShiftAdapter;
import com.teldavio.base.BaseActivity;
import com.teldavio.event.StepEvent;
import com.teldavio.ui.fragment.AddDateSettingFragment;
import com.teldavio.ui.fragment.AddShiftFragment;
import com.teldavio.ui.fragment.AddSignTimeFragment;
import com.teldavio.ui.fragment.AddSignTypeFragment;
import com.teldavio.utils.EventBusUtils;
import com.teldavio.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddSignActivity extends BaseActivity implements View.OnClickListener {
    private CustomViewPager viewPager;
    /**
     * Indexes must match the order of fragmentList, because setTopTitle uses the pager position
     * directly as the index into this array.
     */
    private String[] title = new String[]{"新增班次", "考勤时间", "日期设置", "考勤方式"};
    private TextView tv_title;
    private AddShiftAdapter shiftAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_sign;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        tv_title = bindViewId(R.id.title_text);
        // This runs after tv_title is bound on the line above, so the header shows the first
        // step's title before any event arrives.
        setTopTitle(0);
        Button btn_back = bindViewId(R.id.btn_back);
        btn_back.setOnClickListener(this);
        viewPager = bindViewId(R.id.viewpager);
        viewPager.setScanScroll(false);
    }

    @Override
    protected void initData() {
        EventBusUtils.register(this);
        initStepFragment();
    }

    private void initStepFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        AddShiftFragment stepOneFragment = new AddShiftFragment();
        AddSignTimeFragment stepTwoFragment = new AddSignTimeFragment();
        AddDateSettingFragment stepThreeFragment = new AddDateSettingFragment();
        AddSignTypeFragment stepFourFragment = new AddSignTypeFragment();

        fragmentList.add(stepOneFragment);
        fragmentList.add(stepTwoFragment);
        fragmentList.add(stepThreeFragment);
        fragmentList.add(stepFourFragment);

        shiftAdapter = new AddShiftAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(shiftAdapter);
        // A limit of 3 keeps all three pages other than the current one alive, so all four
        // fragments and their input survive moving between steps.
        viewPager.setOffscreenPageLimit(3);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeViewpager(StepEvent stepEvent) {
        // The position must be 0 to 3; a larger value would throw in setTopTitle even after the
        // pager has clamped it.
        viewPager.setCurrentItem(stepEvent.getPos(), true);
        setTopTitle(stepEvent.getPos());
    }

    private void doAction() {
        int currentItem = viewPager.getCurrentItem();
        // For example, from page 2 back moves to page 1 and shows title[1], and from page 0 it
        // closes the activity.
        if (currentItem == 0) {
            finish();
        } else {
            viewPager.setCurrentItem(currentItem - 1, true);
            setTopTitle(currentItem - 1);
        }
    }

    private void setTopTitle(int pos) {
        tv_title.setText(title[pos]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onBackPressed() {
        doAction();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                doAction();
                break;
        }
    }

}
