/*
 * Hosts the tabbed detail pages for one poor household. onCreate sets up a full-screen window with
 * a title bar whose back button finishes the activity. It lists eight tabs as title/key maps,
 * reads the household map from the intent's "data" extra and attaches the pager adapter. The
 * adapter builds each page on demand by matching the tab's key to a fragment factory and passes
 * the same household map to every page. SlidingTabLayout reads the tab labels back through
 * getTabName.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoorFamilyActivity extends AppCompatActivity {

    ViewPager mViewPager;
    Context ctx;
    SlidingTabLayout mTabLayout;
    /**
     * Each entry holds "title" for the tab label and "key" for the fragment choice; list order is
     * page order.
     */
    List<Map<String ,String>> mTab = new ArrayList<Map<String,String>>();
    Map<String ,Object> mapData;
    /**头标题*/
    View mMidview;
    /**头标题文字*/
    TextView title_tv;
    /**回退按钮*/
    Button back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.poor_family);
        ctx = this;
        // The title bar is a sub-layout; its text and back button are looked up inside it, not in
        // the whole window.
        mMidview = findViewById(R.id.title_view);// 根据控件id得到控件对象。
        title_tv=(TextView)mMidview.findViewById(R.id.title_text);
        back=(Button)mMidview.findViewById(R.id.btn_back);
        title_tv.setText("贫困户概括");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager =(ViewPager) findViewById(R.id.id_view_pager);
        mTabLayout =(SlidingTabLayout) findViewById(R.id.id_tab);
        // Tab order here sets page order; each "key" picks the fragment in getItem.
        Map<String,String> tab_map = new HashMap<String,String>();
        tab_map.put("title", "基本情况");
        tab_map.put("key", JBQK);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "享受措施");
        tab_map.put("key", XSCS);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "家庭成员");
        tab_map.put("key", JTCY);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "生产生活条件");
        tab_map.put("key", SHSCTJ);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "贫困户分类");
        tab_map.put("key", PKHFL);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "帮扶责任人");
        tab_map.put("key", BFZRR);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "一户一策");
        tab_map.put("key", YHYC);
        mTab.add(tab_map);
        tab_map = new HashMap<String,String>();
        tab_map.put("title", "帮扶日志");
        tab_map.put("key", BFFK);
        mTab.add(tab_map);
        // Read before initTabInfo, because getItem hands this map to each page when it is first
        // built.
        mapData = (Map<String,Object>)getIntent().getSerializableExtra("data");
        initTabInfo();
    }

    /**
     * Field initializers run at construction, before onCreate, so these keys are already set when
     * onCreate puts them into mTab.
     */
    final String JBQK="1";
    final String XSCS="2";
    final String JTCY="3";
    final String SHSCTJ="4";
    final String PKHFL="5";
    final String BFZRR="6";
    final String YHYC="7";
    final String BFFK="8";
    /**
     * FragmentPagerAdapter keeps built fragments in the FragmentManager, so getItem runs only the
     * first time a page is needed.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter implements SlidingTabLayout.TabItemName{
        Context ctx;
        public ViewPagerAdapter(FragmentManager fm,Context ctx) {
            super(fm);
            this.ctx =ctx;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment frag = null;
            // Pages are chosen by key, not by position, so reordering mTab reorders the pages
            // without changing this mapping.
            String key = mTab.get(position).get("key");
            if(JBQK.equals(key)){
                frag = BasicInformationFragment.instance(mapData);
            }else if(XSCS.equals(key)){
                frag = PoorFamilyScFragment.instance(mapData);
            }else if(JTCY.equals(key)){
                frag = FamilyMemberFragment.instance(mapData);
            }else if(SHSCTJ.equals(key)){
                frag = ProductionFragment.instance(mapData);
            }else if(PKHFL.equals(key)){
                frag = PoorClassfyFragment.instance(mapData);
            }else if(BFZRR.equals(key)){
                frag = ResponseListFragment.instance(mapData);
            }else if(YHYC.equals(key)){
                frag = AttachmentListFragment.instance(mapData);
            }else if(BFFK.equals(key)){
                frag = HelpFragment.instance(mapData);
            }else{
                frag = BasicInformationFragment.instance(mapData);
            }
            return frag;
        }

        @Override
        public int getCount() {
            // mTab is assigned when the activity is constructed, so this returns its size, which
            // is eight after onCreate.
            return mTab!=null?mTab.size():0;
        }

        @Override
        public String getTabName(int position) {
            // The label comes from the same list entry as the page key, so labels and pages stay
            // aligned.
            return mTab.get(position).get("title").toString();
        }
    }
    void initTabInfo(){
        // Pages are managed by the support FragmentManager; the tab strip then takes its tabs from
        // the pager's adapter.
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),ctx));
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Shows a short toast centred on the screen.
     */
    void showToastNow(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
