/*
 * Runs a form for writing a help-log report with a title, content, a help type, chosen persons and
 * photo, voice and video attachments. Each attachment is split into chunk records in the shared
 * `message` list by `saveToList`. The upload button first sends the text through `uploadThread`.
 * When the reply carries a project id, `cutFileUploaddetail` and `upAttachment` send the chunks
 * one at a time, and the `handler` starts the next chunk only after the previous one answers. The
 * `handler` runs on the main thread and receives every background result: the type list (0), the
 * text upload (1), chunk uploads (2), recording timer ticks (3) and location text (4). Drafts go
 * to the local database through `dbHelper`, and dialog answers come back through `recClick`.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.lorroza.cus.client.pub.entity.UserInfo;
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
 * Implements two callbacks: `recClick` receives the button a `MyDialog` was closed with, and
 * `recMsg` receives the result when `RecordPlayList` finishes a recording.
 */
public class HelpInfoActivity extends Activity implements MyDialog.Receive, RecordPlayList.ReceiveMsg {

	
	
	private TextView title_tv; // 中间标题
	private Button  upload; // 右边按钮(功能按钮)
	private Button back; // 左边按钮(返回按钮)
	private TextView loc_addr_text;
	private Button search_btn;//查询按钮
	private Button draft_btn;//草稿按钮
	private EditText title_edit;//标题编辑框
	private EditText content_edit;//内容编辑框
	private TextView type_text;//类型框
	private ImageView arrow;//类型箭头图标
	private ImageView title_voice;//标题语音
	private ImageView content_voice;//内容语音
	private ImageButton voice_btn;//录音
	private ImageButton video_btn;//录像
	private ImageButton photo_btn;//拍照
	private Button upload_btn;//上传按钮
	private Button save_btn;//保存按钮
	private LinearLayout layout;//附件布局
	private MyListViewForScorllView type_listview;
	private MyListViewForScorllView file_listview;
	private FileAdapter file_adapter;
	private DatabaseHelper dbHelper;
	private TextView object;//帮扶对象标题
	private TextView object_text;//帮扶对象
	RelativeLayout loc_addr_view;//位置地址
	private String fileName; // 照片名称
	private View mMidview;
	/**
	 * Holds photos and recordings. A photo's directory is created by `mkdirs` just before the
	 * camera starts, and the path is also handed to the recorder and the photo viewer.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/zhfp/InfoDelivery");
	/**
	 * Project id from the text upload reply ("PROJECTID"). It is sent as UPLOADID with every chunk
	 * and stored with a draft when an attachment upload finally fails.
	 */
	private String code;// 得到项目编号
	private String content;// 填写内容
	private String title;// 标题
	long max_file_size = 10240000; //录音大小
	int max_duration_ms = 216000000;
	private RecordPlayList record; // 记录
	private CustomDialog dowmTipDlg;
	/**
	 * Recording state: 0 idle, 1 recording (the timer thread keeps ticking), 2 recording discarded
	 * by the delete button, so `recMsg` does not keep the file.
	 */
	private int flag = 0;
	/**
	 * Counts consecutive chunk failures with codes other than "04". Any successful chunk resets it
	 * to 0.
	 */
	private int failueNum = 0; // 上传失败次数
	/**
	 * Counts "04" retries for the current upload. It is reset to 0 each time the upload button
	 * passes validation.
	 */
	private int Num = 0;	 // 数据异常时的重试次数
	/**
	 * Absolute path of the photo being taken. It survives activity recreation through
	 * `onSaveInstanceState`, so `onCreate` can re-add the photo.
	 */
	private String path_tmp;
	private TextView messageDlg;
	/**
	 * Seconds elapsed in the current recording. Handler case 3 increments it, and `recMsg` stores
	 * it with the voice file and resets it.
	 */
	private int recordTime;//录音时间
	private View recordView;	 // 录音时间显示
	private TextView time;
	private Button stopBtn;		 // 录音结束按钮
	private ImageButton deleteVoiceBtn;	 // 删除录音按钮
	private PopupWindow pop;
	/**
	 * Comma-joined person names, built on upload or save and stored with a draft.
	 */
	private String names;//进行拼接后的人员姓名
	private String info_flag;
	private String ids = "";//上报对象传回的参数
	/**
	 * Type code sent with drafts. Used as the fallback whenever a type row has no ATTR_VALUE.
	 */
	private String info_type = "001";
	String lat;// 纬度
	String lng;// 经度
	String addr;// 地址
	/**
	 * One Picture per upload chunk. The chunks of one file are adjacent and share path and name,
	 * and only the last has islast "1". State "0" means the file is still pending; "1" means all
	 * of its chunks were accepted.
	 */
	private List<Picture> message = new ArrayList<Picture>();
	/**
	 * Type rows from the server, each a map with ATTR_VALUE and ATTR_VALUE_NAME.
	 */
	private List<Map<String,Object>> list = new ArrayList<Map<String,Object>>();
	/**
	 * Rows returned by the person chooser. Each row supplies "ID" and "LOGIN_NAME", and the list
	 * is emptied after an upload starts.
	 */
	private List<Map<String,Object>> id_list=new ArrayList<Map<String,Object>>();//从人员选择界面传过来的ID，拼成字符串

	private CustomProgressDialog pDialog = null;
	/**
	 * "x" blocks the person chooser until a type is set. `Init` replaces it with "05`, and a type
	 * pick sets "0" or "1".
	 */
	private String in_type="x";

	private static final int REQUEST_CODE_TAKE_VOICE = 1; // 拍摄音频
	private static final int REQUEST_CODE_PERSON_CHOOSE = 3; // 人员选择
	private static final int REQUEST_CODE_TAKE_PICTURE = 0; // 相机
	private static final int REQUEST_CODE_TAKE_VIDEO = 2; // 录像

