/*
 * Fetches and lists the benefit records of one household for a given measure type and year.
 * onCreate reads familyid, measures_type, qyear and title from the intent, and initData sends them
 * as a query map to PubCommonServiceImpl.loadData, which reports back through the handler with
 * what = 0. The handler replaces adapterList (the rows) and typeList (the column definitions) from
 * the response. MyAdapter reads both outer fields on every call. Each typeList entry supplies a
 * label (EXP_FLAG1) and the key (EXP_FLAG2) used to look up that column's value in every row, for
 * up to seven label/value lines per row.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.AdapterUtil;
import com.lorroza.cus.client.pub.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoorFamilyScDetailActivity extends Activity implements XListView.IXListViewListener {
    Context ctx;
    View mMidview;
    TextView title_tv;
    Button back;// 返回按钮
    MyListViewForScorllView listView;
    String familyid, measures_type, qyear, title;
    List<Map<String, Object>> adapterList = new ArrayList<Map<String, Object>>();
    List<Map<String, Object>> typeList = new ArrayList<Map<String, Object>>();
    MyAdapter myAdapter;
    CustomProgressDialog Dialog = null;

    /**
     * Receives the loadData result on the main thread. Only what = 0 is handled; any other code is
     * ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PubData pubData;
            switch (msg.what) {
                case 0:
                    // Dismissed before the result is checked, so the progress dialog closes on
                    // success and on failure alike.
                    if (Dialog != null)
                        Dialog.dismiss();
                    pubData = (PubData) msg.obj;
                    // A response counts as successful only when it is non-null with code "00".
                    // Otherwise the failure toast is shown and the current lists are kept.
                    if (pubData != null && "00".equals(pubData.getCode())) {
                        // Both lists are replaced by new references. This still works with an
                        // existing adapter, because MyAdapter reads the outer fields and does not
                        // keep copies.
                        adapterList = (List<Map<String, Object>>) pubData.getData().get("LIST");
                        typeList = (List<Map<String, Object>>) pubData.getData().get("TYPE_LIST");
                        if (adapterList != null && adapterList.size() > 0) {
                            // The adapter is created and attached on the first non-empty response.
                            // Later responses only notify it.
                            if (myAdapter == null) {
                                myAdapter = new MyAdapter(ctx);
                                listView.setAdapter(myAdapter);
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // An empty or missing LIST shows this toast and leaves the list view
                            // as it was.
                            showToastNow(title + "信息为空！");
                        }

                    } else {
                        showToastNow(title + "网络通讯失败！");
                    }
                    break;
            }
        }
    };

    /**
     * 显示提示
     *
     * @param str
     */
    void showToastNow(String str) {
        Toast toast = null;
        toast = Toast.makeText(ctx, str,
                Toast.LENGTH_SHORT);
        // 居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poor_family_sc_detail);
        // Set before initData, because the progress dialog, the toasts and MyAdapter all use ctx.
        ctx = this;
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (MyListViewForScorllView) findViewById(R.id.sharelists);
        // These extras have to be assigned before initData, which copies them into the query map.
        familyid = getIntent().getStringExtra("familyid");
        measures_type = getIntent().getStringExtra("measures_type");
        qyear = getIntent().getStringExtra("qyear");
        title = getIntent().getStringExtra("title");
        title_tv.setText(title);
        initData();
    }

    void initData() {
        Dialog = CustomProgressDialog.createDialog(ctx);
        Dialog.show();
        // Parameters for loadData. The year, measure type and family id go under the Q-prefixed
        // keys, and sqlType and sqlKey name the stored procedure to run.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("QYEAR", qyear);
        map.put("QMEASURESTYPE", measures_type);
        map.put("QFAMILYID", familyid);
        map.put("sqlType", "proc");
        map.put("sqlKey", "proc_enjoy_detail_list");
        PubCommonServiceImpl pubcommonService = new PubCommonServiceImpl();
        pubcommonService.loadData(map, handler, 0);

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {}

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Renders one adapterList row per list item, with the columns described by typeList.
     */
    class MyAdapter extends BaseAdapter {
        Context ctx;

        public MyAdapter(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            // Returns zero for a null list as well as an empty one, so the list view never
            // dereferences a null adapterList.
            return (adapterList != null && !adapterList.isEmpty()) ? adapterList
                    .size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Recycled row views are reused as they are, so getView has to reset visibility on
            // every bind.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.poor_family_sc_detail_item, parent, false);
            }
            TextView title_tv = AdapterUtil.get(convertView, R.id.title_tv);
            TextView txt1 = AdapterUtil.get(convertView, R.id.txt1);
            TextView txt2 = AdapterUtil.get(convertView, R.id.txt2);
            TextView txt3 = AdapterUtil.get(convertView, R.id.txt3);
            TextView txt4 = AdapterUtil.get(convertView, R.id.txt4);
            TextView txt5 = AdapterUtil.get(convertView, R.id.txt5);
            TextView txt6 = AdapterUtil.get(convertView, R.id.txt6);
            TextView txt7 = AdapterUtil.get(convertView, R.id.txt7);
            TextView msg1 = AdapterUtil.get(convertView, R.id.msg1);
            TextView msg2 = AdapterUtil.get(convertView, R.id.msg2);
            TextView msg3 = AdapterUtil.get(convertView, R.id.msg3);
            TextView msg4 = AdapterUtil.get(convertView, R.id.msg4);
            TextView msg5 = AdapterUtil.get(convertView, R.id.msg5);
            TextView msg6 = AdapterUtil.get(convertView, R.id.msg6);
            TextView msg7 = AdapterUtil.get(convertView, R.id.msg7);
            RelativeLayout rel1 = AdapterUtil.get(convertView, R.id.rel1);
            RelativeLayout rel2 = AdapterUtil.get(convertView, R.id.rel2);
            RelativeLayout rel3 = AdapterUtil.get(convertView, R.id.rel3);
            RelativeLayout rel4 = AdapterUtil.get(convertView, R.id.rel4);
            RelativeLayout rel5 = AdapterUtil.get(convertView, R.id.rel5);
            RelativeLayout rel6 = AdapterUtil.get(convertView, R.id.rel6);
            RelativeLayout rel7 = AdapterUtil.get(convertView, R.id.rel7);
            // Rows 2 and 3 are shown only when the type list has entries for them.
            if (typeList != null && typeList.size() > 0) {
                // Rows 4 to 7 are hidden just below and then reopened by the size checks that
                // follow. Take typeList.size() == 5: rows 1 to 3 are visible, rows 4 and 5 are
                // hidden and then shown again, and rows 6 and 7 stay hidden. When typeList is null
                // or empty, none of the seven rows has its visibility or text set.
                rel1.setVisibility(View.VISIBLE);
                rel2.setVisibility(typeList.size() > 1 ? View.VISIBLE : View.GONE);
                rel3.setVisibility(typeList.size() > 2 ? View.VISIBLE : View.GONE);
                // The label is the column's EXP_FLAG1 concatenated with "". A missing label
                // therefore shows the text "null".
                txt1.setText(typeList.get(0).get("EXP_FLAG1") + "");
                txt2.setText(typeList.size() > 1 ? typeList.get(1).get("EXP_FLAG1") + "" : "");
                txt3.setText(typeList.size() > 2 ? typeList.get(2).get("EXP_FLAG1") + "" : "");
                String msgStr1 = "";
                // The column's EXP_FLAG2 is the key into this row's map. For example, a column
                // {EXP_FLAG1: "Amount", EXP_FLAG2: "MONEY"} and a row {MONEY: 500} give the label
                // "Amount" and the value "500". A row without that key shows an empty value.
                if (adapterList.get(position).get(typeList.get(0).get("EXP_FLAG2") + "") != null) {
                    msgStr1 = adapterList.get(position).get(typeList.get(0).get("EXP_FLAG2") + "").toString();
                }
                String msgStr2 = "";
                if (typeList.size() > 1 && adapterList.get(position).get(typeList.get(1).get("EXP_FLAG2") + "") != null) {
                    msgStr2 = adapterList.get(position).get(typeList.get(1).get("EXP_FLAG2") + "").toString();
                }
                String msgStr3 = typeList.size() > 2 && adapterList.get(position).get(typeList.get(2).get("EXP_FLAG2") + "") != null ? adapterList.get(position).get(typeList.get(2).get("EXP_FLAG2") + "").toString() : "";

                msg1.setText(msgStr1);
                msg2.setText(msgStr2);
                msg3.setText(msgStr3);
                // Clears rows left visible by a recycled view. The blocks below then reopen only
                // as many rows as typeList has columns.
                rel4.setVisibility(View.GONE);
                rel5.setVisibility(View.GONE);
                rel6.setVisibility(View.GONE);
                rel7.setVisibility(View.GONE);
            }
            // Columns 4 to 7 follow the same label-and-key lookup as the first three. Each is
            // shown only when typeList is long enough to contain it.
            if (typeList != null && typeList.size() > 3) {
                rel4.setVisibility(View.VISIBLE);
                txt4.setText(typeList.get(3).get("EXP_FLAG1") + "");
                msg4.setText(adapterList.get(position).get(typeList.get(3).get("EXP_FLAG2") + "") != null ? adapterList.get(position).get(typeList.get(3).get("EXP_FLAG2") + "").toString() : "");
            }
            if (typeList != null && typeList.size() > 4) {
                rel5.setVisibility(View.VISIBLE);
                txt5.setText(typeList.get(4).get("EXP_FLAG1") + "");
                msg5.setText(adapterList.get(position).get(typeList.get(4).get("EXP_FLAG2") + "") != null ? adapterList.get(position).get(typeList.get(4).get("EXP_FLAG2") + "").toString() : "");
            }
            if (typeList != null && typeList.size() > 5) {
                rel6.setVisibility(View.VISIBLE);
                txt6.setText(typeList.get(5).get("EXP_FLAG1") + "");
                msg6.setText(adapterList.get(position).get(typeList.get(5).get("EXP_FLAG2") + "") != null ? adapterList.get(position).get(typeList.get(5).get("EXP_FLAG2") + "").toString() : "");
            }
            if (typeList != null && typeList.size() > 6) {
                rel7.setVisibility(View.VISIBLE);
                txt7.setText(typeList.get(6).get("EXP_FLAG1") + "");
                msg7.setText(adapterList.get(position).get(typeList.get(6).get("EXP_FLAG2") + "") != null ? adapterList.get(position).get(typeList.get(6).get("EXP_FLAG2") + "").toString() : "");
            }
            // The row heading comes from the row's own "title" entry, or is empty when that entry
            // is absent. It is set even when typeList is null or empty.
            title_tv.setText(adapterList.get(position).get("title") != null ? adapterList.get(position).get("title").toString() : "");
            return convertView;
        }
    }
}
