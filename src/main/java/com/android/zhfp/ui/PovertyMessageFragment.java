/*
 * Shows a category of messages as an auto-playing image carousel above a paged, searchable list,
 * with the category code taken from the fragment arguments. onViewCreated first requests the
 * carousel rows. The handler's carousel branch then calls initListView, so the first list page is
 * always requested after the carousel reply arrives. Each request passes a code (0 first page, 1
 * refresh or load more, 2 carousel), and the handler's switch cases match those codes. The list
 * adapter reads the shared storeListData directly, while current and total track paging across the
 * first-page, load-more and search paths.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.view.XListView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PovertyMessageFragment extends Fragment implements XListView.IXListViewListener {
    XListView listView = null;
    /**
     * current is the 1-based page sent as currentPage, and total is the page count from the last
     * successful first-page reply. onLoadMore raises current before it requests, and the load-more
     * branch compares current with total to decide whether pulling up stays enabled.
     */
    int current = 1;
    int total = 1;
    /**
     * Rows per page, sent as pageRecordCount in every list query.
     */
    int pageRecord = 3;
    /**
     * Backing list for List_Adapter. A first-page reply replaces its contents, load more appends
     * to it, and refresh puts the new rows before the existing ones. It is always cleared and
     * refilled in place, so the adapter keeps reading the same list object.
     */
    List<Map<String, Object>> storeListData = new ArrayList<Map<String, Object>>();
    /**
     * Raw carousel rows, assigned only when a carousel reply succeeds with at least one row. Its
     * indexes line up with listImages and listTitle, so a click position can find the matching
     * row.
     */
    List<Map<String, Object>> images;
    List_Adapter adapter;
    Handler mHandler;
    CustomProgressDialog Dialog;
    Context ctx;
    String state;
    String title;
    EditText editText_key;
    ImageButton searchbtn;
    Banner mBanner;
    /**
     * Parallel lists built in the same loop, where index i holds the full image URL and title of
     * carousel row i.
     */
    List<String> listImages = new ArrayList<>();
    List<String> listTitle = new ArrayList<>();
    private RelativeLayout mShowNothing;
    View mView;

    /**
     * Stores the category code and title in the arguments Bundle. onViewCreated reads them back,
     * using "001" and "标题" when a key is absent.
     */
    public static Fragment instance(String state, String title) {
        PovertyMessageFragment frag = new PovertyMessageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putString("title", title);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Cache directory passed to the list's ImageLoader. It is computed once, when the class loads,
     * from the external storage root.
     */
    static String GUIDE_PATH = Environment.getExternalStorageDirectory()
            + File.separator + "zhfp" + File.separator + "zhfpupload";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity context is kept for the dialog, toasts, adapter and detail intents created
        // later.
        ctx = getActivity();
        mView = inflater.inflate(R.layout.poverty_message_fragment, null);
        editText_key = (EditText) mView.findViewById(R.id.editText_key);
        listView = (XListView) mView.findViewById(R.id.sharelists);
        mBanner = (Banner)mView.findViewById(R.id.banner_view);
        searchbtn = (ImageButton) mView.findViewById(R.id.searchbtn);
        mShowNothing = (RelativeLayout) mView.findViewById(R.id.show_nothing);
        return mView;
    }
    /**
     * Sets up the carousel click: the clicked position indexes images, and that row goes to
     * PovertyMessageDetailActivity as the "data" extra, with its MESSAGE_ITEM as the "title"
     * extra.
     */
    private void initEvent() {
        mBanner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                Log.e("00------>領導窗",""+String.valueOf(images.get(position)));

                Intent intent = new Intent();
                intent.setClass(ctx, PovertyMessageDetailActivity.class);
                Map<String, Object> map = images.get(position);
                intent.putExtra("data", (Serializable) map);
                intent.putExtra("title", (String) images.get(position).get("MESSAGE_ITEM"));
                startActivity(intent);
            }
        });
    }
    /**
     * Runs after onCreateView has found the views, so the listeners, dialog and first queries can
     * all use them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        state = bundle.getString("state", "001");
        title = bundle.getString("title", "标题");
        mHandler = new Handler();
        listView.setXListViewListener(this);
        // Pulling up to load more starts enabled and pulling down starts disabled. The first-page
        // reply later sets pull-up from the page count, and onRefresh re-enables pull-down.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        // The dialog is created only once per fragment instance. A recreated view reuses the
        // existing dialog.
        if (Dialog == null) {
            Dialog = CustomProgressDialog.createDialog(ctx);
        }
        // 轮播图
        imagesSearch();
        // The carousel click listener is attached now, but it only finds rows after a carousel
        // reply has filled images.
        initEvent();
        searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts paging at page 1 and sends a new first-page query with the
                // current text in the search box. The reply replaces the list instead of appending
                // to it.
                current = 1;
                total = 1;
                initListView();
            }
        });
    }

    @Override
    public void onStart() {
        // Auto-play runs only while the fragment is started and stops in onStop, so the carousel
        // does not keep cycling off screen.
        super.onStart();
        //开始轮播
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

    //初始化轮播图
    void initBanner(){
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        mBanner.setImages(listImages);
        //设置标题集合（当banner样式有显示title时）
        mBanner.setBannerTitles(listTitle);
        //设置轮播时间
        mBanner.setDelayTime(3000);
        //设置轮播样式
        mBanner.setBannerStyle(5);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    /**
     * Sends the carousel query for the current category. Its reply is handled as code 2, which
     * also starts the first list query.
     */
    void imagesSearch(){
        if(!Dialog.isShowing()) {
            Dialog.show();
        }

        Map<String, Object> resMap1 = new HashMap<String, Object>();
        resMap1.put("sqlType", "sql");
        resMap1.put("in_type", state);
        resMap1.put("COM_ID", "20160202154016663526100079545859");
        resMap1.put("sqlKey", "sql_main_fp_message_client_type");
        PublicCommonServiceImpl service = new PublicCommonServiceImpl();
        service.loadDataList(resMap1, handler, 2);
    }
    /**
     * Sends the first-page list query with paging taken from current and pageRecord. Its reply is
     * handled as code 0, which replaces whatever storeListData held.
     */
    void initListView() {
        // 信息列表查询
        if(!Dialog.isShowing()) {
            Dialog.show();
        }
        Map<String, Object> resMap = new HashMap<String, Object>();

        resMap.put("in_type", state);
        // An empty search box sends an empty key rather than null.
        resMap.put("key", editText_key.length() > 0 ? editText_key.getText().toString() : "");
        resMap.put("sqlType", "sql");
        resMap.put("COM_ID", "20160202154016663526100079545859");
        resMap.put("DEP_ID", "");
        resMap.put("USER_ID", "");

        resMap.put("sqlKey", "sql_fp_message_list_client");

        Map<String, Object> resMap1 = new HashMap<String, Object>();
        // Paging goes in a nested map under "page", holding currentPage and pageRecordCount.
        resMap1.put("currentPage", this.current);
        resMap1.put("pageRecordCount", this.pageRecord);
        resMap.put("page", resMap1);

        PublicCommonServiceImpl service = new PublicCommonServiceImpl();
        service.loadDataList(resMap, handler, 0);

    }

    /**
     * Stops both the header and footer loading indicators. onRefresh and onLoadMore call it right
     * after sending their request, so the indicators stop before the asynchronous reply arrives.
     */
    private void onLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The refresh request is sent on mHandler 2000 ms after the pull. The delay only holds the
        // loading indicator on screen for that time.
        mHandler.postDelayed(new Runnable() {
            @Override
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
            @Override
            public void run() {
                // The page number is raised before the query is sent, so with current at 1 the
                // request asks for page 2.
                current++;
                geneItems("onLoadMore");
                onLoad();
            }
        }, 2000);
    }

    /**
     * Builds the same list query as initListView but adds a "type" entry, "onRefresh" or
     * "onLoadMore", and sends it as code 1. The reply branch reads "type" back to choose between
     * prepending and appending.
     */
    private void geneItems(String type) {

        // 信息列表查询
        Map<String, Object> resMap = new HashMap<String, Object>();
        resMap.put("in_type", state);
        resMap.put("key", editText_key.length() > 0 ? editText_key.getText().toString() : "");
        resMap.put("USER_ID", "");
        resMap.put("COM_ID", "20160202154016663526100079545859");
        resMap.put("DEP_ID", "");
        resMap.put("sqlType", "sql");
        resMap.put("sqlKey", "sql_fp_message_list_client");

        Map<String, Object> resMap1 = new HashMap<String, Object>();
        resMap1.put("currentPage", this.current);
        resMap1.put("pageRecordCount", this.pageRecord);
        resMap.put("page", resMap1);
        if (type.equals("onLoadMore")) {

        } else if (type.equals("onRefresh")) {

        }

        // The type string must match the handler's equals checks exactly, or the reply falls
        // through both branches.
        resMap.put("type", type);
        PublicCommonServiceImpl service = new PublicCommonServiceImpl();
        service.loadDataList(resMap, handler, 1);

    }

    // 查询操作时异步调用handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PubDataList publist = null;
            switch (msg.what) {
                case 0:// 信息列表查询
                    if (Dialog != null && Dialog.isShowing()) {
                        Dialog.dismiss();
                    }
                    PubDataList pubdata = (PubDataList) msg.obj;
                    if ("00".equals(pubdata.getCode())) {
                        // The page count arrives as a string and is parsed here, so a non-numeric
                        // value would throw. For example, "4" gives total 4 and keeps pull-up
                        // enabled, while "1" disables it.
                        total = Integer.parseInt(pubdata.getPage().getPageCount());
                        if (total == 1) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        // A successful first page replaces all rows, covering both the initial
                        // load and a new search.
                        storeListData.clear();
                        storeListData.addAll(pubdata.getData());

                        // The adapter is created lazily on the first successful reply, and attached
                        // again to a recreated list view. Before that the list has no adapter,
                        // which is why the failure branch checks for null.
                        if (adapter == null || listView.getAdapter() == null) {
                            adapter = new List_Adapter(ctx);
                            listView.setAdapter(adapter);
                        }

                        adapter.notifyDataSetChanged();
                        mShowNothing.setVisibility(View.GONE);
                    } else {
                        // On failure the list is emptied and pulling up is disabled, so no further
                        // pages are requested for this query.
                        listView.setPullLoadEnable(false);
                        if (storeListData != null) {
                            storeListData.clear();
                        }

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The empty-state view is shown here; a first page with rows hides it.
                        mShowNothing.setVisibility(View.VISIBLE);
                        showToastNow("没有信息发布列表哦！");
                    }

                    break;
                case 1:// 刷新操作
                    if (Dialog != null) {
                        Dialog.dismiss();
                    }

                    // 显示搜索信息到查询界面
                    PubDataList pubdatalist = (PubDataList) msg.obj;
                    // The type is read back from the reply's send map, which lets the handler tell
                    // a load-more reply from a refresh reply.
                    Map<String, Object> map = pubdatalist.getSendMap();
                    String type = (String) map.get("type");
                    if ("00".equals(pubdatalist.getCode())) {
                        if (type.equals("onLoadMore")) {
                            // 显示搜索信息到查询界面
                            storeListData.addAll(pubdatalist.getData());

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new List_Adapter(ctx);
                                listView.setAdapter(adapter);
                            }

                            // Worked case: with total 3, two load-mores take current from 1 to 3,
                            // and 3 >= 3 turns pulling up off.
                            if (current >= total) {
                                listView.setPullLoadEnable(false);
                            } else {
                                listView.setPullLoadEnable(true);
                            }

                        } else if (type.equals("onRefresh")) {
                            // Refresh puts the returned rows ahead of the existing ones in a
                            // temporary list. storeListData is then cleared and refilled from it,
                            // so the adapter's list reference does not change.
                            List<Map<String, Object>> storeListData_tmp = new ArrayList<Map<String, Object>>();
                            storeListData_tmp.addAll(pubdatalist.getData());
                            storeListData_tmp.addAll(storeListData);
                            if (storeListData != null) {
                                storeListData.clear();
                            }

                            storeListData.addAll(storeListData_tmp);

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new List_Adapter(ctx);
                                listView.setAdapter(adapter);
                            }
                            // Scrolls back to the top so the newly prepended rows are visible.
                            listView.setSelection(0);
                        }

                    } else {
                        // A failed load-more reply is treated as the end of the data: pulling up
                        // is disabled and a last-page toast is shown.
                        if (type.equals("onLoadMore")) {
                            listView.setPullLoadEnable(false);
                            showToastNow("已经是最后一页！");
                        } else if (type.equals("onRefresh")) {

                        }
                    }

                    if(map.isEmpty()){
                        mShowNothing.setVisibility(View.VISIBLE);
                    }

                    break;
                // Carousel reply. The banner is rebuilt only on success with rows, but
                // initListView runs either way, so the list still loads when the carousel query
                // fails or returns nothing.
                case 2:
                    if (Dialog != null) {
                        Dialog.dismiss();
                    }
                    publist = (PubDataList) msg.obj;
                    if (publist != null && "00".equals(publist.getCode())) {
                        if (publist.getData() != null && publist.getData().size() > 0) {
                            images = publist.getData();
                            listImages.clear();
                            listTitle.clear();
                            for(int c=0;c<publist.getData().size();c++){
                                String url = (String) publist.getData().get(c).get("PATH");
                                String title = (String) publist.getData().get(c).get("MESSAGE_ITEM");
                                // Each image URL is the fixed media-server prefix followed by the
                                // row's PATH value.
                                listImages.add("http://media-server.example/"+url);
                                listTitle.add(title);
                            }

                            initBanner();
                        }
                    }
                    initListView();
                    break;
            }

        }
    };

    /**
     * Shows a short toast centered on screen, using the context captured in onCreateView.
     */
    void showToastNow(String message) {
        Toast toast = Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Adapter over the outer fragment's storeListData. The count, items and ids follow that list
     * directly, and each id is simply the row position.
     */
    class List_Adapter extends BaseAdapter {

        private String TAG = "Message_List_Adapter";
        private Context context;
        private com.lorroza.cus.client.pub.util.ImageLoader asyncImageLoader;

        public List_Adapter(Context context) {
            this.context = context;
            // The loader gets the GUIDE_PATH cache directory and the loading drawable as its
            // placeholder image.
            asyncImageLoader = new com.lorroza.cus.client.pub.util.ImageLoader(ctx, GUIDE_PATH, R.drawable.image_loading, false,
                    false);
        }

        @Override
        public int getCount() {
            return storeListData.size();
        }

        @Override
        public Map<String, Object> getItem(int position) {
            return storeListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            ViewHolder viewHolder = null;
            // Each row layout is inflated once, and its child views are kept in a ViewHolder
            // stored as the tag, so recycled rows skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.povertymessage_item_tc, null);
                viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.content_text = (TextView) convertView.findViewById(R.id.content_text);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.background = (LinearLayout) convertView.findViewById(R.id.item);
                viewHolder.read_sum_tv = (TextView) convertView.findViewById(R.id.read_sum_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // A missing PATH or STATE defaults to "0", and STATE is trimmed. STATE then picks the
            // image: "0" shows the loading drawable, "1" loads PATH from the network, "2" shows a
            // video icon and "3" a voice icon.
            String PATH = storeListData.get(position).get("PATH")==null?"0":(String)storeListData.get(position).get("PATH");
            String STATE =  storeListData.get(position).get("STATE")==null?"0":
                    storeListData.get(position).get("STATE").toString().trim();
            // The old foreground drawable is cleared first, so a recycled row does not briefly
            // show the previous row's picture.
            viewHolder.image.setImageDrawable(null);
            if("0".equals(STATE)){
                //文本
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setBackgroundResource(R.drawable.image_loading);
            }else if("1".equals(STATE)){
                //图片
                viewHolder.image.setVisibility(View.VISIBLE);
                asyncImageLoader.DisplayImage("http://media-server.example/"+PATH, viewHolder.image , getActivity());
            }else if("2".equals(STATE)){
                //视频
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setBackgroundResource(R.drawable.video_default);
            }else if("3".equals(STATE)){
                //语音
                viewHolder.image.setVisibility(View.VISIBLE);
                viewHolder.image.setBackgroundResource(R.drawable.voice_default);
            }

            String MESSAGE_ITEM = storeListData.get(position).get("MESSAGE_ITEM")==null?"":(storeListData.get(position).get("MESSAGE_ITEM").toString());
            String MESSAGE_CONTENT = storeListData.get(position).get("MESSAGE_CONTENT")==null?"":(storeListData.get(position).get("MESSAGE_CONTENT").toString());
            String DATE_TIME = storeListData.get(position).get("DATE_TIME")==null?"":(storeListData.get(position).get("DATE_TIME").toString());

            // BROWSE_TIMES must be a Double when present, and the cast truncates it to an int:
            // 12.0 becomes "12", and a missing value becomes "0".
            String BROWSE_TIMES = storeListData.get(position).get("BROWSE_TIMES")==null?"0":
                    (""+(int)(double)(Double)storeListData.get(position).get("BROWSE_TIMES"));


            viewHolder.title.setText(MESSAGE_ITEM);

            viewHolder.content_text.setText(MESSAGE_CONTENT);

            // setCompoundDrawables draws using the drawables' existing bounds, so the bounds are
            // set to each drawable's minimum size first.
            Drawable homeview = getResources().getDrawable(R.drawable.home_view);
            Drawable homeclock = getResources().getDrawable(R.drawable.home_clock);
            homeview.setBounds(0,0,homeview.getMinimumWidth(),homeview.getMinimumHeight());
            homeclock.setBounds(0, 0, homeclock.getMinimumWidth(), homeclock.getMinimumHeight());
            viewHolder.time.setCompoundDrawables(homeclock, null, null, null);
            viewHolder.read_sum_tv.setCompoundDrawables(homeview, null, null, null);
            viewHolder.time.setText(DATE_TIME+"   ");
            viewHolder.read_sum_tv.setText(" 阅读数:" + BROWSE_TIMES);
            // 点击时通过tag取得所在行
            viewHolder.background.setTag(position);
            viewHolder.background.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The position is read from the tag when the row is clicked, not captured when
                    // it is bound. A recycled view therefore opens whichever row it shows at that
                    // moment.
                    int index = Integer.parseInt(v.getTag().toString());

                    Intent i = new Intent(ctx,PovertyMessageDetailActivity.class);
                    i.putExtra("data",(Serializable)storeListData.get(index));
                    i.putExtra("title",(String) storeListData.get(index).get("MESSAGE_ITEM"));
                    startActivity(i);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            ImageView image;
            TextView title;
            TextView content_text;
            TextView time;
            LinearLayout background;
            TextView read_sum_tv;
        }
    }

    /**
     * Image loader used by the carousel. It loads each path with Glide into the banner's
     * ImageView, and skips loading once the host activity is finishing.
     */
    class GlideImageLoader extends com.youth.banner.loader.ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            if(!getActivity().isFinishing()) {//避免在后台刷新报错
                Glide.with(context).load(path).into(imageView);
            }
        }
    }
}
