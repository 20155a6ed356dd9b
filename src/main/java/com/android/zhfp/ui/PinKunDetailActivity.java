/*
 * Shows details of a poverty village passed in the launching intent, plus a banner of its attached
 * pictures. onCreate runs initView, initData, initEvent and then initImage. This order is needed
 * because initData fills views that initView binds, and the handler appends to listImages, which
 * initData creates. The handler turns each attachment's file value into an image address and calls
 * initBanner, which starts the banner only when a file name was read. onStart and onStop resume
 * and pause the banner's auto-play.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:贫困详细
 */

public class PinKunDetailActivity extends FragmentActivity {
    private TextView title_tv;
    private View mMidview;
    private Banner mBanner;
    private ImageView mShowNothing;
    private TextView mTitle_below_pic;
    private TextView mTotal_window_num;
    private TextView mTotal_people_num;
    private TextView mPoor_window_num;
    private TextView mPoor_people_num;
    private TextView mBase_state_title;
    private TextView mState_info_text;
    private TextView mPoor_state_info_text;
    private Button back;
    /**
     * The village ID taken from the intent's data map, or empty if absent; it is sent as in_id for
     * the attachment query.
     */
    private String mId;
    /**
     * Holds the last file value the handler read; initBanner treats non-null as meaning there are
     * pictures to show.
     */
    private String mFile;
    private String mImage_path;
    private List<String> listImages;
    private List<String> listTitle;
    /**
     * Replaced as a whole by the response rows in the handler.
     */
    private List<Map<String, Object>> list_map = new ArrayList<>();
    CustomProgressDialog dialog;
    TextView work_team;
    TextView jiangxi_province;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Message code 1 matches the one passed in initImage, and the object is a
                // PubDataList.
                case 1:
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    PubDataList datalist = (PubDataList) msg.obj;
                    list_map = datalist.getData(); //当前户下全部文件
                    // Image addresses are added only for a "00" code with at least one row, but
                    // initBanner runs either way so it can hide the banner.
                    if ("00".equals(datalist.getCode()) && list_map.size() > 0) {
                        for (int i = 0; i < list_map.size(); i++) {
                            mFile = (String) list_map.get(i).get("file");
                            // Each address is a fixed host prefix followed by the row's file
                            // value.
                            listImages.add("http://files.example/" + mFile);//把地址都都放进去
                        }
                    }
                    initBanner();
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinkun_detail);
        initView();
        initData();
        initEvent();
        initImage();
    }

    /**
     * The existing dialog is reused if there is one; the handler dismisses it only while it is
     * showing.
     */
    private void initImage() {
        if (dialog == null) {
            dialog = CustomProgressDialog.createDialog(this);
        }
        dialog.show();
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("sqlType", "sql");
        resMap.put("sqlKey", "sql_fp_attachment_list");
        resMap.put("in_id", mId);
        // sqlType "sql" plus a named query key; the rows come back as a list on handler with
        // message code 1.
        new PubCommonServiceImpl().loadDataList(resMap, handler, 1);
    }

    /**
     * Banner
     */
    private void initBanner() {
        // If no file was read, the banner is hidden only when no rows came back at all; otherwise
        // it stays in its layout state without images.
        if (mFile != null) {//说明有图片
            mBanner.setVisibility(View.VISIBLE);
            //设置图片加载器
            mBanner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            mBanner.setImages(listImages);
            //设置轮播时间
            mBanner.setDelayTime(3000);
            //设置banner样式（圆形指示器）
            mBanner.setBannerStyle(1);
            //banner设置方法全部调用完毕时最后调用
            mBanner.start();
        } else {
            if (list_map.size() <= 0) {
                mBanner.setVisibility(View.GONE);
            }
        }
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The launching intent must carry a Serializable map under "data". Counts are expected as
        // Double and truncated to int for display, so 12.0 shows as "12", and a missing count
        // shows as 0.
        Map<String, Object> data = (Map<String, Object>) getIntent().getSerializableExtra("data");
        mId = (data.get("ID") == null ? "" : data.get("ID").toString());
        String village_name = (data.get("VILLAGE_NAME") != null ? data.get("VILLAGE_NAME").toString() : "");
        String state_info_text = (data.get("REMARKC") != null ? data.get("REMARKC").toString() : "");
        Double family_num =  ( (Double)data.get("FAMILY_NUM") == null ? 0.0 : (Double)data.get("FAMILY_NUM") );
        double family_num_D = family_num;
        int family_num_I = (int)family_num_D;
        Double person_num =  ( (Double)data.get("PERSON_NUM") == null ? 0.0 : (Double)data.get("PERSON_NUM") );
        double person_num_D = person_num;
        int person_num_I = (int)person_num_D;
        Double pfm_count =  ( (Double)data.get("PFM_COUNT") == null ? 0.0 : (Double)data.get("PFM_COUNT") );
        double pfm_count_D = pfm_count;
        int pfm_count_I = (int)pfm_count_D;
        Double pf_count =  ( (Double)data.get("PF_COUNT") == null ? 0.0 : (Double)data.get("PF_COUNT") );
        double pf_count_D = pf_count;
        int pf_count_I = (int)pf_count_D;
        String teams_name = (data.get("TEAMS_NAME") != null ? data.get("TEAMS_NAME").toString() : "");
        String depts_name = (data.get("DEPTS_NAME") != null ? data.get("DEPTS_NAME").toString() : "");

        mTitle_below_pic.setText(village_name);
        mTotal_window_num.setText(family_num_I + "");
        mTotal_people_num.setText(person_num_I + "");
        // PF_COUNT fills mPoor_window_num and PFM_COUNT fills mPoor_people_num.
        mPoor_window_num.setText(pf_count_I + "");
        mPoor_people_num.setText(pfm_count_I + "");
        // REMARKC is parsed as HTML so its markup shows as formatting; an empty value sets empty
        // text.
        mState_info_text.setText(state_info_text.equals("") ? "" : (Html.fromHtml(state_info_text)));
        work_team.setText(teams_name);
        jiangxi_province.setText(depts_name);

        // Created before initImage sends its request, so the handler always has a list to append
        // to.
        if (listImages == null) {
            listImages = new ArrayList<>();
        }
    }


    private void initView() {
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setTextSize(18);
        title_tv.setText("贫困村详情");

        mTotal_window_num = (TextView) findViewById(R.id.total_window_num);
        mTotal_people_num = (TextView) findViewById(R.id.total_people_num);
        mPoor_window_num = (TextView) findViewById(R.id.poor_window_num);
        mState_info_text = (TextView) findViewById(R.id.state_info_text);
        mTitle_below_pic = (TextView) findViewById(R.id.title_below_pic);
        mPoor_state_info_text = (TextView) findViewById(R.id.poor_state_info_text);
        mBase_state_title = (TextView) findViewById(R.id.base_state_title);
        work_team = (TextView) findViewById(R.id.work_team);
        jiangxi_province = (TextView) findViewById(R.id.jiangxi_province);

        //设置加粗
        TextPaint paint1 = mPoor_state_info_text.getPaint();
        paint1.setFakeBoldText(true);

        TextPaint paint = mTitle_below_pic.getPaint();
        paint.setFakeBoldText(true);

        TextPaint paint2 = mBase_state_title.getPaint();
        paint2.setFakeBoldText(true);

        // All lookups must finish here, because initData runs next and writes to these views.
        mPoor_people_num = (TextView) findViewById(R.id.poor_people_num);

        mBanner = (Banner) findViewById(R.id.iv_top_pinkuncun_fragment);
    }

    /**
     * Shows a short toast centered on the screen instead of at its default position.
     */
    void showToastNow(String string) {
        Toast toast = Toast.makeText(this, string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Auto-play follows the visible lifecycle: it starts in onStart and stops in onStop, so
        // the banner does not cycle while the activity is hidden.
        mBanner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mBanner.stopAutoPlay();
    }

    /**
     * Connects Glide to the banner's loader interface: path is one entry of listImages, and Glide
     * loads the image at that address into the banner's ImageView.
     */
    class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }
}
