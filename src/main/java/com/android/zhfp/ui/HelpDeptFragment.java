/*
 * Shows a paged, searchable list of log entries for the ID passed in the arguments, fetched by a
 * remote stored-procedure query and grouped on screen by day. onCreateView reads the ID, year and
 * village ID, then sets up the date pickers, the search buttons and the list. search_data asks for
 * the first page with what code 0, and the list's load-more callback goes through geneItems with
 * what code 1. Both replies reach one Handler, which marks rows for day headers and updates
 * storeListData, the list the adapter reads. The fields pageNo, total and storeListData tie
 * requests, replies and paging together.
 */
package com.android.zhfp.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CalendarPickerView;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.AdapterUtil;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.view.XListView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the list's listener interface, so XListView calls onRefresh and onLoadMore here when
 * the user pulls the list.
 */
public class HelpDeptFragment extends Fragment implements XListView.IXListViewListener {


    /**
     * The adapter reads this field directly. A first-page reply replaces the whole list object,
     * while load-more and refresh change it in place, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
    private XListView listView = null;
    /**
     * A new progress dialog is made on each search_data call. Only a what-0 reply dismisses it, so
     * paging requests never show one.
     */
    private CustomProgressDialog Dialog = null;

    /**
     * Both calendars start at the current time. onCreateView then moves them to one year ahead and
     * two years back, which become the bounds of the date picker.
     */
    private Calendar nextYear = Calendar.getInstance();
    private Calendar lastYear = Calendar.getInstance();
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;
    private LinearLayout time_linear;
    private Button time_search_btn;
    private ImageButton btn_next;
    private EditText start_time_key;
    private EditText end_time_key;
    /**
     * Fallback dates, built from qyear, that search_data and geneItems use only when the date
     * EditTexts are null.
     */
    private String start_time;
    private String end_time;
    private EditText editText_key;
    private ImageButton searchbtn;
    /**
     * data: id->帮扶机构Id
     */
    private String id;
    /**
     * Page numbers start at 1. pageRecordNum is sent as QPAGERECORDNUM, and total holds the last
     * TOTALCOUNT read from a first-page reply.
     */
    private int pageNo = 1;
    private int pageRecordNum = 8;
    private int total = 0;
    private List_Adapter adapter = null;

    private String qyear;
    private String qvillageid;
    /**
     * Cache folder given to the ImageLoader. It is built once, when the class loads, from the
     * external storage root.
     */
    private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zhfp" + File.separator + "zhfpupload";


    /**
     * The map is stored under "data" and read back in onCreateView. It must really be Serializable
     * at runtime, or the cast throws ClassCastException.
     */
    public static Fragment instance(Map<String, Object> mapData) {
        Fragment fr = new HelpDeptFragment();
        Bundle bun = new Bundle();
        bun.putSerializable("data", (Serializable) mapData);
        fr.setArguments(bun);
        return fr;
    }


