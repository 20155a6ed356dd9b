/*
 * Shows one household's data as six swipeable pages, with a row of tab titles above them that
 * scrolls and highlights in step with the pager. onCreate reads the intent's "data" map and then
 * calls initView, initData and initMagicIndicator in that order. That order matters: initView
 * locates the pager and indicator views and fills the fragment list, and the two later methods
 * read both. The pager adapter and the title navigator each size themselves from the same list.
 * The adapter uses each list entry only to pick which factory to call, and each factory receives
 * mapData.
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.client.cus.gaf.com.magicindicator.ColorTransitionPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.CommonNavigator;
import pub.client.cus.gaf.com.magicindicator.CommonNavigatorAdapter;
import pub.client.cus.gaf.com.magicindicator.IPagerIndicator;
import pub.client.cus.gaf.com.magicindicator.IPagerTitleView;
import pub.client.cus.gaf.com.magicindicator.LinePagerIndicator;
import pub.client.cus.gaf.com.magicindicator.MagicIndicator;
import pub.client.cus.gaf.com.magicindicator.SimplePagerTitleView;
import pub.client.cus.gaf.com.magicindicator.ViewPagerHelper;

public class PoorFamilyScActivity extends FragmentActivity {
    private View mMidview;
    private TextView title_tv;
    private Button back;// 返回按钮
    private ViewPager mViewPager;
    private MyAdapter adapter;
    /**
     * Holds one placeholder fragment per page, in tab order. Its size sets the page count in
     * MyAdapter and the title count in the navigator, so it must stay aligned with mTitleStrings.
     */
    private List<Fragment> list = new ArrayList<Fragment>(6);
    /**
     * Serializable map passed in under "data". Each page fragment receives this one map through
     * its instance factory.
     */
    Map<String, Object> mapData;
    /**
     * Tab captions, indexed by page position. Entry i labels list entry i, so both arrays need the
     * same length and order.
     */
    String[] mTitleStrings;
    int[] mImageResouce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poor_family_magic);
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setText("贫困概况");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must be read before the pager adapter exists, because getItem passes mapData to each
        // fragment factory.
        mapData = (Map<String, Object>) getIntent().getSerializableExtra("data");
        initView();
        initData();
        initMagicIndicator();
    }

    MagicIndicator magicIndicator;

    /**
     * Runs after initView, since it needs mViewPager and the filled list. The titles set here are
     * read later by getTitleView.
     */
    private void initData() {
        mTitleStrings = new String[]{"基本情况", "享受措施", "家庭成员", "生产生活条件", "帮扶责任人", "帮扶日志"};
        adapter = new MyAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
    }

    /**
     * Appends the six fragments in the order of mTitleStrings. The index of each fragment becomes
     * its tab index.
     */
    private void initView() {
        magicIndicator = (MagicIndicator) findViewById(R.id.indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        BasicInformationFragment basicInformationFragment = new BasicInformationFragment();
        list.add(basicInformationFragment);
        PoorFamilyScFragment poorFamilyScFragment = new PoorFamilyScFragment();
        list.add(poorFamilyScFragment);
        FamilyMemberFragment familyMemberFragment = new FamilyMemberFragment();
        list.add(familyMemberFragment);
        ProductionFragment productionFragment = new ProductionFragment();
        list.add(productionFragment);
        ResponseListFragment responseListFragment = new ResponseListFragment();
        list.add(responseListFragment);
        HelpFragment helpFragment = new HelpFragment();
        list.add(helpFragment);
    }

    void showToastNow(String str) {
        Toast toast = null;
        toast = Toast.makeText(PoorFamilyScActivity.this, str,
                Toast.LENGTH_SHORT);
        // 居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Pager adapter over the shared fragment list. FragmentPagerAdapter calls getItem only when
     * the FragmentManager holds no fragment for that position yet.
     */
    class MyAdapter extends FragmentPagerAdapter {
        private List<Fragment> list;

        @Override
        public Fragment getItem(int position) {
            // The stored fragment serves only as a type key. Its simple class name selects the
            // matching instance(mapData) factory, so the page that is shown is a fresh fragment
            // carrying the data. For example, position 2 holds a FamilyMemberFragment, so
            // FamilyMemberFragment.instance(mapData) is returned.
            Fragment frag = list.get(position);
            String name = frag.getClass().getSimpleName();
            System.out.println();
            if ("BasicInformationFragment".equals(name)) {
                frag = BasicInformationFragment.instance(mapData);
            } else if ("PoorFamilyScFragment".equals(name)) {
                frag = PoorFamilyScFragment.instance(mapData);
            } else if ("FamilyMemberFragment".equals(name)) {
                frag = FamilyMemberFragment.instance(mapData);
            } else if ("ProductionFragment".equals(name)) {
                frag = ProductionFragment.instance(mapData);
            } else if ("ResponseListFragment".equals(name)) {
                frag = ResponseListFragment.instance(mapData);
            } else if ("HelpFragment".equals(name)) {
                frag = HelpFragment.instance(mapData);
            }
            // When no name matches, the placeholder from the list is returned unchanged, with no
            // data map.
            return frag;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public MyAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

    }

    /**
     * Builds the tab strip. Each title view is colored black, or the accent red when selected, and
     * a red line marks the current tab. ViewPagerHelper.bind then links the strip to the pager so
     * that scrolling and page changes move the indicator.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same list as MyAdapter, so every page gets exactly one title.
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#e03d3e"));
                simplePagerTitleView.setText(mTitleStrings[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on a title switches the pager to that index. The bound indicator
                        // then follows the resulting page change.
                        mViewPager.setCurrentItem(index);
                        Log.e("你点击的-----》", index + "fragment");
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
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }
}
