/*
 * Shows a tabbed list of news categories whose tabs depend on the "title" extra. onCreate maps
 * that title to type 1, 2 or 3. initView then fills the page list, initData picks the matching tab
 * labels and attaches the pager adapter, initEvent wires the back button, and initMagicIndicator
 * builds the tab strip and binds it to the pager. The type field, the page list and mTitleStrings
 * are shared across these steps, so initView and initData must run before initMagicIndicator reads
 * them. Each page is a PovertyMessageFragment built from a code and label taken at the same index
 * of two parallel arrays.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;

import java.util.ArrayList;
import java.util.List;

import pub.client.cus.gaf.com.magicindicator.ColorTransitionPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.CommonNavigator;
import pub.client.cus.gaf.com.magicindicator.CommonNavigatorAdapter;
import pub.client.cus.gaf.com.magicindicator.IPagerIndicator;
import pub.client.cus.gaf.com.magicindicator.IPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.LinePagerIndicator;
import pub.client.cus.gaf.com.magicindicator.MagicIndicator;
import pub.client.cus.gaf.com.magicindicator.SimplePagerTitleView;
import pub.client.cus.gaf.com.magicindicator.ViewPagerHelper;

public class PovertyMessageNewActivity extends FragmentActivity{

    private Button back;
    private TextView title_tv;
    private View mMidview;
    MagicIndicator magicIndicator;
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private MyAdapter adapter;
    String[] mTitleStrings;
    int[] mImageResouce;
    String title;
    /**
     * Defaults to 1, so a missing or unrecognised title falls through to the three-tab layout.
     */
    int type = 1;
    /**
     * Each label array pairs by index with the code array below it. For example, type 3 at
     * position 4 yields code "009" with label "移民搬迁扶贫". Each pair's length must be at least the
     * page count for its type (3, 1 and 7).
     */
    String[] strFc = {"领导之窗","工作动态","党建+扶贫"};
    String[] stateFc = {"001","002","003"};
    String[] strSc = {"政策法规"};
    String[] stateSc = {"004"};
    String[] strTc = {"产业扶贫","教育扶贫","健康扶贫","保障扶贫","移民搬迁扶贫","危房改造扶贫","光伏扶贫"};
    String[] stateTc = {"005","006","007","008","009","010","011"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poverty_message_new);
        title = getIntent().getStringExtra("title");
        if("扶贫资讯".equals(title)){
            type = 1;
        }else if("政策法规".equals(title)){
            type = 2;
        }else if("专项扶贫".equals(title)){
            type = 3;
        }
        initView();
        initData();
        initEvent();
        initMagicIndicator();
    }
    void initView(){
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button)mMidview.findViewById(R.id.btn_back);
        // Placeholder header text, replaced by the incoming title in each type branch below.
        title_tv.setText("贫困概况");
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);

        mViewPager = (ViewPager)findViewById(R.id.view_pager);
        // These instances only set how many pages the list holds; getItem builds a fresh fragment
        // for every position instead of returning them.
        PovertyMessageFragment fc = new PovertyMessageFragment();
        PovertyMessageFragment sc = new PovertyMessageFragment();
        PovertyMessageFragment tc = new PovertyMessageFragment();
        PovertyMessageFragment foc = new PovertyMessageFragment();
        PovertyMessageFragment fic = new PovertyMessageFragment();
        PovertyMessageFragment sxc = new PovertyMessageFragment();
        PovertyMessageFragment svc = new PovertyMessageFragment();
        if(type == 1){
            title_tv.setText(title);
            // Clearing first keeps the page count exact if initView ever runs again on the same
            // activity.
            list.clear();
            list.add(fc);
            list.add(sc);
            list.add(tc);
        }else if(type == 2) {
            title_tv.setText(title);
            // The single-page layout needs no tab strip, so the strip and its divider line are
            // hidden.
            findViewById(R.id.white_line).setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
            list.clear();
            list.add(fc);
        }else if(type == 3){
            title_tv.setText(title);
            list.clear();
            list.add(fc);
            list.add(sc);
            list.add(tc);
            list.add(foc);
            list.add(fic);
            list.add(sxc);
            list.add(svc);
        }
    }

    void initData(){
        if(type == 1){
            mTitleStrings = strFc;
        }else if(type == 2) {
            mTitleStrings = strSc;
        }else if(type == 3){
            mTitleStrings = strTc;
        }
        // The adapter keeps a reference to the same list, so its page count follows what initView
        // added.
        adapter = new MyAdapter(getSupportFragmentManager(),list);
        mViewPager.setAdapter(adapter);
    }
    void initEvent(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        if(type == 1){
            // Only the three-tab layout spreads its titles across the strip width; the seven-tab
            // layout keeps the navigator's default mode.
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the page list, so mTitleStrings must have at least that
                // many entries or getTitleView's lookup fails.
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e03d3e"));
                // Selected titles fade from black to the red below as the pager scrolls.
                simplePagerTitleView.setText(mTitleStrings[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured per title, so each tap jumps the pager straight to
                        // that title's page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(Color.parseColor("#e03d3e"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, which keeps the
        // highlighted title and the line under it in step with the visible page.
        ViewPagerHelper.bind(magicIndicator,mViewPager);
    }
    /**
     * Shows a short toast centred on screen rather than at the default bottom position.
     */
    void showToastNow(String str) {
        Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Supplies pages to the pager from the shared list. It overrides destroyItem to do nothing, so
     * pages scrolled off screen stay attached.
     */
    class MyAdapter extends FragmentPagerAdapter {

        private List<Fragment> list;
        public MyAdapter(FragmentManager fm,List<Fragment> list){
            super(fm);
            this.list = list;
        }

        // Pages are kept alive instead of being destroyed
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }
        @Override
        public Fragment getItem(int position) {
            // The list entry is always replaced, because type is always 1, 2 or 3. Type 1 at
            // position 2 returns a fragment for code "003" labelled "党建+扶贫".
            Fragment frag = list.get(position);
            if(type == 1){
                frag = PovertyMessageFragment.instance(stateFc[position],strFc[position]);
            }else if(type == 2){
                frag = PovertyMessageFragment.instance(stateSc[position],strSc[position]);
            }else if(type == 3){
                frag = PovertyMessageFragment.instance(stateTc[position],strTc[position]);
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Must match the tab strip's count, which reads the same list, so tabs and pages line
            // up one to one.
            return list.size();
        }//页数

    }


}
