/*
 * Shows a paged, searchable list of notices loaded from a backend procedure, and opens a tapped
 * notice in MessageInfoActivity. Each fresh query resets the page counters and both lists, then
 * postShareInfoList asks for page 1 with loadDataList code 0. A fresh query comes from startup,
 * the search button, a tab change, or a return from the detail screen with RESULT_OK. Pulling to
 * load more waits two seconds, increments current, and geneItems sends code 1; the handler
 * branches on those same two codes. Raw records live in messageInfos, and listViewPrint2 turns
 * them into display maps in storeListData. storeListData is the same list the adapter holds, so it
 * is cleared and refilled in place and never reassigned.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the XListView listener for load-more and refresh gestures and as the radio group
 * listener that switches the LISTSTATE filter.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class MessageListActivity extends Activity implements XListView.IXListViewListener, RadioGroup.OnCheckedChangeListener {

    // Filter value sent to the backend as LISTSTATE. The tabs set it to "0", "1" or "2", and the
    // adapter shows unread badges only while it holds "0".
    private String LISTSTATE = "1";
    // Stays true after a reset until listViewPrint2 renders the first record, which then fixes
    // MIN_CREATE_TIME for the following page requests.
    private boolean isfirst = true;
    private String TAG = "MessageInfoListActivity";
    private Intent intent;
    // Created on the first render only; later renders just call notifyDataSetChanged on it.
    Message_List_Adapter mAdapter;
    // Built with no Looper argument, so it runs on the thread that creates the activity, the main
    // thread, where views may be touched. Case 0 takes replies to postShareInfoList and case 1
    // takes replies to geneItems, matching the codes each passes to loadDataList.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Closes the progress dialog that postShareInfoList opened before sending the
                    // request.
                    if (Dialog != null) Dialog.dismiss();
                    PubDataList pubdatalist = (PubDataList) msg.obj;
                    // Only a reply with code "00" counts as data; a null reply or any other code
                    // goes to the message branch below.
                    if (pubdatalist != null && "00".equals(pubdatalist.getCode())) {
                        // Replaces messageInfos with the reply's list, so a fresh query's page 1
                        // becomes the whole record list. Every reset path clears storeListData
                        // first, which keeps the two lists index-aligned.
                        messageInfos = pubdatalist.getData();
                        // The first record carries the page count as a Double, so a value of 3.0
                        // gives total = 3, which listViewPrint2 then compares with current.
                        total = ((Double) messageInfos.get(0).get("TOTALPAGE")).intValue();
                        listViewPrint2(messageInfos);
                    } else {
                        String str = "";
                        // No rows shown yet means the query itself returned nothing; rows already
                        // on screen mean only a further page was missing.
                        if (storeListData.size() <= 0) {
                            if ("1".equals(LISTSTATE)) {
                                str = "未获取到数据";
                            } else {
                                str = "未获取到数据";
                            }
                            // The adapter is still bound to the empty list and the listener is
                            // set, so the list is drawn empty and gestures keep working.
                            if (mAdapter == null) {
                                mAdapter = new Message_List_Adapter(MessageListActivity.this, storeListData);
                                listView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                            listView.setXListViewListener(MessageListActivity.this);
                        } else {
                            str = "已到最后一页了哦~";
                        }
                        // Both failure cases turn off load-more, so the user cannot keep asking
                        // for pages after an empty or failed reply.
                        listView.setPullLoadEnable(false);
                        Toast toast = Toast.makeText(MessageListActivity.this, str, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    break;
                case 1:
                    if (Dialog != null) Dialog.dismiss();
                    List<Map<String, Object>> messageInfos_tmp = new ArrayList<Map<String, Object>>();
                    PubDataList pubdatalist2 = (PubDataList) msg.obj;
                    // A null reply carries no send map; geneItems only sends "onLoadMore" from
                    // this screen, so that type is assumed for it.
                    String type = pubdatalist2 != null ? pubdatalist2.getSendMap().get("type").toString() : "onLoadMore";
                    if (pubdatalist2 != null) {
                        messageInfos_tmp = pubdatalist2.getData();
                        if (messageInfos_tmp != null) {
                            int listLen = messageInfos_tmp.size();
                            // Load-more keeps the old records first and appends the new page after
                            // them.
                            if (type.equals("onLoadMore")) {// 加载更多
                                messageInfos.addAll(messageInfos_tmp);
                                if (messageInfos_tmp != null)
                                    messageInfos_tmp.clear();
                                // storeListData is cleared because listViewPrint2 appends a row
                                // for every record it is given. With 8 rows shown and 8 new
                                // records it rebuilds 16 rows instead of adding 16 more to the
                                // existing 8.
                                if (storeListData != null)
                                    storeListData.clear();
                                listViewPrint2(messageInfos);
                            } else if (type.equals("onRefresh")) {// 刷新
                                // Builds the refreshed list as new records followed by old ones.
                                // With new [c] and old [a, b], messageInfos ends up as [c, a, b].
                                messageInfos_tmp.addAll(messageInfos);
                                if (messageInfos != null)
                                    messageInfos.clear();
                                messageInfos.addAll(messageInfos_tmp);
                                if (storeListData != null)
                                    storeListData.clear();
                                listViewPrint2(messageInfos);
                                // Scrolls back to the top, where the newly added records now sit.
                                listView.setSelection(0);
                            }
                        }
                    } else {
                        // A null reply to load-more is taken to mean there is no further page:
                        // load-more is switched off and a last-page toast is shown.
                        if (type.equals("onLoadMore")) {// 加载更多
                            listView.setPullLoadEnable(false);
                            Toast.makeText(MessageListActivity.this, "已经是最后一页！ ", Toast.LENGTH_SHORT).show();
                        } else if (type.equals("onRefresh")) {// 刷新
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private Button back;

    private TextView title_tv;

    private View mMidview;

    // Progress dialog created anew for each postShareInfoList request and dismissed in either
    // handler branch.
    private CustomProgressDialog Dialog = null;

    // Raw records as returned by the backend. Item clicks index into this list, so it must stay in
    // the same order as storeListData.
    private List<Map<String, Object>> messageInfos = new ArrayList<Map<String, Object>>();

    private XListView listView = null;
    // Page number sent as QPAGENO. It is reset to 1 on every fresh query and incremented by each
    // load-more.
    private int current = 1;
    // Page count from the last successful page-1 reply; load-more stays enabled only while total >
    // current.
    private int total = 1;

    // Records per page, sent as QPAGERECORDNUM.
    private int pageRecordNum = 8;
    // Display maps (info_id, itemname, itemtime and so on) built from messageInfos. The adapter
    // keeps this same list object, so it must only be cleared and added to, never replaced.
    List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();

    // Sent as LASTCREATTIME. A reset sets it to the current time from DateStr, and the first
    // rendered record's creatTime then replaces it.
    private String MIN_CREATE_TIME = "";
    // Set to the raw creatTime of the first record on each render.
    private String MAX_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();

    private RadioGroup radiogroup;
    private EditText editText_key;
    private ImageButton searchbtn;
    // Scratch value reused by listViewPrint2 for each record's formatted time.
    private String create_time;
    private String keyword;
    // Runs the delayed load-more task. postShareInfoList empties its queue so that a pending task
    // cannot fire after a reset.
    private Handler mHandler;

    // Wires the title bar, tabs, search box and list, then loads page 1 for the default LISTSTATE
    // and the box's initial text.
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.messageinfolist_new);

        mMidview = this.findViewById(R.id.title_view);
        title_tv = (TextView) mMidview.findViewById(R.id.title_text);
        back = (Button) mMidview.findViewById(R.id.btn_back);
        title_tv.setText("通知公告");
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MessageListActivity.this.finish();
            }
        });

        radiogroup = (RadioGroup) this.findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(this);
        editText_key = (EditText) this.findViewById(R.id.editText_key);
        searchbtn = (ImageButton) this.findViewById(R.id.searchbtn);
        mHandler = new Handler();
        listView = (XListView) this.findViewById(R.id.sharelists);
        keyword = editText_key.getText().toString();
        if ("".equals(keyword) || keyword == null) {
            keyword = "";
        }
        // Until the first page is rendered, the current time serves as the LASTCREATTIME anchor
        // for the request.
        MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
        postShareInfoList(keyword, LISTSTATE);
        searchbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The search reads the box again and performs the same full reset as a tab change,
                // keeping the current LISTSTATE.
                keyword = editText_key.getText().toString();
                if ("".equals(keyword) || keyword == null) {
                    keyword = "";
                }
                current = 1;
                total = 1;
                MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
                isfirst = true;
                // Both lists are cleared and the adapter notified before the request, so old rows
                // disappear while the new query is loading.
                if (messageInfos != null)
                    messageInfos.clear();
                storeListData.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                // Load-more is enabled again in case a previous last-page reply had turned it off.
                listView.setPullLoadEnable(true);
                postShareInfoList(keyword, LISTSTATE);
            }

        });
    }

    // Starts a fresh query for page `current` with a progress dialog. The reply arrives in the
    // handler as code 0, which replaces messageInfos.
    private void postShareInfoList(String keyword, String liststate) {
        // Cancels any load-more still waiting out its two-second delay; otherwise it would
        // increment current and fetch page 2 of the old query.
        mHandler.removeCallbacksAndMessages(null);
        // Clears any pull indicator still shown from an earlier gesture before the new query
        // starts.
        listView.stopRefresh();
        listView.stopLoadMore();
        Dialog = CustomProgressDialog.createDialog(this);
        Dialog.show();
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("INFOTITLE", keyword);
        resMap.put("LISTSTATE", liststate);
        // On a fresh query this is the clock time set just before; later requests send the first
        // record's creatTime.
        resMap.put("LASTCREATTIME", MIN_CREATE_TIME);
        resMap.put("QPAGENO", "" + current);
        resMap.put("QPAGERECORDNUM", "" + pageRecordNum);
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "proc_getmessage_list_client");
        // 获取对象
        PubCommonServiceImpl ft = new PubCommonServiceImpl();
        // Code 0 routes the reply to the first handler branch.
        ft.loadDataList(resMap, handler, 0);
    }

    // Appends one display map per record to storeListData, then binds or refreshes the adapter and
    // sets load-more and click handling from the result. Callers clear storeListData first
    // whenever the records were already rendered.
    private void listViewPrint2(List<Map<String, Object>> messageInfos) {
        if (messageInfos != null) {
            int listLen = messageInfos.size();
            for (int i = 0; i < listLen; i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                create_time = (String) messageInfos.get(i).get(
                        "creatTime");
                // The time anchors are captured from the raw creatTime before it is reformatted
                // below.
                if (i == 0) {
                    MAX_CREATE_TIME = create_time;
                    // Only the first render after a reset moves MIN_CREATE_TIME. Later renders of
                    // the same query leave it alone, so every page is asked for against the same
                    // anchor.
                    if (isfirst) {
                        MIN_CREATE_TIME = create_time;
                        isfirst = false;
                    }
                }
                // A 14-character value is split 4-2-2-2-2-2, so "12345678901234" becomes
                // "1234-56-78 90:12:34". Any other length, or null, shows an empty time.
                if (create_time != null && create_time.length() == 14) {
                    create_time = create_time
                            .substring(0, 4)
                            + "-"
                            + create_time.substring(4, 6)
                            + "-"
                            + create_time.substring(6, 8)
                            + " "
                            + create_time.substring(8, 10)
                            + ":"
                            + create_time.substring(10, 12)
                            + ":"
                            + create_time.substring(12, 14);
                } else {
                    create_time = "";
                }
                map.put(
                        "info_id",
                        (String) messageInfos.get(i).get(
                                "id"));
                map.put("itemname",
                        (String) messageInfos.get(i).get(
                                "title"));
                map.put("itemtype",
                        (String) messageInfos.get(i).get(
                                "type"));
                map.put("itemtime", create_time);
                map.put("downimg", R.drawable.ico_more);
                map.put(
                        "isHaveAttach",
                        (String) messageInfos.get(i).get(
                                "isHaveAttach"));
                map.put(
                        "isreaded",
                        (String) messageInfos.get(i).get(
                                "isreaded"));
                storeListData.add(map);
            }

            // Binding once and then notifying keeps the list's scroll state across load-more
            // renders.
            if (mAdapter == null) {
                mAdapter = new Message_List_Adapter(MessageListActivity.this, storeListData);
                listView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            listView.setXListViewListener(MessageListActivity.this);
            // With total 3 and current 1, load-more is enabled; once two load-mores bring current
            // to 3, it is switched off.
            if (total > current)
                listView.setPullLoadEnable(true);
            else
                listView.setPullLoadEnable(false);
            // The listener is replaced on every render. It reads the records list passed to this
            // method, and every caller passes the messageInfos field.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("static-access")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Logs the data index of the tapped row, which is one less than the click
                    // position.
                    Log.d(TAG, "listView.setOnItemClickListener第" + (position - 1) + "行");

                    intent = new Intent(MessageListActivity.this, MessageInfoActivity.class);
                    // The click position counts one leading row before the first record, hence
                    // position - 1. The lookup uses messageInfos because storeListData rows follow
                    // the same order.
                    intent.putExtra("shareId", (String) messageInfos.get(position - 1).get("id"));
                    intent.putExtra("title", (String) messageInfos.get(position - 1).get("title"));
                    String creattime_tmp = (String) messageInfos.get(position - 1).get("creatTime");
                    // The same 14-character time formatting as in the row maps, applied again to
                    // the raw record.
                    if (creattime_tmp != null && creattime_tmp.length() == 14) {
                        creattime_tmp = creattime_tmp
                                .substring(0, 4)
                                + "-"
                                + creattime_tmp.substring(4, 6)
                                + "-"
                                + creattime_tmp.substring(6, 8)
                                + " "
                                + creattime_tmp.substring(8, 10)
                                + ":"
                                + creattime_tmp.substring(10, 12)
                                + ":"
                                + creattime_tmp.substring(12, 14);
                    } else {
                        creattime_tmp = "";
                    }
                    Log.d(TAG, "listView.setOnItemClickListener creattime_tmp=["
                            + creattime_tmp + "]");

                    intent.putExtra("creattime", creattime_tmp);
                    intent.putExtra("author", (String) messageInfos.get(position - 1).get("author"));
                    intent.putExtra("content", (String) messageInfos.get(position - 1).get("content"));

                    String exp_date = (String) messageInfos.get(position - 1).get("expTime");
                    // An 8-character expTime splits 4-2-2, so "12345678" becomes "1234-56-78"; any
                    // other value is sent as an empty string.
                    if (exp_date != null && exp_date.length() == 8) {
                        exp_date = exp_date.substring(0, 4)
                                + "-" + exp_date.substring(4, 6)
                                + "-" + exp_date.substring(6, 8);
                    } else {
                        exp_date = "";
                    }
                    intent.putExtra("exptime", exp_date);
                    intent.putExtra("type", (String) messageInfos.get(position - 1).get("type"));

                    intent.putExtra("isreaded", (String) messageInfos.get(position - 1).get("isreaded"));
                    intent.putExtra("is_feedback", (String) messageInfos.get(position - 1).get("is_feedback"));
                    intent.putExtra("feedback", (String) messageInfos.get(position - 1).get("feedback"));
                    intent.putExtra("not_feedback_remark", (String) messageInfos.get(position - 1).get("not_feedback_remark"));
                    intent.putExtra("Exp_Flag1", (String) messageInfos.get(position - 1).get("Exp_Flag1"));
                    intent.putExtra("Exp_Flag2", (String) messageInfos.get(position - 1).get("Exp_Flag2"));
                    // The current keyword and LISTSTATE are passed along with the notice data.
                    intent.putExtra("keyword", keyword);
                    intent.putExtra("LISTSTATE", LISTSTATE);
                    // Request code 2 is the only one onActivityResult acts on.
                    startActivityForResult(intent, 2);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // A RESULT_OK return reloads the list from page 1 with the box's current text, so
                // changes made on the detail screen, such as read state, show up.
                if (resultCode == RESULT_OK) {
                    String info_id = data.getStringExtra("");
                    keyword = editText_key.getText().toString();
                    if ("".equals(keyword) || keyword == null) {
                        keyword = "";
                    }
                    current = 1;
                    total = 1;
                    MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
                    isfirst = true;
                    if (messageInfos != null)
                        messageInfos.clear();
                    storeListData.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    listView.setPullLoadEnable(true);
                    postShareInfoList(keyword, LISTSTATE);
                }
                break;

            default:
                break;
        }
    }

    // Requests page `current` without a progress dialog and tags the request with `type`. The
    // reply comes back as code 1, where that tag decides between appending and prepending.
    private void geneItems(String type) {
        Log.e("type>>>>>>>>>>>>>>>>>>", type);
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("INFOTITLE", keyword);
        resMap.put("LISTSTATE", LISTSTATE);
        resMap.put("QPAGENO", "" + current);
        resMap.put("QPAGERECORDNUM", "" + pageRecordNum);
        // Sends the anchor fixed by the first render, so every page of one query uses the same
        // LASTCREATTIME.
        resMap.put("LASTCREATTIME", MIN_CREATE_TIME);
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "proc_getmessage_list_client");
        resMap.put("type", type);
        // 获取对象
        PubCommonServiceImpl ft = new PubCommonServiceImpl();
        ft.loadDataList(resMap, handler, 1);
    }

    // Hides both pull indicators and sets the refresh label to "just now".
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    // Left empty, so a pull-down gesture sends no request.
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The page counter is incremented only when the delayed task runs, so a reset within those
        // two seconds cancels it through removeCallbacksAndMessages and current is not advanced.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 真正获取数据
                current = current + 1;
                geneItems("onLoadMore");
                // The indicators are stopped right after the request is issued, without waiting
                // for its reply.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab sets its own LISTSTATE value and then performs the same reset as the search
        // button, but it reuses the last searched keyword instead of re-reading the box.
        switch (checkedId) {
            case R.id.tab_left:
                LISTSTATE = "0";
                current = 1;
                total = 1;
                MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
                isfirst = true;
                if (messageInfos != null)
                    messageInfos.clear();
                storeListData.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
                postShareInfoList(keyword, LISTSTATE);
                break;
            case R.id.tab_mid:
                LISTSTATE = "1";
                current = 1;
                total = 1;
                MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
                isfirst = true;
                if (messageInfos != null)
                    messageInfos.clear();
                storeListData.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
                postShareInfoList(keyword, LISTSTATE);
                break;
            case R.id.tab_right:
                LISTSTATE = "2";
                current = 1;
                total = 1;
                MIN_CREATE_TIME = DateStr.yyyyMMddHHmmssStr();
                isfirst = true;
                if (messageInfos != null)
                    messageInfos.clear();
                storeListData.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
                listView.setPullLoadEnable(true);
                postShareInfoList(keyword, LISTSTATE);
                break;
            default:
                break;
        }
    }

    // Renders storeListData rows, recycling views through a ViewHolder. It is an inner class and
    // reads the activity's LISTSTATE for the unread badge.
    class Message_List_Adapter extends BaseAdapter {
        private String TAG = "Message_List_Adapter";

        private class ViewHolder {
            RelativeLayout rightlayout;
            ImageView info_img;
            TextView itemname;
            TextView itemtime;
            ImageView downimg;
            ImageView readstateimg;
            TextView line1;
            TextView line2;
        }

        private Context context;

        /**
         * The constructor replaces this initial list with the activity's storeListData, so both
         * refer to one list.
         */
        private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();

        public Message_List_Adapter(Context context, List<Map<String, Object>> data) {
            this.context = context;
            storeListData = data;
        }

        @Override
        public int getCount() {
            // The row count follows the shared list, so changes made by the activity appear after
            // notifyDataSetChanged.
            return storeListData.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return storeListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder vh;
            // Child views are looked up only when a new row is inflated. Recycled rows reuse the
            // holder kept in the view's tag, so every field below must be set on each call.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.shareinfolistitem_new2, null);
                vh.rightlayout = (RelativeLayout) convertView.findViewById(R.id.rightlayout);
                vh.info_img = (ImageView) convertView.findViewById(R.id.info_img);
                vh.itemname = (TextView) convertView.findViewById(R.id.itemname);
                vh.itemtime = (TextView) convertView.findViewById(R.id.itemtime);
                vh.downimg = (ImageView) convertView.findViewById(R.id.downimg);
                vh.readstateimg = (ImageView) convertView.findViewById(R.id.imageView_flag);
                vh.line1 = (TextView) convertView.findViewById(org.litepal.R.id.line1);
                vh.line2 = (TextView) convertView.findViewById(R.id.line2);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.rightlayout.setBackgroundResource(R.drawable.list_bg_selector);

            // line1 is hidden on the first row and line2 on the last. With 3 rows, row 0 shows
            // only line2, row 1 shows both, and row 2 shows only line1; a single row hides both.
            if (position == 0 && storeListData.size() == 1) {
                vh.line1.setVisibility(View.INVISIBLE);
                vh.line2.setVisibility(View.INVISIBLE);
            } else if (position == 0 && storeListData.size() > 1) {
                vh.line1.setVisibility(View.INVISIBLE);
                vh.line2.setVisibility(View.VISIBLE);
            } else if (position == storeListData.size() - 1) {
                vh.line1.setVisibility(View.VISIBLE);
                vh.line2.setVisibility(View.INVISIBLE);
            } else {
                vh.line1.setVisibility(View.VISIBLE);
                vh.line2.setVisibility(View.VISIBLE);
            }

            String isHavaAttach = "";
            // Missing keys show as empty text rather than failing on toString.
            if (storeListData.get(position).get("isHaveAttach") == null) {
                isHavaAttach = "";
            } else {
                isHavaAttach = storeListData.get(position).get("isHaveAttach").toString().trim();
            }
            String itemname = "";
            if (storeListData.get(position).get("itemname") == null) {
                itemname = "";
            } else {
                itemname = storeListData.get(position).get("itemname").toString();
            }
            String itemtime = "";
            if (storeListData.get(position).get("itemtime") == null) {
                itemtime = "";
            } else {
                itemtime = storeListData.get(position).get("itemtime").toString();
            }
            vh.itemname.setText(itemname);
            vh.itemtime.setText(itemtime);
            // "T" picks the attachment icon and anything else the no-attachment icon. The icon is
            // made visible in both cases because recycled rows keep their old state.
            if (isHavaAttach.equals("T")) {
                vh.info_img.setVisibility(View.VISIBLE);
                vh.info_img.setImageResource(R.drawable.icon_notice_attachment);
            } else {
                vh.info_img.setImageResource(R.drawable.icon_notice_no_attachment);
                vh.info_img.setVisibility(View.VISIBLE);
            }

            // The unread badge appears only while LISTSTATE holds "0" and the row's isreaded is
            // "F". Every other case hides it with GONE, so it takes no space.
            if (LISTSTATE == "0" && "F".equals(storeListData.get(position).get("isreaded"))) {
                // 标题红色标记显示
                vh.readstateimg.setVisibility(View.VISIBLE);
                vh.readstateimg.setImageResource(R.drawable.icon_unread);
            } else if (LISTSTATE == "0" && "T".equals(storeListData.get(position).get("isreaded"))) {
                vh.readstateimg.setVisibility(View.GONE);
            } else {
                vh.readstateimg.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
