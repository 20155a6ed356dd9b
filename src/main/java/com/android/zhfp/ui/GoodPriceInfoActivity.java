/*
 * Shows one posting, passed in as the map extra "data", loads its attachment list, records a view
 * and lets the user like the posting once. onCreate fills the text views from the map, shows a
 * progress dialog and asks for the attachment list. The handler's what 0 reply fills the list and
 * then calls scan() with in_type "1". A tap on the like area sends in_type "2", and its reply
 * bumps the count and fills the heart. Leaving by the title back button or the back key returns
 * pos, counts and haveOper to the caller.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.adapter.FileAdapter;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodPriceInfoActivity extends Activity {

    private MyListViewForScorllView list;

    private static String GUIDE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "lafp" + File.separator + "newlove";

    private View mMidview = null;

    private CustomProgressDialog Dialog = null;

    private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();

    private Map<String, Object> map;

    private TextView title_tv;

    private Button back;

    private UserInfo user;

    private DatabaseHelper db;

    private TextView name, tel, good, praise_num, price, left, content;

    private Button upload;
    private LinearLayout linear;

    private FileAdapter adapter;

    private String info_id;

    /**
     * Set just before each scan() call, since scan() reads it both for the request and to pick the
     * reply code.
     */
    private String in_type = "1";

    /**
     * Like count shown on screen; it starts from PRAISE_TIMES, is raised locally after a
     * successful like and is returned to the caller.
     */
    private int counts;

    /**
     * Position received from the caller, returned unchanged so the caller can match the result to
     * its item.
     */
    private int pos;
    /**
     * Taken from NUMS; above 0 means the heart starts filled and taps on the like area do nothing.
     */
    private int state = 0;

    /**
     * Becomes true as soon as a like is sent, so only one like request can leave this screen; it
     * is returned to the caller.
     */
    Boolean haveOper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodpriceinfo);

        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        title_tv.setText("爱心窗");
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result, so the caller gets its own extras
                // back plus these three values; onKeyDown sends the same result.
                Intent i = getIntent();
                i.putExtra("pos", pos);
                i.putExtra("counts", counts);
                i.putExtra("haveOper", haveOper);
                setResult(RESULT_OK, i);

                finish();
            }
        });

        name = (TextView) findViewById(R.id.name);
        tel = (TextView) findViewById(R.id.tel);
        good = (TextView) findViewById(R.id.good);
        praise_num = (TextView) findViewById(R.id.praise_num);
        price = (TextView) findViewById(R.id.price);
        left = (TextView) findViewById(com.allen.library.R.id.left);
        content = (TextView) findViewById(R.id.content);
        linear = (LinearLayout) findViewById(com.allen.library.R.id.linear);

        Intent i = getIntent();
        map = (HashMap<String, Object>) i.getSerializableExtra("data");
        // Numbers in the map are Double values (PRAISE_TIMES 3.0 gives 3), truncated to int; a
        // missing key counts as 0, while a non-Double value would throw ClassCastException.
        counts = map.get("PRAISE_TIMES") == null ? 0 : ((Double) map
                .get("PRAISE_TIMES")).intValue();
        // Concatenating with "" shows a missing value as the text "null" instead of throwing.
        name.setText(map.get("CONTACT_NAME") + "");
        tel.setText(map.get("CONTACT_TELEPHONE") + "");
        good.setText(map.get("COMMODITY_NAME") + "");
        content.setText(map.get("REMARK") + "");
        praise_num.setText(counts + "");
        price.setText(map.get("PRICE") + "");

        Object obj = map.get("DATE_INTERVAL");
        int inte = 0;
        if (obj == null) {
            inte = 0;
        } else {
            // Parsing through toString accepts any numeric type; "2.0" gives 2 and shows "2天前发布",
            // while 2.9 is truncated to 2.
            inte = (int) Double.valueOf(obj.toString()).doubleValue();
        }

        if (inte == 0) {
            left.setText("当日发布");
        } else {
            left.setText(inte + "天前发布");
        }
        info_id = map.get("ID") + "";
        pos = i.getIntExtra("pos", 0);

        state = map.get("NUMS") == null ? 0 : ((Double) map.get("NUMS")).intValue();

        // The heart drawable needs explicit bounds because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, draws nothing without them.
        if (state > 0) {
            Drawable dra = getResources()
                    .getDrawable(R.drawable.heart);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            ((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra,
                    null, null, null);
        } else {
            Drawable dra = getResources().getDrawable(R.drawable.heart_t);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            ((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra,
                    null, null, null);
        }

        // Stays up until the what 0 reply dismisses it, whether or not the list loaded.
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();

        Map<String, Object> resMap = new HashMap<String, Object>();
        // A plain sql query keyed by the posting id; its PubDataList reply reaches the handler as
        // what 0.
        resMap.put("sqlType", "sql");
        resMap.put("sqlKey", "sql_fp_attachment_list");
        resMap.put("in_id", info_id);

        PubCommonServiceImpl c_ser = new PubCommonServiceImpl();
        c_ser.loadDataList(resMap, handler, 0);

        linear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A like is sent only when the posting is not already liked and no like was sent
                // here; haveOper is set without waiting for the reply, so a failed like still
                // blocks later taps.
                if (state == 0) {
                    if (!haveOper) {
                        in_type = "2";
                        scan();
                        haveOper = true;
                    }
                }

            }

        });
    }

    /**
     * Calls the Read_Love_Help procedure with the current in_type: "1" from the load path, "2"
     * after a like click. The reply arrives as what 1 for a view and what 2 for a like.
     */
    public void scan() {
        SharedPreferences sp = getApplicationContext().getSharedPreferences(
                "push_info", MODE_PRIVATE);
        // "00000" is used when the push channel was never stored; the channel id is sent as
        // device_type.
        String channelId = sp.getString("channelId", "00000");
        String userId = sp.getString("userId", "00000");

        Map<String, Object> resMap = new HashMap<String, Object>();

        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "Read_Love_Help");
        resMap.put("in_id", info_id);
        resMap.put("COM_ID", "");
        resMap.put("USER_ID", "");
        resMap.put("in_type", in_type);
        resMap.put("device_type", channelId);
        PubCommonServiceImpl c_ser = new PubCommonServiceImpl();
        // A like reply arrives as what 2; any other in_type gives what 1.
        c_ser.loadData(resMap, handler, "2".equals(in_type) ? 2 : 1);
    }

    private Handler handler = new Handler() {

        // what 0 is the attachment list reply, what 1 and 2 the Read_Love_Help view and like replies.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (Dialog != null)
                        Dialog.dismiss();

                    PubDataList datalist = (PubDataList) msg.obj;
                    String code = datalist.getCode();

                    // Only code "00" with at least one row fills the list; the adapter is built
                    // once, so a second reply would not replace its data.
                    if ("00".equals(code) && datalist.getData().size() > 0) {
                        list_map = datalist.getData();
                        if (list_map != null && !list_map.isEmpty()) {
                            list = (MyListViewForScorllView) findViewById(R.id.list_pkh);
                            if (adapter == null) {
                                adapter = new FileAdapter(
                                        GoodPriceInfoActivity.this, list_map,
                                        GoodPriceInfoActivity.this);
                                list.setAdapter(adapter);
                            }
                        }
                    }
                    // Runs whatever the list result, so the view is recorded even when loading
                    // attachments fails; in_type is set back to "1" so this is always a view.
                    in_type = "1";
                    scan();
                    break;

                case 1:
                case 2:
                    PubData pubData = (PubData) msg.obj;
                    String code_n = pubData.getCode();
                    // Any code except "99" counts as success; a view reply (what 1) changes
                    // nothing on screen.
                    if (!"99".equals(code_n)) {
                        if (msg.what == 2) {
                            // The count is raised locally instead of reloaded, so 5 becomes 6
                            // without another request.
                            counts++;
                            praise_num.setText(counts + "");
                            Drawable dra = getResources().getDrawable(
                                    R.drawable.heart);
                            dra.setBounds(0, 0, dra.getMinimumWidth(), dra
                                    .getMinimumHeight());
                            ((TextView) findViewById(R.id.left_src))
                                    .setCompoundDrawables(dra, null, null, null);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same result as the title back button, so both exits report the like state.
            Intent i = getIntent();
            i.putExtra("pos", pos);
            i.putExtra("counts", counts);
            i.putExtra("haveOper", haveOper);
            setResult(RESULT_OK, i);

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