	static final String TAG = HelpInfoActivity.class.getSimpleName();
	/**
	 * Created on the main thread, so every case may touch views. Background threads reach the UI
	 * only by posting here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 帮扶类型数据
			case 0:
				if (pDialog != null) {
					pDialog.dismiss();
				}
				PubDataList data = (PubDataList) msg.obj;
				if (data != null && data.getData() != null
						&& !data.getData().isEmpty()) {
					list = data.getData();
					printlistview();
				} else {
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"未取到帮扶类型信息！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					upload_btn.setEnabled(false);
					save_btn.setEnabled(false);
				}		
				break;
			// Result of the text upload. Code "00" means the text was accepted. With attachments
			// pending, the chunk chain starts at index 0; otherwise the report is complete.
			case 1:
				PubData p = (PubData) msg.obj;
				if (p != null && "00".equals(p.getCode())) {
					if (message.size() > 0) {
						System.out
								.println("message。size（）》》》》》》》》》》》》》》》"
										+ message.size());
						messageDlg.setText("已上传文本信息");
						// Must be read before the first chunk, because `cutFileUploaddetail` sends
						// it as UPLOADID.
						code = (String) p.getData().get("PROJECTID");
						cutFileUploaddetail(message.get(0).getExt(), message
								.get(0).getPicturePath(), message.get(0)
								.getPicturename(), code, 0, message.get(0)
								.getStartPos(), message.get(0).getIslast(),
								message.get(0).getSize());
					} else {
						dowmTipDlg.dismiss();
						Toast toast = Toast.makeText(HelpInfoActivity.this,
								"数据上报成功！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						clearMessage();
					}
				} else {
					// Text upload failed. The dialog title "失败提示" routes the answer to the
					// matching branch in `recClick`, which saves a draft or deletes the files.
					dowmTipDlg.dismiss();
					Map<String, Object> msg1 = new HashMap<String, Object>();
					msg1.put("delete", "delete");
					MyDialog dialogdelete = new MyDialog(HelpInfoActivity.this,
							R.style.Theme_dialog, "失败提示",
							"当前网络不稳定,数据传输失败,您是否要存草稿", "是", "否", msg1);
					dialogdelete.setCallfuc(HelpInfoActivity.this);
					dialogdelete.show();
				}
				break;

			// 上传附件结果
			case 2: {
				String message1 = (String) msg.obj;
				int pos = msg.arg1;
				if (!"99".equals(message1) && !"04".equals(message1)) {
					// Progress counts chunks, not bytes. For example, pos 2 of 4 chunks shows
					// (2+1)*100/4 = 75%.
					messageDlg.setText("已上传" + (pos + 1) * 100
							/ message.size() + "%");
					failueNum = 0; // 如果上传成功，把失败次数置为0
					// When the last chunk of a file is accepted, every chunk sharing its name is
					// marked "1". From then on that file counts as uploaded for the "04" restart
					// and for deletion.
					if ("1".equals(message.get(pos).getIslast())) {
						// 将已上传文件值赋为1
						for (int k = 0; k < message.size(); k++) {
							if (message.get(k).getPicturename()
									.equals(message.get(pos).getPicturename())) {
								message.get(k).setState("1");
							}
						}
					}
					int length = message.size();
					// After the final chunk, only files whose chunks were all accepted are removed
					// from storage, and then the form is cleared.
					if (pos == length - 1) { // 最后一张图片上传完毕
						dowmTipDlg.dismiss();
						Toast.makeText(HelpInfoActivity.this, "数据上报成功！",
								Toast.LENGTH_LONG).show();
						for (int k = 0; k < message.size(); k++) {
							if ("1".equals(message.get(k).getState())
									&& "1".equals(message.get(k).getIslast())) {
								Files.deleteFile(new File(message.get(k)
										.getPicturePath()));
							}
						}
						clearMessage();
					} else {
							// Chunks go strictly one after another; the next one is only sent from
							// this reply.
							cutFileUploaddetail(message.get(pos + 1).getExt(),
									message.get(pos + 1).getPicturePath(),
									message.get(pos + 1).getPicturename(),
									code, pos + 1, message.get(pos + 1)
											.getStartPos(), message
											.get(pos + 1).getIslast(), message
											.get(pos + 1).getSize());
						}
				} else if ("04".equals(message1)) {
					// At most 3 "04" restarts per upload. The fourth "04" offers to save a draft.
					if(Num<3){
						Num++;
						for (int k = 0; k < message.size(); k++) {
							// State changes only when a file's last chunk succeeds, so this
							// resends the first incomplete file from its first chunk.
							if ("0".equals(message.get(k).getState())) { // 上传第一条状态为0的记录
								cutFileUploaddetail(message.get(k).getExt(),
										message.get(k).getPicturePath(),
										message.get(k).getPicturename(), code,
										k, message.get(k).getStartPos(),
										message.get(k).getIslast(),
										message.get(k).getSize());
								break;
							}
						}
						
					}else{
						// Title "传输失败提示" makes `recClick` store the draft with the project `code`
						// already received.
						dowmTipDlg.dismiss();
						Map<String, Object> msg1 = new HashMap<String, Object>();
						msg1.put("delete", "delete");
						MyDialog dialogdelete = new MyDialog(
								HelpInfoActivity.this,
								R.style.Theme_dialog, "传输失败提示",
								"当前网络不稳定,数据传输失败,您是否要存草稿", "存为草稿", "退出界面", msg1);
						dialogdelete.setCallfuc(HelpInfoActivity.this);
						dialogdelete.show();
					}
				} else {
					// The third consecutive failure gives up. The first two resend the same chunk
					// `pos`.
					failueNum++;
					if (failueNum > 2) {
						dowmTipDlg.dismiss();
						Map<String, Object> msg1 = new HashMap<String, Object>();
						msg1.put("delete", "delete");
						MyDialog dialogdelete = new MyDialog(
								HelpInfoActivity.this,
								R.style.Theme_dialog, "传输失败提示",
								"当前网络不稳定,数据传输失败,您是否要存草稿", "存为草稿", "退出界面", msg1);
						dialogdelete.setCallfuc(HelpInfoActivity.this);
						dialogdelete.show();
					} else {
						// The list may have been emptied meanwhile, for example by `clearMessage`,
						// so there is no chunk to resend.
						if (message.size() == 0) {
							dowmTipDlg.dismiss();
							file_adapter.notifyDataSetChanged();
							Toast.makeText(
									HelpInfoActivity.this,
									"因手机内存不足，拍照上传失败，请重新拍！",
									Toast.LENGTH_LONG).show();
						} else {
							cutFileUploaddetail(message.get(pos).getExt(),
									message.get(pos).getPicturePath(), message
											.get(pos).getPicturename(), code,
									pos, message.get(pos).getStartPos(),
									message.get(pos).getIslast(),
									message.get(pos).getSize());
						}
					}
				}
			}
			break;
			// Formats the elapsed time as mm:ss with zero padding. For example, recordTime 75
			// gives minute 1 and second 15, which shows "01:15".
			case 3:
				recordTime++;
				long minute=recordTime/60;
				long second=recordTime%60;
				String s1 = "";
				String s2 = "";
				if (minute < 10)
					s1 = "0" + minute;
				else
					s1 = String.valueOf(minute);
				if (second < 10)
					s2= "0" + second;
				else
					s2 = String.valueOf(second);
				time.setText(s1 + ":" + s2);
				break;
			// Expects "lat;lng;address". The coordinates and address are stored only when at least
			// three parts are present, and the label is updated only for a non-empty address.
			case 4:
				String locAddr=(String) msg.obj;
				Log.i(TAG, locAddr!=null?locAddr:"locAddr is null");
				String address = "";
				if (locAddr != null && locAddr.length() > 0
						&& locAddr.indexOf(";") > -1) {
					String[] part = locAddr.split(";");
					if (part.length > 2) {
						address = part[2];
						lat = part[0];
						lng = part[1];
						addr = part[2];
					}
				}
				if (!"".equals(address)) {
					loc_addr_text.setText(address);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.helpinfo);
		// On recreation, restores the chunk list, or an empty list if none was saved, along with
		// the pending photo path.
		if(icicle!=null){
			message = icicle.getParcelableArrayList("message");
			if(message==null){
				message = new ArrayList<Picture>();
			}
			path_tmp = icicle.getString("path");
			// Re-adds the photo whose path was saved when the activity was torn down during
			// capture. It is appended as new png chunks with type "0" under a fresh random name.
			saveToList(path_tmp, UUID.randomUUID().toString()+".png", "png", "0","0");
		}
		//将InputText的内容通过广播的形式传出，再由ItaService获取并赋值给其
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("action.voicesend");
		// The receiver is paired with `unregisterReceiver` in `onDestroy`, and the service start
		// is paired with `stopService` there.
		registerReceiver(voiceBroadcastReceiver, intentFilter);
		Intent i = new Intent(HelpInfoActivity.this, ItaService.class);
		startService(i);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("帮扶日志");

		upload = (Button) mMidview.findViewById(R.id.btn_next);
		upload.setVisibility(View.INVISIBLE);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HelpInfoActivity.this.finish();
			}
		});
		Init();
		// Non-cancellable progress dialog for uploads. `messageDlg` is its text view and is later
		// rewritten with progress.
		dowmTipDlg = new CustomDialog(this);
		dowmTipDlg.setCancelable(false);
		messageDlg = (TextView) dowmTipDlg
				.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");
		/**
		 * 查询按钮功能
		 */
		search_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(HelpInfoActivity.this, InfoHelp_HistoryList_Activity.class);
				startActivity(i);
			}
		});
		/**
		 * 草稿按钮功能
		 */
		draft_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent();
				i.setClass(HelpInfoActivity.this, InfoHelp_Draftlist_Activity.class);
				startActivity(i);
			}
		});
		/**
		 * 标题语音输入功能
		 */
		title_voice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction("action.voiceReceive");
				intent.putExtra("number", 1);
				sendBroadcast(intent);
			}
		});
		/**
		 * 内容语音输入功能
		 */
		content_voice.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setAction("action.voiceReceive");
				intent.putExtra("number", 2);
				sendBroadcast(intent);
			}
		});

		// The chooser is opened with the `in_type` extra "0" regardless of the chosen type. Its
		// result arrives in `onActivityResult` under `REQUEST_CODE_PERSON_CHOOSE`.
		object_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("x".equals(in_type)) {
					Toast.makeText(HelpInfoActivity.this, "请选选择扶贫类型",
							Toast.LENGTH_LONG).show();
				} else {
					Intent i=new Intent();
					i.setClass(HelpInfoActivity.this, InfoHelp_PerChsActivity.class);
					i.putExtra("in_type", "0");
					startActivityForResult(i, REQUEST_CODE_PERSON_CHOOSE);
				}
			}
		});
		/**
		 * 拍照功能
		 */

		photo_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A photo needs an SD card with at least 50 of free space, as reported by
				// `CommUtil.getSDFreeSize`.
				if (CommUtil.isExsitSdCard()) {
					if (CommUtil.getSDFreeSize() < 50) {
						Toast.makeText(HelpInfoActivity.this,
								"存储空间不足50M，请清理后再拍照！",
								Toast.LENGTH_LONG).show();
					} else {
						PHOTO_DIR.mkdirs();// 创建照片的存储目录 
						// 新建文件名称
						fileName = DateStr.yyyyMMddHHmmssStr() + ".png";
						// 用SharedPreferences来保存fileName
						SharedPreferences pref = getSharedPreferences(
								"tempfilename", Activity.MODE_PRIVATE);
						// The file name is also persisted because the activity may be destroyed
						// while the camera is open. `onActivityResult` reads it back when
						// `fileName` is empty.
						SharedPreferences.Editor editor = pref.edit();
						editor.putString("infodelivery_picname",
								fileName);
						editor.commit();
						// 新建文件

						File out = new File(PHOTO_DIR, fileName);
						// Kept so `onSaveInstanceState` can save it and `onCreate` can re-add the
						// photo after recreation.
						path_tmp= out.getAbsolutePath();
						System.out.println("path_tmp>>>>>>>>"+path_tmp);

						// The camera writes the full image to this file URI rather than returning
						// it in the result intent.
						Uri uri = Uri.fromFile(out);
						// 创建照片的intent
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						// 转向照相界面
						startActivityForResult(intent,
								REQUEST_CODE_TAKE_PICTURE);
					}
				} else {
					Toast.makeText(HelpInfoActivity.this,
							"没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
				}
			}
		});
		/**
		 * 录像功能
		 */
		video_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// No output file is given, so the recorder chooses where to store the video.
				// `onActivityResult` looks up the path from the returned content URI.
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				startActivityForResult(intent, REQUEST_CODE_TAKE_VIDEO);
			}
		});
		// The window's root view, used later as the anchor for the recording popup.
		final View view1 = getWindow().getDecorView();
		/**
		 * 录音功能
		 */
		record=new RecordPlayList(HelpInfoActivity.this,max_file_size,max_duration_ms,PHOTO_DIR.getAbsolutePath());
		record.setCallfuc(HelpInfoActivity.this);
		voice_btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Sets `flag` to 1 before starting the timer thread, because that thread loops
				// only while `flag` is 1.
				record.startRecord(voice_btn);
				//开始录音计时
				flag=1;
				getRecordTime();
				//显示录音时间提示框
				initLayout(view1);
			}
		});
		
		/**
		 * 箭头控制下拉后选择类型
		 */
		arrow.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
					// Toggles the type list and flips the arrow icon to match.
					if (type_listview.getVisibility() == View.GONE) {
						arrow.setImageResource(R.drawable.btn_up);
						type_listview.setVisibility(View.VISIBLE);
					} else {
						arrow.setImageResource(R.drawable.btn_down);
						type_listview.setVisibility(View.GONE);
					}
			}
		});		
		/**
		 * 上传按钮功能
		 */
		upload_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation stops at the first failing check, in this order: title, type,
				// persons, content, title length, content length.
				title = title_edit.getText().toString();
				content = content_edit.getText().toString();
				if("".equals(title)){
					Toast.makeText(HelpInfoActivity.this,"请输入帮扶标题！",Toast.LENGTH_LONG).show();
				}else if("".equals(type_text.getText().toString().trim())){
					Toast.makeText(HelpInfoActivity.this,"请选择类型！",Toast.LENGTH_LONG).show();
				}else if(id_list.size()==0){
					Toast.makeText(HelpInfoActivity.this,"请选择帮扶对象！",Toast.LENGTH_LONG).show();
				}else if("".equals(content)){
					Toast.makeText(HelpInfoActivity.this,"请输入帮扶内容！",Toast.LENGTH_LONG).show();
				}else if(title.length()>=100){
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"标题超过限定长度(100字)!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(content.length()>=500){
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"内容超过限定长度(500字)!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else{
					// Starts a fresh "04" retry budget for this upload.
					Num = 0;
					dowmTipDlg.show();
					// Joins IDs with "#" and names with ",". For example, IDs 7 and 9 for Li and
					// Wang give ids "7#9" and names "Li,Wang". The results stay in fields for a
					// later draft save.
					if(id_list!=null&&!id_list.isEmpty()){
						for (int i = 0; i < id_list.size(); i++) {
							if(i==0){
								ids=""+id_list.get(0).get("ID");
								names=""+id_list.get(0).get("LOGIN_NAME");
							}else{
								ids=ids+"#"+id_list.get(i).get("ID");
								names=names+","+id_list.get(i).get("LOGIN_NAME");
							}
						}
					}
					// The text goes first; attachments follow only when handler case 1 receives
					// code "00".
					uploadThread(title,content,info_type,info_flag,ids);
					// The person selection is cleared at once, so the next report starts with
					// none. `ids` and `names` keep the joined values for a failure draft.
					object_text.setText("");
					id_list.clear();
				}
			}
		});
		/**
		 * 保存草稿按钮功能
		 */
		save_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title = title_edit.getText().toString();
				content = content_edit.getText().toString();
				// Refuses only when title, content and attachments are all empty, so a draft may
				// still lack a type or persons.
				if (title.length() == 0 && content.length() == 0
						&& message.isEmpty()) {
					Toast.makeText(HelpInfoActivity.this, "没有数据无法存草稿！",
							Toast.LENGTH_LONG).show();
				}else if(title.length()>=100){
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"标题超过限定长度(100字)!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else if(content.length()>=500){
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"内容超过限定长度(500字)!",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}else {
					if(id_list!=null&&!id_list.isEmpty()){
						for (int i = 0; i < id_list.size(); i++) {
							if(i==0){
								ids=""+id_list.get(0).get("ID");
								names=""+id_list.get(0).get("LOGIN_NAME");
							}else{
								ids=ids+"#"+id_list.get(i).get("ID");
								names=names+","+id_list.get(i).get("LOGIN_NAME");
							}
						}
					}
					// Drafts saved here carry "0" in place of a project code. The form is then
					// cleared, but the attachment files stay on disk.
					dbHelper.insertreportinfo(title,
							content, "0", message, lat, lng, addr,info_type,info_flag, ids, names);
					clearMessage();
					Toast toast = Toast.makeText(HelpInfoActivity.this,
							"保存草稿成功！", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending photo path and chunk list so an activity recreated while the camera
		// was open can restore them.
		outState.putString("path", path_tmp);
		// The field is always an ArrayList, either created as one or restored by
		// `getParcelableArrayList`, so the cast holds.
		outState.putParcelableArrayList("message", (ArrayList<? extends Parcelable>) message);
	}
	/**
	 * 上传附件
	 */
	public void cutFileUploaddetail(String fileType, String filePath,
			String vedioFileName, String id, int pos, long startpos,
			String islast,String times) {
		// Reads one chunk of `filePath` starting at `startpos`, packs it into a request map and
		// sends it through `upAttachment`. If the offset is at or past the file length, nothing is
		// sent and no handler message follows.
		try {
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long length = fileAccessI.getFileLength();
			long nStart = startpos;
			System.out.println("filePath》》》》》》》》》》》》》》"+filePath);
			System.out.println("islast》》》》》》》》》》》》》》"+islast);
			// Start Position
			if (nStart < length) {
				// 获取年月日，用于附件存储路径
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DATE);
				Map<String, Object> resMap = new HashMap<String, Object>();
				String lastValidate=null;
				FileAccessI.Detail d = null;
				long defaultLength = 0;
				// Chunks other than a file's last one use `getContent`; the final chunk uses
				// `getContent_last`.
				if ("0".equals(islast)) {
					d = fileAccessI.getContent(nStart);
					defaultLength = d.length;
				} else {
					d = fileAccessI.getContent_last(nStart);
					defaultLength = d.length;
				}
				// The server is told this is the final chunk once it reaches the file end. Only
				// then is the MD5 of the whole file included; otherwise MD5Str is null.
				if (nStart + defaultLength >= length) {
					// 上传至最后
					resMap.put("islast", "1");
					lastValidate=MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				} else {
					resMap.put("islast", "0");
					resMap.put("MD5Str", lastValidate);
				}
				resMap.put("start", nStart); // Start Position
				// The chunk bytes travel as a Base64 string inside the request.
				resMap.put("VEDIO", new String(Base64.encodeBase64(d.b)));
				resMap.put("FileName", vedioFileName);
				resMap.put("ext", fileType);
				resMap.put("TIMES", times);
				resMap.put("OPTTYPE", "A");// 输入A
				// 存储路径
				String imagepath = "/images/attachment/" + year + "/" + month
						+ "/" + day;
				// Calendar.MONTH is zero-based, so a January upload gives month 0 in this path.
				resMap.put("path",imagepath);
				resMap.put("UPLOADID", id);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client");
				// `obj2JSON` serialises the request map into the string that `upAttachment` sends.
				String xml = XmlUtil.obj2JSON(resMap);
				upAttachment(xml, pos);
			}
		} catch (Exception e) {
			// On any error no handler message is posted, so the chunk chain stops here and the
			// progress dialog is closed.
			e.printStackTrace();
			dowmTipDlg.dismiss();
		}
	}
	/***
	 * 上传附件
	 * 
	 * @param xml
	 */
	public void upAttachment(final String xml, final int pos) {
		// The network call runs off the main thread. Its result string goes to handler case 2 with
		// the chunk index in arg1.
		new Thread() {
			public void run() {
				PubCommonServiceImpl auto = new PubCommonServiceImpl();
				String item= auto.updateInfoAttachment(xml);
				Message msg = handler.obtainMessage();
				msg.obj = item;
				msg.what=2;
				msg.arg1 = pos;
				handler.sendMessage(msg);
			}
		}.start();
	}
	/**
	 * 帮扶类型加载数据
	 */
	private void queryinfotype(){
		// Requests the type list for ATTR_CODE JZFP_INFO_HELP. `loadDataList` receives the handler
		// with what 0, which case 0 consumes and which also closes the progress dialog.
		pDialog = CustomProgressDialog.createDialog(this);
		pDialog.show();
		new Thread() {
			public void run() {
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("ATTR_CODE", "JZFP_INFO_HELP");
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_attr_value_list_client");
				PubCommonServiceImpl auto = new PubCommonServiceImpl();
				auto.loadDataList(resMap, handler, 0);
			}
		}.start();
	}
	/**
	 * 帮扶类型布局
	 */
	private void printlistview() {
		// Binds each row's ATTR_VALUE_NAME into the row's info_type view. The list height is then
		// fixed to its children, so it can sit inside a scroll view.
		SimpleAdapter adapter = new SimpleAdapter(this,list, 
				R.layout.infodelivery_type_item, new String[]{
            			"ATTR_VALUE_NAME"
            		}, new int[]{R.id.info_type,
            			});
		type_listview.setAdapter(adapter);
		CommUtil.setListViewHeightBasedOnChildren(type_listview);
		// The first row becomes the default type. Both `in_type` and the label are set for an
		// area-type choice.
		info_type = list.get(0).get("ATTR_VALUE")==null?"001":(String)list.get(0).get("ATTR_VALUE");
		String s=list.get(0).get("ATTR_VALUE_NAME")==null?"":(String)list.get(0).get("ATTR_VALUE_NAME");
		type_text.setText(s);
		in_type="1";
		object.setText("帮扶区域");
		type_listview.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Picking a type closes the list and restores the down arrow.
				type_listview.setVisibility(View.GONE);
				arrow.setImageResource(R.drawable.btn_down);
				info_type = list.get(position).get("ATTR_VALUE")==null?"001":(String)list.get(position).get("ATTR_VALUE");
				String info_type_name = list.get(position).get("ATTR_VALUE_NAME")==null?"":(String)list.get(position).get("ATTR_VALUE_NAME");
				// Only the type named "结对帮扶" switches to person mode ("0", labelled 帮扶对象); every
				// other type uses area mode ("1").
				if("结对帮扶".equals(info_type_name)){
					in_type="0";
					object.setText("帮扶对象");
				}else{
					in_type="1";
					object.setText("帮扶区域");
				}
				type_text.setText(info_type_name);
			}
		});
	
	
	}
	/**
	 * 控件联系
	 */
	private void Init(){
		// Binds the views, then creates the database helper and the attachment adapter before any
		// callback can use them.
		search_btn = (Button)findViewById(R.id.search_btn);
		draft_btn = (Button)findViewById(R.id.draft_btn);
		title_edit = (EditText)findViewById(R.id.title_edit);
		content_edit = (EditText)findViewById(R.id.content_edit);
		type_text = (TextView)findViewById(R.id.type_text);
		arrow = (ImageView)findViewById(R.id.arrow);
		title_voice = (ImageView)findViewById(R.id.title_voice);
		content_voice = (ImageView)findViewById(R.id.content_voice);
		voice_btn = (ImageButton)findViewById(R.id.voice_btn);
		video_btn = (ImageButton)findViewById(R.id.video_btn);
		photo_btn = (ImageButton)findViewById(R.id.photo_btn);
		upload_btn = (Button)findViewById(R.id.upload_btn);
		save_btn = (Button)findViewById(R.id.save_btn);
		layout = (LinearLayout)findViewById(R.id.layout);
		type_listview = (MyListViewForScorllView)findViewById(R.id.type_list);
		file_listview = (MyListViewForScorllView)findViewById(R.id.file_list);
		object=(TextView)findViewById(R.id.object);
		object_text=(TextView)findViewById(R.id.object_text);
		loc_addr_view=(RelativeLayout)findViewById(R.id.loc_addr_view);
		loc_addr_text = (TextView)findViewById(R.id.loc_addr_text);
		dbHelper = new DatabaseHelper(HelpInfoActivity.this);
		file_adapter=new FileAdapter(this);
		file_listview.setAdapter(file_adapter);
		
		//所有类型都改为结对帮扶
		type_text.setText("结对帮扶");
		// "05" is neither "x" nor any type code, so the person chooser is open right away under
		// the default label.
		in_type="05";
		object.setText("帮扶对象");
		
		// The location row is hidden, although handler case 4 still fills in its text.
		loc_addr_view.setVisibility(View.GONE);
	}
	
	public void initLayout(View view) {
		// The popup view is inflated once and reused. Its listeners and the "00:00" text are reset
		// on every recording.
		if(recordView == null){ // 没有才new，有则说明被pop过。
			recordView = getLayoutInflater().inflate(R.layout.report_record,null);
		}
		time = (TextView) recordView.findViewById(org.litepal.R.id.time);
		stopBtn = (Button) recordView.findViewById(R.id.recordbtn);
		deleteVoiceBtn = (ImageButton) recordView.findViewById(R.id.recorddelete);
		time.setText("00:00");
		// Stopping keeps the recording: `flag` is still 1 here, so `recMsg` saves the file.
		stopBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				record.stopRecord(voice_btn);
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
			}
		});
		deleteVoiceBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
					pop = null;
				}
				// `flag` becomes 2 before the recorder is stopped, so `recMsg` sees 2 when the
				// recorder reports and skips saving the recording.
				flag=2;
				record.stopRecord(voice_btn);
			}
		});
		popMenu(recordView,view);
	}
	
	/**
	 * 录音提示框
	 */
	public void popMenu(View menuview, View view) {
		// Shows the recording popup centred and offset by a twentieth of the screen. For example,
		// on a 1080x1920 screen the offset is 54,96. The popup has a transparent background.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeigh = dm.heightPixels;
		// If there is no popup, one is created. If one is showing, this call only dismisses it. If
		// one exists but is hidden, it is replaced by a new one.
		if (pop == null) {
			pop = new PopupWindow(menuview, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);
			pop.showAtLocation(view, Gravity.CENTER, screenWidth / 20,
					screenHeigh / 20);
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			pop.update();
		} else if (pop.isShowing()) {
			pop.dismiss();
			pop = null;
		} else {
			pop = null;
			pop = new PopupWindow(menuview, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			pop.setAnimationStyle(R.style.PopupAnimation);
			pop.setOutsideTouchable(false);
			pop.showAtLocation(view, Gravity.CENTER, screenWidth / 20,
					screenHeigh / 20);
			pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
			pop.update();
		}
	}
	/**
	 * 保存附件
	 * @param path 附件路径
	 * @param name 附件名称
	 * @param ext 附件格式
	 * @param type 附件类型
	 * @param time 录音时间
	 */
	public void saveToList(String path,String name,String ext,String type,String time){
		// Adds one Picture per start offset returned by `Files.cutFileUploadNum`. All of a file's
		// chunks share its path, name, type, extension and size. Type is "0" for photo, "1" for
		// voice and "2" for video; size holds the recording seconds for voice and "0" otherwise.
		long array[] = Files.cutFileUploadNum(path, 100);
		if(array!=null&&array.length>0){
			int length =array.length;
			for (int i = 0; i < length; i++) {
				Picture pic = new Picture();
				// Only the final offset gets islast "1". Listing, deleting and state marking all
				// use that flag to treat one chunk as the whole file.
				if (i == length - 1) {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("1"); // 1记录的最后一条
					pic.setSize(time);
					if("3gp".equals(ext)){
						pic.setPicturename(name);
					}else{
						pic.setPicturename(name);
					}
				} else {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setType(type);
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("0"); // 0记录的非最后一条
					pic.setSize(time);
					if("3gp".equals(ext)){
						pic.setPicturename(name);
					}else{
						pic.setPicturename(name);
					}
				}
				// Added with state "0", so the chunk counts as pending.
				message.add(pic);
			}
		}
	}
	
	/**
	 * 多文件List
	 * @return
	 */
	public List<Picture> getFile(){
		// Returns one entry per attachment file, namely its last chunk. This is what the adapter
		// lists.
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if("1".equals(message.get(i).getIslast())){
				temp.add(message.get(i));
			} 
		}
		return temp;
	}
	
	/**
	 * 删除弹出提示框
	 */
	public void dialog(int position,List<Picture> pic){
		// Passes the position and file path through the dialog's map. `recClick` reads both back
		// when the dialog title is "删除提示".
		Map<String, Object> msg=new HashMap<String, Object>();
		msg.put("position", position);
		msg.put("pic", pic.get(position).getPicturePath());
		MyDialog dialogdelete = new MyDialog(HelpInfoActivity.this,
				R.style.Theme_dialog, "删除提示","确认删除吗？", "确认", "取消",msg);
		dialogdelete.setCallfuc(this);
		dialogdelete.show();
	}
	
	public void clearMessage(){
		// Empties the attachment list and the text fields but does not touch the files on disk.
		// `notifyDataSetInvalidated` makes the list redraw from the empty state.
		message.clear();
		if(file_adapter!=null){
			file_adapter.notifyDataSetInvalidated();
		}
		title_edit.setText("");
		content_edit.setText("");
		ids="";
	}
	
	/**
	 * 删除指定文件
	 * @param pos
	 * @return
	 */
	public void deleteFile(int pos,String path){
		// Deletes the file, then drops every chunk with that path. The list is rebuilt in place,
		// so the same list object stays in the field.
		File img2 = new File(path);
		Files.deleteFile(img2);
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if(!path.equals(message.get(i).getPicturePath())){
				temp.add(message.get(i));
			}
		}
		message.clear();
		for (int j = 0; j < temp.size(); j++) {
			message.add(temp.get(j));
		}
	}
	
	/**
	 * Shows one row per attachment file and picks the photo, voice or video layout from the file's
	 * type.
	 */
	@SuppressLint("NewApi")
	public class FileAdapter extends BaseAdapter {
		private Context mContext;
		private List<Picture> pic=null;
		public FileAdapter(Context c) {
			mContext = c;
		}
		@Override
		public int getCount() {
			// Recomputes `pic` from `getFile` on every call and hides the attachment area when
			// there are no files. `getView` relies on this `pic` snapshot.
			int i=0;
			pic = getFile();
			if(pic==null||pic.isEmpty()){
				layout.setVisibility(View.GONE);
			}else{
				if(layout.getVisibility()==View.GONE)
				layout.setVisibility(View.VISIBLE);
			i=pic.size();
			}
			return i;
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself; rows are looked up in `pic`, not through this method.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Uses the holder pattern: views are looked up once, tagged on the row and reused.
			// Each row gets its own listeners bound to its position.
			LayoutInflater inflater=LayoutInflater.from(mContext);
			FileHolder vh;
			if (convertView == null) {
				vh = new FileHolder();
				convertView = inflater.inflate(R.layout.infodelivery_file_item, null);
				vh.piclayout=(RelativeLayout)convertView.findViewById(R.id.piclayout);
				vh.recordlayout=(RelativeLayout)convertView.findViewById(R.id.recordlayout);
				vh.videolayout=(RelativeLayout)convertView.findViewById(R.id.videolayout);
				vh.photo = (ImageView)convertView.findViewById(R.id.photo);
				vh.record = (ImageView)convertView.findViewById(R.id.record);
				vh.video = (ImageView)convertView.findViewById(R.id.video);
				vh.photo_delete = (TextView)convertView.findViewById(R.id.photo_delete);
				vh.record_delete = (TextView)convertView.findViewById(R.id.record_delete);
				vh.video_delete = (TextView)convertView.findViewById(R.id.video_delete);
				vh.times = (TextView)convertView.findViewById(R.id.times);
				convertView.setTag(vh);
			} else {
				vh = (FileHolder)convertView.getTag();
			}
			// Photo rows show a thumbnail scaled to 200x120. Tapping the thumbnail opens the
			// viewer; tapping delete asks for confirmation.
			if("0".equals(pic.get(position).getType())){
				vh.piclayout.setVisibility(View.VISIBLE);
				vh.recordlayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);
				vh.photo_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog(position,pic);
					}
				});
				String imagePath = pic.get(position).getPicturePath();
				System.out.println("imagePath==========="+imagePath);
				if(imagePath != null && !"".equals(imagePath)){
					Drawable drawable = new BitmapDrawable(Bitmap.createScaledBitmap(
							ImageUtil.getbitmap(HelpInfoActivity.this,imagePath), 200,120,
							true));
					vh.photo.setBackgroundDrawable(drawable);
				}
				vh.photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Lists every photo file and notes the index of the tapped one. For
						// example, with files [photo A, voice, photo B], tapping B gives two URLs
						// and index 1.
						List<Map<String, Object>> map=new ArrayList<Map<String,Object>>();
						int pos=0;
						for (int i = 0; i < pic.size(); i++) {
							if("0".equals(pic.get(i).getType())&&"1".equals(pic.get(i).getIslast())){
								Map<String, Object> data=new HashMap<String, Object>();
								data.put("url", pic.get(i).getPicturePath());
								map.add(data);
								if(pic.get(position).getPicturePath().equals(pic.get(i).getPicturePath())){
									pos=map.size()-1;
								}
							}
						}
						Intent i=new Intent();
						i.setClass(HelpInfoActivity.this,ImagePhotoViewActivity.class);
						i.putExtra("data", (Serializable)map);
						i.putExtra("path", HelpInfoActivity.PHOTO_DIR.getPath());
						// The extra key "postion" is spelled this way, and the viewer must read it
						// under the same key.
						i.putExtra("postion",pos);
						startActivity(i);
					}
				});
			}else if("1".equals(pic.get(position).getType())){
				vh.recordlayout.setVisibility(View.VISIBLE);
				vh.piclayout.setVisibility(View.GONE);
				vh.videolayout.setVisibility(View.GONE);
				// The recording length is shown in seconds, taken from the size field.
				vh.times.setText(pic.get(position).getSize()+"s");
				vh.record_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog(position,pic);
					}
				});
				vh.record.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the player with the file path and duration. The state extra is
						// "1".
						Intent i=new Intent(HelpInfoActivity.this, RecordPlayActivity.class);
						i.putExtra("path",pic.get(position).getPicturePath());
						i.putExtra("time", pic.get(position).getSize());
						i.putExtra("state", "1");
						startActivity(i);
					}
				});
			}else if("2".equals(pic.get(position).getType())){
				vh.videolayout.setVisibility(View.VISIBLE);
				vh.piclayout.setVisibility(View.GONE);
				vh.recordlayout.setVisibility(View.GONE);
				vh.video_delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog(position,pic);
					}
				});
				String imagePath = pic.get(position).getPicturePath();
				System.out.println("imagePath==========="+imagePath);
				if(imagePath != null && !"".equals(imagePath)){
					// Video thumbnails come from `ThumbnailUtils` at MINI_KIND size and are then
					// scaled to 200x120.
					Drawable drawable = new BitmapDrawable(Bitmap.createScaledBitmap(ThumbnailUtils.createVideoThumbnail(imagePath, MediaStore.Images.Thumbnails.MINI_KIND), 200,120,
							true));
					vh.video.setBackgroundDrawable(drawable);
				}
				vh.video.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(HelpInfoActivity.this, VideoPlayActivity.class);
						intent.putExtra("url", pic.get(position).getPicturePath());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		/**
		 * 定义资源类
		 */
		private class FileHolder {
			/**
			 * Holds the three alternative layouts. `getView` shows one of them and hides the other
			 * two according to the file's type.
			 */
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
	public void recClick(String name, int type, Map<String, Object> msg) {
		// Branches on the dialog title. Type 0 is handled as the first, or confirming, button.
		if ("删除提示".equals(name)) {
			// Only the confirm choice deletes the file and its chunks; any other answer leaves
			// them.
			if (type == 0) {
				int position=Integer.parseInt(msg.get("position").toString());
				String pic=msg.get("pic").toString();
				deleteFile(position,pic);
				file_adapter.notifyDataSetChanged();
			}
		}else if("失败提示".equals(name)){
			// Text upload failed, so no project code exists yet and the draft stores "0". The
			// other choice deletes the local files. Both choices clear the form.
			if(type==0){
				dbHelper.insertreportinfo(title,content, "0", message, lat, lng, addr,info_type,info_flag,ids,names);
				Toast toast = Toast.makeText(this,
						"保存草稿成功！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(type==1){
				for (int i = 0; i < message.size(); i++) {
					if("1".equals(message.get(i).getIslast())){
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
			}
			clearMessage();
		}else if("传输失败提示".equals(name)){
			// Attachment upload failed after the text was accepted, so the draft stores the
			// received project `code`.
			if(type==0){
				dbHelper.insertreportinfo(title,content, code, message, lat, lng, addr, info_type, info_flag, ids, names);
				// The draft is written first, then the files that were fully uploaded (state "1")
				// are deleted from storage.
				for (int i = 0; i < message.size(); i++) {
					if("1".equals(message.get(i).getState())&&"1".equals(message.get(i).getIslast())){
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
				Toast toast = Toast.makeText(this,
						"保存草稿成功！", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else if(type==1){
				// Discarding deletes every attachment file, because each file has exactly one
				// chunk with islast "1".
				for (int i = 0; i < message.size(); i++) {
					if("1".equals(message.get(i).getIslast())) {
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
			}
			
			clearMessage();
		}else if("退出提示".equals(name)){
			// Saving on exit re-reads the text fields, since `title` and `content` are otherwise
			// only filled by the upload and save buttons.
			if(type==0){
				title = title_edit.getText().toString();
				content = content_edit.getText().toString();
				dbHelper.insertreportinfo(title,content, "0", message, lat, lng, addr,info_type, info_flag,ids,names);
				finish();
			}else{
				for (int i = 0; i < message.size(); i++) {
					if("1".equals(message.get(i).getIslast())){
						Files.deleteFile(new File(message.get(i).getPicturePath()));
					}
				}
				finish();
			}
		}
	}
	/**
	 * 录音时间线程
	 */
	public void getRecordTime(){
		// Posts handler case 3 once a second while `flag` is 1. The check comes before the sleep,
		// so one more tick may arrive after recording stops.
		new Thread(){
			public void run() {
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
				if(flag==0){
				}
			};
		}.start();
	}
	public void recMsg(String path, int what, String extra) {
		// `flag` 2 means the delete button ended the recording, so the file is not kept. Extra "0"
		// marks a recording to store, as a voice attachment of type "1" with its elapsed seconds.
		if(flag!=2){
			if (pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			if ("0".equals(extra)) {
				saveToList(path, UUID.randomUUID().toString()+".amr", "amr", "1", String.valueOf(recordTime));
			}
		}
		if(layout.getVisibility()==View.GONE){
			layout.setVisibility(View.VISIBLE);
		}
		// Resets the recording state so the next recording starts its timer from zero.
		flag=0;
		recordTime=0;
		file_adapter.notifyDataSetChanged();
		if(flag==2){
			getFile();
			if(message==null||message.isEmpty()){
				layout.setVisibility(View.GONE);
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, such as a cancelled capture, is ignored.
		if (resultCode == Activity.RESULT_OK) // 返回码为 Activity.RESULT_OK 说明操作成功
		{
			switch (requestCode) {
			case REQUEST_CODE_TAKE_VIDEO: // 录像
				// Reads the file path of the captured video from the "_data" column of the
				// returned content URI.
				Uri uriVideo = data.getData();
				Cursor cursor = getContentResolver().query(uriVideo, null,
						null, null, null);
				if (cursor.moveToNext()) {
					String strVideoPath = cursor.getString(cursor
							.getColumnIndex("_data"));
					saveToList(strVideoPath, UUID.randomUUID().toString()+".3gp", "3gp", "2", "0");
					if (layout.getVisibility() == View.GONE)
						layout.setVisibility(View.VISIBLE);
					file_adapter.notifyDataSetChanged();
				}
				cursor.close();
				break;
			case REQUEST_CODE_TAKE_PICTURE:// 拍照
				// Image processing settings come from the database, keyed by the user's phone
				// number: width, height and an optional compression level that defaults to 0.
				UserInfo ui= dbHelper.getUserInfo();
				String tc = ui.getTelphone();
				String[] attr= dbHelper.queryImageAttr(tc);
				int width = Integer.parseInt(attr[0]);
				int height = Integer.parseInt(attr[1]);
				int ziplevel = 0;
				// The compression level is taken from `attr[2]` only when that entry exists and is
				// non-empty; otherwise 0 is kept.
				if(attr!=null&&attr.length>2&&!"".equals(attr[2])){
					ziplevel = Integer.parseInt(attr[2]);
				}
				String msg = null;
				if (fileName != null && !"".equals(fileName)) {
					msg = ImageUtil.onActivityResult(PHOTO_DIR, fileName,ziplevel, width, height,HelpInfoActivity.this);
				} else {
					// Recovers the name saved before the camera opened, in case this instance lost
					// `fileName`. Without a saved name the photo is dropped.
					SharedPreferences pref = getSharedPreferences("tempfilename", Activity.MODE_PRIVATE);
					
					fileName = pref.getString("infodelivery_picname", null);
					if(fileName == null){
						break;
					}
					msg = ImageUtil.onActivityResult(PHOTO_DIR, fileName,ziplevel, width, height,HelpInfoActivity.this);
				}
				if (msg != null) {
					// `ImageUtil.onActivityResult` returns the processed file's path, or null when
					// there is nothing to add.
					saveToList(msg, UUID.randomUUID().toString()+".png", "png", "0","0");
					if(layout.getVisibility()==View.GONE)
							layout.setVisibility(View.VISIBLE);
						file_adapter.notifyDataSetChanged();
				}
				break;
			case REQUEST_CODE_PERSON_CHOOSE:
				if(data!=null){
					// Takes the chooser's flag and selected rows. The comma-joined names here only
					// fill the label; the `names` field is set on upload or save.
					info_flag = data.getStringExtra("flag");
					id_list=(List<Map<String,Object>>) data.getSerializableExtra("IDs");
					System.out.println("IDs.size()>>>>>>>>>>>>"+id_list.size());
					String names="";
					if(id_list!=null&&!id_list.isEmpty()){
						for (int i = 0; i < id_list.size(); i++) {
							if(i==0){
								names=""+id_list.get(0).get("LOGIN_NAME");
							}else
								names=names+","+id_list.get(i).get("LOGIN_NAME");
						}
						System.out.println("names====================="+names);
						object_text.setText(names);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	private void uploadThread(final String title,final String content, final String info_type,final String flag, final String ids) {
		// Sends title, content, location and the "#"-joined IDs to the proc_infohelp_upload_client
		// procedure. The reply arrives as handler case 1.
		new Thread() {
			public void run() {
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("in_title", title);
				resMap.put("in_content", content);
				resMap.put("lat", lat);
				resMap.put("lon", lng);
				resMap.put("addr", addr);
				resMap.put("IDS", ids);
				resMap.put("sqlType", "proc");
				resMap.put("sqlKey", "proc_infohelp_upload_client");
				PubCommonServiceImpl auto = new PubCommonServiceImpl();
				auto.loadData(resMap, handler, 1);
			}
		}.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the voice service and unregisters the receiver that `onCreate` set up.
		Intent i = new Intent(HelpInfoActivity.this, ItaService.class);
		stopService(i);
		unregisterReceiver(voiceBroadcastReceiver);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen straight away, without asking whether to save a draft.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private BroadcastReceiver voiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context _context, Intent _intent) {
            if (_intent.getAction().equals("action.voicesend")) {
        		// Number 1 appends the recognised text to the title and 2 to the content, matching
        		// the numbers the two voice buttons send. A missing number counts as 1.
        		int flag = _intent.getIntExtra("number",1);
            	String msg = _intent.getStringExtra("msg");
            	if(flag==1){
            		title_edit.setText(title_edit.getText().toString()+msg);
            	}else if(flag==2){
            		content_edit.setText(content_edit.getText().toString()+msg);
            	}
            }    
        }
    }; // 通过text接收语音输入完成后的字符串
}
