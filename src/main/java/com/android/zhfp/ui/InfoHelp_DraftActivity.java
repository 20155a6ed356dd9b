/*
 * Shows one saved help-info draft and lets the user finish and upload it. Init reads the draft
 * from the launching intent and reloads its attachment chunks from the local database. Photos,
 * videos and voice recordings are split into chunk records in the shared list message, and
 * FileAdapter lists one row per file. On upload, uploadThread sends the text and its reply on
 * handler what 1 gives the server id. After that, cutFileUploaddetail and upAttachment send one
 * chunk at a time, and each reply on what 2 picks the next chunk, a retry or the save-draft
 * dialog. The MyDialog callback recClick then saves the draft again, retries or deletes it,
 * matching on the dialog title.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.service.ItaService;
import com.android.zhfp.view.CustomDialog;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyDialog;
import com.android.zhfp.view.MyListViewForScorllView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.entity.extend.Picture;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.DateStr;
import com.lorroza.cus.client.pub.util.FileAccessI;
import com.lorroza.cus.client.pub.util.Files;
import com.lorroza.cus.client.pub.util.ImageUtil;
import com.lorroza.cus.client.pub.util.MD5;
import com.lorroza.cus.client.pub.util.RecordPlayList;
import com.lorroza.cus.client.pub.util.XmlUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.codec.binary.Base64;

/**
 * Acts as the MyDialog callback through recClick and as the recorder callback through recMsg. Both
 * are registered with setCallfuc before their dialogs or recordings start.
 */
public class InfoHelp_DraftActivity extends Activity  implements MyDialog.Receive,RecordPlayList.ReceiveMsg {
	
	private static final int REQUEST_CODE_TAKE_PICTURE = 0;

	private static final int REQUEST_CODE_TAKE_VOICE = 1;

	private static final int REQUEST_CODE_TAKE_VIDEO = 2;

	private static final int REQUEST_CODE_PERSON_CHOOSE = 3;

	/**
	 * Holds photos and voice recordings under external storage. It is passed to the recorder, to
	 * ImageUtil for compressing photos and to the photo viewer.
	 */
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/zhfp/InfoDelivery");

	/**
	 * Created once in onCreate with this activity as its callback, so recMsg is called when a
	 * recording stops.
	 */
	private RecordPlayList record;
	/**
	 * 1024*10000 gives 10,240,000, passed to RecordPlayList as its file size limit.
	 */
	long max_file_size = 1024*10000;
	/**
	 * 60*1000*60*60 gives 216,000,000, passed to RecordPlayList as its duration limit.
	 */
	int max_duration_ms = 60*1000*60*60;
	/**
	 * Recording state shared with the timer thread: 1 while recording (the tick loop runs), 2 once
	 * the user discards the recording, and 0 after recMsg handles the result.
	 */
	private int flag = 0;
	/**
	 * Seconds elapsed in the current recording, counted by handler case 3 and stored as the voice
	 * file's length.
	 */
	private int recordTime;
	private View recordView;
	
	private View mMidview;
	private EditText title_edit;
	private EditText content_edit;
	private Button upload_btn;
	private TextView title_tv;
	private Button upload;
	private Button back;
	private PopupWindow pop;
	private ImageButton video_btn;
	private ImageButton photo_btn;
	private ImageButton voice_btn;
	private String path_tmp; // 照相存放照片的路径
	private String fileName;

	private ImageView title_voice;
	private ImageView content_voice;
	private TextView type_text;
	private TextView type;
	private TextView object;
	private TextView titleName;
	private TextView contentName;
	private TextView object_text;
	private RelativeLayout object_rel;

	private ImageView arrow;
	private LinearLayout layout;

	private MyListViewForScorllView type_listview;
	private MyListViewForScorllView file_listview;
	private FileAdapter file_adapter;

	/**
	 * Selected help type value, overwritten by the launching intent in Init and by a tap in the
	 * type list.
	 */
	private String info_type = "001";
	/**
	 * Set to "0" or "1" by the type list and to "05" by Init. The value "x" blocks the person
	 * picker.
	 */
	private String in_type = "x";
	
	private String title;
	private String content;
	private String saveId;
	private String mark;
	private String names;//选中dui对象姓名
	private String info_flag;

	/**
	 * Upload queue of chunk records, several per file. Each chunk carries its start offset,
	 * whether it is the file's last chunk, and state "0" (pending) or "1" (sent). Rows, resumes
	 * and deletions all read this list.
	 */
	private List<Picture> message = new ArrayList<Picture>();
	/**
	 * Help-type rows loaded from the server, each a map with ATTR_VALUE and ATTR_VALUE_NAME.
	 */
	private List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
	
	/**
	 * Server id of the text part. It starts from the intent's infoId and is replaced by PROJECTID
	 * after a successful text upload. A length over 10 is treated as "text already uploaded",
	 * which locks editing and hides delete buttons.
	 */
	private String code;

	private CustomDialog dowmTipDlg;
	private TextView messageDlg;

	private DatabaseHelper dbHelper;

	/**
	 * Consecutive "99" chunk replies. It is reset to 0 by any successful chunk, and the third in a
	 * row gives up.
	 */
	private int failueNum = 0;
	/**
	 * Count of "04" retries. There are three before the save-draft dialog appears.
	 */
	private int Num = 0;
	private String ids = "";//选择的帮扶对象ID

	private CustomProgressDialog pDialog = null;
	
	/**
	 * People picked in InfoHelp_PerChsActivity, each a map with ID and LOGIN_NAME. When it is not
	 * empty, uploadmessage builds ids and names from it.
	 */
	private List<Map<String, Object>> id_list = new ArrayList<Map<String,Object>>();
	
//	定位地址
	private String lat, lng;
	private String addr;
	RelativeLayout loc_addr_view;
	private TextView loc_addr_text;
	
	
	
