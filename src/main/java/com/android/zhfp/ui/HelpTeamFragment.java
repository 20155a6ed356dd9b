/*
 * Shows a paged list of helping-log entries for one team, village and year, filtered by a keyword
 * box and a start/end date range. Every query builds the same parameter map and passes it to
 * PubCommonServiceImpl.loadData together with the shared handler. Replies tagged 0 replace the
 * whole list. Replies tagged 1 either append a further page (pull-to-load) or put a fresh first
 * page in front (refresh). The handler marks rows with is_visi so List_Adapter draws a date header
 * only where a new day starts; pageNo, total and storeListData are shared by the buttons, the
 * delayed list callbacks, the handler and the adapter.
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
 * Receives the XListView's refresh and load-more gestures and answers both through delayed
 * runnables posted on mHandler.
 */
public class HelpTeamFragment extends Fragment implements
        XListView.IXListViewListener {

    /**
     * Rows currently shown, each a column-to-value map from the server plus the is_visi marker
     * added by the handler. The adapter reads this field on every call, so any change must be
     * followed by notifyDataSetChanged or a new adapter.
     */
    private List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
    private XListView listView = null;
    private CustomProgressDialog Dialog = null;
    /**
     * Local directory handed to ImageLoader for the thumbnails it fetches; it is resolved once,
     * when the class loads.
     */
    private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zhfp" + File.separator + "zhfpupload";
    private Handler mHandler;
    private EditText editText_key;
    private ImageButton searchbtn;
    private EditText start_time_key;
    private EditText end_time_key;
    private String start_time;
    private String end_time;
    private CalendarPickerView dialogView;
    private AlertDialog theDialog;
    /**
     * Bounds of the date picker's selectable range; onCreateView resets them to one year ahead and
     * two years back from the current date.
     */
    private Calendar nextYear = Calendar.getInstance();
    private Calendar lastYear = Calendar.getInstance();
    private String qyear;
    private String id;
    private String qvillageid;
    /**
     * 1-based page of the latest request. Full searches and refreshes reset it to 1; load-more
     * increments it before asking.
     */
    private int pageNo = 1;
    /**
     * Rows per page, sent as QPAGERECORDNUM and multiplied by pageNo to decide when paging has
     * reached the total.
     */
    private int pageRecordNum = 8;
    /**
     * TOTALCOUNT from the latest full search; load-more replies compare against it but never
     * update it.
     */
    private int total = 0;
    private ImageButton btn_next;
    private Button time_search_btn;
    private LinearLayout time_linear;
    private List_Adapter adapter = null;

    /**
     * Stores the row map in the arguments under "data". The cast throws ClassCastException at once
     * if the map is not Serializable; a HashMap, for example, is.
     */
    public static Fragment instance(Map<String, Object> mapData) {
        HelpTeamFragment listViewFragment = new HelpTeamFragment();
        Bundle briefData = new Bundle();
        briefData.putSerializable("data", (Serializable) mapData);
        listViewFragment.setArguments(briefData);
        return listViewFragment;
    }

    /**
     * Builds the view, reads the filter ids from the arguments and fills both date boxes with the
     * whole of the given year. It also wires the buttons and the shared date dialog. No data is
     * loaded here: onActivityCreated or setUserVisibleHint starts the first search.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        View view = inflater.inflate(R.layout.helpinfofragment, null);

        nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -2);
        // Requires the fragment to have been created through instance. Null entries become empty
        // strings, and the casts expect String values.
        Map<String, Object> map = (Map<String, Object>) getArguments().getSerializable("data");
        id = (String) (map.get("ID") == null ? "" : map.get("ID"));
        qyear = (String) (map.get("YEAR_STR") == null ? "" : map.get("YEAR_STR"));
        qvillageid = (String) (map.get("VILLAGE_ID") == null ? "" : map.get("VILLAGE_ID"));
        mHandler = new Handler();
        editText_key = (EditText)view.findViewById(R.id.editText_key);
        searchbtn = (ImageButton)view.findViewById(R.id.searchbtn);
        time_search_btn = (Button) view.findViewById(R.id.time_search);
        start_time_key = (EditText) view.findViewById(R.id.start_time_key);
        // The year string is simply joined to fixed month-day parts, so an empty YEAR_STR leaves
        // the boxes as "-01-01" and "-12-31".
        start_time = qyear + "-01-01";
        start_time_key.setText(start_time);
        end_time_key = (EditText) view.findViewById(R.id.end_time_key);
        end_time = qyear + "-12-31";
        end_time_key.setText(end_time);

        btn_next = (ImageButton) view.findViewById(R.id.next);
        time_linear = (LinearLayout) view.findViewById(R.id.time_linear);
        listView = (XListView) view.findViewById(R.id.sharelists);
        listView.setXListViewListener(this);

        // Pull-to-load starts on and pull-to-refresh off. The handler switches loading off once
        // pages cover the total, and the refresh runnable switches refresh on.
        listView.setPullLoadEnable(true);


        listView.setPullRefreshEnable(false);

        // Shows or hides the date-range row; the filter values stay in the boxes either way.
        btn_next.setOnClickListener((new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(time_linear.getVisibility() == View.VISIBLE){
                    time_linear.setVisibility(View.GONE);
                }else{
                    time_linear.setVisibility(View.VISIBLE);
                }
            }
        }));

        // Both search buttons restart at page 1 with an emptied list and notify the adapter before
        // sending, so old rows disappear while the request is pending.
        time_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                storeListData.clear() ;
                pageNo = 1 ;
                if(adapter != null)
                    adapter.notifyDataSetChanged();

                search_data();
            }
        });
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                storeListData.clear() ;
                pageNo = 1 ;
                if(adapter != null)
                    adapter.notifyDataSetChanged();

                search_data();
            }
        });

        // One picker and one dialog serve both date boxes. Each touch installs a new selection
        // listener, so the chosen date goes to whichever box was touched last.
        dialogView = (CalendarPickerView) getActivity().getLayoutInflater().inflate(R.layout.dialogs, null, false);
        dialogView.init(lastYear.getTime(), nextYear.getTime())
                .withSelectedDate(new Date());

        theDialog = new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .create();
        // Opens on finger-up, preselects the box's current date and installs a listener that
        // refuses a start later than the end box. The yyyy-MM-dd strings compare as text in date
        // order because the fields are zero-padded and run year, month, day.
        start_time_key.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()==MotionEvent.ACTION_UP){
                    theDialog.show();
                    dialogView.selectDate(DateStr.yyyy_mm_dd2Str(start_time_key.getText().toString()),false);
                    dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                        @Override
                        public void onDateUnselected(Date date) {

                        }

                        @Override
                        public void onDateSelected(Date date) {
                            theDialog.dismiss();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String dateString = formatter.format(date);

                            if(dateString.compareTo(end_time_key.getText().toString().trim()) > 0)
                                Toast.makeText(getActivity(),
                                        "开始时间不能大于结束时间！ ",
                                        Toast.LENGTH_SHORT).show();
                            else
                                start_time_key.setText(dateString);
                        }
                    });
                }
                // Returning false leaves the event unconsumed, so the EditText still gets its own
                // touch handling after the dialog opens.
                return false;
            }
        });
        // Mirrors the start box: a chosen end earlier than the start box is refused with a toast,
        // and an equal date is accepted.
        end_time_key.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if(arg1.getAction()==MotionEvent.ACTION_UP){
                    theDialog.show();
                    dialogView.selectDate(DateStr.yyyy_mm_dd2Str(end_time_key.getText().toString()),false);
                    dialogView.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
                        @Override
                        public void onDateUnselected(Date date) {

                        }

                        @Override
                        public void onDateSelected(Date date) {
                            theDialog.dismiss();
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String dateString = formatter.format(date);

                            if(dateString.compareTo(start_time_key.getText().toString().trim()) < 0)
                                Toast.makeText(getActivity(),
                                        "结束时间不能小于开始时间！ ",
                                        Toast.LENGTH_SHORT).show();
                            else
                                end_time_key.setText(dateString);
                        }
                    });
                }
                return false;
            }
        });
        return view;
    }


    /**
     * Runs the first search only if this page is already the visible one; otherwise
     * setUserVisibleHint starts it once the page is shown and its view exists.
     */
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        if (getUserVisibleHint())
            search_data();
    }

    /**
     * Full search. It shows a progress dialog and sends the filters with the current pageNo and
     * pageRecordNum; the reply arrives as what 0, which dismisses the dialog. Callers that want
     * the first page reset pageNo to 1 before calling.
     */
    public void search_data() {
        Dialog = CustomProgressDialog.createDialog(getActivity());
        Dialog.show();
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("QYEAR", qyear);
        resMap.put("QTEAMID", id);
        resMap.put("QVILLAGEID", qvillageid);
        resMap.put("QKEY", editText_key == null ? "" : editText_key.getText().toString().trim());
        // The box text loses its dashes, so yyyy-MM-dd is sent as yyyyMMdd. The stored start_time
        // is used only when the box reference is null.
        resMap.put("Q_START_TIME", start_time_key == null ? start_time.replaceAll("-","") : start_time_key.getText().toString().trim().replaceAll("-",""));
        resMap.put("Q_END_TIME", end_time_key == null ? end_time.replaceAll("-","") : end_time_key.getText().toString().trim().replaceAll("-",""));
        resMap.put("QPAGENO", pageNo);
        resMap.put("QPAGERECORDNUM", pageRecordNum);

        // The handler reads LIST and TOTALCOUNT from the data map of the reply to this request.
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "FP_POWER_CLIENT.QUERY_HELPING_LOGS");
        new PubCommonServiceImpl().loadData(resMap, handler, 0);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. Case 0 replaces the list; case 1 merges a page into it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0 :
                    if (Dialog != null)
                        Dialog.dismiss();
                    PubData data = (PubData) msg.obj;
                    // Success needs code "00", a data map and a TOTALCOUNT entry. Any other reply
                    // falls through to the branch that empties the list.
                    if ("00".equals(data.getCode()) && data.getData() != null && data.getData().get("TOTALCOUNT") != null) {
                        if (data.getData() != null && data.getData().size() > 0)
                        {
                            List<Map<String, Object>> ls = (List<Map<String, Object>>) data.getData().get("LIST");
                            // Only the first entry of each day shows the date header
                            String
                                    create_str = "";
                            // Walks rows in server order and keeps the day of the latest header in
                            // create_str. A row gets "0" (header shown) when its day differs from
                            // that day, else "1". For example, days A, A, B, A get 0, 1, 0, 0,
                            // since only adjacent runs of the same day are grouped.
                            for (Map<String, Object> inn : ls) {
                                String
                                        create_time = inn.get("CREATE_TIME") == null ? ""
                                        : inn.get("CREATE_TIME").toString();

                                // CREATE_TIME values shorter than ten characters all fall back to
                                // the same fixed day, so such rows share one date header and group
                                // with each other.
                                if (create_time != null && create_time.length() >= 10)
                                    create_time = create_time.substring(0, 10);
                                else
                                    create_time = "2017-01-01";

                                // The first row always opens a group. create_str is never empty
                                // after that, because create_time is always exactly ten characters
                                // at this point.
                                if ("".equals(create_str))
                                {
                                    inn.put("is_visi", "0");
                                    create_str = create_time;
                                }
                                else
                                {
                                    if (create_time.equals(create_str))
                                    {
                                        inn.put("is_visi", "1");
                                    }
                                    else
                                    {
                                        inn.put("is_visi", "0");
                                        create_str = create_time;
                                    }
                                }
                            }
                        }
                        // A success reply without a data map or TOTALCOUNT goes to the
                        // empty-list branch instead of reaching here.
                        total = Integer.parseInt(data.getData().get("TOTALCOUNT").toString());
                        // Paging stops once the rows the pages so far could hold reach the server
                        // total, e.g. total 20 with 8 per page needs pages 1 to 3, and 3 * 8 = 24
                        // >= 20 turns pull-to-load off. Otherwise it is on again, after an earlier
                        // short search.
                        if (total <= pageNo * pageRecordNum) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        // The reply's LIST itself becomes the shown list, carrying the is_visi
                        // marks set above; a fresh adapter is then attached to it.
                        storeListData = (List<Map<String, Object>>) data.getData().get("LIST");


                        adapter = new List_Adapter(getActivity());
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else {
                        // On failure or an empty result, loading is switched off and earlier rows
                        // are dropped before the toast is shown.
                        listView.setPullLoadEnable(false);
                        storeListData.clear();
                        if(adapter != null)
                            adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(),
                                "没有已经提交的帮扶日志！ ",
                                Toast.LENGTH_SHORT).show();
                    }

                    break;
                // Reply to geneItems. The request's type, read back through getSendMap, decides
                // whether the page is appended or put in front.
                case 1 :
                    PubData datalist = (PubData) msg.obj;
                    String type = (String) ((PubData) msg.obj).getSendMap().get("type");
                    if ("00".equals(datalist.getCode())) {

                        if ("00".equals(datalist.getCode())) {
                            if (datalist.getData() != null && datalist.getData().size() > 0)
                            {
                                // The same day-grouping pass runs over the new page alone. The
                                // first row of each page therefore shows its header even when the
                                // last row already shown has the same day.
                                List<Map<String, Object>> ls = (List<Map<String, Object>>) datalist.getData().get("LIST");
                                // Only the first entry of each day shows the date header
                                String
                                        create_str = "";
                                for (Map<String, Object> inn : ls) {
                                    String
                                            create_time = inn.get("CREATE_TIME") == null ? ""
                                            : inn.get("CREATE_TIME").toString();
                                    if (create_time != null && create_time.length() >= 10)
                                        create_time = create_time.substring(0, 10);
                                    else
                                        create_time = "2017-01-01";

                                    if ("".equals(create_str))
                                    {
                                        inn.put("is_visi", "0");
                                        create_str = create_time;
                                    }
                                    else
                                    {
                                        if (create_time.equals(create_str))
                                        {
                                            inn.put("is_visi", "1");
                                        }
                                        else
                                        {
                                            inn.put("is_visi", "0");
                                            create_str = create_time;
                                        }
                                    }
                                }
                            }
                        }

                        // pageNo was already advanced in onLoadMore. With total 17 and 8 rows per
                        // page, receiving page 3 gives 24 >= 17, which turns loading off.
                        if (type.equals("onLoadMore") && datalist.getData() != null) {
                            storeListData.addAll((List<Map<String, Object>>) datalist.getData().get("LIST"));
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            else {
                                adapter = new List_Adapter(getActivity());
                                listView.setAdapter(adapter);
                            }
                            if (pageNo * pageRecordNum >= total) {
                                listView.setPullLoadEnable(false);
                            }

                        } else if (type.equals("onRefresh")) {
                            // A refresh fetches page 1 again and places it ahead of the rows
                            // already shown, then scrolls to the top. The old rows are kept as
                            // they are, so rows present in both appear twice.
                            List<Map<String, Object>> storeListData_tmp = new ArrayList<Map<String, Object>>();
                            storeListData_tmp.addAll((List<Map<String, Object>>) datalist.getData().get("LIST"));
                            storeListData_tmp.addAll(storeListData);
                            if (storeListData != null)
                                storeListData.clear();

                            storeListData.addAll(storeListData_tmp);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            else {
                                adapter = new List_Adapter(getActivity());
                                listView.setAdapter(adapter);
                            }

                            listView.setSelection(0);
                        }
                    }
                    else {
                        // A non-"00" reply to load-more is treated as the end of the data: loading
                        // stops and a toast is shown. A failed refresh changes nothing.
                        if (type.equals("onLoadMore")) {
							listView.setPullLoadEnable(false);
                            Toast.makeText(getActivity(),
                                    "已经是最后一页！ ",
                                    Toast.LENGTH_SHORT).show();
                        } else if (type.equals("onRefresh")) {

                        }
                    }

                    break;

            }
        }
    };

    /**
     * Ends both list animations and sets the refresh-time label. It is called right after a
     * request is sent, not when its reply arrives.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }


    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            public void run() {
                listView.setPullRefreshEnable(true);
                geneItems("onRefresh");
                onLoad();
            }
        }, 2000);
    }


    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            public void run() {
                pageNo = pageNo + 1;

                geneItems("onLoadMore");
                onLoad();
            }
        }, 2000);
    }

    /**
     * Builds the same query as search_data plus a type key and sends it as what 1, so the handler
     * merges the page instead of replacing the list; no progress dialog is shown. Load-more keeps
     * the already advanced pageNo, while refresh resets it to 1.
     */
    private void geneItems(String type) {
        Log.e("type>>>>>>>>>>>>>>>>>>", type);
        if (type.equals("onLoadMore")) {
        } else if (type.equals("onRefresh")) {
            pageNo = 1;
        }

        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("QYEAR", qyear);
        resMap.put("QTEAMID", id);
        resMap.put("QVILLAGEID", qvillageid);
        resMap.put("QKEY", editText_key == null ? "" : editText_key.getText().toString().trim());
        resMap.put("Q_START_TIME", start_time_key == null ? start_time.replaceAll("-","") : start_time_key.getText().toString().trim().replaceAll("-",""));
        resMap.put("Q_END_TIME", end_time_key == null ? end_time.replaceAll("-","") : end_time_key.getText().toString().trim().replaceAll("-",""));
        resMap.put("QPAGENO", pageNo);
        resMap.put("QPAGERECORDNUM", pageRecordNum);


        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "FP_POWER_CLIENT.QUERY_HELPING_LOGS");
        resMap.put("type", type);
        new PubCommonServiceImpl().loadData(resMap, handler,
                1);
    }
    /**
     * When the page becomes visible after its view exists, it reloads from page 1 with the current
     * filters. The list is not cleared first; the case 0 reply replaces it.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            pageNo = 1;
            search_data();
        }
    }

    /**
     * Renders storeListData rows. It reads the outer field on every call, so it follows the
     * handler's replacement of the list.
     */
    class List_Adapter extends BaseAdapter {
        private String TAG = "Message_List_Adapter";
        private Context context;
        private ImageLoader asyncImageLoader ;
        public List_Adapter(Context context) {
            this.context = context;
            // Thumbnails come through ImageLoader, with R.drawable.tp as the placeholder and
            // GUIDE_PATH as its local directory.
            asyncImageLoader = new ImageLoader(HelpTeamFragment.this.getActivity(),GUIDE_PATH,
                    R.drawable.tp,false,false);


        }
        public int getCount() {
            System.out.println("storeListData.size()==========="+storeListData.size());
            return storeListData.size();
        }
        public Map<String, Object> getItem(int arg0) {
            return storeListData.get(arg0);
        }
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView and finds child views through AdapterUtil.get. STATE picks the
         * attachment icon: "1" loads the image at PATH, and "0", "2" and "3" set fixed
         * backgrounds. A missing STATE counts as "0"; any other value leaves file_iv as the
         * recycled view had it.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.povertymessage_item_sc, parent, false);
            }
            LinearLayout date_vw = AdapterUtil.get(convertView,R.id.date_vw);
            LinearLayout main_vw = AdapterUtil.get(convertView,R.id.main_vw);
            TextView date_tv = AdapterUtil.get(convertView,R.id.date_tv);
            TextView user_tv = AdapterUtil.get(convertView,R.id.user_tv);
            TextView obj_tv = AdapterUtil.get(convertView,R.id.obj_tv);
            TextView analy_pf_tv = AdapterUtil.get(convertView,R.id.analy_pf_tv);
            TextView analy_tv = AdapterUtil.get(convertView,R.id.analy_tv);
            ImageView file_iv = AdapterUtil.get(convertView,R.id.file_iv);

            // A missing PATH becomes "0"; the path is used only when STATE is "1".
            String
                    path = storeListData.get(position).get("PATH") == null ? "0"
                    : (String) storeListData.get(position).get("PATH");

            String
                    state = storeListData.get(position).get("STATE")==null?"0":storeListData.get(position).get("STATE").toString().trim();


            if("0".equals(state))
            {
                file_iv.setVisibility(View.VISIBLE);
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.wu);
            }
            else if("1".equals(state))
            {
                file_iv.setVisibility(View.VISIBLE);
                asyncImageLoader.DisplayImage("http://helplog.example/" + path, file_iv, HelpTeamFragment.this.getActivity());
            }
            else if("2".equals(state))
            {
                file_iv.setVisibility(View.VISIBLE);
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.mov);
            }
            else if("3".equals(state))
            {
                file_iv.setVisibility(View.VISIBLE);
                file_iv.setImageDrawable(null);
                file_iv.setBackgroundResource(R.drawable.voice_sc);
            }

            String
                    title = storeListData.get(position).get("INFO_TITLE") == null ? ""
                    : storeListData.get(position).get("INFO_TITLE").toString();

            String
                    content = storeListData.get(position).get("MESSAGE_CONTENT") == null ? ""
                    : storeListData.get(position).get("MESSAGE_CONTENT").toString();

            String
                    time = storeListData.get(position).get("CREATE_TIME") == null ? ""
                    : storeListData.get(position).get("CREATE_TIME").toString();

            // Times longer than ten characters are cut to the date part. Shorter ones are shown as
            // given, without the fallback day the handler uses for grouping.
            if(time!=null && time.length()>10)
                time = time.substring(0, 10);

            String
                    employeename = storeListData.get(position).get("EMPLOYEENAME") == null ? ""
                    : storeListData.get(position).get("EMPLOYEENAME").toString();

            String
                    personnames = storeListData.get(position).get("PERSONNAMES") == null ? ""
                    : storeListData.get(position).get("PERSONNAMES").toString();

            date_tv.setText(time);
            analy_pf_tv.setText(title);
            analy_tv.setText(content);
            user_tv.setText(employeename);
            obj_tv.setText(personnames);

            String
                    flag = storeListData.get(position).get("is_visi") == null ? ""
                    : storeListData.get(position).get("is_visi").toString();

            // Only rows flagged "0" by the handler show the date header; a missing flag hides it.
            if("0".equals(flag))
            {
                date_vw.setVisibility(View.VISIBLE);
            }
            else
            {
                date_vw.setVisibility(View.GONE);
            }

            // The position is stored in the row's tag and read back when the row is clicked, so
            // each click opens the row that was bound last.
            main_vw.setTag(position);
            main_vw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's fields to InfoHistoryActivity. The casts expect String
                    // values for the text fields and Double for LATITUDE and LONGITUDE.
                    int index = Integer.parseInt(v.getTag().toString());

                    Intent i = new Intent(getActivity(),
                            InfoHistoryActivity.class);
                    i.putExtra("title", (String) storeListData.get(index).get("INFO_TITLE"));
                    i.putExtra("content", (String) storeListData.get(index).get("MESSAGE_CONTENT"));
                    i.putExtra("type", (String) storeListData.get(index).get("ATTR_VALUE_NAME"));
                    i.putExtra("persons", (String) storeListData.get(index).get("PERSONNAMES"));
                    i.putExtra("infoId", (String) storeListData.get(index).get("ID"));
                    i.putExtra("time", (String) storeListData.get(index).get("CREATE_TIME"));
                    i.putExtra("employeename", (String) storeListData.get(index).get("EMPLOYEENAME"));
                    i.putExtra("lat", (Double) storeListData.get(index).get("LATITUDE"));
                    i.putExtra("lon", (Double) storeListData.get(index).get("LONGITUDE"));
                    i.putExtra("addr", (String) storeListData.get(index).get("LOC_DESC"));
                    startActivity(i);
                }
            });
            return convertView;
        }
    }

}
