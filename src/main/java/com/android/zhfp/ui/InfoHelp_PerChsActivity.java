/*
 * Shows a searchable, checkable list of rows and returns the checked ones to the calling activity.
 * The intent extra "in_type" picks which server query getsearchlist sends; "0" uses one SQL key
 * and any other value uses the other. The service replies through handler, which swaps in the new
 * rows, clears the selection and builds a fresh MyAdapter. Row maps in list carry a "check" entry
 * that the adapter and the select-all button both read and write, and templist holds references to
 * the checked maps. The OK button returns templist as the "IDs" extra, together with flag.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.ImageLoader;
import com.lorroza.cus.client.pub.util.Log;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/***
 * @Description: 人员选择界面
 */
public class InfoHelp_PerChsActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener {
	private View mMidview;
	private TextView title_tv;
	private Button back, upload;

	private EditText editText_key;
	private ImageButton searchbtn;
	private Button button_ok;
	private Button button_cancel;
	private MyListViewForScorllView listview;
	/**
	 * Local directory handed to each adapter's ImageLoader for the row pictures.
	 */
	@SuppressWarnings("deprecation")
	private String path = Environment.getExternalStorageDirectory()
			+ "/zhfp/headpic";
	private CustomProgressDialog pDialog = null;
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private RadioGroup radiogroup;
	private RadioButton choose_depart, choose_all;

	private MyAdapter myadapter;
	private String in_type;
	private TextView text;