	/**
	 * Runs on the main thread and receives every background result by what. 0 carries help types,
	 * 1 the text-upload reply, 2 a chunk reply with the chunk index in arg1, and 3 a one-second
	 * recording tick.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pDialog != null) {
					pDialog.dismiss();
				}
				// A null, dataless or empty reply disables the upload button, because a draft
				// cannot be sent without a type list.
				PubDataList mPubDataList = (PubDataList) msg.obj;
				if (mPubDataList == null || mPubDataList.getData() == null || mPubDataList.getData().isEmpty()) {
					Toast toast = Toast.makeText(InfoHelp_DraftActivity.this,"未取到信息发布类型信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					upload_btn.setEnabled(false);
				}else {
					list = mPubDataList.getData();
					printlistview();
				}
				break;
			case 1:
				PubData mBasePubEntity = (PubData) msg.obj;
				// Any reply other than code "00" counts as a failed text upload. The dialog offers
				// to save the draft again or to retry.
				if (mBasePubEntity == null || !"00".equals(mBasePubEntity.getCode())) {
					dowmTipDlg.dismiss();
					Map<String,Object> map = new HashMap<String, Object>();
					map.put("delete", "delete");
					MyDialog dialog = new MyDialog(InfoHelp_DraftActivity.this,R.style.Theme_dialog,"失败提示","当前网络不稳定,数据传输失败,您是否要存草稿",
							"修改保存","重新上传",map);
					dialog.setCallfuc(InfoHelp_DraftActivity.this);
					dialog.show();
				}else {
					// The text succeeded. The server's PROJECTID becomes code, so every chunk is
					// tied to it, and the chain starts at chunk index 0. With no attachments, the
					// draft is finished here.
					if (message.size() > 0) {
						messageDlg.setText("已上传文本信息");
						code = (String) mBasePubEntity.getData().get("PROJECTID");
						cutFileUploaddetail(message.get(0).getExt(), message.get(0).getPicturePath(), message.get(0).getPicturename(), code, 0, message.get(0).getStartPos(),message.get(0).getIslast(),message.get(0).getSize());
					}else {
						dowmTipDlg.dismiss();
						Toast toast = Toast.makeText(InfoHelp_DraftActivity.this, "数据上报成功！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						clearMessage();
						dbHelper.deletedraft(saveId);
						setResult(RESULT_OK);
						finish();
					}
				}
				break;
			case 2:
				String s = (String) msg.obj;
				int pos = msg.arg1;
				// "99" comes from a failed local read or from the server, and "04" only from the
				// server. Any other reply counts as success for chunk pos.
				if ("99".equals(s) || "04".equals(s)) {
					if ("04".equals(s)) {
						// For "04", the upload restarts at the first chunk still in state "0", at
						// most three times in this activity's life. After that the user is asked
						// to save.
						if (Num<3) {
							Num++;
							for (int i = 0; i < message.size(); i++) {
								if ("0".equals(message.get(i).getState())) {
									cutFileUploaddetail(message.get(i).getExt(), message.get(i).getPicturePath(), message.get(i).getPicturename(), code, i, message.get(i).getStartPos(),message.get(i).getIslast(),message.get(i).getSize());
									break;
								}
							}
						}else {
							dowmTipDlg.dismiss();
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("delete", "delete");
							MyDialog dialog = new MyDialog(InfoHelp_DraftActivity.this,R.style.Theme_dialog,"传输失败提示","当前网络不稳定,数据传输失败,您是否要存草稿",
									"修改保存","重新上传",map);
							dialog.setCallfuc(InfoHelp_DraftActivity.this);
							dialog.show();
						}
					}else {
						failueNum ++;
						// The third "99" in a row gives up. Otherwise the same chunk pos is sent
						// again.
						if (failueNum > 2) {
							dowmTipDlg.dismiss();
							Map<String,Object> map = new HashMap<String, Object>();
							map.put("delete", "delete");
							MyDialog dialog = new MyDialog(InfoHelp_DraftActivity.this,R.style.Theme_dialog,"传输失败提示","当前网络不稳定,数据传输失败,您是否要存草稿",
									"修改保存","重新上传",map);
							dialog.setCallfuc(InfoHelp_DraftActivity.this);
							dialog.show();
						}else {
							// An empty queue means there is nothing to retry, so the list is
							// refreshed and the user is asked to take the photo again.
							if (message.size() == 0) {
								dowmTipDlg.dismiss();
								file_adapter.notifyDataSetChanged();
								Toast.makeText(InfoHelp_DraftActivity.this, "因手机内存不足，拍照上传失败，请重新拍！", Toast.LENGTH_LONG).show();
							}else {
								cutFileUploaddetail(message.get(pos).getExt(), message.get(pos).getPicturePath(), message.get(pos).getPicturename(), code, pos, message.get(pos).getStartPos(),message.get(pos).getIslast(),message.get(pos).getSize());
							}
						}
					}
				}else {
					// Progress counts chunks, not bytes, with integer division. For example, pos 2
					// of 8 chunks gives 3*100/8 = 37%.
					messageDlg.setText("已上传"+(pos+1)*100/message.size()+"%");
					failueNum = 0;
					// Only a file's last chunk marks the file as sent. Every chunk with the same
					// picturename gets state "1", which later resumes and deletions rely on.
					if ("1".equals(message.get(pos).getIslast())) {
						for (int i = 0; i < message.size(); i++) {
							if (message.get(i).getPicturename().equals(message.get(pos).getPicturename())) {
								message.get(i).setState("1");
							}
						}
					}
					int length = message.size();
					// The queue is sent in index order, so the reply for the last index ends the
					// upload. Files whose last chunk is marked sent are removed from disk, the
					// draft row is deleted, and RESULT_OK is returned.
					if (pos == length-1) {
						dowmTipDlg.dismiss();
						Toast.makeText(InfoHelp_DraftActivity.this, "数据上报成功！", Toast.LENGTH_LONG).show();
						for (int i = 0; i < message.size(); i++) {
							if ("1".equals(message.get(i).getState()) && "1".equals(message.get(i).getIslast())) {
								Files.deleteFile(new File(message.get(i).getPicturePath()));
							}
						}
						clearMessage();
						dbHelper.deletedraft(saveId);
						setResult(RESULT_OK);
						finish();
					}else {
						cutFileUploaddetail(message.get(pos+1).getExt(), message.get(pos+1).getPicturePath(), message.get(pos+1).getPicturename(), code, pos+1, message.get(pos+1).getStartPos(),message.get(pos+1).getIslast(),message.get(pos+1).getSize());
					}
				}
				break;
			case 3:
				recordTime += 1; // 每秒钟
				int minute = recordTime / 60;                  //分
				int second = recordTime % 60;                  //秒
				// Pads each part to two digits. For example, 75 ticks gives minute 1 and second
				// 15, shown as "01:15".
				String minuteStr = minute<10?"0"+minute:String.valueOf(minute);
				String secondStr = second<10?"0"+second:String.valueOf(second);
				time.setText(minuteStr+":"+secondStr);
				break;
			}
		}

		
	};


	/**
	 * Wires the draft screen. Restoring saved state must come before Init, because Init only
	 * reloads attachments from the database when message is still empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.infodelivery_draft);

		if (savedInstanceState != null) {// 还原Activity资源
			message = savedInstanceState.getParcelableArrayList("message");
			if (message == null) {
				message = new ArrayList<Picture>();
			}
			path_tmp = savedInstanceState.getString("path");
			// Re-queues the photo whose path was saved before the activity was recreated, as a png
			// of type "0".
			saveToList(path_tmp, UUID.randomUUID().toString()+".png","png", "0","0");
		}
		
		// Receives recognised speech from ItaService and appends it to the title or content field.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.voicesend");
		registerReceiver(voiceBroadcastReceiver, intentFilter);

		// Starts the speech service. The title and content voice icons ask it for text by
		// broadcast.
		Intent i = new Intent(this, ItaService.class);  
        startService(i);

		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("草稿详情");

		upload = (Button)mMidview.findViewById(R.id.btn_next);
		back = (Button)mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The delete button is hidden, but its handler still opens the delete-draft dialog that
		// recClick handles.
		upload.setVisibility(View.INVISIBLE);
		upload.setText("删除");
		upload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("delete", "delete");
				MyDialog dialog = new MyDialog(InfoHelp_DraftActivity.this,R.style.Theme_dialog,"删除草稿提示","您确定要删除该草稿?",
						"确定","取消",map);
				dialog.setCallfuc(InfoHelp_DraftActivity.this);
				dialog.show();
			}
		});

		object_rel = (RelativeLayout) findViewById(R.id.object_rel);
		object_rel.setVisibility(View.VISIBLE);
		type = (TextView) findViewById(R.id.type);
		titleName = (TextView) findViewById(R.id.title);
		contentName = (TextView) findViewById(R.id.content);
		type.setText("帮扶类型");
		titleName.setText("帮扶标题");
		contentName.setText("帮扶内容");
		object = (TextView) findViewById(R.id.object);
		object_text = (TextView) findViewById(R.id.object_text);
		object_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picker opens once a help type has been chosen; the help objects are people
				// ("0"), as on the screen that wrote the draft.
				if ("x".equals(in_type)) {
					Toast.makeText(InfoHelp_DraftActivity.this, "请选选择扶贫类型", Toast.LENGTH_LONG).show();
				}else {
					Intent i = new Intent();
					i.setClass(InfoHelp_DraftActivity.this, InfoHelp_PerChsActivity.class);
					i.putExtra("in_type", "0");
					startActivityForResult(i, REQUEST_CODE_PERSON_CHOOSE);
				}
			}
		});

		Init();
		dowmTipDlg = new CustomDialog(this);// new一个自定义dialog
		dowmTipDlg.setCancelable(false); // 设置按onBack键时，dialog不消失
		messageDlg = (TextView) dowmTipDlg.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");

		// Number 3 asks for speech for the title and number 4 for the content. The receiver uses
		// the same numbers to choose the field.
		title_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("action.voiceReceive");
				intent.putExtra("number", 3);
				sendBroadcast(intent);
			}
		});
		
		content_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setAction("action.voiceReceive");
				intent.putExtra("number", 4);
				sendBroadcast(intent);
			}
		});

		// 照相
		photo_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommUtil.isExsitSdCard()) {
					// Refuses to shoot when CommUtil reports less than 50 free.
					if (CommUtil.getSDFreeSize() < 50) {
						Toast.makeText(InfoHelp_DraftActivity.this,"存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
					} else {
						PHOTO_DIR.mkdirs();// 创建目录
						// The file name is also stored in SharedPreferences, so onActivityResult
						// can still find the photo if this activity was recreated while the camera
						// ran.
						fileName = DateStr.yyyyMMddHHmmssStr()+".png";
						SharedPreferences pref = getSharedPreferences("tempfilename", MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("infodelivery_picname", fileName);
						editor.commit();
						
						File out = new File(PHOTO_DIR, fileName);
						path_tmp = out.getAbsolutePath();
						System.out.println("path_tmp>>>>>>>>"+path_tmp);
						Uri uri = Uri.fromFile(out);
						
						//需要获取返回值，所以用startActivityForResult方法
						Intent intent = null;
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						//视频质量
						intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 1);
						startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
					}
				} else {
					Toast.makeText(InfoHelp_DraftActivity.this, "没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
				}

			}
		});
		
		//录像
		video_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				//录像
				intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				//视频质量
				intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
			}
		});
		
		//录音
		final View view1 = getWindow().getDecorView();
		 // The recorder writes into PHOTO_DIR and reports the finished file through recMsg.
		 record = new RecordPlayList(this, max_file_size, max_duration_ms, PHOTO_DIR.getAbsolutePath());
		 record.setCallfuc(this);

		voice_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting flag to 1 before getRecordTime keeps the tick loop running. initLayout
				// then shows the stop and discard popup.
				record.startRecord(voice_btn);
				flag = 1;
				getRecordTime();
				initLayout(view1);
			}
		});
		
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (type_listview.getVisibility() == View.GONE) {
					arrow.setImageResource(R.drawable.btn_up);
					type_listview.setVisibility(View.VISIBLE);
				}else {
					arrow.setImageResource(R.drawable.btn_down);
					type_listview.setVisibility(View.GONE);
				}
			}
		});

		upload_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				uploadmessage();
			}
		});

		loc_addr_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * Saves the pending photo path and the chunk queue, which onCreate reads back under the keys
	 * "path" and "message".
	 */
	public void onSaveInstanceState(Bundle outState) {

        // 保存路径

        super.onSaveInstanceState(outState);

        outState.putString("path", path_tmp);

        // The cast requires message to be an ArrayList, which every assignment in this class
        // provides, as long as the database helper returns one.
        outState.putParcelableArrayList("message", (ArrayList<? extends Parcelable>) message);

    }
	
