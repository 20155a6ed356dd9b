/*
 * Shows one help request passed in as a serialized map under "data", loads its attachment list
 * from the server, sends a view record, and lets the user like the request once. onCreate fills
 * the text from the map, shows a progress dialog and asks for the attachment list with message
 * code 0. The handler binds that list and then calls scan with in_type "1" (code 1). Tapping the
 * heart row calls scan with in_type "2" (code 2), and a like reply raises the count. in_type,
 * counts and haveOper are shared by the listeners, scan and the handler, and both back paths
 * return pos, counts and haveOper to the caller.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe: 帮扶需求详细信息
 */
public class HelpMeInfoActivity extends Activity{
    private DatabaseHelper db;//数据库帮助类
    private UserInfo user;//用户信息
    private CustomProgressDialog Dialog = null;  // 进度条控件
    private View mMidview;
    private Button back;
    private TextView title_tv;
    private TextView name;
    private TextView relation_tel;
    private TextView relation_name;
    private TextView praise_num;
    private TextView content;
    private Button upload;
    private MyListViewForScorllView list;//列表控件
    private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();//列表数据集合
    private String info_id;//信息id
    private FileAdapter adapter;
    private LinearLayout linear;
    /**
     * scan sends this value as the in_type parameter and also picks the reply code from it: "2"
     * gives code 2, any other value gives code 1.
     */
    private String in_type = "1";//1：查看， 2：点赞
    /**
     * Holds NUMS from the map; a value above zero means the user liked this item earlier, which
     * shows the filled heart and blocks the like tap.
     */
    private int state = 0;
    private Map<String, Object> map;
    /**
     * pos is the row index the caller passed in, and counts is the like count on screen; both are
     * sent back unchanged in meaning so the caller can update that row.
     */
    private int pos;
    private int counts;
    /**
     * Becomes true as soon as a like request is sent from this screen, even before any reply comes
     * back.
     */
    Boolean haveOper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpmeinfo);

        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        title_tv.setText("贫困户需求");
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the launching intent as the result and adds the three values, in the same
                // way as onKeyDown.
                Intent i = getIntent();
                i.putExtra("pos", pos);
                i.putExtra("counts", counts);
                i.putExtra("haveOper", haveOper);
                HelpMeInfoActivity.this.setResult(RESULT_OK, i);
                finish();
            }
        });

        name = (TextView) findViewById(R.id.name);
        relation_name = (TextView) findViewById(R.id.relation_name);
        relation_tel = (TextView) findViewById(R.id.relation_tel);
        praise_num = (TextView) findViewById(R.id.praise_num);
        content = (TextView) findViewById(R.id.content);
        linear = (LinearLayout) findViewById(R.id.linear);

        Intent i = getIntent();
        // The extra must be a HashMap or this cast throws; every field below is read from its
        // keys.
        map = (HashMap<String, Object>) i.getSerializableExtra("data");

        // Numbers arrive as Double and are cut to int, e.g. 3.0 becomes 3; a missing PRAISE_TIMES
        // counts as 0.
        counts = map.get("PRAISE_TIMES") == null ? 0 : ((Double)map.get("PRAISE_TIMES")).intValue();
        name.setText(map.get("COMMODITY_NAME") + "");
        relation_tel.setText("联系电话  " + map.get("CONTACT_TELEPHONE"));
        relation_name.setText("联系人  " + map.get("CONTACT_NAME"));
        praise_num.setText(counts + "");
        content.setText(map.get("REMARK") + "");
        // info_id keys both the attachment query and every scan request.
        info_id = map.get("ID")+"";
        pos = i.getIntExtra("pos", 0);
        state = map.get("NUMS") == null ? 0 : ((Double)map.get("NUMS")).intValue();


        // setCompoundDrawables draws nothing unless bounds are set, so each drawable is first
        // sized to its minimum width and height.
        if (state > 0) {
            Drawable dra = getResources().getDrawable(R.drawable.heart);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            ((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra, null, null, null);
        } else {
            Drawable dra = getResources().getDrawable(R.drawable.heart_t);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            ((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra, null, null, null);
        }
        linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Likes only when the user has not liked the item before and has not liked it on
                // this screen. The count and icon change only after the server replies in case 2.
                if(state == 0 && !haveOper) {
                    in_type = "2";
                    scan();
                    // Set right after the request is sent, so a second tap is ignored even if the
                    // reply has not come back yet.
                    haveOper = true;
                }
            }
        });

        //调用列表查询方法
        Dialog = CustomProgressDialog.createDialog(HelpMeInfoActivity.this);
        // The dialog stays up until the code 0 reply arrives in the handler.
        Dialog.show();
        // A plain SQL query named by sqlKey and filtered by in_id; its reply reaches the handler
        // as code 0.
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("sqlType", "sql");
        resMap.put("sqlKey", "sql_fp_attachment_list");
        resMap.put("in_id",  info_id);
        new PubCommonServiceImpl().loadDataList(resMap, handler, 0);
    }

    //查找相关增加查询记录次数
    public void scan(){
        // channelId comes from the "push_info" preferences, defaults to "00000", and is sent as
        // device_type.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("push_info", Context.MODE_PRIVATE);
        String channelId = sp.getString("channelId", "00000");
        sp.getString("userId", "00000");
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "Read_Love_Help");
        resMap.put("in_id", info_id);
        resMap.put("COM_ID", "");
        resMap.put("USER_ID", "");
        resMap.put("in_type", in_type);
        resMap.put("device_type", channelId) ;
        // A code of 2 marks a like and 1 marks a view, so the handler can tell the two replies
        // apart.
        new PubCommonServiceImpl().loadData(resMap, handler, "2".equals(in_type) ? 2 : 1);
    }

    //处理返回的数据
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 响应列表数据
                    if (Dialog != null) {
                        Dialog.dismiss();
                    }
                    PubDataList datalist = (PubDataList) msg.obj;
                    if ("00".equals(datalist.getCode())) {
                        if (datalist.getData().size() > 0) {
                            list_map = datalist.getData();
                            if (list_map != null && !list_map.isEmpty()) {
                                list = (MyListViewForScorllView) findViewById(R.id.list_pkh);
                                // The adapter is built only once, so a later list reply does not
                                // rebind the list.
                                if (adapter == null) {
                                    //附件列表适配器
                                    adapter = new FileAdapter(HelpMeInfoActivity.this, list_map, HelpMeInfoActivity.this);
                                    list.setAdapter(adapter);
                                }
                            }
                        }
                    }
                    // Called whatever the list result, so the view is recorded even when loading
                    // fails. in_type is set back to "1" so this call always sends a view record.
                    in_type = "1";
                    scan();
                    break;
                case 1:
                case 2:
                    PubData result = (PubData) msg.obj;
                    // Any code except "99" counts as success. Only a like reply (what 2)
                    // raises the local count by one and fills the heart. A view reply changes
                    // nothing on screen.
                    if (!"99".equals(result.getCode())) {
                        if(msg.what == 2){
                            // For example, a count of 3 becomes 4 and that number is shown at
                            // once.
                            counts += 1;
                            praise_num.setText(counts + "");
                            //点赞后图标变化
                            Drawable dra = getResources().getDrawable(R.drawable.heart);
                            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                            ((TextView) findViewById(R.id.left_src)).setCompoundDrawables(dra, null, null, null);
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    // 监听返回键返回页面
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the title back button, so the caller gets the result either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = getIntent();
            i.putExtra("pos", pos);
            i.putExtra("counts", counts);
            i.putExtra("haveOper", haveOper);
            HelpMeInfoActivity.this.setResult(RESULT_OK, i);

            finish();
            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);

    }
}
