/*
 * Collects a poor household's need (household name, hardship text, contact name and phone) plus
 * photos, and reports them to the server in two stages. add_data sends the text fields. When the
 * handler gets a "00" reply, it keeps the returned out_id and uploads photo chunks one at a time;
 * each upload runs on its own thread and reports back to the same handler with the chunk's index.
 * The message list is the shared state: each photo is stored as several chunk records, and the
 * grid shows only each photo's last record plus an add-photo tile. Leaving through the back button
 * or key asks for confirmation once anything has been entered.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.entity.extend.Picture;
import com.android.zhfp.view.CustomProgressDialog;
import com.android.zhfp.view.MyDialog;
import com.android.zhfp.view.MyGridView;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.CustomDialog;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.FileAccessI;
import com.lorroza.cus.client.pub.util.ImageUtil;
import com.lorroza.cus.client.pub.util.JsonTool;
import com.lorroza.cus.client.pub.util.MD5;
import com.lorroza.cus.client.pub.util.PhotoViewList;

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
 * Implements MyDialog.Receive so the leave-confirmation and delete-confirmation dialogs both call
 * back into recClick, which tells them apart by title.
 */
public class HelpMeActivity extends Activity implements MyDialog.Receive {
	private View mMidview;
	private TextView title_tv;
	private Button back;
	private Button upload;
    private EditText help_name,help_content;
    private EditText relation_name,relation_tel;
    private Button add;
	/**
	 * Spinner shown while locally picked images are processed off the main thread; handler case 7
	 * dismisses it.
	 */
	private CustomProgressDialog Dialog = null;
	private Bundle mBundles;
	/**
	 * Name of the camera output file. It is set just before the capture intent and read back in
	 * onActivityResult, so it must hold until the camera returns.
	 */
	private String fileName;
	private DatabaseHelper dbHelper;
	private LinearLayout pic_layout_detail;
	private static final int GUIDE_IMAGE = 17;
	private static final int GUIDE_IMAGE_LOC = 113; // 本地图片
	private static final int GUIDE_CAPTURE = 49; // 拍照
	private static final int CONCATE_BACK = 33;
	/**
	 * Non-cancelable progress dialog covering the whole report; each final outcome in the handler
	 * dismisses it.
	 */
	private CustomDialog dowmTipDlg;
	private TextView messageDlg;
	/**
	 * Flat list of upload chunk records. A photo split into three chunks adds three entries with
	 * the same path and name, start offsets from CommUtil.cutFileUploadNum, Islast "0","0","1",
	 * and State "0" until its last chunk is accepted. Uploads walk this list by index.
	 */
	private List<Picture> message = new ArrayList<Picture>();
	private MyGridView picgride;
	private MyGridViewAdapter picAdapter;
	/**
	 * Folder for camera shots and processed local images; its path is also passed to the image
	 * viewer.
	 */
	private static final File PHOTO_DIR = new File(Environment
			.getExternalStorageDirectory() + "/zhfp/fp");
	private UserInfo user;
	/**
	 * out_id returned for the text record; it is sent as UPLOADID with every chunk to link the
	 * photos to it.
	 */
	private String id;
	/**
	 * Paths picked in LocImageListActivity; the worker thread started in onActivityResult reads
	 * them.
	 */
	private ArrayList<String> listfile = new ArrayList<String>();
	/*** 上传失败总数 */
	private int failueNum = 0;// 失败次数总和
	private int Num = 0;// 服务忙碌时自动重传，最多3次
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpme);
		mMidview = findViewById(R.id.title_view);
		title_tv=(TextView)mMidview.findViewById(R.id.title_text);
		title_tv.setText("贫困户需求");
		back = (Button) mMidview.findViewById(R.id.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		        // Leaves at once only when all four fields are empty and no local-pick result has
		        // arrived. Camera photos alone do not set mBundles, so they do not trigger the
		        // prompt. Otherwise a MyDialog titled "温馨提示" is shown, and recClick finishes the
		        // activity on confirmation.
		        if("".equals(help_name.getText().toString())&&
		        		"".equals(help_content.getText().toString())
		        		&&"".equals(relation_name.getText().toString())
		        		&&"".equals(relation_tel.getText().toString())
		        		&&mBundles==null){
		        	finish();
		        }else{
		        	  MyDialog dialog = new MyDialog(HelpMeActivity.this,
		                      R.style.Theme_dialog, "温馨提示", "您有信息未上传，确定退出吗？", "确定", "取消",
		                      null);
			          dialog.setCallfuc(HelpMeActivity.this);
			          dialog.show();
		        }
			}
		});
		pic_layout_detail = (LinearLayout) findViewById(R.id.pic_layout_detail);
		  picgride = (MyGridView) findViewById(R.id.picgride);
		  help_name=(EditText)findViewById(R.id.help_name);
		  help_name.setHint("请输入贫困户姓名");
		  help_content=(EditText)findViewById(R.id.help_content);
		  relation_name=(EditText)findViewById(R.id.relation_name);
		  relation_tel=(EditText)findViewById(R.id.relation_tel);
		  add=(Button)findViewById(R.id.add);
		  add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in form order and only the first empty one is reported; text
				// of only spaces counts as filled.
				if("".equals(help_name.getText().toString())){
					Toast.makeText(HelpMeActivity.this, "请输入贫困户姓名！", Toast.LENGTH_LONG).show();
				}else if("".equals(help_content.getText().toString())){
					Toast.makeText(HelpMeActivity.this, "请输入困难内容！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_name.getText().toString())){
					Toast.makeText(HelpMeActivity.this, "请输入联系人姓名！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_tel.getText().toString())){
					Toast.makeText(HelpMeActivity.this, "请输入联系人电话！", Toast.LENGTH_LONG).show();
				}else{
					 // dowmTipDlg is created further down in onCreate, but a click can only happen
					 // after onCreate returns, so the dialog exists here. It stays up until the
					 // handler reaches a final outcome.
					 dowmTipDlg.show();
					 add_data(); 
				}
			}
		});
		dbHelper = new DatabaseHelper(this);
		dowmTipDlg = new CustomDialog(HelpMeActivity.this);
		dowmTipDlg.setCancelable(false);
		messageDlg = (TextView) dowmTipDlg.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");
		pic_layout_detail.setVisibility(View.VISIBLE);
		picAdapter = new MyGridViewAdapter(this);
		picgride.setAdapter(picAdapter);
	}
	/**上传贫困户需求*/
	public void add_data() {
		// Sends the text part through the stored procedure add_Love_Help, with v_comtent_type
		// fixed to "01" and v_price left empty. The reply is handled in case 0 of handler, which
		// then starts the photo uploads.
		Map<String, Object> resMap = new HashMap<String, Object>();
		 resMap.put("v_comtent_type","01");
         resMap.put("v_commodity_name",help_name.getText().toString());
         resMap.put("v_remark",help_content.getText().toString());
         resMap.put("v_price","");
         resMap.put("v_contact_name",relation_name.getText().toString());
         resMap.put("v_contact_telephone",relation_tel.getText().toString());
         resMap.put("sqlType", "proc");
 		 resMap.put("sqlKey", "add_Love_Help");
		PubCommonServiceImpl loginImpl = new PubCommonServiceImpl();
		loginImpl.loadData(resMap, handler, 0);
	}

	/**
	 * 处理文本信息和图片分块的上传结果
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Dispatches on arg1: 0 is the text-record reply, 1 the reply for one chunk (arg2
			// holds its index in message), 7 the finished local-image import.
			switch (msg.arg1) {
			case 0:
				PubData pubdata = (PubData) msg.obj;
				// Only code "00" counts as success. A null reply or any other code ends the report
				// with a failure toast, and no photo is sent.
				if (pubdata != null&&"00".equals(pubdata.getCode())) {
					id = (String) pubdata.getData().get("out_id");
					System.out.println("id==" + id);
					if (message.size() > 0) {
						messageDlg.setText("已上传文本信息");
						// Photos start from index 0, the first chunk of the first file. Each reply
						// then drives the next request, so at most one chunk is in flight.
						cutFileUploaddetail(message.get(0).getExt(),
								message.get(0).getPicturePath(), message.get(0)
										.getPicturename(), id, 0, message.get(0)
										.getStartPos(), message.get(0)
										.getIslast(), message.get(0).getSize());
					} else {
						dowmTipDlg.dismiss();
						Toast.makeText(HelpMeActivity.this, "数据上报成功",
								Toast.LENGTH_LONG).show();
					     setResult(RESULT_OK);
					     finish();
					}
				} else {
					dowmTipDlg.dismiss();
					Toast.makeText(HelpMeActivity.this, "数据上报失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 1:// 单个文件上传结果
				String statecode = (String) msg.obj;
				int pos = msg.arg2;
				if ("99".equals(statecode) || "04".equals(statecode)) {// 上传失败或者服务忙碌
					// Busy ("04") retries up to three times in total, and the count resets when a
					// file's last chunk succeeds. The retry restarts at the first entry still in
					// state "0", which is the first chunk of the first unfinished file rather than
					// the chunk at pos.
					if ("04".equals(statecode)) {
						if (Num < 3) {
							Num++;
							for (int i = 0; i < message.size(); i++) {
								if ("0".equals(message.get(i).getState())) {
									cutFileUploaddetail(message.get(i).getExt(),
											message.get(i).getPicturePath(),
											message.get(i).getPicturename(), id,
											i, message.get(i).getStartPos(),
											message.get(i).getIslast(),
											message.get(i).getSize());
									break;
								}
							}
						} else {
							dowmTipDlg.dismiss();
							Toast.makeText(HelpMeActivity.this, "当前网络不稳定,数据传输失败",
									Toast.LENGTH_LONG).show();
						}
					} else {
						// Plain failure ("99") resends the same chunk. failueNum is cleared by any
						// success, so three failures in a row (99, 99, 99) end the report.
						failueNum++;
						if (failueNum > 2) {
							dowmTipDlg.dismiss();
							Toast.makeText(HelpMeActivity.this, "当前网络不稳定,数据传输失败",
									Toast.LENGTH_LONG).show();
						} else {
							if (message.size() == 0) {
								dowmTipDlg.dismiss();
								picAdapter.notifyDataSetChanged();
								Toast.makeText(HelpMeActivity.this,
										"因手机内存不足，拍照上传失败，请重新拍！",
										Toast.LENGTH_LONG).show();
							} else {
								cutFileUploaddetail(message.get(pos).getExt(),
										message.get(pos).getPicturePath(),
										message.get(pos).getPicturename(), id,
										pos, message.get(pos).getStartPos(),
										message.get(pos).getIslast(),
										message.get(pos).getSize());
							}
						}
					}
				} else {
					// Progress counts chunk records, not bytes: with four records, pos 1 shows
					// (1+1)*100/4 = 50%.
					messageDlg.setText("已上传"
							+ (pos + 1) * 100 / message.size() + "%");
					failueNum = 0;
					// When a file's last chunk is accepted, every record with that picture name is
					// marked "1", and the busy-retry count restarts for the next file.
					if ("1".equals(message.get(pos).getIslast())) {
						Num = 0;
						// 该文件上传完毕，标记为成功
						for (int i = 0; i < message.size(); i++) {
							if (message.get(i).getPicturename()
									.equals(message.get(pos).getPicturename())) {
								message.get(i).setState("1");
							}
						}
					}
					// Reaching the final index means every chunk was accepted in order. Only then
					// are local files whose last record is marked "1" deleted and RESULT_OK
					// returned.
					if (pos == message.size() - 1) {// 代表结束
						dowmTipDlg.dismiss();
						System.out.println("jjjjjjjjjjjjjjjjjjjjj");
						Toast.makeText(HelpMeActivity.this, "数据上报成功！",
								Toast.LENGTH_LONG).show();
						// 删除上传成功的文件
						for (int i = 0; i < message.size(); i++) {
							if ("1".equals(message.get(i).getState())
									&& "1".equals(message.get(i).getIslast())) {
								File file = new File(message.get(i)
										.getPicturePath());
								CommUtil.delete(file);
							}
						}
						  setResult(RESULT_OK);
                        finish();
					} else {
						// Otherwise the next record is sent, whether it continues the same file or
						// starts the next one.
						cutFileUploaddetail(message.get(pos + 1).getExt(),
								message.get(pos + 1).getPicturePath(), message
										.get(pos + 1).getPicturename(), id,
								pos + 1, message.get(pos + 1).getStartPos(),
								message.get(pos + 1).getIslast(), message.get(
										pos + 1).getSize());
					}
				}
				break;
			case 7:
					// Case 7 follows the background import. The imported paths are added to
					// message, the progress dialog is closed and the grid refreshed here on the
					// main thread.
					for (String picpath : (List<String>) msg.obj) {
						saveToList(picpath, UUID.randomUUID().toString()+ ".png", "png", "A");
					}
					if (Dialog != null) {
						Dialog.dismiss();
					}
					if (picAdapter == null) {
						picAdapter = new MyGridViewAdapter(HelpMeActivity.this);
						picgride.setAdapter(picAdapter);
					} else {
						picAdapter.notifyDataSetChanged();
					}
				break;
			}
		}
	};

	/**
	 * Shows a bottom sheet with camera, local-album and cancel buttons; each button closes the
	 * sheet after acting.
	 */
	private void ShowPickDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose, null);
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the screen height pushes the window to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Button take_pic = (Button) view.findViewById(R.id.take_pic);
		Button loc_pic = (Button) view.findViewById(R.id.loc_pic);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		take_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommUtil.isExsitSdCard()) {
					// The toast treats this threshold of 50 as 50 MB of free space.
					if (CommUtil.getSDFreeSize() < 50) {
						Toast
								.makeText(HelpMeActivity.this,
										"存储空间不足50M，请清理后再拍照！",
										Toast.LENGTH_LONG).show();
					} else {
						PHOTO_DIR.mkdirs();
						fileName = CommUtil.getPhotoFileName();
						// Dashes and colons are stripped from the generated name before it becomes
						// the file name.
						fileName = fileName.replace("-", "");
						fileName = fileName.replace(":", "");
						File out = new File(PHOTO_DIR, fileName);
						Uri uri = Uri.fromFile(out);
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// EXTRA_OUTPUT makes the camera write to PHOTO_DIR/fileName, which
						// onActivityResult then processes; the returned Intent is not read for
						// this request.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						startActivityForResult(intent, GUIDE_CAPTURE);
					}
				} else {
					Toast.makeText(HelpMeActivity.this, "没有检测到手机SD卡，请您插入SD卡",
							Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}
		});
		loc_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(HelpMeActivity.this, LocImageListActivity.class);
				startActivityForResult(i, GUIDE_IMAGE_LOC);
				dialog.cancel();
			}

		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Deletes the file from storage and drops every chunk record that shares its path, so all
	 * chunks of that photo leave the upload list; pos is not used. Copying through temp keeps the
	 * remaining records in order.
	 */
	public void deleteFile(int pos, String path) {
		File img2 = new File(path);
		CommUtil.delete(img2);
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if (!path.equals(message.get(i).getPicturePath())) {
				temp.add(message.get(i));
			}
		}
		message.clear();
		for (int i = 0; i < temp.size(); i++) {
			message.add(temp.get(i));
		}
	}

	/**
	 * Returns one record per file, its last chunk, for the given type. The grid uses this so that
	 * a three-chunk photo appears once.
	 */
	public List<Picture> getFile(String type) {
		List<Picture> temp = new ArrayList<Picture>();
		for (int i = 0; i < message.size(); i++) {
			if (type.equals(message.get(i).getType())
					&& "1".equals(message.get(i).getIslast())) {
				temp.add(message.get(i));
			}
		}
		return temp;
	}

	/**
	 * Turns one file into chunk records. cutFileUploadNum gives the start offset of each chunk.
	 * Every record gets state "0" and the same path, name, ext and type, and only the last gets
	 * Islast "1". A null or empty offset array adds nothing.
	 */
	public void saveToList(String path, String name, String ext, String type) {
		long[] array = CommUtil.cutFileUploadNum(path);
		if (array != null && array.length > 0) {
			int length = array.length;
			for (int i = 0; i < length; i++) {
				Picture pic = new Picture();
				if (i == length - 1) {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("1");
					pic.setPicturename(name);
					pic.setType(type);
				} else {
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("0");
					pic.setPicturename(name);
					pic.setType(type);
				}
				message.add(pic);
			}
		}
	}

	/**
	 * Reads one chunk at startpos, Base64-encodes it and sends it through upAttachment. getContent
	 * reads a middle record and getContent_last a final one. When startpos is not below the file
	 * length, nothing is sent and no reply reaches the handler. Any exception closes the progress
	 * dialog with a failure toast.
	 */
	public void cutFileUploaddetail(String fileType, String filePath,
			String vedioFileName, String id, int pos, long startpos,
			String islast, String times) {
		try {
			FileAccessI fileAccessI = new FileAccessI(filePath, 0L);
			Long length = fileAccessI.getFileLength();// 总长度
			long nStart = startpos;
			if (nStart < length) {
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				int year = calendar.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, so a March upload goes under
				// /images/attachment/<year>/2/<day>.
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				String lastValidate = null;
				FileAccessI.Detail detail;
				long nRead;
				if ("0".equals(islast)) {
					detail = fileAccessI.getContent(nStart);
					nRead = detail.length;
				} else {
					detail = fileAccessI.getContent_last(nStart);
					nRead = detail.length;
				}
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("FileName", vedioFileName);
				resMap.put("VEDIO", new String(Base64.encodeBase64(detail.b)));
				resMap.put("start", nStart);
				resMap.put("ext", fileType);
				// The chunk is flagged last by the bytes actually read, not by the islast
				// argument. Only then is the MD5 of the whole file added; middle chunks send a
				// null MD5Str.
				if (nStart + nRead >= length) {
					resMap.put("islast", "1");
					System.out.println("1  " + islast);
					lastValidate = MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				} else {
					resMap.put("islast", "0");
					System.out.println("0  " + islast);
					resMap.put("MD5Str", lastValidate);
				}
				resMap.put("TIMES", times);
				resMap.put("OPTTYPE", "W");
				String imagepath = "/images/attachment/" + year + "/" + month
						+ "/" + day;
				resMap.put("path", imagepath);
				resMap.put("UPLOADID", id);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client");
				String xml = JsonTool.maptojson(resMap);
				upAttachment(xml, pos);
			}
		} catch (Exception e) {
			dowmTipDlg.dismiss();
			Toast.makeText(HelpMeActivity.this, "数据传输失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Sends one chunk request on a new thread. It posts the service's status string to handler
	 * with arg1 1 and the chunk index in arg2, so the reply is handled on the main thread.
	 */
	public void upAttachment(final String xml, final int pos) {
		new Thread() {

			@Override
			public void run() {

				PubCommonServiceImpl loginImpl = new PubCommonServiceImpl();
				String item = loginImpl.updateInfoAttachment_MD5(xml);
				Message msg = handler.obtainMessage();
				msg.obj = item;
				msg.arg1 = 1;
				msg.arg2 = pos;
				handler.sendMessage(msg);
			}

		}.start();
	}

	/**
	 * 删除提示
	 * 
	 * @param position
	 * @param pic
	 */
	public void dialog(int position, List<Picture> pic) {
		// Asks before removing a photo. The clicked position and that entry's path travel in the
		// dialog's map and come back to recClick.
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put("position", position);
		msg.put("pic", pic.get(position).getPicturePath());
		MyDialog dialogdelete = new MyDialog(HelpMeActivity.this,
				R.style.Theme_dialog, "删除提示", "确认删除吗？",
				"确认", "取消", msg);
		dialogdelete.setCallfuc(HelpMeActivity.this);
		dialogdelete.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Callback from both MyDialog instances, told apart by their title text; type 0 is the only
	 * value acted on. Deletion goes by path, so all chunk records of that photo go; the parsed
	 * position is passed along unused.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void recClick(String name, int type, Map<String, Object> msg) {
		if ("删除提示".equals(name)) {
			if (type == 0) {
				int position = Integer.parseInt(msg.get("position").toString());
				String pic = msg.get("pic").toString();
				deleteFile(position, pic);
				picAdapter.notifyDataSetChanged();
			}
		} else if ("温馨提示".equals(name)) {
			if (type == 0) {
				finish();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for both request codes.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case GUIDE_CAPTURE: // 拍照
			// Processes the captured file named by fileName; a null return adds nothing.
			String msg = PhotoViewList.onActivityResult_without_water(dbHelper,
					PHOTO_DIR, fileName, "06", HelpMeActivity.this);
			if (msg != null) {
				// Each image gets a fresh random .png upload name, while its local path stays as
				// returned.
				saveToList(msg, UUID.randomUUID().toString() + ".png", "png", "A");
				if (picAdapter == null) {
					picAdapter = new MyGridViewAdapter(this);
					picgride.setAdapter(picAdapter);
				} else {
					picAdapter.notifyDataSetChanged();
				}
			}
			break;

		case GUIDE_IMAGE_LOC:
			// Storing the extras also makes the back button ask before leaving, even if the list
			// turns out empty.
			mBundles = data.getExtras();
			listfile.clear();
			if (mBundles != null) {
				if (mBundles.getStringArrayList("files") != null) {
					// listfile is replaced by the bundle's list, which the worker thread below
					// then iterates.
					listfile = mBundles.getStringArrayList("files");
				}
			}
			if (listfile != null && listfile.size() > 0) {
				System.out.println("listfile.size()" + listfile.size());
				Dialog = CustomProgressDialog.createDialog(this);
				Dialog.show();
				// Image processing runs off the main thread. Message 7 hands the paths to the UI,
				// which adds them to message and refreshes when the loop ends.
				new Thread() {
					public void run() {
						List<String> picpaths = new ArrayList<String>();
						for (int i = 0; i < listfile.size(); i++) {
							System.out.println("filename[" + i + "]>>>>>>"
									+ listfile.get(i));
							Uri originalUri=Uri.fromFile(new File(listfile.get(i)));
							String picpath = PhotoViewList.onActivityResult_Loc(originalUri,dbHelper,PHOTO_DIR, HelpMeActivity.this);
							picpaths.add(picpath);
						}
						Message msg = handler.obtainMessage();
						msg.arg1 = 7;
						msg.obj = picpaths;
						handler.sendMessage(msg);
					}
				}.start();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Grid of type "A" photos followed by one add-photo tile. pic is rebuilt from message on every
	 * getCount call, and getView reads that latest copy.
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private Context context;
		private Holder holder = null;
		private List<Picture> pic = null;

		public MyGridViewAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// With two photos, pic becomes [photo1 last chunk, photo2 last chunk, placeholder with
			// Islast "2"], so the count is 3; with none, only the add tile shows.
			pic = getFile("A");
			Picture pic_temp = new Picture();
			pic_temp.setIslast("2");
			pic.add(pic_temp);
			return pic.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Items are addressed by position only.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_image_item, null);
				holder.imageView = (ImageButton) convertView
						.findViewById(R.id.ItemImage);
				holder.deleteBtn = (ImageButton) convertView
						.findViewById(R.id.deletebtn);
				holder.pic_linear=(LinearLayout)convertView.findViewById(R.id.pic_linear);
				holder.take_pic=(ImageButton)convertView.findViewById(R.id.take_pic);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Islast "1" marks a real photo tile, and "2" the placeholder that shows the camera
			// button instead. The photo is loaded through ImageUtil and given rounded corners with
			// radius argument 5.
			if("1".equals(pic.get(position).getIslast())){
				String imagePath = pic.get(position).getPicturePath();
				if (imagePath != null && !"".equals(imagePath)) {
					Drawable drawable = new BitmapDrawable(ImageUtil.roundCorners(
							ImageUtil.getbitmap(HelpMeActivity.this, imagePath), 5));
					holder.imageView.setBackgroundDrawable(drawable);
				}
				holder.pic_linear.setVisibility(View.VISIBLE);
				holder.take_pic.setVisibility(View.GONE);
			}else if("2".equals(pic.get(position).getIslast())){
				holder.pic_linear.setVisibility(View.GONE);
				holder.take_pic.setVisibility(View.VISIBLE);
			}
			// The position tag is read back on click, so recycled views report their current row.
			holder.deleteBtn.setTag(position);
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int pos = Integer.parseInt(v.getTag().toString());
					System.out.println(pos + "  jj  " + pic.size());
					dialog(pos, pic);
				}
			});
			holder.take_pic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ShowPickDialog();

				}
			});
			holder.imageView.setTag(position);
			// On finger lift, opens the viewer with the paths of all real photos and the tapped
			// position under the key "postion". Returning false leaves the event unconsumed.
			holder.imageView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {// 判断手势动作;
					case MotionEvent.ACTION_UP: {
						int pos = Integer.parseInt(v.getTag().toString());
						List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < pic.size(); i++) {
							if ("1".equals(pic.get(i).getIslast())) {
								Map<String, Object> data = new HashMap<String, Object>();
								data.put("url", pic.get(i).getPicturePath());
								map.add(data);
							}
						}
						Intent i = new Intent();
						i.setClass(HelpMeActivity.this,
								ImagePhotoViewActivity.class);
						i.putExtra("data", (Serializable) map);
						i.putExtra("path", PHOTO_DIR.getPath());
						i.putExtra("postion", pos);
						startActivity(i);
						break;
					}
					}
					return false;
				}
			});
			return convertView;
		}

		private class Holder {
			ImageButton imageView;
			ImageButton deleteBtn;
			LinearLayout pic_linear;
			ImageButton take_pic;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean n=false;
		if(keyCode==KeyEvent.KEYCODE_BACK){
	        if("".equals(help_name.getText().toString())&&
	        		"".equals(help_content.getText().toString())
	        		&&"".equals(relation_name.getText().toString())
	        		&&"".equals(relation_tel.getText().toString())
	        		&&mBundles==null){
	        	finish();
	        }else{
	        	  MyDialog dialog = new MyDialog(HelpMeActivity.this,
	                      R.style.Theme_dialog, "温馨提示", "您有信息未上传，确定退出吗？", "确定", "取消",
	                      null);
		          dialog.setCallfuc(HelpMeActivity.this);
		          dialog.show();
	        }
			n=true;
		}else{
			n=super.onKeyDown(keyCode, event);
		}
		return n;
	}
}
