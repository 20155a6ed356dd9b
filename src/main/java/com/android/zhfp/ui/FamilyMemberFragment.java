/*
 * Shows the members of one household for one year in an expandable list, inside a fragment that
 * loads its data lazily. instance() stores the caller's map under "data"; LazyLoad calls
 * getMessage only once the inherited isVisible and isCreateView flags are both set. getMessage
 * reads ID and QYEAR from that map, shows a progress dialog and asks
 * PubCommonServiceImpl.loadDataList to report back to handler. On code "00" the handler replaces
 * the shared lists field and binds a new MyAdapter; on anything else it shows the empty view and a
 * toast. MyAdapter reads lists directly and keeps each row's expanded or collapsed state as a
 * "show" entry inside that row's own map.
 */
package com.android.zhfp.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lee.wheel.widget.TextViewLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyMemberFragment extends BaseLazyFragment {
    private MyAdapter adapter;

    /**
     * The cast needs a Serializable map such as HashMap; any other map type makes it throw
     * ClassCastException before the fragment is built.
     */
    public static Fragment instance(Map<String,Object> mapData) {
        Fragment fragment = new FamilyMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) mapData);
        fragment.setArguments(bundle);
        return fragment;
    }
    private LinearLayout  mItem;
    private RelativeLayout mShowNothing;
    private MyListViewForScorllView list;
    /**
     * Starts empty, so getCount returns 0 before data arrives; the handler then replaces it with
     * the list from PubDataList, and row clicks write "show" entries into its maps.
     */
    private List<Map<String,Object>> lists=new ArrayList<>();
    /**
     * Created on the first getMessage call and reused by later loads.
     */
    private CustomProgressDialog Dialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        View view = inflater.inflate(R.layout.familymember,null);

        list = (MyListViewForScorllView) view.findViewById(R.id.list);


        mItem = (LinearLayout) view.findViewById(R.id.item);

        mShowNothing = (RelativeLayout) view.findViewById(R.id.show_nothing);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    /**
     * Needs the arguments bundle set by instance(); a missing ID or QYEAR is sent to the server as
     * an empty string.
     */
    public void getMessage(){
        final Map<String, Object> mapData = (Map<String, Object>) getArguments().getSerializable("data");
        String id=mapData.get("ID")==null?"":(String) mapData.get("ID");//户id
        String s=mapData.get("QYEAR")==null?"":(String) mapData.get("QYEAR");//年份
        if (Dialog == null) {
            Dialog = CustomProgressDialog.createDialog(getActivity());
        }
        this.Dialog.show();
        Map<String,Object> resMap=new HashMap<String,Object>();
        resMap.put("QYEAR",s);
        resMap.put("QFAMILYID",id);
        resMap.put("sqlType", "proc");
        resMap.put("sqlKey", "proc_poor_family_members");
        PubCommonServiceImpl service=new PubCommonServiceImpl();
        // The handler acts only on msg.what 0, the same value passed here.
        service.loadDataList(resMap, handler, 0);
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment, where touching views is allowed.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The dialog is closed before the activity check, so it still goes away when
                    // the fragment has been detached.
                    if (Dialog != null
                            && FamilyMemberFragment.this.Dialog
                            .isShowing()) {
                        FamilyMemberFragment.this.Dialog.dismiss();
                    }
                    // With no activity there is no Context for the adapter or the toast, so the
                    // result is dropped.
                    if (getActivity() == null) {
                        break;
                    }
                    PubDataList pub= (PubDataList) msg.obj;
                    // A null result and any code other than "00" both lead to the empty state.
                    // Each success builds a fresh adapter instead of notifying the old one.
                    if(pub!=null&&"00".equals(pub.getCode())){
                    lists=pub.getData();
                        adapter=new MyAdapter(getActivity());
                        list.setAdapter(adapter);
                        mItem.setVisibility(View.VISIBLE);
                        mShowNothing.setVisibility(View.GONE);
                    }else {
                        mItem.setVisibility(View.GONE);
                        mShowNothing.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), "未获取到家庭成员列表", Toast.LENGTH_LONG).show();
                    }

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Being an inner class, it reads the fragment's current lists field on every call, so a
     * reassigned list is picked up without passing it in.
     */
    class MyAdapter extends BaseAdapter{
        private Context context;
        public MyAdapter(Context context){
            this.context=context;
        }
        @Override
        public int getCount() {
            // A null or empty list gives 0 rows, which leaves the list blank.
            int i=0;
            if(lists!=null&&!lists.isEmpty()){
                System.out.println("lists.size()=="+lists.size());
                i=lists.size();
            }
            return i;
        }

        @Override
        public Object getItem(int i) {
            // Returns the row's own map, not a copy.
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }
        /**
         * Reassigned on every getView call, from a new inflate or from the recycled view's tag;
         * the click listener does not use it and reads its target from the view tag instead.
         */
        ViewHodler  holder = null;
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // A new row view is inflated only when there is nothing to recycle; a recycled view
            // brings back its cached holder from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.archives_family_item,
                        null);
                holder=new ViewHodler();
                holder.person_name=(TextView) convertView.findViewById(R.id.person_name);
                holder.item_text=(TextView) convertView.findViewById(R.id.item_text);
                holder.item_text1=(TextView) convertView.findViewById(R.id.item_text1);
                holder.item_text2=(TextView) convertView.findViewById(R.id.item_text2);
                holder.item_text3=(TextViewLayout) convertView.findViewById(R.id.item_text3);
                holder.item_text4=(TextView) convertView.findViewById(R.id.item_text4);
                holder.item_text5=(TextView) convertView.findViewById(R.id.item_text5);
                holder.item_text6=(TextView) convertView.findViewById(R.id.item_text6);
                holder.item_text7=(TextView) convertView.findViewById(R.id.item_text7);
                holder.item_text8=(TextView) convertView.findViewById(R.id.item_text8);
                holder.item_text9=(TextView) convertView.findViewById(R.id.item_text9);
                holder.relative=(RelativeLayout)convertView.findViewById(R.id.relative);
                holder.item=(LinearLayout) convertView.findViewById(R.id.item);
                holder.new_2=(TextView) convertView.findViewById(R.id.new_2);
                holder.new_3=(TextViewLayout) convertView.findViewById(R.id.new_3);
                holder.name_new=(TextView) convertView.findViewById(R.id.name_new);
                convertView.setTag(holder);
            }else{
                holder=(ViewHodler) convertView.getTag();
            }
            // Each missing field shows "暂无". A value that is present but not a String makes this
            // cast throw ClassCastException.
            String name=lists.get(position).get("XM")==null?"暂无":(String) lists.get(position).get("XM");//姓名
            String XB=lists.get(position).get("XB")==null?"暂无":(String) lists.get(position).get("XB");//性别
            String ZJH=lists.get(position).get("ZJH")==null?"暂无":(String) lists.get(position).get("ZJH");//证件号
            String GX=lists.get(position).get("GX")==null?"暂无":(String) lists.get(position).get("GX");//关系
            String MZ=lists.get(position).get("MZ")==null?"暂无":(String) lists.get(position).get("MZ");//民族
            String WHCD=lists.get(position).get("WHCD")==null?"暂无":(String) lists.get(position).get("WHCD");//文化程度
            String ZXSZK=lists.get(position).get("ZXSZK")==null?"暂无":(String) lists.get(position).get("ZXSZK");//在校生状况
            String JKQK=lists.get(position).get("JKQK")==null?"暂无":(String) lists.get(position).get("JKQK");//健康情况
            String LDNL=lists.get(position).get("LDNL")==null?"暂无":(String) lists.get(position).get("LDNL");//劳动能力
            String WGZK=lists.get(position).get("WGZK")==null?"暂无":(String) lists.get(position).get("WGZK");//务工情况
            String XNH=lists.get(position).get("XNH")==null?"暂无":(String) lists.get(position).get("XNH");//新农合参合情况
            String JMYL=lists.get(position).get("JMYL")==null?"暂无":(String) lists.get(position).get("JMYL");//城镇居民基本养老参合情况
            String XSDBZC=lists.get(position).get("XSDBZC")==null?"暂无":(String) lists.get(position).get("XSDBZC");//是否享受低保待遇情况
            holder.person_name.setText(name);
            // Html.fromHtml puts the label before the value and colours the value #e03d3e.
            Spanned xx = Html.fromHtml("</FONT>性别:<font color='#e03d3e'>&nbsp; &nbsp;"+XB+"</FONT>");
            holder.name_new.setText(name);
            holder.item_text.setText(xx);
            // LinkMovementMethod makes any links inside the span respond to taps.
            holder.item_text.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>"+ZJH+"</FONT>");
            holder.item_text1.setText(xx);
            holder.item_text1.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("</FONT>   &nbsp; &nbsp;民族:<font color='#e03d3e'>&nbsp; &nbsp;"+MZ+"</FONT>");
            // The relationship value is shown as plain text, with no HTML.
            holder.new_2.setText(GX);
            holder.item_text2.setText(xx);
            holder.item_text2.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("</FONT>&nbsp; &nbsp;在校生状况: <font color='#e03d3e'>&nbsp; &nbsp;"+ZXSZK+"</FONT>");
            // The two TextViewLayout fields get a label and a value through setLeftRightText
            // rather than an HTML span.
            holder.new_3.setLeftRightText("文化程度",WHCD,0);
            holder.item_text3.setLeftRightText("在校生状况:",ZXSZK,0);
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+JKQK+"</FONT>");
            holder.item_text4.setText(xx);
            holder.item_text4.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+LDNL+"</FONT>");
            holder.item_text5.setText(xx);
            holder.item_text5.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+WGZK+"</FONT>");
            holder.item_text6.setText(xx);
            holder.item_text6.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+XSDBZC+"</FONT>");
            holder.item_text9.setText(xx);
            holder.item_text9.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+XNH+"</FONT>");
            holder.item_text7.setText(xx);
            holder.item_text7.setMovementMethod(LinkMovementMethod.getInstance());
            xx = Html.fromHtml("<font color='#e03d3e'>&nbsp; &nbsp;"+JMYL+"</FONT>");
            holder.item_text8.setText(xx);
            holder.item_text8.setMovementMethod(LinkMovementMethod.getInstance());
            // The tag carries the row's collapsible block, so the listener finds it from the
            // clicked view alone.
            holder.relative.setTag(holder.item);
            // A new listener is attached on every bind, so it captures this binding's position and
            // never a stale one from a recycled view.
            holder.relative.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    LinearLayout targetView = (LinearLayout) arg0.getTag();
                    // Toggles the block and records the new state in the row map. Example: a
                    // collapsed row 2 is tapped, becomes VISIBLE and stores "1"; the rebind below
                    // reads "1" and keeps it open. A block in INVISIBLE state matches neither
                    // branch.
                    if (targetView.getVisibility() == View.VISIBLE) {
                        targetView.setVisibility(View.GONE);
                        lists.get(position).put("show", "0");
                    } else if (targetView.getVisibility() == View.GONE) {
                        targetView.setVisibility(View.VISIBLE);
                        lists.get(position).put("show", "1");
                    }
                    // Rebinding after the map update makes every row reapply its own stored state,
                    // so a recycled view does not carry over another row's expansion.
                    MyAdapter.this.notifyDataSetChanged();
                }
            });
            // A row with no "show" entry counts as collapsed, so every row starts closed.
            String show=lists.get(position).get("show")==null?"0":(String) lists.get(position).get("show");//0隐藏
            if("0".equals(show)){
                holder.item.setVisibility(View.GONE);
            }else {
                holder.item.setVisibility(View.VISIBLE);

            }
            return convertView;
        }
        /**
         * Caches the row's child views so findViewById runs only when a row is inflated.
         */
        class ViewHodler{
            public TextView person_name,item_text,item_text1,item_text2,item_text4,item_text5,item_text6,item_text7,item_text8,item_text9,name_new;
            public TextViewLayout item_text3,new_3;
            public RelativeLayout relative;
            public LinearLayout item;
            public TextView new_2;
        }
    }

    @Override
    protected void LazyLoad() {
        // Both flags come from BaseLazyFragment; every call that passes both checks starts a new
        // request and rebinds the list.
        if (!isVisible || !isCreateView) {
            return;
        }
        getMessage();
    }
}
