/*
 * Collects a goods item (name, description, contact name and phone, price) with photos and submits
 * it in two stages. Photos from the camera or the local picker are split by saveToList into chunk
 * entries in the shared message list. The grid adapter shows one tile per photo plus an add tile.
 * Pressing add first sends the text through add_data; the handler's arg1 0 branch takes the
 * returned out_id and starts cutFileUploaddetail on entry 0. Each chunk is posted on a worker
 * thread by upAttachment, and its reply comes back to the handler as arg1 1, which retries or
 * sends the next index until the last entry finishes the activity.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

public class GoodPriceAddActivity extends Activity implements MyDialog.Receive {

	private EditText help_name,help_content,relation_name,relation_tel,price;
	/**
	 * Camera shots and converted picked images are written under this directory on external
	 * storage; its path is also passed to the photo viewer.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()+"/zhfp/fp");
	private MyGridViewAdapter picAdapter;
	private MyGridView picgride;
	/**
	 * Paths returned by the local image picker; replaced on each pick result and read by the
	 * conversion thread.
	 */
	private ArrayList<String> listfile = new ArrayList<String>();
	/**
	 * Name of the file the camera is told to write; kept between launching the camera and handling
	 * GUIDE_CAPTURE so the result can be found again.
	 */
	private String fileName;
	private static final int GUIDE_CAPTURE = 49;
	private static final int GUIDE_IMAGE_LOC = 113;
	/**
	 * Extras from the last picker result; once non-null, the back checks treat the form as having
	 * unsent data even if every text field is empty.
	 */
	private Bundle mBundles;
	private LinearLayout pic_layout_detail,linear_price;
	private UserInfo user;
	private DatabaseHelper dbHelper;
	private CustomDialog dowmTipDlg;
	private TextView messageDlg,title_tv;
	private View mMidview,view;
	private Button back,add,upload;
	private CustomProgressDialog Dialog = null;
	/**
	 * Upload queue of chunk entries, several per photo: each holds the file path and a start
	 * offset, has islast "1" only on the file's final chunk, and has state "1" once that file is
	 * done. Entries of one file are appended together, so the handler can walk them by index.
	 */
	private List<Picture> message = new ArrayList<Picture>();
	/**
	 * Record id returned by the text submission as out_id and sent with every chunk as UPLOADID.
	 */
	private String id;
	/**
	 * failueNum counts "99" replies since the last successful chunk and is reset on each success;
	 * Num counts "04" restarts and is reset when a file's last chunk succeeds.
	 */
	private int failueNum = 0,Num=0;
	private static final int GUIDE_IMAGE = 17;
	  private static final int CONCATE_BACK=33;
	/**上传图片或则视频操作**/
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch(msg.arg1){
			case 0:
				PubData ud = (PubData)msg.obj;
				if(ud!=null){
					String code = ud.getCode();
					// On code "00" the text record exists; photos are then uploaded starting at
					// entry 0, or, with none queued, the activity ends at once with RESULT_OK.
					if("00".equals(code)){
						id = (String)ud.getData().get("out_id");
						System.out.println("id=="+id);
						if(message.size()>0){
							messageDlg.setText("已上传文本信息");
							cutFileUploaddetail(message.get(0).getExt(),message.get(0).getPicturePath(), message.get(0).getPicturename(),
									id,0, message.get(0).getStartPos(),message.get(0).getIslast(),message.get(0).getSize());//上传
						}else{
							dowmTipDlg.dismiss();
							Toast.makeText(GoodPriceAddActivity.this, "数据上报成功", Toast.LENGTH_LONG).show();
							setResult(RESULT_OK);
							finish();
						}
						break;
					}
				}
				// Reached on a null reply or on any code other than "00".
				dowmTipDlg.dismiss();
				Toast.makeText(GoodPriceAddActivity.this, "数据上报失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				String item = (String)msg.obj;
				final int i = msg.arg2;
				// Reply "04" restarts from the first unfinished file, limited by Num; reply "99"
				// resends the same chunk index, limited by failueNum.
				if("99".equals(item) || "04".equals(item)){
					if("04".equals(item)){
						// Num values 0, 1 and 2 allow a restart, so the fourth "04" in a row stops
						// the upload.
						if(Num<3){
							Num++;
							for(int j=0;j<message.size();j++){
								// State stays "0" on every chunk of an unfinished file, so the
								// first match is that file's first chunk and the file is resent
								// from its start.
								if("0".equals(message.get(j).getState())){
									cutFileUploaddetail(message.get(j).getExt(), message.get(j).getPicturePath(), message.get(j).getPicturename(),id,j,
											message.get(j).getStartPos(),message.get(j).getIslast(),message.get(j).getSize());
									break;
								}
							}
						}else{
							dowmTipDlg.dismiss();
							Toast.makeText(GoodPriceAddActivity.this, "当前网络不稳定,数据传输失败", Toast.LENGTH_LONG).show();
						}
					}else{
						failueNum++;
						// With failueNum going 1, 2, 3, the chunk is resent twice and the third
						// failure stops the upload.
						if(failueNum > 2){//当上传某个文件重试超过2次还失败，即停止上传
							dowmTipDlg.dismiss();
							Toast.makeText(GoodPriceAddActivity.this, "当前网络不稳定,数据传输失败",Toast.LENGTH_LONG).show();
							
						}else{
							if(message.size()==0){
								dowmTipDlg.dismiss();
								picAdapter.notifyDataSetChanged();
			                	Toast.makeText(GoodPriceAddActivity.this, "因手机内存不足，拍照上传失败，请重新拍！", Toast.LENGTH_LONG).show();
							}else{
								cutFileUploaddetail(message.get(i).getExt(),message.get(i).getPicturePath(), message.get(i).getPicturename(), id,i,
										message.get(i).getStartPos(),message.get(i).getIslast(),message.get(i).getSize());
							}
						}
					}
				}else{
					// Progress is by entry count, not bytes: with 4 entries, success at index 1
					// shows 2*100/4 = 50%.
					messageDlg.setText("已上传"
								+ ((i + 1) * 100 / message.size())+
								"%");
					failueNum = 0;
						// A file counts as done only when its last chunk succeeds; all entries
						// sharing its name are then marked state "1", which the "04" restart
						// search and the final cleanup rely on.
						if("1".equals(message.get(i).getIslast())){
							Num= 0;
							for(int j = 0;j<message.size();j++){
								if(message.get(j).getPicturename().equals(message.get(i).getPicturename())){
									message.get(j).setState("1");
								}
							}
							
						}
						int temp = message.size();
						if(i == temp-1){//全部分片上传完成
							dowmTipDlg.dismiss();
							System.out.println("jjjjjjjjjjjjjjjjjjjjj");
							Toast.makeText(GoodPriceAddActivity.this, "数据上报成功！", Toast.LENGTH_LONG).show();
							for(int j = 0;j<message.size();j++){//当全部文件上传完，删本地文件
								// Only the final-chunk entry of each finished file matches, so
								// each file is deleted once.
								if("1".equals(message.get(j).getState()) && "1".equals(message.get(j).getIslast())){
									CommUtil.delete(new File(message.get(j).getPicturePath()));
								}
							}
							setResult(RESULT_OK);
							finish();
						}else{
							// Otherwise the next index is sent, which may be the next chunk of the
							// same file or the first chunk of the following one.
							cutFileUploaddetail(message.get(i+1).getExt(),message.get(i+1).getPicturePath(), message.get(i + 1).getPicturename(),
									id, i+1, message.get(i + 1).getStartPos(),message.get(i + 1).getIslast(),message.get(i + 1).getSize());
						}
				}
				break;
				// Sent once all picked local images have been converted. It adds their paths to
				// message, closes the progress dialog and refreshes the grid.
				case 7:
					// Each converted path gets a random .png upload name and type "A", the type
					// the grid filters on.
					for(String picpath : (List<String>) msg.obj){
						saveToList(picpath,UUID.randomUUID().toString()+".png", "png", "A");
					}
					//隐藏进度条
					if(Dialog != null){
						Dialog.dismiss();
					}
					if (picAdapter == null) {
						picAdapter = new MyGridViewAdapter(GoodPriceAddActivity.this);
						picgride.setAdapter(picAdapter);
					} else {
						picAdapter.notifyDataSetChanged();
					}
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.helpme);
		
		
		
		mMidview=findViewById(R.id.title_view);
		title_tv = (TextView)mMidview.findViewById(R.id.title_text);
		title_tv.setText("爱心窗");
		back = (Button) mMidview.findViewById(R.id.btn_back);
        // Leaves directly only when every text field is empty and nothing was picked; otherwise a
        // confirm dialog titled "温馨提示" is shown, whose answer arrives in recClick.
        back.setOnClickListener(new View.OnClickListener() {
 
            @Override
            public void onClick(View v) {
            	if("".equals(help_name.getText().toString()) 
            			&& "".equals(help_content.getText().toString())
            			&& "".equals(relation_name.getText().toString())
            			&& "".equals(relation_tel.getText().toString())
            			&& "".equals(price.getText().toString())
            			&& mBundles==null
            			){
    				finish();
    			}else{
    				MyDialog dialog = new MyDialog(GoodPriceAddActivity.this,R.style.Theme_dialog,"温馨提示","您有信息未上传，确定退出吗？","确定","取消",null);
        			dialog.setCallfuc(GoodPriceAddActivity.this);
        			dialog.show();
    			}
            }
        });
		pic_layout_detail=(LinearLayout) findViewById(R.id.pic_layout_detail);
		picgride=(MyGridView) findViewById(R.id.picgride);
		help_name=(EditText) findViewById(R.id.help_name);
		help_content=(EditText) findViewById(R.id.help_content);
		relation_name=(EditText) findViewById(R.id.relation_name);
		relation_name.setHint("请输入贫困户姓名");
		relation_tel=(EditText) findViewById(R.id.relation_tel);
		relation_tel.setHint("请输入贫困户电话");
		TextView personname = (TextView)findViewById(R.id.personname);
		personname.setText("贫困户姓名");
		TextView telp = (TextView)findViewById(R.id.telp);
		telp.setText("贫困户电话");
		price=(EditText) findViewById(R.id.price);
		
		add=(Button) findViewById(R.id.add);
		// Fields are checked in screen order and only the first empty one is reported; the upload
		// dialog is shown before add_data so it is already up while the request runs.
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if("".equals(help_name.getText().toString())){
					Toast.makeText(GoodPriceAddActivity.this, "请输入物品名称！", Toast.LENGTH_LONG).show();
				}else if("".equals(help_content.getText().toString())){
					Toast.makeText(GoodPriceAddActivity.this, "请输入物品描述！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_name.getText().toString())){
					Toast.makeText(GoodPriceAddActivity.this, "请输入联系人姓名！", Toast.LENGTH_LONG).show();
				}else if("".equals(relation_tel.getText().toString())){
					Toast.makeText(GoodPriceAddActivity.this, "请输入联系人电话！", Toast.LENGTH_LONG).show();
				}else if("".equals(price.getText().toString())){
					Toast.makeText(GoodPriceAddActivity.this, "请输入物品价格！", Toast.LENGTH_LONG).show();
				}else{
					dowmTipDlg.show();
					add_data();
				}
			}
		});
		dbHelper = new DatabaseHelper(this);
		//上传图片或则视频
		dowmTipDlg = new CustomDialog(this);
		dowmTipDlg.setCancelable(false);
		messageDlg = (TextView) dowmTipDlg.findViewById(R.id.message);
		messageDlg.setText("正在上传数据...");
		// Setting the adapter here makes the grid show the add tile from the start, since getCount
		// always appends it.
		picAdapter = new MyGridViewAdapter(this);
		picgride.setAdapter(picAdapter);
		linear_price=(LinearLayout) findViewById(R.id.linear_price);
		view=findViewById(R.id.price_view);
		linear_price.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		
		help_name.setHint("请输入物品名称");
		help_content.setHint("请描述一下你的物品");
	}
	/** 调接口，上报数据**/
	public void add_data(){
		Map<String,Object> resMap = new HashMap<String, Object>();
		resMap.put("v_comtent_type", "03");
		resMap.put("v_commodity_name", help_name.getText().toString());
		resMap.put("v_remark", help_content.getText().toString());
		resMap.put("v_price", price.getText().toString());
		resMap.put("v_contact_name", relation_name.getText().toString());
		resMap.put("v_contact_telephone", relation_tel.getText().toString());
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "add_Love_Help");
		PubCommonServiceImpl service = new PubCommonServiceImpl();
		service.loadData(resMap, handler, 0);
	}
	
	/**
	 * Shows a full-width chooser at the bottom of the screen: y set to the display height pushes
	 * it down. Each button closes the chooser after acting.
	 */
	private void ShowPickDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose, null);
		final Dialog dialog = new Dialog(this,R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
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
				if (CommUtil.isExsitSdCard()) {
					// Shooting is refused when CommUtil.getSDFreeSize() is under 50, the 50M named
					// in the toast.
					if (CommUtil.getSDFreeSize() < 50) {
						Toast.makeText(GoodPriceAddActivity.this, "存储空间不足50M，请清理后再拍照！", Toast.LENGTH_LONG)
								.show();
					} else {
						PHOTO_DIR.mkdirs();// 创建照片的存储目录
						fileName = CommUtil.getPhotoFileName();
						// Dashes and colons are removed from the generated name before it is used
						// as the file name.
						fileName = fileName.replace("-", "");
						fileName = fileName.replace(":", "");
						final File out = new File(PHOTO_DIR, fileName);
						final Uri uri = Uri.fromFile(out);
						final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to this file; onActivityResult finds it
						// again through fileName.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
						intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
						startActivityForResult(intent, GUIDE_CAPTURE);
					}
				} else {
					Toast.makeText(GoodPriceAddActivity.this,
							"没有检测到手机SD卡，请您插入SD卡", Toast.LENGTH_LONG).show();
				}
				dialog.cancel();
			}
		});
		
		loc_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				i.setClass(GoodPriceAddActivity.this, LocImageListActivity.class);
				startActivityForResult(i, GUIDE_IMAGE_LOC);
				dialog.cancel();
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.cancel();
			}
		});
	}
	
	
	/**
	 * Deletes the photo file and rebuilds message without every entry whose path matches, so all
	 * chunk entries of that photo are removed together.
	 */
	public void deleteFile(final int pos,final String path){
		File img2 = new File(path);
		CommUtil.delete(img2);
		List<Picture> temp = new ArrayList<Picture>();
		for(int i = 0;i<message.size();i++){
			if(!(path.equals(message.get(i).getPicturePath()))){
				temp.add(message.get(i));
			}
		}
		message.clear();
		for(int i =0;i<temp.size();i++){
			message.add(temp.get(i));
		}
	}
	
	
	/**
	 * Returns one entry per photo of the given type, its final chunk, since only that entry has
	 * islast "1"; the grid shows these.
	 */
	public List<Picture> getFile(String type){
		List<Picture> temp = new ArrayList<Picture>();
		for(int i=0;i<message.size();i++){
			if(type.equals(message.get(i).getType()) && "1".equals(message.get(i).getIslast())){
				temp.add(message.get(i));
			}
		}
		return temp;
	}
	
	/**
	 * Turns one file into chunk entries, in order, from the start offsets
	 * CommUtil.cutFileUploadNum returns; only the last gets islast "1". Three offsets give three
	 * entries, the third marked last. A null or empty result adds nothing, so the photo does not
	 * appear in the grid.
	 */
	public void saveToList(final String path,String name,String ext,String type){
		long[] array = null;
		array = CommUtil.cutFileUploadNum(path);
		if(array != null && array.length>0){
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
	 * Reads one chunk at startpos, Base64-encodes it and passes the JSON to upAttachment together
	 * with pos, which the reply carries back as arg2. Nothing is sent when startpos is at or past
	 * the file length. Any exception closes the upload dialog with a failure toast.
	 */
	public void cutFileUploaddetail(final String fileType,final String filePath,final String vedioFileName,
			final String id,final int pos,final long startpos,final String islast,final String times){
		try{
			final FileAccessI fileAccessI = new FileAccessI(filePath,0);
			Long length = fileAccessI.getFileLength();
			final long nStart = startpos;
			if(nStart < length){
				FileAccessI.Detail detail;
				long nRead;
		        final Calendar ca = Calendar.getInstance(Locale.CHINA);
		        final int year = ca.get(Calendar.YEAR);
		        final int month = ca.get(Calendar.MONTH);
		        final int day = ca.get(Calendar.DAY_OF_MONTH);
		        String lastValidate = null;
		        
		       	// Non-final entries are read with getContent and the final one with
		       	// getContent_last.
		       	if("0".equals(islast)){
		        	detail = fileAccessI.getContent(nStart);
		        	nRead = detail.length;
		        }
		       	else
		        {
		        	detail = fileAccessI.getContent_last(nStart);
			        nRead = detail.length;       	
		        }
		        
		        
				Map<String,Object> resMap = new HashMap<String, Object>();
				resMap.put("FileName", vedioFileName);
				resMap.put("VEDIO", new String(Base64.encodeBase64(detail.b)));
				resMap.put("start", nStart);
				resMap.put("ext", fileType);
				// The islast sent to the server is recomputed from the bytes read, not taken from
				// the entry; on the last chunk the MD5 of the whole file goes with it, otherwise
				// MD5Str is null.
				if(nStart + nRead >= length){
					resMap.put("islast", "1");
					System.out.println("1  "+islast);
					lastValidate = MD5.getFileMD5String(new File(filePath));
					resMap.put("MD5Str", lastValidate);
				}else{
					resMap.put("islast", "0");
					System.out.println("0  "+islast);
					resMap.put("MD5Str", lastValidate);
				}
				resMap.put("TIMES", times);
				resMap.put("OPTTYPE", "W");
				// Calendar.MONTH counts from 0, so the month segment is one less than the calendar
				// month number.
				final String imagepath = "/images/attachment/"+year+"/"+month+"/"+day;
				resMap.put("path", imagepath);
				resMap.put("UPLOADID", id);
				resMap.put("sqlType", "sql");
				resMap.put("sqlKey", "sql_upload_picorvideo_client");
				final String xml = JsonTool.maptojson(resMap);
				upAttachment(xml,pos);
			}
		}catch(Exception e){
			dowmTipDlg.dismiss();
			Toast.makeText(GoodPriceAddActivity.this, "数据传输失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Posts the chunk on a new thread and hands the reply string back to the handler as arg1 1
	 * with pos in arg2, so the next step is decided on the handler's thread.
	 */
	public void upAttachment(final String xml,final int pos){
		new Thread(){
			public void run(){
				PubCommonServiceImpl service = new PubCommonServiceImpl();
				String item = service.updateInfoAttachment_MD5(xml);
				Message msg = handler.obtainMessage();
				msg.obj = item;
				msg.arg1= 1;
				msg.arg2 = pos;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	
	  /**
	   * Asks to confirm deleting the photo at position in the adapter's list; position and path
	   * travel in the dialog's map and come back in recClick.
	   */
	  public void dialog(final int position,final List<Picture> pic) {
	        Map<String,Object> msg = new HashMap<String,Object>();
	        msg.put("position", position);
	        msg.put("pic", pic.get(position).getPicturePath());
	        MyDialog dialogdelete = new MyDialog(this,R.style.Theme_dialog,"删除提示","确认删除吗？","确认","取消",msg);
	        dialogdelete.setCallfuc(this);
	        dialogdelete.show(); 
	  }
	  
	  
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	
	@Override
	public void recClick(String name,int test,Map<String, Object> msg) {
		
        if("删除提示".equals(name)){
            if(test == 0){
            	//确认
            	int position = Integer.parseInt(msg.get("position").toString());
            	String pic = msg.get("pic").toString();
            	deleteFile(position,pic);
            	picAdapter.notifyDataSetChanged();
        	}
        }else if("温馨提示".equals(name)){
        	if(test==0){
        		finish();
        	}
        }
    }
	 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled, so cancelling the camera or the picker changes
		// nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case GUIDE_CAPTURE:
				// Processes the file the camera wrote and returns the path to queue, or null, in
				// which case nothing is added.
				String msg = PhotoViewList.onActivityResult_without_water(
						dbHelper, PHOTO_DIR, fileName, "06",GoodPriceAddActivity.this);
				if (msg != null) {
					saveToList(msg, UUID.randomUUID().toString()+".png", "png", "A");
					
					if (picAdapter == null) {
						picAdapter = new MyGridViewAdapter(this);
						picgride.setAdapter(picAdapter);
					} else {
						picAdapter.notifyDataSetChanged();
					}
				}
				break;
			case GUIDE_IMAGE_LOC:
				// Kept so the exit checks see that images were picked.
				mBundles = data.getExtras();
				listfile.clear();
				if(mBundles!=null){
					if(mBundles.getStringArrayList("files")!= null){
						listfile = mBundles.getStringArrayList("files");
					}	
				}
				if(listfile != null && listfile.size() > 0){
					System.out.println("listfile.size()"+listfile.size());
					// This dialog stays up until the handler's arg1 7 branch dismisses it.
					Dialog = CustomProgressDialog.createDialog(this);
					Dialog.show();
					// Picked images are converted on a worker thread; arg1 = 7 hands their paths to
					// the handler, which adds them to message and refreshes the grid on the UI thread.
					new Thread(){
						public void run(){
							List<String> picpaths = new ArrayList<String>();
							for(int i=0;i<listfile.size();i++){
								System.out.println("filename["+i+"]>>>>>>"+listfile.get(i));
								Uri originalUri = Uri.fromFile(new File(listfile.get(i)));
								String picpath = PhotoViewList.onActivityResult_Loc(originalUri, dbHelper, PHOTO_DIR, GoodPriceAddActivity.this);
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
			// The back key follows the same rule as the title back button and returns true so the
			// system does not close the activity itself.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				if("".equals(help_name.getText().toString()) 
	        			&& "".equals(help_content.getText().toString())
	        			&& "".equals(relation_name.getText().toString())
	        			&& "".equals(relation_tel.getText().toString())
	        			&& "".equals(price.getText().toString())
	        			&& mBundles==null
	        			){
					finish();
	    			}else{
	    				MyDialog dialog = new MyDialog(this,R.style.Theme_dialog,"温馨提示","您有信息未上传，确定退出吗？","确定","取消",null);
	        			dialog.setCallfuc(this);
	        			dialog.show();
	    			}
				  return true;
			  }
			return super.onKeyDown(keyCode, event);
		}
	
	
	/**
	 * Grid adapter over its own pic list, which getCount rebuilds from getFile("A") on every call
	 * and ends with an add tile marked islast "2".
	 */
	class MyGridViewAdapter extends BaseAdapter {
		private Context context;
		private Holder holder = null;
		private List<Picture> pic = null;

		public MyGridViewAdapter(Context context) {
			this.context = context;
		}

		/**
		 * With 3 photos this returns 4, the last position being the add tile; getView and the
		 * click listeners read pic as set here.
		 */
		public int getCount() {
			
			pic = getFile("A");
			 Picture pic_temp = new Picture();
		     pic_temp.setIslast("2");
			 pic.add(pic_temp);
			return pic.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses convertView's Holder through its tag. islast "1" shows the photo thumbnail with
		 * rounded corners; "2" hides it and shows the add button that opens ShowPickDialog.
		 * Positions are stored as view tags so the listeners read the tapped position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(context);
			holder = new Holder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.weibo_image_item, null);
				holder.imageView = (ImageButton) convertView
						.findViewById(R.id.ItemImage);
				holder.deleteBtn = (ImageButton) convertView
						.findViewById(R.id.deletebtn);
				holder.pic_linear = (LinearLayout)convertView.findViewById(R.id.pic_linear);
				holder.take_pic = (ImageButton)convertView.findViewById(R.id.take_pic);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if("1".equals(pic.get(position).getIslast())){//显示图片
				String imagePath = pic.get(position).getPicturePath();
				if (imagePath != null && !"".equals(imagePath)) {
					Bitmap bm = ImageUtil.getbitmap(GoodPriceAddActivity.this, imagePath);
					Drawable drawable = new BitmapDrawable(
							ImageUtil.roundCorners(bm, 5));
					holder.imageView.setBackgroundDrawable(drawable);
				}
				holder.pic_linear.setVisibility(View.VISIBLE);
				holder.take_pic.setVisibility(View.GONE);
			}else if("2".equals(pic.get(position).getIslast())){//显示拍照
				holder.pic_linear.setVisibility(View.GONE);
				holder.take_pic.setVisibility(View.VISIBLE);
			}
			holder.deleteBtn.setTag(position);
			holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
						int pos = Integer.parseInt(v.getTag().toString());
						System.out.println(pos+"  jj  "+pic.size());
						dialog(pos,pic);
				}
			});
			holder.take_pic.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShowPickDialog();
				}
			});
			holder.imageView.setTag(position);
			// On release, opens the viewer with the paths of all photo entries and the tapped
			// position; since the add tile is last, photo positions match indices in that list.
			// Returning false leaves the touch unconsumed.
			holder.imageView.setOnTouchListener(new  View.OnTouchListener() {
				public boolean onTouch(View arg0, MotionEvent arg1) {
					switch (arg1.getAction()) {
						case MotionEvent.ACTION_UP:
							int pos = Integer.parseInt(arg0.getTag()
									.toString());
							List<Map<String, Object>> map = new ArrayList<Map<String, Object>>();
							for (int i=0;i<pic.size();i++) {
								if("1".equals(pic.get(i).getIslast())){
									Map<String, Object> data = new HashMap<String, Object>();
									data.put("url", pic.get(i).getPicturePath());
									map.add(data);
								}
							}
							Intent i = new Intent();
							i.setClass(GoodPriceAddActivity.this,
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

		/**
		 * Child views of one grid cell, stored as the cell's tag.
		 */
		private class Holder {
			ImageButton imageView;
			ImageButton deleteBtn;
			LinearLayout pic_linear;
			ImageButton take_pic;
		}
	}
}
