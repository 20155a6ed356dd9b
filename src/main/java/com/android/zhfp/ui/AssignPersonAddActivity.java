/*
 * Collects a help entry (helper name, help content, contact name and contact phone) with photos,
 * submits the text, then uploads each photo in chunks. Photos from the camera or the local picker
 * go through saveToList, which splits each file into one Picture entry per chunk in the shared
 * message list. The grid adapter shows only the final entry of each photo, plus an add tile.
 * Submitting sends the text through loadData, and the handler keeps the returned out_id and walks
 * message index by index. Each cutFileUploaddetail call sends one chunk on a worker thread, and
 * the reply is posted back with its index to trigger the next chunk, retry or finish.
 */
package com.android.zhfp.ui;

import android.annotation.SuppressLint;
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
 * Also acts as MyDialog.Receive, so both the delete-photo and leave-page confirmations come back
 * through recClick, told apart by the dialog title.
 */
public class AssignPersonAddActivity extends Activity implements MyDialog.Receive{

	private View mMidview;
	private TextView title_tv;//标题
	private Button back;//返回
	private Button upload;
	private TextView messageDlg;// 上传等待提示窗
	private CustomDialog dowmTipDlg;
	/**
	 * Progress dialog shown while picked local images are processed on a background thread; the
	 * handler's arg1 == 7 branch dismisses it.
	 */
	private CustomProgressDialog Dialog = null;
	/**
	 * Name of the pending camera capture: set before the camera starts and read back in
	 * onActivityResult to find the written image.
	 */
	private String fileName;
	private static final int GUIDE_IMAGE = 17;/* 图片访问 */
	private static final int CONCATE_BACK = 33;/* 联系人返回 */
	private static final int GUIDE_IMAGE_LOC = 113;/* 本地图片访问 */
	private static final int GUIDE_CAPTURE = 49;/* 拍照功能 */
	/**
	 * Directory for captured and processed photos; it is created before each capture and passed to
	 * PhotoViewList and the photo viewer.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+ "/zhfp/fp");
	/**
	 * Flat upload queue with one Picture per chunk of every photo, in the order photos were added.
	 * An entry's index here is the pos carried through cutFileUploaddetail, upAttachment and the
	 * handler. Its state turns from "0" to "1" once all chunks of that photo are acknowledged.
	 */
	private List<Picture> message = new ArrayList<Picture>();
	/**
	 * Paths returned by the local picker; replaced on each result and then read by the processing
	 * thread.
	 */
	private ArrayList<String> listfile = new ArrayList<String>();
	/**
	 * Extras of the last local-picker result; a non-null value makes the back button and back key
	 * ask before leaving.
	 */
	private Bundle mBundles;
	
	private MyGridView picgride;
	private MyGridViewAdapter picAdapter;
	private LinearLayout pic_layout_detail;
	private LinearLayout linear_price;
	private Button add;
	private EditText relation_name;
	private EditText relation_tel;
	private EditText help_name;
	private EditText help_content;
	private View view;
	