	/**
	 * Select-all toggle state; choose_all flips it on each tap and every successful load resets it
	 * to false.
	 */
	private boolean isSlected;
	/**
	 * Returned as the "flag" extra: onCreate replaces it with in_type (null when the extra is
	 * absent), a select-all tap sets "C" and checking choose_depart sets "B".
	 */
	private String flag = "C";
	/**
	 * Checked rows as the same Map objects held in list, not copies, so edits to a row's map also
	 * show up here.
	 */
	private List<Map<String, Object>> templist = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodelivery_perchs);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("\u4eba\u5458\u9009\u62e9");
		upload = (Button) mMidview.findViewById(R.id.btn_next);
		upload.setVisibility(View.INVISIBLE);

		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		text = (TextView) findViewById(R.id.text);
		in_type = getIntent().getStringExtra("in_type");
		// Until the radio controls are used, the caller gets back the same type string it sent in.
		flag = in_type;
		if ("0".equals(in_type)) {// 人员选择
			title_tv.setText("\u4eba\u5458\u9009\u62e9");
			text.setText("\u8bf7\u9009\u62e9\u4eba\u5458");
		} else {// 区域选择
			title_tv.setText("\u533a\u57df\u9009\u62e9");
			text.setText("\u8bf7\u9009\u62e9\u533a\u57df");
		}

		editText_key = (EditText) findViewById(R.id.editText_key);
		searchbtn = (ImageButton) findViewById(R.id.searchbtn);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		listview = (MyListViewForScorllView) findViewById(R.id.listview);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		choose_depart = (RadioButton) findViewById(R.id.choose_depart);
		choose_all = (RadioButton) findViewById(R.id.choose_all);

		choose_depart.setVisibility(View.GONE);

		button_ok.setText("\u786e\u5b9a");

		radiogroup.setOnCheckedChangeListener(this);

		// The first load runs as soon as the views are bound, using whatever the search box holds
		// at that moment.
		getsearchlist();

		searchbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getsearchlist();

			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first test passes when select-all is on, the adapter's last rendered row was
				// checked, or the last checkbox tap checked a row. The second test still rejects
				// an empty templist.
				if (!isSlected && !myadapter.mState && !myadapter.mark) {

					Toast toast = Toast.makeText(InfoHelp_PerChsActivity.this,
							"\u81f3\u5c11\u9009\u53d61\u4e2a\u4eba\u5458\uff01", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else if (templist.size() == 0) {

					Toast toast = Toast.makeText(InfoHelp_PerChsActivity.this,
							"\u81f3\u5c11\u9009\u53d61\u4e2a\u4eba\u5458\uff01", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {

					Intent intent = new Intent();
					// templist is an ArrayList, which is Serializable, so it can be put straight
					// into the intent.
					intent.putExtra("IDs", (Serializable) templist);
					intent.putExtra("flag", flag);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

		choose_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Setting mIndex to 1 makes both blocks below run on every select-all tap. With 4
				// rows, the first loop adds 4 entries and mIndex becomes 3. The second block then
				// clears templist and adds the 4 rows again. templist ends with exactly one entry
				// per row, and entries from earlier single taps are dropped.
				mIndex = 1;
				// isSlected records whether the previous tap selected all rows, so this toggles
				// between select-all and select-none.
				if (!isSlected) {
					isSlected = true;
					choose_all.setText("\u5168\u9009");
					choose_all
							.setButtonDrawable(R.drawable.icon_radio_checked);
					choose_all.setTextColor(Color.BLACK);

					if (mIndex == 1) {
						for (int i = 0; i < list.size(); i++) {

							list.get(i).put("check", true);

							String Id = null;
							if (list.get(i).get("ID") != null) {
								Id = (String) list.get(i).get("ID");
							}

							templist.add(list.get(i));
						}
						mIndex += 2;
					}

					if (mIndex >= 3) {
						templist.clear();
						for (int i = 0; i < list.size(); i++) {
							list.get(i).put("check", true);

							String Id = null;
							if (list.get(i).get("ID") != null) {
								Id = (String) list.get(i).get("ID");
							}
							templist.add(list.get(i));
						}
					}

				} else {
					if (isSlected) {
						isSlected = false;
						choose_all.setText("\u5168\u4e0d\u9009 ");
						choose_all
								.setButtonDrawable(R.drawable.icon_radio_check);
						choose_all.setTextColor(Color.GRAY);

						for (int i = 0; i < list.size(); i++) {

							// A null "check" is read as unchecked by getView and by the checkbox
							// listener.
							list.get(i).put("check", null);
						}
						templist.clear();

					}

				}
				// Redraws the visible rows so their checkboxes match the new "check" values.
				myadapter.notifyDataSetChanged();
				flag = "C";
			}
		});

	}

	private void getsearchlist() {
		// Each call creates and shows a new dialog and overwrites pDialog; only that latest dialog
		// is dismissed when a reply arrives.
		pDialog = CustomProgressDialog.createDialog(this);
		pDialog.show();

		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("sqlType", "sql");
		if ("0".equals(in_type)) {// 人员选择
			resMap.put("sqlKey", "sql_fp_person_list");
		} else {// 区域选择
			resMap.put("sqlKey", "sql_get_help_region_list");
		}

		// The trimmed search text goes to the service as the query's "key" parameter.
		resMap.put("key", editText_key.getText().toString().trim());
		new PubCommonServiceImpl()
				.loadDataList(resMap, handler, LOAD_DATA_LIST);
		Log.e("\u4eba\u5458\u9009\u62e9----->",
				"resMap" + (XmlUtil.obj2JSON(resMap)));
	}

	private static final int LOAD_DATA_LIST = 0;

	/**
	 * A Handler built with no arguments runs on the looper of the thread that creates it. As a
	 * field initializer it is created along with the activity, so list updates happen on that
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_DATA_LIST:
				if (pDialog != null) {
					pDialog.dismiss();
				}
				{
					PubDataList data = (PubDataList) msg.obj;
					if (data != null && data.getData() != null
							&& !data.getData().isEmpty()) {
						// The new list replaces the old one outright. A new adapter also starts
						// with mState and mark false, so no old selection survives a search.
						list = data.getData();
						templist.clear();
						isSlected = false;
						choose_depart.setEnabled(true);
						choose_all.setEnabled(true);
						button_cancel.setEnabled(true);
						button_ok.setEnabled(true);
						myadapter = new MyAdapter(InfoHelp_PerChsActivity.this);
						listview.setAdapter(myadapter);
					} else {
						// On an empty or failed result the buttons are disabled and stay disabled
						// until a later search returns rows.
						list.clear();
						templist.clear();
						if (myadapter != null)
							myadapter.notifyDataSetChanged();
						Toast toast = Toast.makeText(
								InfoHelp_PerChsActivity.this, "\u672a\u53d6\u4eba\u5458\u4fe1\u606f\uff01",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						choose_depart.setEnabled(false);
						choose_all.setEnabled(false);
						button_cancel.setEnabled(false);
						button_ok.setEnabled(false);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Only choose_depart is handled. It marks every row checked but empties templist, so the
		// rows look checked while nothing is queued for return.
		switch (arg1) {
		case R.id.choose_depart:

			for (int i = 0; i < list.size(); i++) {
				list.get(i).put("check", true);
			}
			myadapter.notifyDataSetChanged();
			templist.clear();
			flag = "B";
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the activity's list directly rather than keeping its own copy. getItem returns null,
	 * so row data must come from list.
	 */
	class MyAdapter extends BaseAdapter {

		ViewHodler_SearchResult holder = null;
		private ImageLoader asyncImageLoader;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			// One image loader is built per adapter from the local headpic directory and a
			// drawable resource.
			asyncImageLoader = new ImageLoader(InfoHelp_PerChsActivity.this,
					path, R.drawable.help_user, false, false);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// check state of the most recently rendered row
		private boolean mState;
		private boolean mark;

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			String url;
			LayoutInflater inflater = LayoutInflater.from(context);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.infodelivery_perchs_item, null);
				holder = new ViewHodler_SearchResult();
				holder.sharelistitem = (RelativeLayout) convertView
						.findViewById(R.id.sharelistitem);
				holder.itemname = (TextView) convertView
						.findViewById(R.id.itemname);
				holder.itemtel = (TextView) convertView
						.findViewById(R.id.itemtel);
				holder.info_img = (ImageView) convertView
						.findViewById(R.id.info_img);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);

			} else {
				holder = (ViewHodler_SearchResult) convertView.getTag();
			}

			holder.itemname.setText((String) (list.get(position)
					.get("LOGIN_NAME")));
			holder.itemtel.setText((String) (list.get(position)
					.get("TERMINAL_CODE")));

			// Alternates row shading by position; for example, position 3 gets 0xfff7f7f7 and
			// position 4 gets white.
			if (position % 2 == 1) {
				holder.sharelistitem.setBackgroundColor(0xfff7f7f7);
			} else {
				holder.sharelistitem.setBackgroundColor(0xffffffff);
			}

			// A row without "PATH" yields an empty url, so only the fixed base address is
			// requested for it.
			if (list.get(position).get("PATH") == null) {
				url = "";
			} else {
				url = (String) list.get(position).get("PATH");
			}

			asyncImageLoader.DisplayImage("http://portal.example/" + url,
					holder.info_img, InfoHelp_PerChsActivity.this);

			// This is overwritten on every render, so it reflects only whichever row getView drew
			// last.
			mState = list.get(position).get("check") == null ? false
					: (Boolean) list.get(position).get("check");
			holder.check.setChecked(mState);

			// A new listener is attached on every bind and captures this position, so a recycled
			// checkbox always acts on the row it now shows.
			holder.check.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// The current state is read from the row's map, not from the checkbox, which
					// has already toggled itself by the time onClick runs.
					boolean fla = false;
					if (list.get(position).get("check") == null) {
						fla = false;
					} else {
						fla = (Boolean) list.get(position).get("check");
					}

					// Unchecking removes the first templist entry with the same ID; entries without
					// an ID match only a row without an ID.
					if (fla) {

						String sId;
						for (Iterator<Map<String, Object>> sListIterator = templist
								.iterator(); sListIterator.hasNext();) {

							sId = (String) sListIterator.next().get("ID");
							if (sId == null ? list.get(position).get("ID") == null
									: sId.equals(list.get(position).get("ID"))) {
								sListIterator.remove();
								break;
							}
						}
						// mark records the direction of the most recent tap, which the OK button
						// checks.
						mark = false;
						list.get(position).put("check", false);
					} else {
						mark = true;
						list.get(position).put("check", true);
						templist.add(list.get(position));
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHodler_SearchResult {
		RelativeLayout sharelistitem;
		TextView itemname;
		TextView itemtel;
		CheckBox check;
		ImageView info_img;
	}

	/**
	 * Written only by the select-all handler, where it steers both fill loops.
	 */
	private int mIndex;
}
