/*
 * Shows a paged list of poverty-relief household records with their grant totals for a chosen
 * year, and lets the user change the year or open one household's detail. onCreate fires a
 * year-list request, and its reply (what 1 on handler) sets QYEAR, wires the year button and
 * chains into getData; each page reply (what 0) fills list and drives the adapter and the
 * load-more footer. list, year_list, QYEAR and current are shared between the handler, the scroll
 * callbacks, the year popup and the adapter. All of them run on the main thread.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.XListView;
import com.lorroza.cus.client.pub.view.XListView.IXListViewListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资金查询列表
 *
 */
public class CapitalInquiryListActivity_New extends Activity implements IXListViewListener {

    private View mMidview = null;
    private TextView title_tv;
    private Button back;
    private Button upload;
    private Handler mHandler;
    private int widthPixels;


    private TextView count_text;
    private RelativeLayout search_layout;

    private CustomProgressDialog dialog;

    private XListView listview;

    /**
     * Rows backing Myadapter, one map per record, keyed by the server's column names. getData
     * clears it before it asks for page 1, and each later page is appended.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    /**
     * Year choices, each a map whose ATTR_VALUE is shown in the popup. It is first taken from the
     * launching intent and later replaced by the server reply.
     */
    private List<Map<String, Object>> year_list = new ArrayList<>();
    private Myadapter adapter;

    /**
     * One-based page number sent as QPAGENO. Only onLoadMore increases it, and a year change
     * resets it to 1.
     */
    private int current = 1; // 当前页
    private int totalpage = 1;// 总页数
    private int pageRecordNum = 8; // 每页数目
    private int totalcount;
    private String QYEAR;
    private int requestSeq;