	private DatabaseHelper dbHelper;// 数据库操作类
	private UserInfo user;
	/**
	 * Counts consecutive "99" replies; any acknowledged chunk resets it, and the third consecutive
	 * failure stops the upload.
	 */
	private int failueNum = 0;
	/**
	 * Counts "04" restarts since the last photo finished; it is reset when a photo's final chunk
	 * succeeds, so up to three restarts are allowed per photo.
	 */
	private int Num = 0 ;
	/**
	 * Record id from the add_Love_Help reply (out_id), sent as UPLOADID with every chunk.
	 */
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.helpme);
		mMidview=findViewById(R.id.title_view);
		title_tv=(TextView) mMidview.findViewById(R.id.title_text);
		title_tv.setText("社会捐助");
		back=(Button) mMidview.findViewById(R.id.btn_back);
		// Leaves at once only when all four fields are empty and no local pick has been made;
		// otherwise it asks first, and recClick finishes on confirmation.
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if("".equals(help_name.getText().toString()) && "".equals(help_content.getText().toString()) && "".equals(relation_name.getText().toString())
					&& "".equals(relation_tel.getText().toString()) && mBundles == null){
					AssignPersonAddActivity.this.finish();
				}else{
					MyDialog dialog = new MyDialog(AssignPersonAddActivity.this, R.style.Theme_dialog, "温馨提示","您有信息未上传，确定退出吗？", "确定", "取消", null);
					dialog.setCallfuc(AssignPersonAddActivity.this);
					dialog.show();
				}
			}
		});
		pic_layout_detail = (LinearLayout) findViewById(R.id.pic_layout_detail);
		picgride = (MyGridView) findViewById(R.id.picgride);
		help_name = (EditText) findViewById(R.id.help_name);
		help_content = (EditText) findViewById(R.id.help_content);
		relation_name = (EditText) findViewById(R.id.relation_name);
		relation_tel = (EditText) findViewById(R.id.relation_tel);
		add = (Button) findViewById(R.id.add);
		// Fields are checked in screen order and only the first empty one is reported; text is
		// compared as typed, so whitespace counts as input.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if("".equals(help_name.getText().toString())){
					Toast.makeText(AssignPersonAddActivity.this, "请输入帮扶者姓名！", Toast.LENGTH_LONG).show();
				}else if("".equals(help_content.getText().toString())){
					Toast.makeText(AssignPersonAddActivity.this, "请输入帮扶内容！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_name.getText().toString())){
					Toast.makeText(AssignPersonAddActivity.this, "请输入联系人姓名！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_tel.getText().toString())){
					Toast.makeText(AssignPersonAddActivity.this, "请输入联系人电话！", Toast.LENGTH_LONG).show();
				}else{
					// dowmTipDlg is assigned later in onCreate, but it is already set before any
					// click can run.
					dowmTipDlg.show();
					add_data();
				}
			}
		});
		dbHelper = new DatabaseHelper(AssignPersonAddActivity.this);
		// 上传提示
		dowmTipDlg = new CustomDialog(AssignPersonAddActivity.this);
		dowmTipDlg.setCancelable(false);// 设置返回键无法取消
		messageDlg = (TextView) dowmTipDlg.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");
		// The adapter reads message through getFile, so the grid starts with only the add tile.
		picAdapter = new MyGridViewAdapter(
				AssignPersonAddActivity.this);
		picgride.setAdapter(picAdapter);
		linear_price = (LinearLayout) findViewById(R.id.linear_price);
		view = findViewById(R.id.view);
		help_name.setHint("请输入帮扶者姓名");
		help_content.setHint("请输入帮扶内容");
	}
	
	/**
	 * Sends the text record as a stored-procedure call keyed add_Love_Help, with content type "02"
	 * and an empty price. The reply arrives later at handler, where a successful arg1 0 message
	 * starts the photo upload.
	 */
	public void add_data(){
		Map<String,Object> resMap=new HashMap<String,Object>();
		resMap.put("v_comtent_type", "02");
		resMap.put("v_commodity_name", help_name.getText().toString());
		resMap.put("v_remark", help_content.getText().toString());
		resMap.put("v_price", "");
		resMap.put("v_contact_name", relation_name.getText().toString());
		resMap.put("v_contact_telephone", relation_tel.getText().toString());
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "add_Love_Help");
		PubCommonServiceImpl psImpl=new PubCommonServiceImpl();
    	psImpl.loadData(resMap, handler, 0);
	}
	
	/**
	 * Created on the main thread, so every branch runs there. arg1 7 adds processed local images,
	 * arg1 0 handles the text-submit reply, and arg1 1 handles one chunk reply, with its message
	 * index in arg2.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			PubData data;
			if(msg.arg1 == 7){
				if(msg.obj != null){
					// Each processed path becomes chunk entries under a fresh random .png name,
					// the same way a camera capture does.
					List<String> picpaths = (List<String>) msg.obj;
					for (int i = 0; i < picpaths.size(); i++) {
						saveToList(picpaths.get(i),
								UUID.randomUUID().toString() + ".png", "png", "A");
					}
				}
				if(Dialog!=null){
					Dialog.dismiss();
				}
				if (picAdapter == null) {
					picAdapter = new MyGridViewAdapter(
							AssignPersonAddActivity.this);
					picgride.setAdapter(picAdapter);
				} else {
					picAdapter.notifyDataSetChanged();
				}
			}else if(msg.arg1 == 0){
				data = (PubData) msg.obj;
				// Only code "00" counts as success; anything else, including a null reply, ends
				// with a failure toast and no photo upload.
				if (data != null && "00".equals(data.getCode())) {
					id = (String) data.getData().get("out_id");
					System.out.println("id=="+id);
					if(message.size()>0){
						messageDlg.setText("已上传文本信息");
						// Starts the chunk chain at index 0; each acknowledged reply then
						// schedules the next index.
						cutFileUploaddetail(message.get(0).getExt(),message.get(0).getPicturePath(),message.get(0).getPicturename(),id,0,message.get(0).getStartPos(),message.get(0).getIslast(),message.get(0).getSize());
					}else{
						dowmTipDlg.dismiss();
						Toast.makeText(AssignPersonAddActivity.this, "数据上报成功", Toast.LENGTH_LONG).show();
						AssignPersonAddActivity.this.setResult(Activity.RESULT_OK);
						AssignPersonAddActivity.this.finish();
					}
				}else{
					dowmTipDlg.dismiss();
					Toast.makeText(AssignPersonAddActivity.this, "数据上报失败", Toast.LENGTH_LONG).show();
				}
			}else if(msg.arg1 == 1){
				String item = (String) msg.obj;
				final int pos = msg.arg2;
				// "99" and "04" are the failure codes; any other reply is treated as an
				// acknowledged chunk.
				if("99".equals(item) || "04".equals(item)){
					if("04".equals(item)){
						if(Num < 3){
							Num++;
							// A photo's entries are marked "1" only after its last chunk succeeds,
							// so the first "0" entry is the first chunk of the photo in progress.
							// A "04" therefore resends that photo from its start, and the chain
							// continues from that index.
							for(int i =0;i<message.size();i++){
								if("0".equals(message.get(i).getState())){
									cutFileUploaddetail(message.get(i).getExt(),message.get(i).getPicturePath(),message.get(i).getPicturename(),id,i,message.get(i).getStartPos(),message.get(i).getIslast(),message.get(i).getSize());
									break;
								}
							}
						}else{
							dowmTipDlg.dismiss();
							Toast.makeText(AssignPersonAddActivity.this, "当前网络不稳定,数据传输失败", Toast.LENGTH_LONG).show();
						}
					}else{
						failueNum++;
						// "99" retries the same index; with failueNum counting 1, 2, 3, the third
						// consecutive failure gives up.
						if(failueNum <=2){
							if(message.size() != 0){
								cutFileUploaddetail(message.get(pos).getExt(),message.get(pos).getPicturePath(),message.get(pos).getPicturename(),id,pos,message.get(pos).getStartPos(),message.get(pos).getIslast(),message.get(pos).getSize());
							}else{
								dowmTipDlg.dismiss();
								picAdapter.notifyDataSetChanged();
								Toast.makeText(AssignPersonAddActivity.this, "因手机内存不足，拍照上传失败，请重新拍！", Toast.LENGTH_LONG).show();
							}
						}else{
							dowmTipDlg.dismiss();
							Toast.makeText(AssignPersonAddActivity.this, "当前网络不稳定,数据传输失败", Toast.LENGTH_LONG).show();
						}
					}
				}else{
					// Progress counts entries sent, using integer division: pos 1 of 3 entries
					// gives 200 / 3 = 66%.
					messageDlg.setText("已上传" + (pos + 1) * 100 / message.size() + "%");
					failueNum = 0;
					// On a photo's final chunk, every entry sharing its picture name is marked
					// done; the "04" restart and the final cleanup rely on this mark.
					if("1".equals(message.get(pos).getIslast())){
						Num = 0;
						for(int i = 0 ;i<message.size();i++){
							if(message.get(i).getPicturename().equals(message.get(pos).getPicturename())){
								message.get(i).setState("1");
							}
						}
					}
					int length = message.size();
					// When the last index is acknowledged all photos are up, and only files whose
					// last chunk was confirmed are deleted from storage.
					if(pos == length-1){
						dowmTipDlg.dismiss();
						System.out.println("jjjjjjjjjjjjjjjjjjjjj");
						Toast.makeText(AssignPersonAddActivity.this, "数据上报成功！", Toast.LENGTH_LONG).show();
						for(int i = 0;i<message.size();i++){
							if("1".equals(message.get(i).getState()) && "1".equals(message.get(i).getIslast())){
								File img2 = new File(message.get(i).getPicturePath());
								CommUtil.delete(img2);
							}
						}
						AssignPersonAddActivity.this.setResult(Activity.RESULT_OK);
						AssignPersonAddActivity.this.finish();
					}else{
						// Otherwise the next entry is chained, so only one chunk request is in
						// flight at a time.
						cutFileUploaddetail(message.get(pos+1).getExt(),message.get(pos+1).getPicturePath(),message.get(pos+1).getPicturename(),id,pos+1,message.get(pos+1).getStartPos(),message.get(pos+1).getIslast(),message.get(pos+1).getSize());
					}
				}
			}
		}
	};
	
	/**
	 * Shows a full-width sheet with camera, local-picture and cancel choices; every choice closes
	 * the sheet.
	 */
	private void ShowPickDialog() {
		View view = getLayoutInflater().inflate(
				R.layout.photo_choose, null);
		final Dialog dialog = new Dialog(AssignPersonAddActivity.this,
				R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// The window's y offset is set to the display height, and its width fills the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		Button take_pic = (Button) view.findViewById(R.id.take_pic);
		Button loc_pic = (Button) view.findViewById(R.id.loc_pic);
		Button cancle = (Button) view.findViewById(R.id.cancle);
		take_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 判断sd卡是否可用
				if (CommUtil.isExsitSdCard()) {
					// 判断sd卡是否允许最小的存储空间
					if (CommUtil.getSDFreeSize() < 50) {
						// Reached when CommUtil reports less than 50 free (the toast calls it
						// 50M); only a toast is shown and the camera does not start.
						Toast.makeText(AssignPersonAddActivity.this,
								"存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG).show();
					} else {
						PHOTO_DIR.mkdirs();
						fileName = CommUtil.getPhotoFileName();
						// Dashes and colons are removed from the generated name before it is used
						// as a file name.
						fileName = fileName.replace("-", "");
						fileName = fileName.replace(":", "");
						File out = new File(PHOTO_DIR, fileName);
						Uri uri = Uri.fromFile(out);// 获取uri
						// 调用相机拍照
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);// 动作：图像捕获android.media.action.IMAGE_CAPTURE
						// EXTRA_OUTPUT makes the camera write the image to PHOTO_DIR/fileName,
						// which onActivityResult reads later.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						startActivityForResult(intent, GUIDE_CAPTURE);
					}
				} else {
					Toast.makeText(AssignPersonAddActivity.this,
							"没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
				}
				dialog.cancel();

			}
		});
		loc_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent();
		        i.setClass(AssignPersonAddActivity.this,LocImageListActivity.class);
		        // The chosen paths come back under "files" with request code GUIDE_IMAGE_LOC.
		        startActivityForResult(i,GUIDE_IMAGE_LOC);
				dialog.cancel();
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Deletes the photo from storage and drops every chunk entry with that path from message,
	 * keeping the rest in order. message is refilled in place because the adapter reads this same
	 * list through getFile.
	 */
	public void deleteFile(int pos,String path){
		File img2 = new File(path);
		CommUtil.delete(img2);
		List<Picture> temp = new ArrayList<Picture>();
		for(int i =0; i<message.size();i++){
			if(!path.equals(message.get(i).getPicturePath())){
				temp.add(message.get(i));
			}
		}
		message.clear();
		for(int j = 0;j<temp.size();j++){
			message.add(temp.get(j));
		}
	}
	
	/**
	 * Returns one entry per photo of the given type (its final-chunk entry) in queue order,
	 * building a new list on each call.
	 */
	public List<Picture> getFile(String type){
		List<Picture> temp = new ArrayList<Picture>();
		for(int i =0;i<message.size();i++){
			if(type.equals(message.get(i).getType())){
				if("1".equals(message.get(i).getIslast())){
					temp.add(message.get(i));
				}
			}
		}
		return temp;
	}
	
	/**
	 * Splits a file into queue entries, one per start offset from CommUtil.cutFileUploadNum, all
	 * sharing path, name, ext and type, with state "0". For three offsets the entries get islast
	 * "0", "0", "1"; a null or empty array adds nothing.
	 */
	public void saveToList(String path,String name,String ext,String type){
		long[] array = CommUtil.cutFileUploadNum(path);
		if(array != null && array.length > 0){
			int length = array.length;
			for(int i = 0;i<length;i++){
				Picture pic = new Picture();
				if(i == length-1){
					pic.setPicturePath(path);
					pic.setState("0");
					pic.setExt(ext);
					pic.setStartPos(array[i]);
					pic.setIslast("1");
					pic.setPicturename(name);
					pic.setType(type);
				}else{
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
	 * Reads and sends one chunk beginning at startpos. Nothing is sent when startpos is at or past
	 * the file length, so the chain stops with the dialog still showing; an exception closes the
	 * dialog and ends the chain.
	 */
	public void cutFileUploaddetail(String fileType,String filePath,String vedioFileName,String id,int pos,long startpos,String islast,String times){
		FileAccessI fileAccessI = null;
		try {
			fileAccessI = new FileAccessI(filePath,0L);
			Long length = fileAccessI.getFileLength();//获取文件长度
			long nStart = startpos;
			// A start at or past the end of the file sends nothing.
			if(nStart < length){
				Calendar calendar = Calendar.getInstance(Locale.CHINA);
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				long nRead = 0 ;
				FileAccessI.Detail detail = null;
				// The entry's islast flag chooses the reader; the final piece is read with
				// getContent_last.
				if("0".equals(islast)){
					detail = fileAccessI.getContent(nStart);
					nRead = detail.length;
				}else{
					detail = fileAccessI.getContent_last(nStart);
					nRead = detail.length;
				}
				String lastValidate = null;
				Map<String,Object> resMap=new HashMap<String,Object>();
				resMap.put("FileName", vedioFileName);
				resMap.put("VEDIO", new String(Base64.encodeBase64(detail.b)));
				resMap.put("start", nStart);
				resMap.put("ext", fileType);
				// The islast sent to the server is recomputed from the bytes actually read, not
				// copied from the entry. Only the final piece carries an MD5 of the whole file;
				// every other piece sends a null MD5Str.
				if (nStart + nRead>=length) {
					resMap.put("islast", "1");
					System.out.println("1  "+islast);
					lastValidate = MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				} else {
					resMap.put("islast", "0"); 
					System.out.println("0  "+islast);
					resMap.put("MD5Str", lastValidate);
				}
				// TIMES carries the entry's getSize value unchanged.
				resMap.put("TIMES", times);
				resMap.put("OPTTYPE", "W");
				// The server folder is built from the current year, month and day as read from
				// Calendar.
				String imagepath = "/images/attachment/"+year+"/"+month+"/"+day;
				resMap.put("path", imagepath);
				resMap.put("UPLOADID", id);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client");
				String xml = JsonTool.maptojson(resMap);
				// The request string goes out on a worker thread, and the reply returns to handler
				// with this pos.
				upAttachment(xml,pos);
			}
		}catch (Exception e) {
			dowmTipDlg.dismiss();
			Toast.makeText(AssignPersonAddActivity.this, "数据传输失败", Toast.LENGTH_LONG).show();
			
		}
	}
	
	/**
	 * Runs the blocking upload call off the main thread and posts its raw result string with arg1
	 * 1 and the index in arg2.
	 */
	public void upAttachment(final String xml,final int pos) {
		new Thread() {
			public void run() {
				String item = new PubCommonServiceImpl().updateInfoAttachment_MD5(xml);
				Message msg = handler.obtainMessage();
				msg.obj = item;
				msg.arg1 = 1;
				msg.arg2 = pos;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Asks before deleting; position and path travel in the dialog's map and come back through
	 * recClick.
	 */
	public void dialog(int position,List<Picture> pic){
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put("position", position);
		msg.put("pic", pic.get(position).getPicturePath());
		MyDialog dialogdelete = new MyDialog(AssignPersonAddActivity.this,
				R.style.Theme_dialog, "删除提示", "确认删除吗？", "确认", "取消", msg);
		dialogdelete.setCallfuc(AssignPersonAddActivity.this);
		dialogdelete.show();
	}
	
	/**
	 * Grid of photos: one cell per photo from getFile("A"), plus a trailing add tile.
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
			// pic is rebuilt here on every count call, and getView relies on it. The placeholder
			// with islast "2" marks the add tile, so two photos give three cells.
			pic = getFile("A");
			Picture pic_temp = new Picture();
			pic_temp.setIslast("2");
			pic.add(pic_temp);
			return pic.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// A Holder is built on each call, then replaced by the tagged one when a view is
			// recycled.
			holder = new Holder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_image_item, null);
				holder.imageView = (ImageButton) convertView
						.findViewById(R.id.ItemImage);
				holder.deleteBtn = (ImageButton) convertView
						.findViewById(R.id.deletebtn);
				holder.pic_linear = (LinearLayout) convertView
						.findViewById(R.id.pic_linear);
				holder.take_pic = (ImageButton) convertView
						.findViewById(R.id.take_pic);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// Cells with islast "1" show a rounded thumbnail (corner 5) with the delete control;
			// the "2" cell shows only the add button.
			if("1".equals(pic.get(position).getIslast())){
				String imagePath = pic.get(position).getPicturePath();
				if (imagePath != null && !"".equals(imagePath)) {
					Drawable drawable = new BitmapDrawable(ImageUtil.roundCorners(ImageUtil.getbitmap(AssignPersonAddActivity.this, imagePath), 5));
					holder.imageView.setBackgroundDrawable(drawable);
				}
				holder.pic_linear.setVisibility(View.VISIBLE);
				holder.take_pic.setVisibility(View.GONE);
			}else if("2".equals(pic.get(position).getIslast())){
				holder.pic_linear.setVisibility(View.GONE);
				holder.take_pic.setVisibility(View.VISIBLE);
			}
			holder.deleteBtn.setTag(position);
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag position indexes the adapter's pic list, whose path is what gets
					// deleted.
					int pos = Integer.parseInt(v.getTag().toString());
					System.out.println(pos + "  jj  " + pic.size());
					dialog(pos, pic);
				}
			});
			holder.take_pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShowPickDialog();
				}
			});
			holder.imageView.setTag(position);
			holder.imageView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					switch (arg1.getAction()) {
					// On touch release, opens the viewer with every photo's path and the touched
					// position; returning false leaves the event unconsumed.
					case MotionEvent.ACTION_UP:
						int pos = Integer.parseInt(arg0.getTag().toString());
						List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
						for (int i = 0; i < pic.size(); i++) {
							if("1".equals(pic.get(i).getIslast())){
								Map<String, Object> data = new HashMap<String, Object>();
								data.put("url", pic.get(i).getPicturePath());
								map.add(data);
							}
						}
						Intent i = new Intent();
						i.setClass(AssignPersonAddActivity.this,
								ImagePhotoViewActivity.class);
						i.putExtra("data", (Serializable) map);
						i.putExtra("path", PHOTO_DIR.getPath());
						i.putExtra("postion", pos);
						startActivity(i);
						break;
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
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Tells dialogs apart by their title, and type 0 is the only choice acted on: delete and
	 * refresh the grid, or leave the page.
	 */
	@Override
	public void recClick(String name, int type, Map<String, Object> msg) {
		if ("删除提示".equals(name)) {
			if (type == 0) {
				int position = Integer
						.parseInt(msg.get("position").toString());
				String pic = msg.get("pic").toString();
				deleteFile(position, pic);
				picAdapter.notifyDataSetChanged();
			}
		}else if("温馨提示".equals(name)){
			if (type == 0) {
				AssignPersonAddActivity.this.finish();
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case GUIDE_CAPTURE:
				// 需要处理图片
				String msg = PhotoViewList.onActivityResult_without_water(
						dbHelper, PHOTO_DIR, fileName,"06",AssignPersonAddActivity.this);
				// A null path from PhotoViewList means nothing is added.
				if (msg != null) {
					saveToList(msg,
							UUID.randomUUID().toString() + ".png", "png", "A");
					if (picAdapter == null) {
						picAdapter = new MyGridViewAdapter(
								AssignPersonAddActivity.this);
						picgride.setAdapter(picAdapter);
					} else {
						picAdapter.notifyDataSetChanged();
					}
				}
				break;
			case GUIDE_IMAGE_LOC:
				// Storing the extras marks the page as having unsent content for the two back
				// checks.
				mBundles = data.getExtras();
				listfile.clear();
				// listfile holds only this pick's paths; photos added earlier stay in message.
				if(mBundles != null && mBundles.getStringArrayList("files") != null){
					listfile = mBundles.getStringArrayList("files");
				}
				if(listfile!=null&&listfile.size()>0){
					System.out.println("listfile.size()" + listfile.size());
					Dialog = CustomProgressDialog
							.createDialog(AssignPersonAddActivity.this);
					Dialog.show();
					// Processing runs off the main thread; arg1 = 7 then hands the paths to the
					// handler, which fills message, closes the progress dialog and refreshes the grid.
					new Thread() {
						public void run() {
							List<String> picpaths = new ArrayList<String>();
							for (int i = 0; i < listfile.size(); i++) {
								System.out.println("filename[" + i + "]>>>>>>" + listfile.get(i));
								Uri originalUri = Uri.fromFile(new File(listfile.get(i)));// 转为uri
								String picpath = PhotoViewList.onActivityResult_Loc(
										originalUri, dbHelper, PHOTO_DIR,AssignPersonAddActivity.this);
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
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Uses the same leave check as the title back button; returning true consumes the key so
		// the activity does not close on its own.
		if (keyCode == event.KEYCODE_BACK) {
			if("".equals(help_name.getText().toString()) && "".equals(help_content.getText().toString()) && "".equals(relation_name.getText().toString())
					&& "".equals(relation_tel.getText().toString()) && mBundles == null){
				AssignPersonAddActivity.this.finish();
			}else{
				MyDialog dialog = new MyDialog(AssignPersonAddActivity.this, R.style.Theme_dialog, "温馨提示","您有信息未上传，确定退出吗？", "确定", "取消", null);
				dialog.setCallfuc(AssignPersonAddActivity.this);
				dialog.show();
			}
			return true; // 拦截back键，由本页处理退出
		}
		return super.onKeyDown(keyCode, event);
	}

}