    /**
     * PubCommonServiceImpl.loadData receives this handler and a what code, and the reply arrives
     * as a PubData in msg.obj. Code 0 is a new first-page search and code 1 is a paging reply.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    if (Dialog != null)
                        Dialog.dismiss();
                    // Once the fragment is detached, getActivity is null. Stopping here avoids
                    // building an adapter or a toast with no context.
                    if (getActivity() == null) {
                        break;
                    }
                    PubData pubdata = (PubData) msg.obj;
                    // Only code "00" with a non-null TOTALCOUNT counts as success. Anything else
                    // takes the empty-list branch below.
                    if (pubdata != null && "00".equals(pubdata.getCode()) && pubdata.getData() != null && pubdata.getData().get("TOTALCOUNT") != null) {
                        if ((pubdata.getData() != null && pubdata.getData().size() > 0)) {
                            // Grouping by day: each row's day is the first 10 chars of
                            // CREATE_TIME, and is_visi is "0" when the day differs from the row
                            // before, else "1". For example, rows at 2018-03-05 10:00, 2018-03-05
                            // 14:00 and 2018-03-06 09:00 get 0, 1, 0. The first row of every reply
                            // always gets "0".
                            String time_tmp = "";
                            List<Map<String, Object>> list = (List<Map<String, Object>>) pubdata.getData().get("LIST");
                            for (Map<String, Object> inn : list) {
                                String time;
                                if (inn.get("CREATE_TIME") == null) {
                                    time = "";
                                } else {
                                    time = inn.get("CREATE_TIME").toString();
                                }
                                // Only values longer than 10 chars are cut to their date part.
                                // Values of 10 chars or fewer, including missing ones, take the
                                // fixed day instead, so a run of them shares one header.
                                if (time == null || time.length() <= 10) {
                                    time = "2017-01-01";
                                } else {
                                    time = time.substring(0, 10);
                                }
                                if ("".equals(time_tmp)) {
                                    inn.put("is_visi", "0");
                                    time_tmp = time;
                                } else {
                                    if (time.equals(time_tmp)) {
                                        inn.put("is_visi", "1");
                                    } else {
                                        inn.put("is_visi", "0");
                                        time_tmp = time;
                                    }
                                }
                            }
                        }
                        // TOTALCOUNT is read whenever a "00" reply has one. Paging stops once the
                        // loaded pages cover it. With 8 rows per page and a total of 20, loading
                        // stays enabled after page 1 (8 < 20) and page 2 (16 < 20), and is
                        // disabled after page 3 (24 >= 20). A first page that does not cover it
                        // turns loading on again, after an earlier short search.
                        total = Integer.parseInt(pubdata.getData().get("TOTALCOUNT").toString());
                        if (total <= pageNo * pageRecordNum) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }
                        // The field now points to the reply's own list, and a new adapter, with a
                        // new ImageLoader, is set on the list view each time.
                        storeListData = (List<Map<String, Object>>) pubdata.getData().get("LIST");
                        adapter = new List_Adapter(getActivity());
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    } else {
                        // No reply, a code other than "00" or one without a total counts as
                        // "no logs". This clears the list and stops further paging until a new
                        // search resets it.
                        listView.setPullLoadEnable(false);
                        storeListData.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        Toast.makeText(getActivity(), "没有已经提交的帮扶日志！ ", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (getActivity() == null) {
                        break;
                    }
                    String type;
                    PubData pubdatalist = (PubData) msg.obj;
                    // This echoes the "type" that geneItems put into the request map. It tells the
                    // handler whether the reply should be appended or merged at the top. A reply
                    // that never came is taken as load-more's, the only one that reaches here.
                    type = pubdatalist == null ? "onLoadMore" : (String) pubdatalist.getSendMap().get("type");
                    // The inner check on the same code always passes here. It only wraps the day
                    // grouping, which works just as in case 0.
                    if (pubdatalist != null && "00".equals(pubdatalist.getCode())) {
                        if ("00".equals(pubdatalist.getCode())) {
                            if ((pubdatalist.getData() != null && pubdatalist.getData().size() > 0)) {
                                String time_tmp = "";
                                List<Map<String, Object>> list = (List<Map<String, Object>>) pubdatalist.getData().get("LIST");
                                for (Map<String, Object> inn : list) {
                                    String time;
                                    if (inn.get("CREATE_TIME") == null) {
                                        time = "";
                                    } else {
                                        time = inn.get("CREATE_TIME").toString();
                                    }
                                    if (time == null || time.length() <= 10) {
                                        time = "2017-01-01";
                                    } else {
                                        time = time.substring(0, 10);
                                    }
                                    if ("".equals(time_tmp)) {
                                        inn.put("is_visi", "0");
                                        time_tmp = time;
                                    } else {
                                        if (time.equals(time_tmp)) {
                                            inn.put("is_visi", "1");
                                        } else {
                                            inn.put("is_visi", "0");
                                            time_tmp = time;
                                        }
                                    }
                                }
                            }
                        }
                        // Load-more appends the new page under the rows already shown, and creates
                        // the adapter if no first page built one.
                        if (type.equals("onLoadMore")) {

                            storeListData.addAll((List<Map<String, Object>>) pubdatalist.getData().get("LIST"));
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new List_Adapter(getActivity());
                                listView.setAdapter(adapter);

                            }

                            // pageNo was raised before this request. With total 20 and 8 rows per
                            // page, page 3 gives 24 >= 20 and loading is turned off.
                            if (pageNo * pageRecordNum >= total) {
                                listView.setPullLoadEnable(false);
                            }
                        } else if (type.equals("onRefresh")) {
                            List<Map<String, Object>> storeListData_tmp = new ArrayList<Map<String, Object>>();
                            storeListData_tmp.addAll((List<Map<String, Object>>) pubdatalist.getData().get("LIST"));
                            storeListData_tmp.addAll(storeListData);
                            if (storeListData != null) {
                                storeListData.clear();
                            }
                            storeListData.addAll(storeListData_tmp);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new List_Adapter(getActivity());
                                listView.setAdapter(adapter);
                            }
                            // Scrolls to the top so the rows just merged in are in view.
                            listView.setSelection(0);
                        }
                    } else {

                        // A failed load-more turns further loading off and shows a toast. A failed
                        // refresh changes nothing.
                        if (type.equals("onLoadMore")) {
                            listView.setPullLoadEnable(false);
                            Toast.makeText(getActivity(), "已经是最后一页！ ", Toast.LENGTH_SHORT).show();
                        } else if (type.equals("onRefresh")) {


                        }
                    }
                    break;
            }

        }
    };


    /**
     * isPrepared becomes true once the view is built, and isVisible follows setUserVisibleHint. A
     * search starts only when both are true.
     */
    private boolean isPrepared;
    private boolean isVisible;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout params from the root of the XML are not applied
        // against the container.
        View view = inflater.inflate(R.layout.helpinfofragment, null);
        isPrepared = true;
        nextYear.add(Calendar.YEAR, 1);
        lastYear.add(Calendar.YEAR, -2);
        // Requires the "data" argument that instance() stores. ID, YEAR_STR and VILLAGE_ID must be
        // Strings or absent, since they are cast directly and absent ones become "".
        Map<String, Object> map = (Map<String, Object>) getArguments().getSerializable("data");
        id = (map.get("ID") == null ? "" : (String) map.get("ID"));
        qyear = (map.get("YEAR_STR") == null ? "" : (String) map.get("YEAR_STR"));
        qvillageid = (map.get("VILLAGE_ID") == null ? "" : (String) map.get("VILLAGE_ID"));
        // onRefresh and onLoadMore post delayed work to this handler, so they depend on the view
        // having been created first.
        mHandler = new Handler();