    /**
     * Receives the replies of PublicCommonServiceImpl.loadData, and the what code tells them
     * apart: 0 is a page of records from getData, 1 is the year list from getsearchData.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The progress dialog shown in onCreate stays up through the chained year
                    // request and is closed here when the first page arrives.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    PubData data = (PubData) msg.obj;
                    // Code "00" with rows means success, "00" with no rows or "01" means nothing
                    // found, and any other reply counts as a network failure.
                    if (data != null && data.getCode() != null && "00".equals(data.getCode())) {
                        List<Map<String, Object>> list_temp = (List<Map<String, Object>>) data
                                .getData().get("LIST");
                        if (list_temp != null && list_temp.size() != 0) {
                            list.addAll(list_temp);
                            // The paging totals are read from the first row only, and a missing
                            // value defaults to 1. The number must arrive as a Double, or the cast
                            // throws.
                            totalpage = list_temp.get(0).get("TOTALPAGE") == null ? 1
                                    : (int) ((Double) list_temp.get(0).get("TOTALPAGE"))
                                    .doubleValue();
                            totalcount = list_temp.get(0).get("TOTALCOUNT") == null ? 1
                                    : (int) ((Double) list_temp.get(0)
                                    .get("TOTALCOUNT")).doubleValue();
                            count_text.setText(totalcount + "");

                            // The load-more footer stays enabled only while pages remain. For
                            // example, with totalpage 3 it is on at current 2 and off at current
                            // 3.
                            if (totalpage == 1) {
                                listview.setPullLoadEnable(false);
                            } else {
                                if (current < totalpage) {
                                    listview.setPullLoadEnable(true);
                                } else {
                                    listview.setPullLoadEnable(false);
                                }
                            }

                            // The adapter is created once, on the first non-empty page. Later
                            // pages only notify it, because it reads list directly.
                            if (adapter == null) {
                                adapter = new Myadapter();
                                listview.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            totalcount = 0;
                            count_text.setText(totalcount + "");
                            listview.setPullLoadEnable(false);
                            Toast toast = Toast.makeText(CapitalInquiryListActivity_New.this,
                                    "未查到相关扶贫对象！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else if (data != null && data.getCode() != null && "01".equals(data.getCode())) {
                        listview.setPullLoadEnable(false);
                        // Nothing was found, so the counter is reset to 0.
                        totalcount = 0;
                        count_text.setText(totalcount + "");
                        listview.setPullLoadEnable(false);
                        Toast toast = Toast.makeText(CapitalInquiryListActivity_New.this,
                                "未查到相关扶贫对象！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        listview.setPullLoadEnable(false);
                        Toast toast = Toast.makeText(CapitalInquiryListActivity_New.this,
                                "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    break;
                case 1:
                    PubData data_year = (PubData) msg.obj;
                    if (data_year != null && data_year.getCode() != null && "00".equals(data_year.getCode())) {
                        // The reply must hold a non-empty YEAR_LIST, because the first entry's
                        // ATTR_VALUE becomes the initial year. When that value is null,
                        // DateStr.yyyyStr() is used instead.
                        year_list = (List<Map<String, Object>>) data_year
                                .getData().get("YEAR_LIST");
                        QYEAR = year_list.get(0).get("ATTR_VALUE") == null ? DateStr
                                .yyyyStr() : (String) year_list.get(0).get(
                                "ATTR_VALUE");
                        upload.setText(QYEAR);
                        upload.setVisibility(View.VISIBLE);
                        // The year button is wired only after the years arrive, so Year_Popwindow
                        // always has data to bind.
                        upload.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Year_Popwindow week_popwindow = new Year_Popwindow();
                                week_popwindow.showPopupWindow(upload);

                            }
                        });
                        // The first page is requested only once a year is known, so every record
                        // request carries a QYEAR.
                        getData();
                    } else if (QYEAR != null) {
                        getData();
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen width is read here because Year_Popwindow sizes itself from it.
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        widthPixels = displaysMetrics.widthPixels;

        setContentView(R.layout.capitalinquirylist);
        mHandler = new Handler();
        mMidview = findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        upload = (Button) mMidview.findViewById(R.id.btn_next);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title_tv.setText("贫困户查询结果");
        // The year button stays hidden until the year-list reply succeeds.
        upload.setVisibility(View.GONE);

        count_text = (TextView) findViewById(R.id.count_text);
        search_layout = (RelativeLayout) findViewById(R.id.search_layout);
        // Tapping the search bar only closes this screen.
        search_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listview = (XListView) findViewById(R.id.listview);
        listview.setXListViewListener(this);
        // Pull-to-refresh is off, and the refresh branch of geneItems does nothing, so only
        // load-more fetches data.
        listview.setPullRefreshEnable(false);
        listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is lowered by one before it indexes list. A record without
                // ID_NO is passed on as an empty string.
                String s = list.get(position - 1).get("ID_NO") == null ? "" : (String) list
                        .get(position - 1).get("ID_NO");
                Intent i = new Intent();
                i.setClass(CapitalInquiryListActivity_New.this,
                        CapitalInquiryActivity.class);
                i.putExtra("ID_NO", s);
                i.putExtra("QYEAR", QYEAR);
                // The year list and current year go with the detail screen, so it can offer the
                // same year choices.
                i.putExtra("YEAR_LIST", (Serializable) year_list);
                startActivity(i);
            }
        });

        Intent i = getIntent();
        // The QYEAR and YEAR_LIST from the intent are replaced once the year request in
        // getsearchData succeeds.
        QYEAR = i.getStringExtra("QYEAR");
        year_list = (List<Map<String, Object>>) i
                .getSerializableExtra("YEAR_LIST");
        dialog = CustomProgressDialog.createDialog(
                CapitalInquiryListActivity_New.this);
        dialog.show();
        getsearchData();
    }


    /**
     * Asks the server procedure for the year list. Its reply reaches handler as what 1, and that
     * handler then calls getData.
     */
    private void getsearchData() {
        Map<String, Object> resMap = new HashMap();
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_SEARCH_LIST");
        PublicCommonServiceImpl pcs = new PublicCommonServiceImpl();
        pcs.loadData(resMap, handler, 1);


    }

