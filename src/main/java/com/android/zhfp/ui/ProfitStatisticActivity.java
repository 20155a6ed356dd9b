/*
 * Shows benefit statistics per region for a chosen year and a chosen filter item: a list of towns,
 * each of which expands into a ranked list of its villages. onCreate shows a progress dialog and
 * requests the filter options, which the handler receives as what 0. When that succeeds, the
 * handler stores year_list and syx_list and requests the table as what 1, using the shared year
 * and count fields. That reply replaces town_list and country_list and installs a fresh Myadapter.
 * Picking an entry in either popup updates year or count and repeats the table request, and
 * tapping a village's counts opens ProfitStatisticPoorListActivity for that region.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.service.PublicCommonServiceImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfitStatisticActivity extends Activity {
	private View mMidview = null;
	private TextView title_tv;
	private Button upload;
	private Button back;
	private RelativeLayout search_layout;//搜索区布局
	private TextView time_text;
	private ImageView time_image;
	private TextView count_text;
	private ImageView count_image;
	/**
	 * Measured once in onCreate; both popups take a third of it as their width.
	 */
	private int widthPixels;
	/**
	 * Sent as QYEAR with every table request and passed on to the detail activity; replaced by the
	 * ATTR_VALUE of the entry picked in Year_Popwindow.
	 */
	private String year=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));//默认当前年份
	/**
	 * Sent as QCOUNT; stays "0" until the user picks an entry of syx_list, whose ATTR_VALUE then
	 * replaces it.
	 */
	private String count="0";
	/**
	 * Both lists are replaced wholesale by the what 0 reply; a popup opened before that reply
	 * arrives lists whatever these fields hold at that moment.
	 */
	private List<Map<String,Object>> year_list=new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> syx_list=new ArrayList<Map<String,Object>>();
	/**
	 * Replaced by the what 1 reply. A village belongs to a town when its UP_REGION_ID equals the
	 * town's ID, and town maps also carry the "is_check" expand flag written by Myadapter.
	 */
	private List<Map<String,Object>> town_list=new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> country_list=new ArrayList<Map<String,Object>>();
	private MyListViewForScorllView listview;
	private Myadapter adapter;
	/**
	 * A new dialog is created before each selection-driven request; the handler dismisses
	 * whichever dialog this field holds at that time.
	 */
	private CustomProgressDialog dialog;

	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics displaysMetrics=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		widthPixels=displaysMetrics.widthPixels;//获取屏幕宽度
		this.setContentView(R.layout.profitstatistic);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		back =(Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ProfitStatisticActivity.this.finish();
			}
		});
		title_tv.setText("受益统计");
		// INVISIBLE rather than GONE keeps the button's space in the title layout.
		upload.setVisibility(View.INVISIBLE);

		//搜索区控件
		search_layout=(RelativeLayout)findViewById(R.id.search_layout);
		time_text=(TextView) findViewById(R.id.time_text);
		count_text=(TextView) findViewById(R.id.count_text);
		time_image=(ImageView) findViewById(R.id.time_image);
		count_image=(ImageView) findViewById(R.id.count_image);
		time_text.setText(""+this.year);
		time_text.setOnClickListener(new MyOnclickListener());
		count_text.setOnClickListener(new MyOnclickListener());
		time_image.setOnClickListener(new MyOnclickListener());
		count_image.setOnClickListener(new MyOnclickListener());

		listview=(MyListViewForScorllView)findViewById(R.id.listview);
		// The dialog stays up across both chained requests, because a successful what 0 reply
		// leaves it open and every what 1 reply dismisses it.
		dialog = CustomProgressDialog.createDialog(ProfitStatisticActivity.this);
		dialog.show();
		getsearchData();//先获取搜索区数据
	}

	/**
	 * 获取搜索区域数据
	 */
	private void getsearchData() {
		// The request names a stored procedure through sqlType and sqlKey, and the third argument
		// of loadData makes the reply arrive as msg.what 0.
		Map<String,Object> resMap = new HashMap<String,Object>();
		resMap.put("sqlType","proc");
		resMap.put("sqlKey","ANDROID_CUSTOM_VERSION_CLIENT.GET_SEARCH_LIST");
		PublicCommonServiceImpl pbcsiimpl = new PublicCommonServiceImpl();
		pbcsiimpl.loadData(resMap, handler, 0);
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		// The lists are emptied and the adapter notified first, so the previous year's rows vanish
		// while the new request is pending.
		if(town_list!=null){
			town_list.clear();
		}
		if(country_list!=null){
			country_list.clear();
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		// Uses the current year and count; the reply comes back as what 1.
		Map<String,Object> resMap1 = new HashMap<String,Object>();
		resMap1.put("sqlType","proc");
		resMap1.put("sqlKey","ANDROID_CUSTOM_VERSION_CLIENT.GET_PROFITSTATISTIC_LIST");
		resMap1.put("QYEAR",year);
		resMap1.put("QCOUNT",count);
		PublicCommonServiceImpl pbcsiimpl = new PublicCommonServiceImpl();
		pbcsiimpl.loadData(resMap1, handler, 1);
	}

	/**
	 * 选择年份弹出框
	 *
	 */
	class Year_Popwindow extends PopupWindow{
		/**
		 * Inflated when the popup is built; a new popup is built on every click, so it always
		 * reflects the current year_list.
		 */
		private View contentView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow, null);
		private ListView listview;

		public Year_Popwindow(){
			this.setContentView(this.contentView);
			// For example, a 1080 px wide screen gives a 360 px popup; the height wraps its rows.
			this.setWidth(widthPixels/3);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.update();
			// The transparent background and outside-touchable setting let a touch outside the
			// popup close it.
			ColorDrawable dw=new ColorDrawable(0);
			this.setBackgroundDrawable(dw);
			listview=(ListView)contentView.findViewById(R.id.listview);
			// Each row shows the ATTR_VALUE of one year_list map, and that same value becomes both
			// the label and the QYEAR parameter.
			SimpleAdapter adapter=new SimpleAdapter(ProfitStatisticActivity.this, year_list, R.layout.popwindow_item, new String[]{"ATTR_VALUE"}, new int[]{R.id.it_name});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					// Index arg2 matches year_list because the SimpleAdapter is backed by that
					// same list.
					year=(String)year_list.get(arg2).get("ATTR_VALUE");
					time_text.setText(year);
					ProfitStatisticActivity.Year_Popwindow.this.dismiss();
					dialog = CustomProgressDialog.createDialog(ProfitStatisticActivity.this);
					dialog.show();
					getData();
				}
			});
		}

		/**
		 * Every call comes from a freshly built instance, so the first branch is the one taken and
		 * the popup drops below the anchor.
		 */
		public void showPopupWindow(View parent){
			if(!this.isShowing()){
				this.showAsDropDown(parent,0,0);
			}else{
				this.dismiss();
			}
		}

	}
	/**
	 * 选择受益项弹出框
	 *
	 */
	class SYX_Popwindow extends PopupWindow{
		private View contentView=((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow, null);
		private ListView listview;

		public SYX_Popwindow(){
			this.setContentView(this.contentView);
			this.setWidth(widthPixels/3);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.update();
			ColorDrawable dw=new ColorDrawable(0);
			this.setBackgroundDrawable(dw);
			listview=(ListView)contentView.findViewById(R.id.listview);
			// Rows show ATTR_VALUE_NAME, while the hidden ATTR_VALUE of the picked row becomes
			// count.
			SimpleAdapter adapter=new SimpleAdapter(ProfitStatisticActivity.this, syx_list, R.layout.popwindow_item, new String[]{"ATTR_VALUE_NAME"}, new int[]{R.id.it_name});
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
										long arg3) {
					// The code goes into count for the next request, and the readable name is
					// shown in count_text.
					count=(String)syx_list.get(arg2).get("ATTR_VALUE");
					String name=(String)syx_list.get(arg2).get("ATTR_VALUE_NAME");
					count_text.setText(name);
					ProfitStatisticActivity.SYX_Popwindow.this.dismiss();
					dialog = CustomProgressDialog.createDialog(ProfitStatisticActivity.this);
					dialog.show();
					getData();
				}
			});
		}

		public void showPopupWindow(View parent){
			if(!this.isShowing()){
				this.showAsDropDown(parent, 0, 0);
			}else{
				this.dismiss();
			}
		}

	}
	/**
	 * 搜索区点击监听类
	 */
	class MyOnclickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The text and the icon of each filter open the same popup; the year popup is anchored
			// under the whole search area, the item popup under count_text.
			switch (v.getId()) {
				case R.id.time_text:
					Year_Popwindow year_popwindow=new Year_Popwindow();
					year_popwindow.showPopupWindow(search_layout);
					break;
				case R.id.time_image:
					Year_Popwindow year_popwindow2=new Year_Popwindow();
					year_popwindow2.showPopupWindow(search_layout);
					break;
				case R.id.count_text:
					SYX_Popwindow syx_popwindow=new SYX_Popwindow();
					syx_popwindow.showPopupWindow(count_text);
					break;
				case R.id.count_image:
					SYX_Popwindow syx_popwindow2=new SYX_Popwindow();
					syx_popwindow2.showPopupWindow(count_text);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 请求数据handler
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.what matches the last argument passed to loadData: 0 for the filter options, 1
			// for the table.
			switch (msg.what) {
				case 0://获取搜索区域数据
					PubData resData = (PubData) msg.obj;
					// Only code "00" counts as success; a null reply or any other code stops the
					// chain, so the table is never requested.
					if (resData != null && "00".equals(resData.getCode())) {
						year_list = (List<Map<String, Object>>) resData.getData().get("YEAR_LIST");
						syx_list = (List<Map<String, Object>>) resData.getData().get("SYX_LIST");
						// The table request is made only after the filters are in.
						getData();//获取到搜索区域数据，再获取列表数据
					}else{
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast toast=Toast.makeText(ProfitStatisticActivity.this, "网络异常，获取信息失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				case 1://获取列表数据
					// Dismissed before the reply is examined, so every outcome removes the dialog.
					if (dialog != null) {
						dialog.dismiss();
					}
					PubData resData1 = (PubData) msg.obj;
					if (resData1 != null && "00".equals(resData1.getCode())) {
						town_list = (List<Map<String, Object>>) resData1.getData().get("TOWN_LIST");
						country_list = (List<Map<String, Object>>) resData1.getData().get("COUNTRY_LIST");
						// With no towns, no new adapter is installed; the old one reads the new
						// null or empty town_list and reports zero rows.
						if(town_list==null||town_list.size()==0){
							Toast toast=Toast.makeText(ProfitStatisticActivity.this, "未获取到本年度该贫困户信息！", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}else{
							// A fresh adapter is built each time, and the new maps carry no
							// is_check, so every town starts collapsed.
							adapter=new Myadapter();
							listview.setAdapter(adapter);
						}

					}else if(resData1 != null && "01".equals(resData1.getCode()))
					{
						Toast toast=Toast.makeText(ProfitStatisticActivity.this, "未获取到本年度贫困户收益信息！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else{
						Toast toast=Toast.makeText(ProfitStatisticActivity.this, "网络异常，获取数据失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 主列表adapter
	 *
	 */
	class Myadapter extends BaseAdapter{
		Holder holder;

		@Override
		public int getCount() {
			// Reads the outer town_list field on every call, so replacing or clearing that list
			// changes the row count at the next notify.
			return town_list==null?0:town_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			LayoutInflater inflater=LayoutInflater.from(ProfitStatisticActivity.this);
			if(convertView==null){
				convertView=inflater.inflate(R.layout.profitstatistic_item, null);
				holder=new Holder();
				holder.town_name_text=(TextView)convertView.findViewById(R.id.town_name_text);
				holder.child_count_text=(TextView)convertView.findViewById(R.id.child_count_text);
				holder.sy_count_text=(TextView)convertView.findViewById(R.id.sy_count_text);
				holder.wsy_count_text=(TextView)convertView.findViewById(R.id.wsy_count_text);
				holder.top_layout=(LinearLayout)convertView.findViewById(R.id.top_layout);
				holder.child_layout=(LinearLayout)convertView.findViewById(R.id.child_layout);
				holder.sy_layout=(LinearLayout)convertView.findViewById(R.id.sy_layout);
				holder.wsy_layout=(LinearLayout)convertView.findViewById(R.id.wsy_layout);
				holder.arrow_image=(ImageView)convertView.findViewById(R.id.arrow_image);
				holder.detail_layout=(RelativeLayout)convertView.findViewById(R.id.detail_layout);
				holder.detail_listview=(MyListViewForScorllView)convertView.findViewById(R.id.detail_listview);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			// Numeric fields arrive as Double and are truncated to int, e.g. 12.0 becomes 12;
			// missing values fall back to "" or 0.
			String town_name=(town_list.get(position).get("REGION_NAME")==null)?"":(String)town_list.get(position).get("REGION_NAME");
			int sy_count=(town_list.get(position).get("SYCOUNT")==null)?0:((Double)town_list.get(position).get("SYCOUNT")).intValue();
			int wsy_count=(town_list.get(position).get("WSYCOUNT")==null)?0:((Double)town_list.get(position).get("WSYCOUNT")).intValue();
			int child_count=(town_list.get(position).get("CHILDNUM")==null)?0:((Double)town_list.get(position).get("CHILDNUM")).intValue();
			// A missing flag means collapsed.
			String is_check=(town_list.get(position).get("is_check")==null)?"0":(String)town_list.get(position).get("is_check");
			// A collapsed row shows the child count and hides the counts and the village list; an
			// expanded row does the reverse.
			if("0".equals(is_check)){
				holder.sy_layout.setVisibility(View.GONE);
				holder.wsy_layout.setVisibility(View.GONE);
				holder.town_name_text.setText(town_name);
				holder.child_count_text.setText(""+child_count);
				holder.child_layout.setVisibility(View.VISIBLE);
				holder.detail_layout.setVisibility(View.GONE);
			}else{
				holder.sy_layout.setVisibility(View.VISIBLE);
				holder.wsy_layout.setVisibility(View.VISIBLE);
				holder.town_name_text.setText(town_name);
				holder.child_count_text.setText(""+child_count);
				holder.child_layout.setVisibility(View.GONE);
				holder.detail_layout.setVisibility(View.VISIBLE);
			}
			// The count texts are filled in both states, so a recycled view never keeps another
			// town's numbers.
			holder.sy_count_text.setText(""+sy_count);
			holder.wsy_count_text.setText(""+wsy_count);

			// Villages are matched to this town by ID on every bind; a town without ID gets "" and
			// then matches villages whose UP_REGION_ID is missing.
			final String id =(town_list.get(position).get("ID")==null)?"":(String)town_list.get(position).get("ID");
			List<Map<String,Object>> temp_list=new ArrayList<Map<String,Object>>();
			for(int i=0;i<country_list.size();i++){
				String up_region_id=(country_list.get(i).get("UP_REGION_ID")==null)?"":(String)country_list.get(i).get("UP_REGION_ID");
				if(id.equals(up_region_id)){
					temp_list.add(country_list.get(i));
				}
			}
			// Sorts descending by SYCOUNT, with a missing value counted as 0; e.g. counts 5, 9, 2
			// end up as 9, 5, 2, so the rank shown by DetailAdapter follows this order.
			Collections.sort(temp_list, new Comparator<Map<String, Object>>() {

				@Override
				public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
					double region_code1=(lhs.get("SYCOUNT")==null)?0:((Double)lhs.get("SYCOUNT")).doubleValue();
					double region_code2=(rhs.get("SYCOUNT")==null)?0:((Double)rhs.get("SYCOUNT")).doubleValue();
					return region_code1>region_code2?-1:(region_code1==region_code2?0:1);
				}
			});
			// A new DetailAdapter over the filtered, sorted list is set on every bind.
			DetailAdapter detailadapter=new DetailAdapter(temp_list);
			holder.detail_listview.setAdapter(detailadapter);

			// The flag is stored in the row's own map rather than the view, so it survives view
			// recycling; notifyDataSetChanged then rebinds the rows in their new state.
			holder.top_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String is_check=(town_list.get(position).get("is_check")==null)?"0":(String)town_list.get(position).get("is_check");
					if("0".equals(is_check)){
						town_list.get(position).put("is_check", "1");
					}else{
						town_list.get(position).put("is_check", "0");
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	/**
	 * Caches a row's child views in the convertView tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	class Holder{
		LinearLayout top_layout;
		LinearLayout child_layout;
		LinearLayout sy_layout;
		LinearLayout wsy_layout;
		TextView town_name_text;
		TextView child_count_text;
		TextView sy_count_text;
		TextView wsy_count_text;
		ImageView arrow_image;
		RelativeLayout detail_layout;
		MyListViewForScorllView detail_listview;

	}
	/**
	 * 下拉列表adapter
	 *
	 */
	class DetailAdapter extends BaseAdapter{
		private List<Map<String,Object>> list;
		private DetailHolder detailholder;

		/**
		 * Keeps the list passed in by Myadapter.getView; a new list and adapter are made on each
		 * bind.
		 */
		public DetailAdapter(List<Map<String, Object>> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			System.out.println("detail.size()>>>"+list.size());
			return list==null?0:(list.size()==0?0:list.size());
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater=LayoutInflater.from(ProfitStatisticActivity.this);
			if(convertView==null){
				convertView=inflater.inflate(R.layout.profitstatistic_detail_item, null);
				detailholder = new DetailHolder();
				detailholder.rank_text=(TextView)convertView.findViewById(R.id.rank_text);
				detailholder.country_name_text=(TextView)convertView.findViewById(R.id.country_name_text);
				detailholder.sy_count_text=(TextView)convertView.findViewById(R.id.sy_count_text);
				detailholder.wsy_count_text=(TextView)convertView.findViewById(R.id.wsy_count_text);
				detailholder.sy_layout=(LinearLayout)convertView.findViewById(R.id.sy_layout);
				detailholder.wsy_layout=(LinearLayout)convertView.findViewById(R.id.wsy_layout);
				convertView.setTag(detailholder);
			}else{
				detailholder=(DetailHolder)convertView.getTag();
			}
			// The same fallbacks as the town rows apply: a missing name shows as "", and missing
			// counts show as 0 after Double truncation.
			String country_name=(list.get(position).get("REGION_NAME")==null)?"":(String)list.get(position).get("REGION_NAME");
			int sy_count=(list.get(position).get("SYCOUNT")==null)?0:((Double)list.get(position).get("SYCOUNT")).intValue();
			int wsy_count=(list.get(position).get("WSYCOUNT")==null)?0:((Double)list.get(position).get("WSYCOUNT")).intValue();

			// The rank is the position plus one, e.g. the top village by SYCOUNT shows "1-",
			// because the list was sorted before this adapter was built.
			detailholder.rank_text.setText((position+1)+"-");
			detailholder.country_name_text.setText(country_name);
			detailholder.sy_count_text.setText(""+sy_count);
			detailholder.wsy_count_text.setText(""+wsy_count);

			// Opens the household list for this village with the current year, the currently
			// selected count and the years for its detail's year picker.
			detailholder.sy_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (list.get(position).get("ID")==null)?"":(String)list.get(position).get("ID");
							Intent intent=new Intent();
							intent.setClass(ProfitStatisticActivity.this, ProfitStatisticPoorListActivity.class);
							intent.putExtra("QREGION_ID",id);
							intent.putExtra("QYEAR",year);
							intent.putExtra("QCOUNT",count);
							intent.putExtra("YEAR_LIST",(Serializable)year_list);
							startActivity(intent);
				}
			});
			// Same as the other tap, except that QCOUNT is fixed to "99" instead of the selected
			// count.
			detailholder.wsy_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					String id = (list.get(position).get("ID")==null)?"":(String)list.get(position).get("ID");
					Intent intent=new Intent();
					intent.setClass(ProfitStatisticActivity.this, ProfitStatisticPoorListActivity.class);
					intent.putExtra("QREGION_ID", id);
					intent.putExtra("QYEAR",year);
					intent.putExtra("QCOUNT","99");
					intent.putExtra("YEAR_LIST",(Serializable)year_list);
					startActivity(intent);
				}
			});
			return convertView;
		}

	}
	/**
	 * Cached child views of one village row, stored as the convertView tag.
	 */
	class DetailHolder{
		TextView rank_text;
		TextView country_name_text;
		TextView sy_count_text;
		TextView wsy_count_text;
		LinearLayout sy_layout;
		LinearLayout wsy_layout;
	}
}