	/**
	 * Sends one chunk of filePath, starting at startpos. islast "0" reads a regular chunk and
	 * anything else reads the tail. Nothing is sent if startpos is at or past the file length.
	 * A failed read is posted to handler as a "99" reply for pos.
	 */
	public void cutFileUploaddetail(String fileType,String filePath,String vedioFileName,String id,int pos,long startpos,String islast,String times){
		try {
			// Opens the file for reading from offset 0. Its length decides whether startpos is
			// still inside the file.
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long length = fileAccessI.getFileLength();
			int year = 0;
			int month = 0;
			int day = 0;
			long nStart = startpos;// 起始位置
			
			System.out.println("filePath》》》》》》》》》》》》》》"+filePath);
			System.out.println("islast》》》》》》》》》》》》》》"+islast);

			long nRead = 0;
			
			// A start at or past the end sends nothing and posts no reply to handler.
			if (nStart < length) {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				year = calendar.get(Calendar.YEAR);
				month = calendar.get(Calendar.MONTH);
				day = calendar.get(Calendar.DAY_OF_MONTH);
				Map<String,Object> resMap=new HashMap<String,Object>();
				FileAccessI.Detail detail ;
				String lastValidate = null;
				
				// The chunk records made by saveToList store "0" on every chunk but the last, so
				// the last one is read with getContent_last.
				if ("0".equals(islast)) {
					detail= fileAccessI.getContent(nStart);
					nRead = detail.length;
				}else {
					detail= fileAccessI.getContent_last(nStart);
					nRead = detail.length;
				}
				
				// Whether this read reaches the end is decided from the bytes actually read. Only
				// then is the whole file's MD5 sent, so the server can check the joined file.
				if (nStart+nRead>=length) {
					resMap.put("islast", "1");
					lastValidate = MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				}else {
					resMap.put("islast", "0");
					resMap.put("MD5Str", lastValidate);
				}
				resMap.put("start", nStart);
				// The chunk bytes travel as a Base64 string in the JSON body under VEDIO, with
				// their start offset and file name.
				resMap.put("VEDIO",new String(Base64.encodeBase64( detail.b)));
				resMap.put("FileName", vedioFileName);
				resMap.put("ext", fileType);
				resMap.put("TIMES", times);
				resMap.put("OPTTYPE", "A");
				// Calendar.MONTH is zero-based, so the third month of the year appears as 2 in
				// this folder path.
				String imagepath = "/images/attachment/"+year+"/"+month+"/"+day;
				resMap.put("path", imagepath);
				resMap.put("UPLOADID",id);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client");
				// upAttachment sends the body on its own thread and posts the reply back with this
				// chunk's pos.
				String xml = XmlUtil.obj2JSON(resMap);
				upAttachment(xml, pos);
			}
			
		} catch (Exception e) {
			// A read or encode failure is reported exactly like a server "99", so the retry
			// counting in handler case 2 covers it.
			Message msg = handler.obtainMessage();
			msg.obj = "99";
			msg.what = 2;
			msg.arg1 = pos;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Runs the network call off the main thread. The returned status string and pos go to handler
	 * what 2, which decides what to send next.
	 */
	public void upAttachment(final String xml,final int pos){
		 new Thread(){  
	         @Override  
	         public void run() {  
	        	String s = new PubCommonServiceImpl().updateInfoAttachment(xml);
	     		Message msg = handler.obtainMessage();
	     		msg.obj = s;
	     		msg.what = 2;
	     		msg.arg1 = pos;
	     		handler.sendMessage(msg);
	         }  
	     }.start();
	}
	
	/**
	 * 查询信息发布类型
	 */
	private void queryinfotype() {
		// The progress dialog is dismissed by handler case 0 when the type list arrives.
		pDialog = CustomProgressDialog.createDialog(this);
		pDialog.show();

		new Thread() {
			public void run() {
				//数据库操作
				Map<String,Object> resMap=new HashMap<String,Object>();
				// Asks the server for the value list of attribute JZFP_INFO_HELP. The result lands
				// on handler what 0.
				resMap.put("ATTR_CODE", "JZFP_INFO_HELP");
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_attr_value_list_client");
				
				new PubCommonServiceImpl().loadDataList(resMap,handler,0);

				}
		}.start();
	}
	
	/**
	 * 给ListView赋值
	 */
	private void printlistview() {
		// Binds ATTR_VALUE_NAME of each row to the type list and fixes its height, so it fits
		// inside the scroll view.
		SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.infodelivery_type_item,
					new String[] { "ATTR_VALUE_NAME" },
					new int[] { R.id.info_type });
		type_listview.setAdapter(adapter);
		// 将ListView高度固定
		CommUtil.setListViewHeightBasedOnChildren(type_listview);
		
		// Shows the name of the row whose ATTR_VALUE equals the draft's info_type. No match leaves
		// the label as Init set it.
		for (int i = 0; i < list.size(); i++) {
			if (info_type.equals((String)list.get(i).get("ATTR_VALUE"))) {
				String info_type_name;
				if (list.get(i).get("ATTR_VALUE_NAME") == null) {
					info_type_name = "";
				}else{
					info_type_name = (String) list.get(i).get("ATTR_VALUE_NAME");
				}
				type_text.setText(info_type_name);
				// The same name Init shows by default selects people ("0") as help objects, and
				// any other name selects areas ("1").
				if ("结对帮扶".equals(info_type_name)) {
					in_type = "0";
					object.setText("帮扶对象");
				}else {
					in_type = "1";
					object.setText("帮扶区域");
				}
			}
		}

		// Tapping a type collapses the list, resets the arrow and stores the row's value. A row
		// without ATTR_VALUE falls back to "001".
		type_listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				type_listview.setVisibility(View.GONE);
				arrow.setImageResource(R.drawable.btn_down);
				// A null ATTR_VALUE_NAME is shown as empty text, which uploadmessage then rejects
				// as "no type chosen".
				info_type = list.get(arg2).get("ATTR_VALUE") == null?"001":(String) list.get(arg2).get("ATTR_VALUE");
				String info_type_name;
				if (list.get(arg2).get("ATTR_VALUE_NAME") == null) {
					info_type_name = "";
				}else{
					info_type_name = (String) list.get(arg2).get("ATTR_VALUE_NAME");
				}
				type_text.setText(info_type_name);
				
				if ("结对帮扶".equals(info_type_name)) {
					in_type = "0";
					object.setText("帮扶对象");
				}else {
					in_type = "1";
					object.setText("帮扶区域");
				}
			}
		});
	}


	/**
	 * 初始化控件
	 */
	private void Init() {
		// Finds the views, loads the draft's fields from the intent and builds the attachment
		// list. It must run before the listeners in onCreate use these views.
		title_edit = (EditText) findViewById(R.id.title_edit);
		content_edit = (EditText) findViewById(R.id.content_edit);
		type_text = (TextView) findViewById(R.id.type_text);
		arrow = (ImageView) findViewById(R.id.arrow);
		title_voice = (ImageView) findViewById(R.id.title_voice);
		content_voice = (ImageView) findViewById(R.id.content_voice);
		voice_btn = (ImageButton) findViewById(R.id.voice_btn);
		video_btn = (ImageButton) findViewById(R.id.video_btn);
		photo_btn = (ImageButton) findViewById(R.id.photo_btn);
		upload_btn = (Button)findViewById(R.id.upload_btn);
		layout = (LinearLayout) findViewById(R.id.layout);
		type_listview = (MyListViewForScorllView) findViewById(R.id.type_list);
		file_listview = (MyListViewForScorllView) findViewById(R.id.file_list);
		
		object = (TextView) findViewById(R.id.object);
		object_text = (TextView) findViewById(R.id.object_text);
		
		loc_addr_view = (RelativeLayout) findViewById(R.id.loc_addr_view);
		loc_addr_text = (TextView) findViewById(R.id.loc_addr_text);
	
		dbHelper = new DatabaseHelper(this);
		// The draft comes entirely from the launching intent. Attachments are reloaded from the
		// database by saveId unless restored ones are already present.
		Intent i = getIntent();
		title = i.getStringExtra("title");
		content = i.getStringExtra("content");
		saveId = i.getStringExtra("saveId");
		mark = i.getStringExtra("mark");
		code = i.getStringExtra("infoId");
		info_type = i.getStringExtra("info_type");
		info_flag = i.getStringExtra("info_flag");

		ids = i.getStringExtra("ids");
		names = i.getStringExtra("names");
		
//		定位地址
		lat = i.getStringExtra("lat");
		lng = i.getStringExtra("lng");
		addr = i.getStringExtra("addr");
		
		title_edit.setText(title);
		content_edit.setText(content);;
		
		object_text.setText(names);
		// The type label and object text start fixed on people as help objects, whatever info_type
		// the intent carries.
		type_text.setText("结对帮扶");
		in_type = "05";
		object.setText("帮扶对象");
		loc_addr_view.setVisibility(View.GONE);
		loc_addr_text.setText(addr);
		// Needs infoId in the intent. A code longer than 10 means the text was already uploaded,
		// so only the attachments remain to send and nothing can be edited.
		if (code.length() > 10) {
			title_edit.setEnabled(false);
			content_edit.setEnabled(false);
			voice_btn.setEnabled(false);
			video_btn.setEnabled(false);
			photo_btn.setEnabled(false);
		}
		// Restored chunks take priority. Otherwise the draft's chunks come from the database by
		// saveId, and a null result becomes an empty list.
		if (message == null || message.isEmpty()) {
			message = dbHelper.getDraftImageList(saveId);
		}
		if (message == null) {
			message = new ArrayList<Picture>();
		}else {
			System.out.println("message.size()="+message.size());
		}
		
		file_adapter = new FileAdapter(this);
		file_listview.setAdapter(file_adapter);
	}
	
	/**
	 * The popup view is inflated once and reused. Its buttons are rebound on every recording, so
	 * they act on the current popup.
	 */
	public void initLayout(View view) {
		if (recordView == null) {
			recordView = getLayoutInflater().inflate(R.layout.report_record, null);
		}
		time = (TextView)recordView.findViewById(R.id.time);
		stopBtn = (Button)recordView.findViewById(R.id.recordbtn);
		deleteVoiceBtn = (ImageButton)recordView.findViewById(R.id.recorddelete);
		
		time.setText("00:00");
		// Stop keeps the recording. recMsg adds it to the list, because flag is still 1.
		stopBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				record.stopRecord(voice_btn);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
			}
		});
		
		// Discard sets flag to 2 before stopping, so recMsg skips saving the file and the tick
		// loop ends.
		deleteVoiceBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				flag = 2;
				record.stopRecord(voice_btn);
				
			}
		});
		
		popMenu(recordView, view);
	}
	
	/**
	 * Toggles the recording popup. With none, it creates and shows one; if one is showing, it
	 * dismisses it; otherwise it builds a new one. It is centred with an offset of a twentieth of
	 * the screen, so 1080x1920 gives 54 and 96 pixels.
	 */
	public void popMenu(View menuview, View view) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		if (pop == null) {
			pop = new PopupWindow(menuview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);
			// The popup is focusable and does not close on outside touches, so only its own
			// buttons end the recording.
			pop.showAtLocation(view, Gravity.CENTER,
					screenWidth / 20,
					screenHeigh / 20);
			pop.setBackgroundDrawable(new ColorDrawable(0));
			pop.update();
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
				pop = null;
			} else {
				pop = null;
				pop = new PopupWindow(menuview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
				pop.setAnimationStyle(R.style.PopupAnimation);
				pop.setOutsideTouchable(false);
				pop.showAtLocation(view, Gravity.CENTER,
						screenWidth / 20,
						screenHeigh / 20);
				pop.setBackgroundDrawable(new ColorDrawable(0));
				pop.update();
			}
		}
	}
	
	/**
	 * Turns one file into chunk records. Files.cutFileUploadNum(path, 100) gives each chunk's
	 * start offset, and a null or empty result adds nothing. For example, three offsets give three
	 * records with state "0", and only the third has islast "1". type "0", "1" and "2" mean photo,
	 * voice and video to FileAdapter.
	 */
	public void saveToList(String path,String name,String ext,String type,String time){
		long[] array =  Files.cutFileUploadNum(path, 100);
		if (array!=null&&array.length>0) {
			int length = array.length;
			for (int i = 0; i < length; i++) {
				Picture pic = new Picture();
				if (i==length-1) {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("1");
					pic.setSize(time);
					if ("3gp".equals(ext)) {
						pic.setPicturename(name);
					}else {
						pic.setPicturename(name);
					}
				}else {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("0");
					pic.setSize(time);
					if ("3gp".equals(ext)) {
						pic.setPicturename(name);
					}else {
						pic.setPicturename(name);
					}
				}
				message.add(pic);
			}
		}
	}
	
	/**
	 * Picks the records with islast "1", so each file shows as a single row, in the order its last
	 * chunk sits in message.
	 */
	public List<Picture> getFile(){
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if ("1".equals(message.get(i).getIslast())) {
				temp.add(message.get(i));
			}
		}
		return temp;
	}
	
	/**
	 * Passes the row position and the file path to recClick through the dialog's map. Deletion
	 * goes by path, so every chunk of that file is removed.
	 */
	public void dialog(final int position,final List<Picture> pic){
		Map<String,Object> msg = new HashMap<String, Object>();
		msg.put("position", position);
		msg.put("pic", pic.get(position).getPicturePath());
		MyDialog dialogdelete = new MyDialog(InfoHelp_DraftActivity.this,R.style.Theme_dialog, "删除提示",
				"确认删除吗？", "确认", "取消", msg);
		dialogdelete.setCallfuc(InfoHelp_DraftActivity.this);
		dialogdelete.show();
	}
	
	/**
	 * Lists the attachments, one row per file from getFile. The same row layout holds photo, voice
	 * and video parts, and only the part matching the record's type is shown.
	 */
	@SuppressLint("NewApi")
	public class FileAdapter extends BaseAdapter {
		private Context mContext;
		private List<Picture> pic = null;

		public FileAdapter(Context c) {
			mContext = c;
		}

		/**
		 * Refreshes the row list from message on every count, so notifyDataSetChanged is enough
		 * after the queue changes. It also hides the attachment area when there are no files.
		 */
		public int getCount() {
			int i = 0;
			pic = getFile();
			if (pic==null||pic.isEmpty()) {
				layout.setVisibility(View.GONE);
			}else {
				if (layout.getVisibility() == View.GONE) {
					layout.setVisibility(View.VISIBLE);
				}
				i = pic.size();
			}
			return i;
		}

		/**
		 * Returns the position itself. Rows read their data from pic, not from getItem.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through FileHolder, so every branch must set the visibility of all
		 * three parts and the delete buttons.
		 */
		@SuppressWarnings("deprecation")
		public View getView(final int position, View convertView, ViewGroup parent) {
			final FileHolder vh;
			LayoutInflater inflater = LayoutInflater.from(mContext);
			if (convertView == null) {
				vh = new FileHolder();
				convertView = inflater.inflate(R.layout.infodelivery_file_item, null);
				vh.piclayout = (RelativeLayout) convertView.findViewById(R.id.piclayout);
				vh.recordlayout = (RelativeLayout) convertView.findViewById(R.id.recordlayout);
				vh.videolayout = (RelativeLayout) convertView.findViewById(R.id.videolayout);
				vh.photo = (ImageView) convertView.findViewById(R.id.photo);
				vh.record = (ImageView) convertView.findViewById(R.id.record);
				vh.video = (ImageView) convertView.findViewById(R.id.video);
				vh.photo_delete = (TextView) convertView.findViewById(R.id.photo_delete);
				vh.record_delete = (TextView) convertView.findViewById(R.id.record_delete);
				vh.video_delete = (TextView) convertView.findViewById(R.id.video_delete);
				vh.times = (TextView) convertView.findViewById(R.id.times);
				convertView.setTag(vh);
			} else {
				vh = (FileHolder) convertView.getTag();
			}
			
			// Attachments of an already-uploaded text cannot be deleted, matching the disabled
			// capture buttons in Init.
			if (code.length() > 10) {
				vh.photo_delete.setVisibility(View.GONE);
				vh.video_delete.setVisibility(View.GONE);
				vh.record_delete.setVisibility(View.GONE);
			}else {
				vh.photo_delete.setVisibility(View.VISIBLE);
				vh.video_delete.setVisibility(View.VISIBLE);
				vh.record_delete.setVisibility(View.VISIBLE);
			}
			
			// Photos are decoded from disk and scaled to 200x120 on every bind.
			if ("0".equals(pic.get(position).getType())) {
				vh.piclayout.setVisibility(View.VISIBLE);
				vh.recordlayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);
				vh.photo_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog(position,pic);
					}
				});
				String imagePath = pic.get(position).getPicturePath();
				System.out.println("imagePath==========="+imagePath);
				if (imagePath != null && !"".equals(imagePath)) {
					Drawable drawable = new BitmapDrawable(Bitmap
							.createScaledBitmap(ImageUtil.getbitmap(InfoHelp_DraftActivity.this,imagePath), 200, 120, true));
					vh.photo.setBackgroundDrawable(drawable);
				}
				vh.photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Passes the viewer only the photos, plus the tapped one's index among
						// them. For example, rows photo A, voice, photo B with B tapped give a
						// two-entry list and pos 1.
						List<Map<String, Object>> map = new ArrayList<Map<String,Object>>();
						int pos = 0;
						for (int i = 0; i < pic.size(); i++) {
							if ("0".equals(pic.get(i).getType()) && "1".equals(pic.get(i).getIslast())) {
								Map<String, Object> data = new HashMap<String, Object>();
								data.put("url", pic.get(i).getPicturePath());
								map.add(data);
								if (pic.get(position).getPicturePath().equals(pic.get(i).getPicturePath())) {
									pos = map.size()-1;
								}
							}
						}
						Intent i = new Intent();
						i.setClass(InfoHelp_DraftActivity.this, ImagePhotoViewActivity.class);
						i.putExtra("data", (Serializable) map);
						i.putExtra("path", PHOTO_DIR.getPath());
						i.putExtra("postion", pos);
						startActivity(i);
					}
				});
			}else if("1".equals(pic.get(position).getType())) {
				vh.recordlayout.setVisibility(View.VISIBLE);
				vh.piclayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);
				vh.times.setText(pic.get(position).getSize()+"s");
				vh.record_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog(position,pic);
					}
				});
				vh.record.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(InfoHelp_DraftActivity.this, RecordPlayActivity.class);
						i.putExtra("path", pic.get(position).getPicturePath());
						i.putExtra("time",pic.get(position).getSize());
						i.putExtra("state", "1");
						startActivity(i);
					}
				});
			}else if ("2".equals(pic.get(position).getType())) {
				vh.videolayout.setVisibility(View.VISIBLE);
				vh.piclayout.setVisibility(View.GONE);
				vh.recordlayout.setVisibility(View.GONE);
				vh.video_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog(position,pic);
					}
				});
				String imagePath = pic.get(position).getPicturePath();
				System.out.println("imagePath==========="+imagePath);
				if (imagePath != null && !"".equals(imagePath)) {
					// Video rows use a platform mini thumbnail scaled to 200x120. Tapping one
					// plays the file by path.
					Drawable db = new BitmapDrawable(Bitmap.createScaledBitmap(ThumbnailUtils.createVideoThumbnail(imagePath,
							Thumbnails.MINI_KIND), 200, 120, true));
					vh.video.setBackgroundDrawable(db);
				}
				
				vh.video.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(InfoHelp_DraftActivity.this, VideoPlayActivity.class);
						intent.putExtra("url", pic.get(position).getPicturePath());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Caches the row's views for reuse through the convertView tag.
		 */
		private class FileHolder {
			RelativeLayout piclayout;
			RelativeLayout recordlayout;
			RelativeLayout videolayout;
			ImageView photo;
			ImageView record;
			ImageView video;
			TextView photo_delete;
			TextView record_delete;
			TextView video_delete;
			TextView times;
		}
	}
	
	/**
	 * Empties the queue, the text fields and the chosen ids, and invalidates the list. It runs
	 * just before the finished draft is deleted.
	 */
	public void clearMessage(){
		message.clear();
		if (file_adapter != null) {
			file_adapter.notifyDataSetInvalidated();
		}
		title_edit.setText("");
		content_edit.setText("");
		ids = "";
	}

	/**
	 * Deletes the file from disk, then rebuilds message without any chunk of that path. The list
	 * object stays the same, so references held elsewhere still see the change.
	 */
	public void deleteFile(int pos,String path) {
		File img2 = new File(path);
		Files.deleteFile(img2);
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if (!path.equals(message.get(i).getPicturePath())) {
				temp.add(message.get(i));
			}
		}
		message.clear();
		for (int j = 0; j < temp.size(); j++) {
			message.add(temp.get(j));
		}
	}
	
	/**
	 * Dispatches on the dialog title passed back by MyDialog. type 0 takes the first choice
	 * (delete, save or confirm) and type 1 takes the retry.
	 */
	@Override
	public void recClick(String name, int type, Map<String, Object> msg) {
		// Deleting an attachment removes its file and chunks, then refreshes the rows.
		if ("删除提示".equals(name)) {
			if (type == 0) {
				int position = Integer.parseInt(msg.get("position").toString());
				String pic = msg.get("pic").toString();
				deleteFile(position,pic);
				file_adapter.notifyDataSetChanged();
			}
		}else if("失败提示".equals(name)) {
			// The text itself failed, so the draft is written again with "0" in place of a server
			// id and nothing is deleted.
			if (type == 0) {
				dbHelper.deletedraft(saveId);
				dbHelper.insertreportinfo(title, content, "0", message, "", "", "",info_type,info_flag,ids,names);
				setResult(RESULT_OK);
				finish();
			}else if (type == 1) {
				uploadmessage();
			}
		}else if ("传输失败提示".equals(name)) {
			// The text reached the server, so the draft is written again with its server id. Files
			// already fully sent are deleted from disk, while their chunk records stay in the
			// saved list with state "1".
			if (type == 0) {
				dbHelper.deletedraft(saveId);
				dbHelper.insertreportinfo(title, content, code, message, "", "", "",info_type,info_flag,ids,names);
				// A file counts as sent when its last chunk has state "1", which handler case 2
				// sets for all its chunks together.
				for (int i = 0; i < message.size(); i++) {
					if ("1".equals(message.get(i).getState()) && "1".equals(message.get(i).getIslast())) {
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
				setResult(RESULT_OK);
				finish();
			}else if (type == 1) {
				uploadmessage();
			}
		}else if ("删除草稿提示".equals(name)) {
			// Confirming deletes the draft row and every attachment file. The last-chunk filter
			// visits each file once.
			if (type == 0) {
				dbHelper.deletedraft(saveId);
				for (int i = 0; i < message.size(); i++) {
					if ("1".equals(message.get(i).getIslast())) {
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
				setResult(RESULT_OK);
				finish();
			}
		}
	}
	
	/**
	 * Either resumes the attachment chain for an uploaded text or checks the form and sends the
	 * text first. An empty title, type, help object or content, a title of 100 or more characters,
	 * or content of 500 or more is refused with a toast.
	 */
	private void uploadmessage() {
		// A text part that was already uploaded resumes with the first chunk not yet marked done.
		// The server replies then drive the remaining chunks.
		if (code.length() > 10) {
			int start = 0;
			// Skips the chunks already sent, stopping at the last index. For example, states
			// 1,1,0,0 start at index 2.
			while (start < message.size() - 1 && "1".equals(message.get(start).getState())) {
				start++;
			}
			cutFileUploaddetail(message.get(start).getExt(), message.get(start).getPicturePath(), message.get(start).getPicturename(), code, start, message.get(start).getStartPos(),message.get(start).getIslast(),message.get(start).getSize());
			dowmTipDlg.show();
		}else {
			title = title_edit.getText().toString();
			content = content_edit.getText().toString();
			
			if ("".equals(title)) {
				Toast.makeText(InfoHelp_DraftActivity.this, "请输入标题！", Toast.LENGTH_LONG).show();
			}else if ("".equals(type_text.getText().toString().trim())) {
				Toast.makeText(InfoHelp_DraftActivity.this, "请选择类型！", Toast.LENGTH_LONG).show();
			}else if (id_list.size()==0 && ids.length()<1) {
				Toast.makeText(InfoHelp_DraftActivity.this, "请选择帮扶对象！", Toast.LENGTH_LONG).show();
			}else if ("".equals(content)) {
				Toast.makeText(InfoHelp_DraftActivity.this, "请输入内容！", Toast.LENGTH_LONG).show();
				
			}else if (title.length() >= 100){
				Toast toast = Toast.makeText(InfoHelp_DraftActivity.this, "标题超过限定长度(100字)!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if (content.length() >= 500){
				Toast toast = Toast.makeText(InfoHelp_DraftActivity.this, "内容超过限定长度(500字)!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else {
				dowmTipDlg.show();
				// A new selection replaces the draft's ids and names. ids are joined with "#" and
				// names with ",", so picks with ID 7 and 9 send "7#9".
				if (id_list != null && !id_list.isEmpty()) {
					for (int i = 0; i < id_list.size(); i++) {
						if (i==0) {
							ids = "" + id_list.get(0).get("ID");
							names = "" + id_list.get(0).get("LOGIN_NAME");
						}else {
							ids = ids + "#" + id_list.get(i).get("ID");
							names = names + "," + id_list.get(i).get("LOGIN_NAME");
						}
					}
				}
				uploadThread(title,content,info_type,info_flag,ids);
			}
		}
	}
	
	/**
	 * Posts a tick to handler what 3 about once a second while flag stays 1. Setting flag to 0 or
	 * 2 ends the loop after its current sleep.
	 */
	public void getRecordTime(){
		new Thread(){
			public void run() {
				// flag is read from this worker thread while the main thread changes it.
				while (flag == 1) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message msg = handler.obtainMessage();
					msg.what = 3;
					handler.sendMessage(msg);
				}
				
				if (flag == 0){}
			};
		}.start();
	}

	/**
	 * Views of the recording popup, found again in initLayout on each recording.
	 */
	private Button stopBtn;
	private ImageButton deleteVoiceBtn;
	private TextView time;
	
	/**
	 * A recorder code of "0" means the file at msg is ready. It is queued as an amr of type "1".
	 */
	@Override
	public void recMsg(String msg,int responseCode, String code) {
		// Adds the finished recording unless the user discarded it or the recorder failed. Its
		// length is the number of elapsed ticks.
		if (flag!=2) {
			if (  pop != null && pop.isShowing() ) {
				pop.dismiss();
			}
			if ("0".equals(code)) {
				saveToList(msg, UUID.randomUUID().toString()+".amr", "amr","1",String.valueOf(recordTime));
			}
		}
		if (layout.getVisibility() == View.GONE) {
			layout.setVisibility(View.VISIBLE);
		}
		// Resetting flag to 0 stops the tick thread, and recordTime starts from 0 for the next
		// recording.
		flag = 0;
		recordTime = 0;
		file_adapter.notifyDataSetChanged();
		
		if (flag == 2) {
			getFile();
			if (message==null||message.isEmpty()) {
				layout.setVisibility(View.GONE);
			}
		}
	}
	
    /**
     * Handles the camera, the video recorder and the person picker. Results other than RESULT_OK
     * are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE:// 拍摄照片
				int ziplevel = 0;
				int width = 0;
				int height = 0;
				
				// Photo size and compression come from the user's settings in the database. Index
				// 0 is the width, index 1 the height, and an optional index 2 the zip level, which
				// stays 0 when absent or empty.
				String[] attr = dbHelper.queryImageAttr(dbHelper.getUserInfo().getTelphone());
				width = Integer.parseInt(attr[0]);
				height = Integer.parseInt(attr[1]);
				if (attr!=null&&attr.length>2&&!"".equals(attr[2])) {
					ziplevel = Integer.parseInt(attr[2]);
				}
				
				String msg = null;
				// fileName is empty when this activity was recreated during capture, so the stored
				// name is used. With no stored name, the photo is skipped.
				if (fileName == null || "".equals(fileName)) {
					SharedPreferences pref = getSharedPreferences("tempfilename", MODE_PRIVATE);
					fileName = pref.getString("infodelivery_picname", null);
		            if (fileName==null) {
		                break;
		            }else {
		            	msg = ImageUtil.onActivityResult(PHOTO_DIR, fileName,ziplevel,width,height,this);
					}
				}else {
					msg = ImageUtil.onActivityResult(PHOTO_DIR, fileName,ziplevel,width,height,this);
				}
				
				if (msg != null) {
					saveToList(msg, UUID.randomUUID().toString()+".png","png", "0","0");
					if (layout.getVisibility() == View.GONE) {
						layout.setVisibility(View.VISIBLE);
					}
					file_adapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CODE_TAKE_VIDEO:// 录制视频
				String strVideoPath = "";  
				// The recorder returns a content Uri, and its DATA column holds the file path that
				// saveToList needs. The row is queued as a 3gp of type "2".
				Uri uriVideo = data.getData();  
				Cursor cursor = this.getContentResolver().query(uriVideo, null,  
						null, null, null);  
				if (cursor.moveToNext()) {  
				    /** 
				     * _data：文件的绝对路径
				     */  
				    strVideoPath = cursor.getString(cursor  
				            .getColumnIndex(MediaStore.Video.VideoColumns.DATA));  
				            
				    saveToList(strVideoPath, UUID.randomUUID().toString()+".3gp","3gp", "2","0");
				    if (layout.getVisibility() == View.GONE) {
						layout.setVisibility(View.VISIBLE);
					}
					file_adapter.notifyDataSetChanged();
				}
				cursor.close();
				break;
			// Takes the picker's flag and selected people, and shows their LOGIN_NAME values
			// joined with ",". The ids are built only at upload time in uploadmessage.
			case REQUEST_CODE_PERSON_CHOOSE:
				if (data != null) {
					info_flag = data.getStringExtra("flag");
					id_list = (List<Map<String, Object>>) data.getSerializableExtra("IDs");
					System.out.println("IDs.size()>>>>>>>>>>>>" + id_list.size());
					String names = "";
					if (id_list != null && !id_list.isEmpty()) {
						for (int i = 0; i < id_list.size(); i++) {
							if (i == 0) {
								names = "" + id_list.get(0).get("LOGIN_NAME");
							} else {
								names = names + "," + id_list.get(i).get("LOGIN_NAME");
							}
						}
						System.out.println("names=====================" + names);
						object_text.setText(names);
					}
				}
				break;
			}
		}
    }
    
    /**
     * Sends the draft's text part as a stored-procedure call on a worker thread. Its reply reaches
     * handler what 1, which starts the attachment chunks.
     */
    private void uploadThread(final String title,final String content,final String info_type,final String flag,final String ids) {
		new Thread() {
			public void run() {
				// 数据库操作
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("title", title);
				resMap.put("content", content);
				resMap.put("infotype", info_type);
				resMap.put("flag", flag);
				resMap.put("IDS", ids);
				resMap.put("sqlType", "proc");
				resMap.put("sqlKey", "proc_infohelp_upload_client");

				new PubCommonServiceImpl().loadData(resMap, handler, 1);
			}
		}.start();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ItaService is left running: HelpInfoActivity, under the drafts, still uses it and stops it.
        unregisterReceiver(voiceBroadcastReceiver);
	}
    
    
	/**
	 * Matches the numbers sent by the voice icons: 3 appends the text to the title and 4 to the
	 * content. Any other number is ignored.
	 */
	private BroadcastReceiver voiceBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.voicesend")) {
				int flag = intent.getIntExtra("number", 1);
				String msg = intent.getStringExtra("msg");
				if (flag==3) {
					title_edit.setText(title_edit.getText().toString()+msg);
				}else if(flag==4) {
					content_edit.setText(content_edit.getText().toString()+msg);
				}
			}
		}
	};
	
	/**
	 * Shows a short toast centred on screen.
	 */
	private void showToastNow(String message){
		Toast toast = Toast.makeText(InfoHelp_DraftActivity.this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
