package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.view.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 贫困信息
 */
public class PoorVillageActivity extends Activity {
	private View mMidview;
	private TextView title_tv;
	private Button back;
	private RadioGroup radiogroup;
	private EditText editText_key;
	private ImageButton searchbtn;
	private Intent intent;
	private List<Integer> list;
	Poor_List_Adapter mAdapter;
	private Handler mHandler;
	/**
	 * LISTSTATE, isfirst, messageInfos, current, total and mHandler are set but not read in this
	 * class.
	 */
	private String LISTSTATE = "1";
	private boolean isfirst = true;
	private String TAG = this.getClass().getName();
	private CustomProgressDialog Dialog = null;
	private List<Map<String, Object>> messageInfos = new ArrayList<Map<String, Object>>();
	private XListView listView = null;
	private int current = 1;
	private int total = 1;
	/**
	 * The list has one row per entry here; only the count matters, since getView never reads the
	 * value.
	 */
	private Integer[] dataIntegers = {240,1535};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poorvillage);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		title_tv.setText("扶贫信息");
		list = new ArrayList<Integer>();
		// The bound of 2 must match the length of dataIntegers or it throws
		// ArrayIndexOutOfBoundsException.
		for(int i=0;i<2;i++){
			list.add(dataIntegers[i]);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		editText_key = (EditText) findViewById(R.id.editText_key);
		searchbtn = (ImageButton) findViewById(R.id.searchbtn);
		mHandler = new Handler();
		listView = (XListView) findViewById(R.id.poorvillagelists);
		// The adapter keeps the same list object, so changes to list show after
		// notifyDataSetChanged.
		mAdapter = new Poor_List_Adapter(PoorVillageActivity.this, list);
		listView.setAdapter(mAdapter);
	}

	/**
	 * 列表适配
	 */
	class Poor_List_Adapter extends BaseAdapter {
		private List<Integer> list;
		private Context context;

		public Poor_List_Adapter(Context context, List<Integer> list) {
			this.context = context;
			this.list = list;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each row shows the fixed village name and clears the four count fields; the position and
		 * item value are not used.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			ViewHolder vh;
			// The holder is stored in the tag so reused rows skip findViewById; a view from
			// another layout here would fail the cast.
			if (convertView == null) {
			    vh=new ViewHolder();
				convertView = inflater.inflate(
						R.layout.poorvillage_item, null);
				vh.image= (ImageView) convertView.findViewById(R.id.image_poor);
				vh.villagename= (TextView) convertView.findViewById(R.id.villagename);
				vh.total_window_num= (TextView) convertView.findViewById(R.id.total_window_num);
				vh.total_people_num= (TextView) convertView.findViewById(R.id.total_people_num);
				vh.poor_window_num= (TextView) convertView.findViewById(R.id.poor_window_num);
				vh.poor_people_num= (TextView) convertView.findViewById(R.id.poor_people_num);
				convertView.setTag(vh);
			} else {
				vh= (ViewHolder) convertView.getTag();
			}
			vh.villagename.setText("谢家村");
			vh.total_people_num.setText("");
			vh.total_window_num.setText("");
			vh.poor_people_num.setText("");
			vh.poor_window_num.setText("");
			return convertView;
		}
		private class ViewHolder{
			ImageView image;
			TextView villagename;
			TextView total_window_num;
			TextView total_people_num;
			TextView poor_window_num;
			TextView poor_people_num;
		}
	}
}
