/*
 * Shows one stored record's details, taken from the launching Intent's extras, and lists its
 * attachments, which it requests from a shared service once during creation. The service's reply
 * reaches the handler as message 0, which fills list_map and attaches a FileAdapter. The adapter
 * sorts each attachment by the extension in its path. Images load straight from the server; audio
 * and video are downloaded on a background thread into GUIDE_PATH, and downFile reports back
 * through the same handler with message 5 or 6. Each row map's "state" key is shared between
 * adapter, click listeners and handler: absent means no download yet, "2" means downloading, and
 * "1" means the file exists locally and can be played.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.bumptech.glide.Glide;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class InfoHistoryActivity extends Activity {

	private Button back;
	private Button upload;
	private TextView title_tv;
	private TextView title_edit;//标题
	private TextView content_edit;//内容
	private TextView person_text;//对象
	private TextView name_text;//录入人
	private TextView time_text;//录入时间
	private LinearLayout item3;// 附件布局
	private String title, content, type, persons, info_id,addr;

	private DatabaseHelper dbHelper;
	private String path  =Environment.getExternalStorageDirectory()+"/zhfp/headpic";

	private MyListViewForScorllView list;


	private Map<String, Object> map = new HashMap<String, Object>();
	private List<Map<String, Object>> list_map = new ArrayList<Map<String, Object>>();

	private CustomProgressDialog Dialog = null;

	private View mMidview;
	private String task_id;
	private Button upload_btn;
	List<Map<String, Object>> instruct1 = new ArrayList<Map<String, Object>>();
	List<Map<String, Object>> instruct2 = new ArrayList<Map<String, Object>>();

	private FileAdapter adapter;
	RelativeLayout addr_vw;

	private TextView addr_tv;
	private Double lat,lon;
	/**
	 * Local folder for downloaded audio and video. Each file keeps the last path segment of its
	 * "file" value, and the photo viewer also receives this path.
	 */
	private static String GUIDE_PATH = Environment.getExternalStorageDirectory() + File.separator + "zhfp"
			+ File.separator + "zhfpupload";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_history_detail_sc);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("帮扶日志详情");

		upload = (Button) mMidview.findViewById(R.id.btn_next);
		upload.setVisibility(View.INVISIBLE);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InfoHistoryActivity.this.finish();

			}
		});

		dbHelper = new DatabaseHelper(InfoHistoryActivity.this);

		// Must follow setContentView, because Init looks up views in that layout and writes text
		// into them.
		Init();

	}

	// 获取intent带过来的value;
	private void Init() {

		title_edit = (TextView) findViewById(R.id.analy_pf_tv);//标题
		content_edit = (TextView) findViewById(R.id.analy_tv);//内容
		person_text = (TextView) findViewById(R.id.obj_tv);//对象
		name_text = (TextView) findViewById(R.id.user_tv);//录入人
		time_text = (TextView) findViewById(R.id.date_tv);//录入时间
		addr_tv = (TextView) findViewById(R.id.addr_tv);
		item3 = (LinearLayout) findViewById(R.id.item3);
		addr_vw = (RelativeLayout) findViewById(R.id.addr_vw);
		

		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		type = getIntent().getStringExtra("type");
		persons = getIntent().getStringExtra("persons");
		info_id = getIntent().getStringExtra("infoId");
		addr = getIntent().getStringExtra("addr");
		// Absent extras give 0. Here lat and lon are only logged.
		lat = getIntent().getDoubleExtra("lat",0);
		lon = getIntent().getDoubleExtra("lon",0);
		

		addr_tv.setText(addr);
		System.out.println("lat======"+lat);
		System.out.println("lon======"+lon);
		String time = getIntent().getStringExtra("time");
		String employee = getIntent().getStringExtra("employeename");

		title_edit.setText(title);
		content_edit.setText(content);
		person_text.setText(persons);

		name_text.setText(employee);
		time_text.setText(time);

		addr_vw.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		/**
		 * 从网络加载数据
		 */
		{
			// Dismissed by the handler when message 0 (or 4) arrives.
			Dialog = CustomProgressDialog.createDialog(this);
			Dialog.show();

			Map<String, Object> resMap = new HashMap<String, Object>();
			resMap.put("sqlType", "sql");
			resMap.put("sqlKey", "sql_fp_attachment_list");
			resMap.put("in_id", info_id);
			// The handler's case 0 casts msg.obj to PubDataList and reads its code and data list.
			new PubCommonServiceImpl().loadDataList(resMap, handler, 0);

		}
	}

	/**
	 * Reads the activity's list_map field directly, so the list the handler assigns later is what
	 * getCount and getView see.
	 */
	@SuppressLint("NewApi")
	public class FileAdapter extends BaseAdapter {
		private Context mContext;
		private ImageLoader asyncImageLoader;

		public FileAdapter(Context c) {
			mContext = c;
			asyncImageLoader = new ImageLoader(InfoHistoryActivity.this, GUIDE_PATH, R.drawable.tp, false, false);
		}

		public int getCount() {
			return list_map.size();
		}

		/**
		 * Returns the index, not the row map. Callers read rows from list_map themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			FileHolder vh = null;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			// A recycled row keeps its FileHolder in the view tag, so the lookups above run only
			// once per inflated view.
			if (convertView == null) {
				vh = new FileHolder();
				convertView = inflater.inflate(R.layout.infodelivery_file_item_sc, null);
				// 获取控件对象
				vh.piclayout = (RelativeLayout) convertView.findViewById(R.id.piclayout);
				vh.recordlayout = (RelativeLayout) convertView.findViewById(R.id.recordlayout);
				vh.videolayout = (RelativeLayout) convertView.findViewById(R.id.videolayout);
				vh.photo = (ImageView) convertView.findViewById(R.id.photo);
				vh.video = (ImageView) convertView.findViewById(R.id.video);
				vh.times = (TextView) convertView.findViewById(R.id.times);

				convertView.setTag(vh);

			} else {
				vh = (FileHolder) convertView.getTag();
			}
			// Description text with two apostrophes appended. For example, ANNXDESC "12" shows as
			// 12''.
			String asc=(String) list_map.get(position).get("ANNXDESC");
			vh.times.setText(asc + "''"); // 设置说明

			//图片
			if (((String) list_map.get(position).get("file")).indexOf(".png") > -1
					|| ((String) list_map.get(position).get("file")).indexOf(".jpg") > -1) {
				// Image branch: the path only has to contain ".png" or ".jpg" somewhere. Because
				// this test runs first, a path matching an image and an audio extension counts as
				// an image. Only one of the three sub-layouts stays visible.
				vh.piclayout.setVisibility(View.VISIBLE);
				vh.recordlayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);

				String imagePath = (String) list_map.get(position).get("file");
				
				// No local copy is kept. The relative "file" value is appended to the server base
				// and Glide loads it.
				Glide.with(InfoHistoryActivity.this)
                .load("http://fp-files.example/" + imagePath)
                .into(vh.photo);

				vh.photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Collects only image rows, each as a map with a "url" key, and finds the
						// tapped image's index among them. For rows [a.jpg, b.amr, c.png], tapping
						// c.png gives [a.jpg, c.png] with pos 1. If two rows share a path, the
						// later match sets pos.
						List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
						int pos = 0;
						for (int i = 0; i < list_map.size(); i++) {
							if (((String) list_map.get(i).get("file")).indexOf(".png") > -1
									|| ((String) list_map.get(i).get("file")).indexOf(".jpg") > -1) {

								Map<String, Object> data = new HashMap<String, Object>();
								String imagePath = (String) list_map.get(i).get("file");
								data.put("url", imagePath);
								map.add(data);
								if (((String) list_map.get(position).get("file")).equals((String) list_map.get(i).get("file"))) {
									pos = map.size() - 1;
								}
							}

						}
						Intent i = new Intent();
						i.setClass(InfoHistoryActivity.this, ImagePhotoViewActivity.class);
						i.putExtra(
								"data",
								(Serializable) map);
						i.putExtra("path", GUIDE_PATH);
						// The extra key is spelled "postion", and the receiving screen has to read
						// that same key.
						i.putExtra("postion", pos);
						startActivity(i);

					}
				});

			} else if (((String) list_map.get(position).get("file")).indexOf(".amr") > -1
					|| ((String) list_map.get(position).get("file")).indexOf(".mp3") > -1) {
				// Local file name is the text after the last "/". For example, "att/x.amr" becomes
				// "x.amr".
				String imagename = ((String) list_map.get(position).get("file"))
						.substring(((String) list_map.get(position).get("file")).lastIndexOf("/") + 1);

				 File f = new File(GUIDE_PATH+ "/" + imagename);
				 // getView runs again whenever rows are redrawn. Setting "2" before calling
				 // downFile keeps later calls from starting a second download of the same file.
				 if (!f.exists()) {
					 if (list_map.get(position).get("state") == null) {
						 list_map.get(position).put("state", "2");
						 downFile("http://fp-files.example/" + (String) list_map.get(position).get("file"), imagename, position, 0);
					 }
				 }else{
					 // A file already on disk makes the row playable without a download.
					 list_map.get(position).put("state", "1");
				 }
				 
				vh.recordlayout.setVisibility(View.VISIBLE);
				vh.piclayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);
				vh.times.setText(asc + "''");

				// 语音点击事件
				vh.recordlayout.setTag(position);
				// The row position is read back from the tag, which getView overwrites each time
				// it binds this view.
				vh.recordlayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						int pos = Integer.parseInt(arg0.getTag().toString());
						String state ="0";
						if(list_map.get(pos).get("state")==null){
							state ="0";
						}else{
							state =(String) list_map.get(pos).get("state");
						}
						// Only state "1" starts playback. An absent state or "2" shows the
						// downloading toast instead.
						if("1".equals(state)){
							String imagename = ((String) list_map.get(pos).get("file"))
									.substring(((String) list_map.get(pos).get("file")).lastIndexOf("/") + 1);
	
							File f = new File(GUIDE_PATH + "/" + imagename);
							// If the file has vanished since it was marked "1", the tap does
							// nothing.
							if (f.exists()) {
	
								Intent i = new Intent(InfoHistoryActivity.this, RecordPlayActivity.class);
								i.putExtra("path", GUIDE_PATH + "/" + imagename);
								i.putExtra("time", "0");
								startActivity(i);
							}
						}else{
							Toast toast = Toast.makeText(InfoHistoryActivity.this, "当前正在努力下载音频。。。。 ", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				});
				
			} else if (((String) list_map.get(position).get("file")).indexOf(".3gp") > -1) {
				 // Video branch, chosen only for ".3gp" paths that matched neither earlier test.
				 // Its download and state handling mirror the audio branch.
				 String imagename = ((String) list_map.get(position).get("file"))
				 .substring(((String) list_map.get(position).get("file")).lastIndexOf("/") + 1);
				
				 File f = new File(GUIDE_PATH + "/" + imagename);
				 if (!f.exists()) {
					 if (list_map.get(position).get("state") == null) {
						 list_map.get(position).put("state", "2");
						 downFile("http://fp-files.example/" + (String) list_map.get(position).get("file"), imagename, position, 0);
					 }
				
				 }else{
					 list_map.get(position).put("state", "1");
					 // A thumbnail is taken only when the file is already local. The frame at the
					 // default time is shown cropped. A RuntimeException from an unreadable file
					 // is ignored, so the ImageView keeps whatever it showed before.
					 MediaMetadataRetriever media = new MediaMetadataRetriever();
					 try {
						 media.setDataSource(GUIDE_PATH + "/" + imagename);
						 Bitmap bitmap = media.getFrameAtTime();
						vh.video.setScaleType(ScaleType.CENTER_CROP);
						vh.video.setImageBitmap(bitmap);
					 } catch (RuntimeException e) {
					 } finally {
						// Runs in finally so the retriever's resources are released on both paths.
						try { media.release(); } catch (IOException e) { } // release() throws IOException in the SDK built against
					 }
				 }
				
				 vh.videolayout.setVisibility(View.VISIBLE);
				 vh.piclayout.setVisibility(View.GONE);
				 vh.recordlayout.setVisibility(View.GONE);
				
				 // 播放
				 vh.video.setTag(position);
				 vh.video.setOnClickListener(new OnClickListener() {
					
				 @Override
				 public void onClick(View arg0) {
				 // As with audio, the position comes from the tag, and only state "1" with the
				 // file present opens the player.
				 int pos = Integer.parseInt(arg0.getTag().toString());
				 String state ="0";
				 if(list_map.get(pos).get("state")==null){
				 state ="0";
				 }else{
				 state =(String) list_map.get(pos).get("state");
				 }
				 if("1".equals(state)){
				 String imagename = ((String) list_map.get(pos).get("file"))
				 .substring(((String) list_map.get(pos).get("file"))
				 .lastIndexOf("/") + 1);
				
				 File f = new File(GUIDE_PATH + "/" + imagename);
				 if (f.exists()) {
				
				 Intent intent = new Intent(InfoHistoryActivity.this,
				 VideoPlayActivity.class);
				 intent.putExtra("url", GUIDE_PATH + "/" + imagename);
				 startActivity(intent);
				 }
				 }else{
					 Toast toast = Toast.makeText(InfoHistoryActivity.this, "当前正在努力下载视频。。。。 ", Toast.LENGTH_SHORT);
					 toast.setGravity(Gravity.CENTER, 0, 0);
					 toast.show();
				 }
				
				 }
				 });
				
			}
			return convertView;
			

		}

		/**
		 * Caches one row's views, so a recycled row does not look them up again.
		 */
		private class FileHolder {

			RelativeLayout piclayout;
			RelativeLayout recordlayout;
			RelativeLayout videolayout;
			ImageView photo;
			TextView times;

			ImageView video;

		}
	}
	
	 /**
	  * Fetches url on a new thread into name + ".tmp" under GUIDE_PATH, then renames it to name. A
	  * partly written file therefore never appears under the name that getView's exists() check
	  * looks for. Every outcome ends in one handler message: 5 if the rename succeeded, otherwise
	  * 6, with arg1 = pos and arg2 = type.
	  */
	 void downFile(final String url, final String name, final int pos, final int
			 type) {
			 
			 new Thread() {
			 public void run() {
			 @SuppressWarnings("resource")
			HttpClient client = new DefaultHttpClient();
			 HttpGet get = new HttpGet(url);
			 System.out.println(url);
			 InputStream is = null;
			 FileOutputStream fileOutputStream = null;
			 File tmpFile = new File(GUIDE_PATH, name + ".tmp");
			 boolean ok = false;
			
				try {
					HttpResponse response = client.execute(get);
					// Returning here still runs finally, so a non-200 reply deletes the temp file
					// and sends message 6.
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						return;
					}
					HttpEntity entity = response.getEntity();
					entity.getContentLength();
					is = entity.getContent();
					 if (is != null) {
					
							// 下载的文件保存到 GUIDE_PATH 目录下
							File destDir = new File(GUIDE_PATH);
							// The folder must exist before the temp file inside it can be opened.
							if (!destDir.exists()) {
								destDir.mkdirs();
							}
							File file = new File(GUIDE_PATH, name);
							fileOutputStream = new FileOutputStream(
									tmpFile);
							byte[] buf = new byte[2048];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}
							fileOutputStream.flush();
							// Closed before the rename. The field is then nulled so finally does
							// not close it again.
							fileOutputStream.close();
							fileOutputStream = null;
							// ok stays false unless the copy finished and the rename succeeded.
							// Any IOException also leaves it false.
							ok = tmpFile.renameTo(file);
					
					 } 
				} catch (ClientProtocolException e) {
				} catch (IOException e) {
				} finally {
					if (is != null) {
						try { is.close(); } catch (IOException e) { }
					}
					if (fileOutputStream != null) {
						try { fileOutputStream.close(); } catch (IOException e) { }
					}
					// Shut down on every path, since a new client is created for each download.
					client.getConnectionManager().shutdown();
					if (!ok) {
						tmpFile.delete();
					}
					// The handler was created when the activity was constructed, so this message
					// is handled on the UI thread, where list_map is changed.
					Message msg = handler.obtainMessage();
					msg.what = ok ? 5 : 6;
					msg.arg1 = pos;
					msg.arg2 = type;
					handler.sendMessage(msg);
				}
			 }
			 }.start();
			 }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 0 is handled: that result is passed back to this
		// screen's caller, and the screen closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				setResult(RESULT_OK);
				InfoHistoryActivity.this.finish();
				break;
			}
		}

	}

	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// A list is shown only when the code is "00" and data is non-empty. Otherwise the
			// attachment area keeps its layout default. The adapter is created and attached only
			// once.
			case 0:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubDataList datalist = (PubDataList) msg.obj;
				if ("00".equals(datalist.getCode()) && datalist.getData().size() > 0) {

					list_map = datalist.getData();
					if (null != list_map && !list_map.isEmpty()) {
						item3.setVisibility(View.VISIBLE);
						list = (MyListViewForScorllView) findViewById(R.id.file_list);
						if (adapter == null) {
							adapter = new FileAdapter(InfoHistoryActivity.this);
							list.setAdapter(adapter);

						}
					}
				}

				break;
				
			// Expects a ";"-separated address string. A null or empty value, or one without ";",
			// shows a failure toast.
			case 4:
				if (Dialog != null) {
					Dialog.dismiss();
				}

				String locAddr = (String) msg.obj;
				String[] part = null;
				if (locAddr != null && locAddr.length() > 0 && locAddr.indexOf(";") > -1) {
					part = locAddr.split(";");

					if(part.length>1){
						String loc = part[2];
					}
				} else {
					Toast toast = Toast.makeText(InfoHistoryActivity.this, "定位失败！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				break;

			// Only type 0 downloads are handled. Removing "state" lets the next getView for that
			// row start the download again.
			case 6:
				if (msg.arg2 == 0) {
					list_map.get(msg.arg1).remove("state");
					Toast failToast = Toast.makeText(InfoHistoryActivity.this, "下载失败！", Toast.LENGTH_SHORT);
					failToast.setGravity(Gravity.CENTER, 0, 0);
					failToast.show();
				}
				break;

			// Marks the row playable. The row is not redrawn here, so a video thumbnail appears
			// only the next time getView binds that row.
			case 5:
				int pos = (Integer) msg.arg1;
				int type = (Integer) msg.arg2;

				if (type == 0) {
					list_map.get(pos).put("state", "1");

				}

				break;

			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen directly and consumes the key. Every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			InfoHistoryActivity.this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