    /**
     * For page 1 it empties list and refreshes the adapter first, so stale rows vanish while the
     * request is pending. It then requests page current of the QYEAR records, pageRecordNum (8)
     * per page, and the reply arrives as what 0.
     */
    private void getData() {
        if (list != null && current == 1) {
            list.clear();
            requestSeq++;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        Map<String, Object> resMap1 = new HashMap();
        resMap1.put("sqlType", "proc");
        resMap1.put("sqlKey", "ANDROID_CUSTOM_VERSION_CLIENT.GET_POOR_LIST_NEW");
        resMap1.put("QYEAR", QYEAR);
        // Paging values are sent as strings, so with current 2 the request has QPAGENO "2" and
        // QPAGERECORDNUM "8".
        resMap1.put("QPAGENO", current + "");
        resMap1.put("QPAGERECORDNUM", pageRecordNum + "");
        final int seq = requestSeq;
        PublicCommonServiceImpl pcs = new PublicCommonServiceImpl();
        pcs.loadData(resMap1, new Handler() {
            public void handleMessage(Message msg) {
                if (seq == requestSeq) {
                    handler.handleMessage(msg);
                }
            }
        }, 0);

    }

    /**
     * Stops both the header and footer animations at once, without waiting for the reply to the
     * request geneItems just sent.
     */
    private void onLoad() {
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Runs after a fixed 2000 ms delay on the main-thread handler mHandler. It also turns
        // pull-to-refresh back on, although geneItems fetches nothing for a refresh.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                listview.setPullRefreshEnable(true);
                geneItems("onRefresh");
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page number is raised before getData, so the request asks for the next page.
                // The handler then compares current with totalpage to decide whether the footer
                // stays enabled.
                current++;
                geneItems("onLoadMore");
                onLoad();
            }
        }, 2000);
    }

    /**
     * Sends load-more to getData. A refresh is only logged.
     */
    private void geneItems(String type) {
        Log.e("type>>>>>>>>>>>>>>>>>>", type);
        if (type.equals("onLoadMore")) {
            getData();

        } else if (type.equals("onRefresh")) {

        }
    }

    /**
     * Caches the row's views so that getView can skip findViewById on recycled rows.
     */
    class Holder {
        TextView name_text, id_text, gx_text, poor_state_text, allgrant_text,
                simplegrant_text, region_text, helpcount_text;

        LinearLayout layout;
    }

    class Myadapter extends BaseAdapter {
        /**
         * One Holder field is shared by all rows and reassigned on each getView, so it is only
         * valid inside that call.
         */
        Holder holder;

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater
                    .from(CapitalInquiryListActivity_New.this);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.capitalinquirylistitem,
                        null);
                holder = new Holder();
                holder.name_text = (TextView) convertView
                        .findViewById(R.id.name_text);
                holder.id_text = (TextView) convertView
                        .findViewById(R.id.id_text);
                holder.poor_state_text = (TextView) convertView
                        .findViewById(R.id.poor_state_text);
                holder.gx_text = (TextView) convertView
                        .findViewById(R.id.gx_text);
                holder.allgrant_text = (TextView) convertView
                        .findViewById(R.id.allgrant_text);
                holder.simplegrant_text = (TextView) convertView
                        .findViewById(R.id.simplegrant_text);
                holder.region_text = (TextView) convertView
                        .findViewById(R.id.region_text);
                holder.helpcount_text = (TextView) convertView
                        .findViewById(R.id.helpcount_text);

                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.layout);

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // A missing text field shows as "", and a missing number as 0. Numeric fields must
            // arrive as Double, and HELPCOUNT is cut to an int, so 3.0 shows as 3.
            String name = list.get(position).get("XM") == null ? "" : (String) list
                    .get(position).get("XM");
            String id = list.get(position).get("ID_NO") == null ? "" : (String) list
                    .get(position).get("ID_NO");
            String sftp = list.get(position).get("SFTP") == null ? "" : (String) list
                    .get(position).get("SFTP");
            String gx = list.get(position).get("GX") == null ? "" : (String) list.get(
                    position).get("GX");
            double allgrant = list.get(position).get("ALLGRANT") == null ? 0
                    : (Double) list.get(position).get("ALLGRANT");
            double simplegrant = list.get(position).get("SIMPLEGRANT") == null ? 0
                    : (Double) list.get(position).get("SIMPLEGRANT");
            String region = list.get(position).get("REGION_NAME") == null ? ""
                    : (String) list.get(position).get("REGION_NAME");
            int helpcount = list.get(position).get("HELPCOUNT") == null ? 0
                    : ((Double) list.get(position).get("HELPCOUNT")).intValue();

            holder.name_text.setText(name);
            // 对身份证号隐藏处理
            holder.id_text.setText(id.replaceAll("(\\d{10})\\d{6}(\\d{1})",
                    "$1******$2"));
            holder.poor_state_text.setText(sftp);
            // Each of the four known status texts gets its own fixed ARGB color, and any other
            // value falls back to a dark default.
            if ("未脱贫".equals(sftp)) {
                holder.poor_state_text.setTextColor(0xFFE03D3E);
            } else if ("已脱贫".equals(sftp)) {
                holder.poor_state_text.setTextColor(0xFF0771F4);
            } else if ("已返贫".equals(sftp)) {
                holder.poor_state_text.setTextColor(0xFF3BB809);
            } else if ("预脱贫".equals(sftp)) {
                holder.poor_state_text.setTextColor(0xFFF46607);
            } else {
                holder.poor_state_text.setTextColor(0xFF1A1A1A);
            }
            holder.gx_text.setText(gx);
            // Grant amounts are printed through string concatenation of a double, so 1500 shows as
            // "1500.0".
            holder.allgrant_text.setText(allgrant + "");
            holder.simplegrant_text.setText(simplegrant + "");
            holder.region_text.setText(region);
            holder.helpcount_text.setText(helpcount + "");


            return convertView;
        }

    }

    /**
     * popwindow 效果实现
     *
     */
    class Year_Popwindow extends PopupWindow {
        private View contentView;
        private ListView listview;

        public Year_Popwindow() {

            // 设置视图
            this.contentView = ((LayoutInflater) CapitalInquiryListActivity_New.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.popwindow, null);
            setContentView(this.contentView);

            // 设置宽高
            this.setWidth(widthPixels / 3);
            this.setHeight(LayoutParams.WRAP_CONTENT);

            this.setFocusable(true); // 设置按钮关闭同时，为true则直接关闭，为默认false则先获取焦点再关闭
            this.setOutsideTouchable(true);// 点击外部关闭
            this.update();

            // Gives the popup a fully transparent background.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            this.setBackgroundDrawable(dw);

            listview = (ListView) contentView.findViewById(R.id.listview);
            // Binds each year map's ATTR_VALUE to the it_name text of a row. It reads year_list as
            // it is when the popup is built, and a new popup is built on every button tap.
            SimpleAdapter adapter = new SimpleAdapter(
                    CapitalInquiryListActivity_New.this,
                    year_list,
                    R.layout.popwindow_item,
                    new String[]{"ATTR_VALUE"},
                    new int[]{R.id.it_name});
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // A new year updates QYEAR and the button label and then reloads from page 1.
                    QYEAR = (String) year_list.get(position).get("ATTR_VALUE");
                    current = 1;
                    upload.setText(QYEAR);
                    Year_Popwindow.this.dismiss();
                    getData();
                }

            });

        }

        /**
         * 显示popupWindow
         *
         * @param parent
         */
        public void showPopupWindow(View parent) {
            // Calling this again while the popup is open closes it instead. The popup opens 20 px
            // left of and 10 px below the anchor.
            if (!this.isShowing()) {
                // 以下拉方式显示popupwindow
                this.showAsDropDown(parent, -20, 10);
            } else {
                this.dismiss();
            }
        }
    }

}
