/*
 * Shows two tabbed pages for one item, which is passed in as a map in the "data" intent extra,
 * using a ViewPager paired with a MagicIndicator tab strip. onCreate must call initView, initData
 * and initMagicIndicator in that order. initView fills the fragment list, and initData builds the
 * icons and titles and attaches the pager adapter. The indicator then reads the list size, icons
 * and titles by index and binds itself to the pager. The fragment list sets the page count, while
 * MyAdapter builds the fragments actually shown from mapData.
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

public class VillageWorkDetailActivity extends FragmentActivity implements View.OnClickListener {
    MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    String[] mTitleStrings;
    int[] mImageResouce;
    View mMidview;
    TextView title_tv;
    private MyAdapter adapter;
    private ArrayList<Drawable> mListDrawable;
    /**
     * Holds one placeholder of each fragment type. Its size is the page and tab count, and its
     * order must match mTitleStrings and mListDrawable.
     */
    private List<Fragment> list = new ArrayList<Fragment>(2);
    Button back;
    Map<String, Object> mapData;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.village_work_detail_activity);
        // initView comes first because the later steps use mViewPager, back and the filled list.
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
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = getLayoutInflater().inflate(R.layout.simple_new_item, null);
                final TextView titleText = (TextView) customLayout.findViewById(R.id.tv_item);
                titleText.getPaint().setFakeBoldText(true);
                // The icon and title are picked by the same index as the page, so both arrays need
                // at least list.size() entries.
                titleText.setCompoundDrawables(mListDrawable.get(index), null, null, null);
                titleText.setText(" "+mTitleStrings[index]);
                commonPagerTitleView.setContentView(customLayout);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    // Selected and deselected both set black, so the text color never marks the
                    // current tab; the line indicator does that instead.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured by this listener, so each tab
                        // jumps to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // dip2px converts 0.1 dp to pixels for the current screen density.
                indicator.setYOffset(UIUtil.dip2px(context,0.1));
                indicator.setColors(Color.parseColor("#e03d3e"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // SHOW_DIVIDER_MIDDLE draws the splitter only between tabs, not before the first tab or
        // after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 0.1));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Binding forwards the pager's scroll and selection events to the indicator, so swiping
        // moves the tab line.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initData() {
        mListDrawable = new ArrayList<>(2);
        // The map is passed unchanged to both fragments; a missing extra gives null.
        mapData = (Map<String, Object>) getIntent().getSerializableExtra("data");
        mImageResouce = new int[]{R.drawable.pinkun_ren, R.drawable.date_y};
        for (int i = 0; i < mImageResouce.length; i++) {
            Drawable drawable = getResources().getDrawable(mImageResouce[i]);
            // setCompoundDrawables uses these bounds, so each tab icon is drawn at 44 by 40
            // pixels.
            drawable.setBounds(0, 0, 44, 40);
            mListDrawable.add(drawable);
        }
        mTitleStrings = new String[]{"驻村工作队", "帮扶日志"};
        // The adapter is attached here, before initMagicIndicator runs, so the indicator binds to
        // a pager that already has its pages.
        adapter = new MyAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
    }

    private void initView() {
        mMidview=findViewById(R.id.title_view);
        title_tv=(TextView)mMidview.findViewById(R.id.title_text);
        back=(Button)mMidview.findViewById(R.id.btn_back);
        title_tv.setText("驻村工作队");
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        VillageWorkDetailFragment vTDfragment=new VillageWorkDetailFragment();
        list.add(vTDfragment);
        HelpTeamFragment helpTeamFragment=new HelpTeamFragment();
        list.add(helpTeamFragment);
    }

    public class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;
        public MyAdapter(FragmentManager fm,List<Fragment> list) {
            super(fm);
            this.list=list;
        }

        @Override
        public Fragment getItem(int position) {
            // The list entry only identifies the page type: its simple class name picks the
            // factory, and instance(mapData) returns a fresh fragment that carries the data. An
            // entry whose class name matches neither string is returned as it is.
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for that
            // position.
            Fragment frag=list.get(position);
            String name = frag.getClass().getSimpleName();
            if ("VillageWorkDetailFragment".equals(name)) {
                frag = VillageWorkDetailFragment.instance(mapData);
            }else if("HelpTeamFragment".equals(name)){
                frag = HelpTeamFragment.instance(mapData);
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
        // Only the back button is registered with this listener, in initEvent.
        switch (v.getId()){
            case R.id.btn_back:
               finish();
                break;
            default:
                break;
        }
    }
}
