/*
 * Shows a help unit's details in two swipeable tabs, a unit page and a log page, with an
 * icon-and-title tab bar above a ViewPager. Both pages are built from the "data" map taken from
 * the launching intent. onCreate must run initView, then initData, then initMagicIndicator:
 * initData needs the pager from initView, and the tab bar reads the icons and titles that initData
 * builds. The fragments placed in list only mark which page type sits at each index, and the
 * adapter makes the real pages from them with mapData.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.client.cus.gaf.com.magicindicator.CommonNavigator;
import pub.client.cus.gaf.com.magicindicator.CommonNavigatorAdapter;
import pub.client.cus.gaf.com.magicindicator.CommonPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.IPagerIndicator;
import pub.client.cus.gaf.com.magicindicator.IPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.LinePagerIndicator;
import pub.client.cus.gaf.com.magicindicator.MagicIndicator;
import pub.client.cus.gaf.com.magicindicator.UIUtil;
import pub.client.cus.gaf.com.magicindicator.ViewPagerHelper;

public class HelpUnitDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The order of these two entries sets the tab order and must match the indexes of
     * mTitleStrings and mListDrawable.
     */
    private List<Fragment> list = new ArrayList<>(2);
    private ViewPager mViewPager;
    private MyAdapter adapter;
    /**
     * One icon per tab, read by index in getTitleView.
     */
    private List<Drawable> mListDrawable;
    MagicIndicator magicIndicator;
    Map<String, Object> mapData;
    String[] mTitleStrings;
    int[] mImageResouce;
    TextView title_tv;
    Button back;
    View mMidview;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.help_unit_detail_activity);
        initView();
        initData();
        initMagicIndicator();
        initEvent();
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One title view per fragment in list, so the tab count always matches the page
                // count.
                return list.size();
            }
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = getLayoutInflater().inflate(R.layout.simple_item, null);
                final ImageView view = (ImageView) customLayout.findViewById(R.id.iv_item);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tv_item);
                titleText.getPaint().setFakeBoldText(true);
                // The icon was sized to 44 by 40 in initData, which setCompoundDrawables requires
                // before it will draw it.
                titleText.setCompoundDrawables(mListDrawable.get(index), null ,null,null);
                titleText.setText(mTitleStrings[index]);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Both selected and deselected set black, so the title color stays the
                        // same and only the red line marks the current tab.
                        titleText.setTextColor(Color.BLACK);
                    }
                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.BLACK);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured here, so each title opens its own
                        // page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 0.1));
                indicator.setColors(Color.parseColor("#e03d3e"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Puts the splitter drawable between titles only, not before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 0.1));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Keeps the tab bar in step with swipes and page changes of the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initData() {
        // The same map is handed to both pages unchanged.
        mapData = (Map<String, Object>) getIntent().getSerializableExtra("data");

        mListDrawable = new ArrayList<>(2);
        mImageResouce = new int[]{R.drawable.pinkun_ren,R.drawable.date_y};
        mTitleStrings = new String[]{"帮扶单位","帮扶日志"};
        for (int i = 0; i < mImageResouce.length; i++) {
            Drawable drawable = getResources().getDrawable(mImageResouce[i]);
            // Fixed bounds of 44 by 40 pixels, so every icon has the same size whatever its source
            // size.
            drawable.setBounds(0,0,44,40);
            mListDrawable.add(drawable);
        }

        // The adapter shares this activity's list, so both report the same page count.
        adapter = new MyAdapter(getSupportFragmentManager(),list);
        mViewPager.setAdapter(adapter);
    }

    private void initView() {
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setText("帮扶单位");

        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        HelpUnitDetailFragment  vTDfragment = new HelpUnitDetailFragment();
        list.add(vTDfragment);

        HelpDeptFragment  helpDeptFragment = new HelpDeptFragment();
        list.add(helpDeptFragment);

    }

    /**
     * Builds each page from the matching entry in the shared list.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        public MyAdapter(FragmentManager fm,List<Fragment> list){
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // The stored entry is used only for its class name, which selects the factory to call
            // with mapData; any other class would be returned as it is.
            Fragment frag = list.get(arg0);
            String name = frag.getClass().getSimpleName();
            if("HelpUnitDetailFragment".equals(name)){
                frag =HelpUnitDetailFragment.instance(mapData);
            }else if("HelpDeptFragment".equals(name)){
                frag = HelpDeptFragment.instance(mapData);
            }

            return frag;
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back button is registered with this listener, so this is the only case.
            case R.id.btn_back:
                finish();
                break;
        }
    }

}