        editText_key = (EditText) view.findViewById(R.id.editText_key);
        searchbtn = (ImageButton) view.findViewById(R.id.searchbtn);
        time_search_btn = (Button) view.findViewById(R.id.time_search);
        start_time_key = (EditText) view.findViewById(R.id.start_time_key);

        // The default range covers the whole query year. For example, qyear "2018" gives
        // 2018-01-01 to 2018-12-31.
        start_time = qyear + "-01-01";
        start_time_key.setText(start_time);
        end_time_key = (EditText) view.findViewById(R.id.end_time_key);
        end_time = qyear + "-12-31";
        end_time_key.setText(end_time);

        btn_next = (ImageButton) view.findViewById(R.id.next);
        time_linear = (LinearLayout) view.findViewById(R.id.time_linear);
        listView = (XListView) view.findViewById(R.id.sharelists);
        listView.setXListViewListener(this);
        // Load-more is on from the start and pull-to-refresh is off, so the first page must come
        // from search_data.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // Shows or hides the date-range panel.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (time_linear.getVisibility() == View.VISIBLE) {
                    time_linear.setVisibility(View.GONE);
                } else {
                    time_linear.setVisibility(View.VISIBLE);
                }

            }
        });
        // The date search and the keyword search do the same reset: clear the rows and go back to
        // page 1, so old rows vanish before the new first page arrives.
        time_search_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                storeListData.clear();
                pageNo = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                search_data();
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                storeListData.clear();
                pageNo = 1;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                search_data();
            }
        });
        // One picker dialog serves both date fields. Each tap registers a new listener, so a
        // chosen date goes to whichever field was tapped last.
        dialogView = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.dialogs, null, false);

        dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
        theDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        start_time_key.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Reacting only to ACTION_UP opens the dialog once per tap. Returning false lets
                // the EditText still handle the touch itself.
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    theDialog.show();
                    // Uses DateStr to pre-select the field's current text in the picker before the
                    // user picks.
                    dialogView.selectDate(DateStr.yyyy_mm_dd2Str(start_time_key.getText().toString()), false);
                    dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                        public void onDateUnselected(Date date) {
                        }

                        @Override
                        public void onDateSelected(Date date) {
                            theDialog.dismiss();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String str = formatter.format(date);
                            // Comparing strings works because zero-padded yyyy-MM-dd text sorts
                            // like dates. For example, "2018-03-05" against "2018-12-31" is
                            // negative, so it is accepted. An equal date is also accepted.
                            if (str.compareTo(end_time_key.getText().toString().trim()) > 0) {
                                Toast.makeText(getActivity(), "开始时间不能大于结束时间！ ", Toast.LENGTH_SHORT).show();
                            } else {
                                start_time_key.setText(str);
                            }
                        }
                    });
                }
                return false;
            }
        });
        end_time_key.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (arg1.getAction() == MotionEvent.ACTION_UP) {
                    theDialog.show();
                    dialogView.selectDate(DateStr.yyyy_mm_dd2Str(end_time_key.getText().toString()), false);
                    dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                        public void onDateUnselected(Date date) {
                        }

                        @Override
                        public void onDateSelected(Date date) {
                            theDialog.dismiss();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String str = formatter.format(date);
                            // The mirror of the start-date check: an end date before the start is
                            // rejected, while the same day is allowed.
                            if (str.compareTo(start_time_key.getText().toString().trim()) < 0) {
                                Toast.makeText(getActivity(), "结束时间不能小于开始时间！ ", Toast.LENGTH_SHORT).show();
                            } else {
                                end_time_key.setText(str);
                            }
                        }
                    });
                }
                return false;
            }
        });
        return view;
    }@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Sends a first-page query with what code 0, using the current pageNo, so callers set it to 1
     * first. Dashes are stripped from the dates, so "2018-01-01" is sent as "20180101". Typed text
     * is used when the EditTexts exist.
     */
    public void search_data() {
        Dialog = CustomProgressDialog.createDialog(getActivity());
        Dialog.show();
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("QYEAR", qyear);
        resMap.put("Q_HELPING_DEPT_ID", id);
        resMap.put("QVILLAGEID", qvillageid);
        resMap.put("QKEY", (editText_key == null ? "" : editText_key.getText().toString().trim()));
        resMap.put("Q_START_TIME", (start_time_key == null ? start_time.replaceAll("-", "") : start_time_key.getText().toString().trim().replaceAll("-", "")));
        resMap.put("Q_END_TIME", (end_time_key == null ? end_time.replaceAll("-", "") : end_time_key.getText().toString().trim().replaceAll("-", "")));
        resMap.put("QPAGENO", pageNo);
        resMap.put("QPAGERECORDNUM", pageRecordNum);
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "FP_POWER_CLIENT.QUERY_HELPING_DEPT_LOGS");
        new PubCommonServiceImpl().loadData(resMap, handler, 0);
    }


    private Handler mHandler;

    /**
     * Stops the list's refresh and load animations. It runs right after the request is sent, not
     * when the reply arrives.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();

        listView.setRefreshTime("刚刚");

    }

    /**
     * Waits 2 seconds on mHandler, then asks for rows to put at the top of the list.
     */
    @Override
    public void onRefresh() {//加载最新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setPullRefreshEnable(true);
                geneItems("onRefresh");

                onLoad();
            }
        }, 2000);
    }

    /**
     * pageNo is raised before the request, so after page 1 this asks for page 2. The handler's
     * stop check then uses the new value.
     */
    @Override
    public void onLoadMore() {//加载更多数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNo = pageNo + 1;
                geneItems("onLoadMore");

                onLoad();
            }
        }, 2000);
    }

    /**
     * Builds the same query as search_data but with what code 1 and no progress dialog. The "type"
     * key goes back to the handler through the reply's send map, so the handler knows whether to
     * append or merge.
     */
    private void geneItems(String type) {
        Log.e("type>>>>>>>>>>>>>>>>>>", type);
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("QYEAR", qyear);
        resMap.put("Q_HELPING_DEPT_ID", id);
        resMap.put("QVILLAGEID", qvillageid);
        resMap.put("QKEY", (editText_key == null ? "" : editText_key.getText().toString().trim()));
        resMap.put("Q_START_TIME", (start_time_key == null ? start_time.replaceAll("-", "") : start_time_key.getText().toString().trim().replaceAll("-", "")));
        resMap.put("Q_END_TIME", (end_time_key == null ? end_time.replaceAll("-", "") : end_time_key.getText().toString().trim().replaceAll("-", "")));
        resMap.put("QPAGENO", pageNo);
        resMap.put("QPAGERECORDNUM", pageRecordNum);
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "FP_POWER_CLIENT.QUERY_HELPING_DEPT_LOGS");
        if (type.equals("onLoadMore")) {
            resMap.put("type", "onLoadMore");
        } else if (type.equals("onRefresh")) {
            pageNo = 1;
        }
        new PubCommonServiceImpl().loadData(resMap, handler, 1);
    }

    /**
     * Each time the fragment becomes visible after its view exists, page 1 is loaded again. Before
     * onCreateView, isPrepared is false and only the flag is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            if (isVisible && isPrepared) {
                pageNo = 1;
                search_data();
            }
        } else {
            isVisible = false;
        }
    }

    /**
     * 下拉列表适配器
     */
    class List_Adapter extends BaseAdapter {
        private Context context;
        private String TAG = "Message_List_Adapter";
        private ImageLoader asyncImageLoader;

        public List_Adapter(Context context) {
            this.context = context;
            // The ImageLoader caches into GUIDE_PATH and is given R.drawable.tp as its
            // placeholder.
            asyncImageLoader = new ImageLoader(getActivity(), GUIDE_PATH, R.drawable.tp, false, false);
        }

        public int getCount() {
            System.out.println("storeListData.size()===========" + storeListData.size());
            return storeListData.size();
        }

        public Map<String, Object> getItem(int arg0) {
            return storeListData.get(arg0);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row when one is given and fills every field again, so no value from
         * an earlier row is left behind except the icon case noted below.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.povertymessage_item_sc, parent, false);
            }
            LinearLayout date_vw = (LinearLayout) AdapterUtil.get(convertView, R.id.date_vw);
            LinearLayout main_vw = (LinearLayout) AdapterUtil.get(convertView, R.id.main_vw);
            TextView date_tv = (TextView) AdapterUtil.get(convertView, R.id.date_tv);

            TextView user_tv = (TextView) AdapterUtil.get(convertView, R.id.user_tv);
            TextView obj_tv = (TextView) AdapterUtil.get(convertView, R.id.obj_tv);
            TextView analy_pf_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_pf_tv);
            TextView analy_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_tv);
            ImageView file_iv = (ImageView) AdapterUtil.get(convertView, R.id.file_iv);

            String path;
            String mime;
            // STATE picks the icon. 0 or missing shows the wu drawable, 1 loads the image at a
            // fixed base URL plus PATH, 2 shows mov and 3 shows voice_sc. Any other value leaves
            // file_iv as the recycled row had it.
            if (storeListData.get(position).get("PATH") == null) {
                path = "0";
            } else {
                path = (String) storeListData.get(position).get("PATH");
            }
            if (storeListData.get(position).get("STATE") == null) {
                mime = "0";
            } else {
                mime = storeListData.get(position).get("STATE").toString().trim();
            }

            if ("0".equals(mime)) {
                file_iv.setVisibility(View.VISIBLE);
                // Clearing the image first stops a picture loaded into a recycled row from
                // covering the background icon.
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.wu);
            } else if ("1".equals(mime)) {
                file_iv.setVisibility(View.VISIBLE);
                String DownLoadURL = "http://files.example/" + path;
                asyncImageLoader.DisplayImage(DownLoadURL, file_iv, getActivity());
            } else if ("2".equals(mime)) {
                file_iv.setVisibility(View.VISIBLE);
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.mov);
            } else if ("3".equals(mime)) {
                file_iv.setVisibility(View.VISIBLE);
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.voice_sc);
            }
            String info_title;
            String message_content;
            String create_time;
            String employeename;
            String personnames;
            if (storeListData.get(position).get("INFO_TITLE") == null) {
                info_title = "";
            } else {
                info_title = storeListData.get(position).get("INFO_TITLE").toString();
            }
            if (storeListData.get(position).get("MESSAGE_CONTENT") == null) {
                message_content = "";
            } else {
                message_content = storeListData.get(position).get("MESSAGE_CONTENT").toString();
            }
            if (storeListData.get(position).get("CREATE_TIME") == null) {
                create_time = "";
            } else {
                create_time = storeListData.get(position).get("CREATE_TIME").toString();

            }
            // Only the date part is shown. A value of 10 chars or fewer is shown as it is.
            if (create_time != null && create_time.length() > 10) {
                create_time = create_time.substring(0, 10);
            }

            if (storeListData.get(position).get("EMPLOYEENAME") == null) {
                employeename = "";
            } else {
                employeename = storeListData.get(position).get("EMPLOYEENAME").toString();
            }
            if (storeListData.get(position).get("PERSONNAMES") == null) {
                personnames = "";
            } else {
                personnames = storeListData.get(position).get("PERSONNAMES").toString();
            }

            date_tv.setText(create_time);
            analy_pf_tv.setText(info_title);
            analy_tv.setText(message_content);
            user_tv.setText(employeename);
            obj_tv.setText(personnames);

            String flag;
            if (storeListData.get(position).get("is_visi") == null) {
                flag = "";
            } else {
                flag = storeListData.get(position).get("is_visi").toString();
            }
            // Only rows marked "0" by the handler show the date header, so a day's rows sit under
            // a single date. A missing mark hides it.
            if ("0".equals(flag)) {
                date_vw.setVisibility(View.VISIBLE);
            } else {
                date_vw.setVisibility(View.GONE);
            }

            // The row position is stored in the tag, so the click handler reads the row by the tag
            // at click time rather than by a captured variable.
            main_vw.setTag(position);
            main_vw.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    int pos = Integer.parseInt(v.getTag().toString());
                    Intent i = new Intent(getActivity(), InfoHistoryActivity.class);

                    // Each value is cast before it is put in the intent. A field that holds
                    // another type throws ClassCastException on click, while a null value is
                    // passed through.
                    i.putExtra("title", (String) storeListData.get(pos).get("INFO_TITLE"));
                    i.putExtra("content", (String) storeListData.get(pos).get("MESSAGE_CONTENT"));
                    i.putExtra("type", (String) storeListData.get(pos).get("ATTR_VALUE_NAME"));
                    i.putExtra("persons", (String) storeListData.get(pos).get("PERSONNAMES"));
                    i.putExtra("infoId", (String) storeListData.get(pos).get("ID"));
                    i.putExtra("time", (String) storeListData.get(pos).get("CREATE_TIME"));
                    i.putExtra("employeename", (String) storeListData.get(pos).get("EMPLOYEENAME"));
                    i.putExtra("lat", (Double) storeListData.get(pos).get("LATITUDE"));
                    i.putExtra("lon", (Double) storeListData.get(pos).get("LONGITUDE"));
                    i.putExtra("addr", (String) storeListData.get(pos).get("LOC_DESC"));
                    startActivity(i);
                }
            });
            return convertView;
        }
    }
}
