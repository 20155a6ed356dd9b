/*
 * Lists locally saved report drafts, grouped under date headers taken from the first eight
 * characters of each draft id. Tapping a row opens InfoHelp_DraftActivity with the draft's fields
 * as extras, and a RESULT_OK reply reloads the list. A long press opens a MyDialog confirmation
 * whose callback, recClick, deletes the draft from the database and from memory. draftlist is the
 * shared state: each change reassigns or edits it, reruns markDates, then notifies MyAdapter,
 * which reads the field directly.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.MyDialog;
import com.lorroza.cus.client.pub.entity.extend.ReportDraft;
import com.lorroza.cus.client.pub.util.AdapterUtil;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ImageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InfoHelp_Draftlist_Activity extends Activity implements
		MyDialog.Receive{
	/**
	 * The adapter's only data source; must be re-marked by markDates after any change so headers
	 * stay correct.
	 */
	private List<ReportDraft> draftlist = null;
	private ListView listView = null;
	private MyAdapter adapter;
	private View mMidview;
	private TextView title_tv;
	private Button back;
	private DatabaseHelper dbHelper;
	private Button upload;
	private TextView delete;
	private TextView select;
	private LinearLayout bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodelivery_draftlist);

		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("草稿列表");
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		// INVISIBLE keeps the button's layout space while hiding it.
		upload.setVisibility(View.INVISIBLE);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		dbHelper = new DatabaseHelper(this);

		listView = (ListView) findViewById(R.id.draftlists);
		// Loaded once here; markDates must run before the adapter first draws, since getView reads
		// each draft's header flag.
		draftlist = dbHelper.getdraftlist();
		markDates();
		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent();
				i.setClass(InfoHelp_Draftlist_Activity.this,
						InfoHelp_DraftActivity.class);
				// arg2 is the clicked position, which indexes draftlist directly because the
				// adapter maps positions one to one.
				i.putExtra("saveId", draftlist.get(arg2).getId());
				i.putExtra("title", draftlist.get(arg2).getTitle());
				i.putExtra("content", draftlist.get(arg2).getContent());
				i.putExtra("mark", draftlist.get(arg2).getMark());
				i.putExtra("infoId", draftlist.get(arg2).getInfoId());
				i.putExtra("info_type", draftlist.get(arg2).getInfo_type());
				i.putExtra("info_flag", draftlist.get(arg2).getInfo_flag());
				i.putExtra("ids", draftlist.get(arg2).getIds());
				i.putExtra("names", draftlist.get(arg2).getPersonnames());
				i.putExtra("lat", draftlist.get(arg2).getLat());
				i.putExtra("lng", draftlist.get(arg2).getLon());
				i.putExtra("addr", draftlist.get(arg2).getAddr());
				// Request code 0 is the one onActivityResult matches to reload.
				startActivityForResult(i, 0);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The id travels in the dialog's map and returns in recClick, so the position need
				// not be remembered.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("saveId", draftlist.get(arg2).getId());
				MyDialog dialog = new MyDialog(InfoHelp_Draftlist_Activity.this, R.style.Theme_dialog,
						"删除提示", "是否要删除当前选中的草稿？", "删除", "取消",map);
				dialog.setCallfuc(InfoHelp_Draftlist_Activity.this);
				dialog.show();
				// Returning true consumes the long press so the normal click does not also fire.
				return true;
			}
		});
		
	}

	/**
	 * Sets which drafts show their date header.
	 */
	private void markDates() {
		// Each id needs at least eight characters. A header shows wherever the prefix differs from
		// the previous row, so prefixes A, A, B, A give true, false, true, true.
		if (draftlist != null && !draftlist.isEmpty()) {
			String dateStr = "";
			for (ReportDraft rd : draftlist) {
				String time = rd.getId().substring(0, 8);
				// The empty dateStr marks the first draft, which always gets a header.
				if ("".equals(dateStr)) {
					rd.setIsVisiable(true);
					dateStr = time;
				} else if(time.equals(dateStr)){
					rd.setIsVisiable(false);
				} else{
					rd.setIsVisiable(true);
					dateStr = time;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled draft screen leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The field is replaced with a fresh query and its date headers are set again. The
				// adapter always reads draftlist, so a notify is enough to redraw.
				draftlist = dbHelper.getdraftlist();
				markDates();
				// The toast fires on an empty reload, yet the adapter is still notified so removed
				// rows disappear.
				if (draftlist == null || draftlist.isEmpty()) {
					Toast.makeText(getApplicationContext(), "无草稿数据！", Toast.LENGTH_LONG).show();
				} 
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Inner class reading the outer draftlist and dbHelper fields directly.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// A null list counts as empty.
			return draftlist == null ? 0 : draftlist.size();
		}

		public ReportDraft getItem(int arg0) {
			return draftlist.get(arg0);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Rows are recycled; AdapterUtil.get finds children on whichever view is passed.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.povertymessage_item_sc, parent, false);
			}
			LinearLayout date_vw = (LinearLayout) AdapterUtil.get(convertView, R.id.date_vw);
			TextView date_tv = (TextView) AdapterUtil.get(convertView, R.id.date_tv);
			TextView user_tv = (TextView) AdapterUtil.get(convertView, R.id.user_tv);
			TextView obj_tv = (TextView) AdapterUtil.get(convertView, R.id.obj_tv);
			TextView analy_pf_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_pf_tv);
			TextView analy_tv = (TextView) AdapterUtil.get(convertView, R.id.analy_tv);
			ImageView file_iv = (ImageView) AdapterUtil.get(convertView, R.id.file_iv);
			
			
			String mark = draftlist.get(position).getMark();
			// mark picks the attachment icon: 0, 1 and 2 use fixed drawables, 3 a thumbnail.
			if ("0".equals(mark)) {
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setBackgroundResource(R.drawable.wu);
			} else if ("1".equals(mark)) {
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setBackgroundResource(R.drawable.mov);
			} else if ("2".equals(mark)) {
				file_iv.setVisibility(View.VISIBLE);
				file_iv.setBackgroundResource(R.drawable.voice_sc);
			} else if ("3".equals(mark)) {
				file_iv.setVisibility(View.VISIBLE);
				String picpath = draftlist.get(position).getPicpath();

				// The picture at picpath is decoded and scaled to 110 by 85 pixels with filtering
				// on each getView call.
				Drawable drawable = new BitmapDrawable(
						Bitmap.createScaledBitmap(ImageUtil.getbitmap(
								InfoHelp_Draftlist_Activity.this, picpath), 110,
								85, true));

				file_iv.setBackgroundDrawable(drawable);
			} 
			
			String title = draftlist.get(position).getTitle();
			String content = draftlist.get(position).getContent();
			String pname = draftlist.get(position).getPersonnames();
			
			String time =  draftlist.get(position).getId();
			// Formats the first eight characters with dashes, e.g. "12345678…" becomes
			// "1234-56-78".
			time = time.substring(0, 4)+"-"+time.substring(4,6)+"-"+time.substring(6,8);
			
			Boolean isVisi = draftlist.get(position).getIsVisiable();
			date_tv.setText(time);
			analy_pf_tv.setText(title);
			analy_tv.setText(content);
			// Shows the stored user's name, queried from the database on every bind.
			user_tv.setText(dbHelper.getUserInfo().getUserName());
			obj_tv.setText(pname);
			
			// GONE rather than INVISIBLE, so rows without a header take no space for it.
			if(isVisi){
				date_vw.setVisibility(View.VISIBLE);
			}else{
				date_vw.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	/**
	 * Only the "删除提示" dialog with type 0 deletes; other names or types do nothing.
	 */
	public void recClick(String name, int type, Map<String, Object> msg) {
		if("删除提示".equals(name)){
			if(type == 0){
				String saveId = (String) msg.get("saveId");
				// Database first, then every in-memory entry with that id is removed through the
				// iterator, which avoids ConcurrentModificationException.
				dbHelper.deletedraft(saveId);
				Iterator<ReportDraft> sListIterator = draftlist.iterator();
				while(sListIterator.hasNext()){
					ReportDraft e = sListIterator.next();
					if(saveId.equals(e.getId())){
						sListIterator.remove();
					}
				}
				// Recomputed because removing a row that held a header can leave the next
				// same-date row needing one.
				markDates();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}	
	}

	
}
