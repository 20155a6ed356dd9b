/*
 * Builds a settings screen of clickable rows that open other screens or confirmation dialogs, and
 * runs an update check, download and install flow. onCreate reads launch extras and the stored
 * user, then showTable builds one table from MSG_1 and, when a user exists, a second one from
 * MSG_2. getView wires each row's click by comparing its label with the array entries. The version
 * check parses XML on a worker thread and posts it to handler, which compares versions and opens a
 * dialog whose answer returns through recClick to downFile. downFile streams the package to
 * external storage and reports progress through sendMsg, then down posts update, which installs
 * only when the signatures match.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomDialog;
import com.android.zhfp.view.MyDialog;
import com.android.zhfp.view.SlipButton;
import com.lorroza.cus.client.pub.entity.UpdataInfo;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.ExceptionUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

/**
 * Every MyDialog opened here calls back into recClick, which tells the dialogs apart only by their
 * title strings.
 */
public class SetingListActivity extends Activity implements SlipButton.OnChangedListener ,MyDialog.Receive{
	private LinearLayout ll_main;
	private UserInfo user = null;
	private TextView tv_account;
    private DatabaseHelper sqlutil;
    private String state = null;
    /**
     * Defaults to 1; only the value 0 shows the new-version flag on the first MSG_1 row, and it is
     * passed on to the help screen.
     */
    private int newversions = 1;
    private ProgressDialog progressDialog = null;
    /**
     * Set in handler case 0 right after the update dialog opens; recClick reads it later on the
     * same main thread when the user confirms.
     */
    private String filepath = "";
    String activityNames = "";
    private String flag;
    private LinearLayout.LayoutParams layoutParams;
    private TableLayout tableLayout;
    private boolean islogin;
    private String telphone;
    private static final String TAG = "SetingListActivity";
    /**
     * The labels double as click keys in getView; index 0 is overwritten by showTable, and because
     * the array is static the value persists across instances in the same process.
     */
    private static final String[] MSG_1 = { "密码修改", "版本检测", "关于我们" ,"意见反馈" };  
    private static final String[] MSG_2 = { "退出登录"};
     
    /**
     * Created once in onCreate; handler cases 6 and 7 rewrite its message text during a download.
     */
    private CustomDialog dowmTipDlg ;
    private TextView message ;  
    /**
     * Written by the download thread and read by handler to compute the percentage; fileSize holds
     * getContentLength, which is -1 when the length is unknown.
     */
    int downLoadFileSize;
    long fileSize ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
//		隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		Intent i = getIntent();
		newversions = i.getIntExtra("newversions", 1);
		
		// An absent extra becomes an empty string, so later use never sees null.
		activityNames = i.getStringExtra("activityNames")==null?"":""+i.getStringExtra("activityNames");
		Log.d("SetingListActivity", "菜单对应的类名"+activityNames);
        View myTitleView = this.findViewById(R.id.headview);
        TextView title_tv = (TextView) myTitleView.findViewById(R.id.title_text);
        SharedPreferences sharedPreferences = getSharedPreferences(
                "user_option", Context.MODE_PRIVATE);
		islogin = sharedPreferences.getBoolean("islogin", false);
        
        sqlutil = new DatabaseHelper(this);
        // Null when no user is stored; this decides the account-row action and whether the second
        // table is built.
        user = sqlutil.getUserInfo();
        
        
        Button goback = (Button) myTitleView.findViewById(R.id.btn_back);
        goback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title_tv.setText("系统设置");
        
        Button next = (Button) myTitleView.findViewById(R.id.btn_next);
        next.setVisibility(View.INVISIBLE);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        
        dowmTipDlg = new CustomDialog(this) ;
        // Looked up once here so that handler can later update the text without searching the
        // dialog again.
        message = (TextView) dowmTipDlg.findViewById(R.id.message);
        message.setText("正在下载...");
        
        showUserInfo();
        showTable();
	}
	
	private void showUserInfo() {
		tv_account = (TextView) findViewById(R.id.account_info);
		Drawable acconut = getResources().getDrawable(R.drawable.u);
		// setCompoundDrawables uses the drawable's bounds as given, so without these bounds the
		// icon would not show at a usable size.
		acconut.setBounds(0, 0, 140, 140);
		tv_account.setCompoundDrawables(null, acconut, null, null);
		// With no stored user or an empty phone, the layout's default text stays.
		if(user!=null){
			String telphone = user.getTelphone();
			if(!TextUtils.isEmpty(telphone)){
				tv_account.setText(telphone);
			}
		}
	}
    public void showTable() {
		// Kept in a field because getTable applies it to every table and showTable reuses it when
		// adding the second table with a bottom margin of 40.
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.bottomMargin = 40;
		String type = getIntent().getStringExtra("type");
		System.out.println("type==========" + type);
		user = sqlutil.getUserInfo();
		// Type "1" with a user shows the user name as the first label; otherwise the default label
		// is restored, because the static array may still hold a name from an earlier instance.
		if ("1".equals(type) && user != null) {
			MSG_1[0] = user.getUserName();
		} else {
			MSG_1[0] = "密码修改";
		}
		ll_main.addView(getTable(MSG_1));
		if(user!=null){
			ll_main.addView(getTable(MSG_2), layoutParams);
		}
	}
 
    /**
     * Adds one row per label and replaces the tableLayout field on each call, so the field holds
     * the most recently built table.
     */
    public  TableLayout getTable(String[] array) {  
        tableLayout = new TableLayout(this);  
        tableLayout.setLayoutParams(layoutParams);
        tableLayout.setStretchAllColumns(true);  
        for(int i=0;i<array.length;i++){  
            TableRow tableRow = new TableRow(this);  
            // The index and count let getView decide which divider lines to show.
            View view = getView(array[i],i,array.length);  
            tableRow.addView(view);  
            tableLayout.addView(tableRow);  
        }  
        return tableLayout;  
    }
    int i;
  /**
   * Clicks are routed by comparing msg with the array entries, so a renamed MSG_1[0] still matches
   * its own row, since both sides read the same slot.
   */
  public View getView(final String msg, final int current_Id,
			final int totle_Num) {
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		View view = LayoutInflater.from(this).inflate(
				R.layout.settingitem_lib2, null);
		view.setFocusable(true);
		view.setClickable(true);
		View view1 = view.findViewById(R.id.line1);
		View view2 = view.findViewById(R.id.line2);
		TextView textView = (TextView) view.findViewById(R.id.tv_list_item);
		ImageView iv_left = (ImageView) view.findViewById(R.id.imageView_left);
		SlipButton button = (SlipButton) view.findViewById(R.id.slipbtn);
		ImageView image = (ImageView) view.findViewById(R.id.iv_image_item);
		TextView newflag_text = (TextView)view.findViewById(R.id.new_flag);
		// Rows before the last show only line1 and the last shows both; with four labels, indexes
		// 0 to 2 show line1 and index 3 shows line1 and line2.
		if (current_Id < totle_Num - 1) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		}
		// Both branches hide the slip button and show the arrow image; only the new-version flag
		// differs.
		if (msg.equals(MSG_1[0])) {
			if (newversions==0) {
				newflag_text.setVisibility(View.VISIBLE);
			} else {
				newflag_text.setVisibility(View.GONE);
			}
			button.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
		}
		if(msg.equals(MSG_1[1])){
			// Each icon check is independent, so if two labels were equal the later check would
			// win.
			iv_left.setBackgroundResource(R.drawable.jc);
		}
		if (msg.equals(MSG_1[0])) {
			iv_left.setBackgroundResource(R.drawable.lock_new);
		}
		if(msg.equals(MSG_1[2])){
			iv_left.setBackgroundResource(R.drawable.user);
		}
		if(msg.equals(MSG_2[0])){
			iv_left.setBackgroundResource(R.drawable.about);
		}
		if(msg.equals(MSG_1[3])){
			iv_left.setBackgroundResource(R.drawable.write);
		}
		textView.setText(msg);
		view.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 if (msg.equals(MSG_1[1])) { // 版本检测
					// Shown on the main thread and dismissed by the worker thread started in
					// getnewversioninfo.
					progressDialog = ProgressDialog.show(
							SetingListActivity.this, "提示", "正在检测最新版本！");
					getnewversioninfo();  
				}
				 // The version-check test above stands alone; the remaining actions form one
				 // else-if chain starting here.
				 if(msg.equals(MSG_1[0])){
					 if(user!=null){
						 Intent i = new Intent(SetingListActivity.this,AccountMessageActivity.class);
						 startActivity(i);
					 }else{
						// The title string is the key recClick uses to route this dialog's answer.
						MyDialog dialog = new MyDialog(SetingListActivity.this,R.style.Theme_dialog,"登录提示","您还未登录,是否登录?","是","否",null);
						dialog.setCallfuc(SetingListActivity.this);
						dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
						dialog.show();
					 } 
				 }else if(msg.equals(MSG_1[2])){
					 Intent i = new Intent();
					 i.setClass(SetingListActivity.this, HelpActivity.class);
					 i.putExtra("newversions", newversions); 
					 startActivity(i);
				 }else if(msg.equals(MSG_2[0])){
					 MyDialog dialog = new MyDialog(SetingListActivity.this,R.style.Theme_dialog,"温馨提示","你确定要退出精准扶贫吗？","确定","取消",null);
						dialog.setCallfuc(SetingListActivity.this);
						dialog.show();
				 }else if(msg.equals(MSG_1[3])){
					 Intent i = new Intent();
					 i.setClass(SetingListActivity.this, FeedbackActivity.class);
					 startActivity(i);
				 }
			}
		});
		linearLayout.addView(view);
		return linearLayout;
	}
	@Override
	public void OnChanged(String strName, boolean CheckState) {
		
		if(strName.equals("2")){
			SharedPreferences sp = getSharedPreferences("user_option",
					Context.MODE_PRIVATE);  
			Editor editor = sp.edit();
			if(CheckState){
				editor.putBoolean("islogin", true);
				editor.commit();  
			}else{
				editor.putBoolean("islogin", false);
				editor.commit(); 
			}
			
		}

	}
    /**
     * Does the network work on a new thread; on success it sends a message with arg1 0 and the
     * parsed info, and any exception dismisses the progress dialog and shows a toast through
     * runOnUiThread.
     */
    private void getnewversioninfo() {
		new Thread() {
			public void run() {
				try {
					URL url = new URL("http://updates.example/update.xml");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					UpdataInfo info;
					try {
						conn.setConnectTimeout(5000);
						InputStream is = conn.getInputStream();
						try {
							info = getUpdataInfo(is);
						} finally {
							// The nested finally blocks close the stream before disconnecting,
							// even when parsing throws.
							is.close();
						}
					} finally {
						conn.disconnect();
					}
					// Sent only after the stream and connection are closed, so handler always
					// receives a fully parsed object.
					Message msg = new Message();
					msg.arg1 = 0;
					msg.obj = info;
					handler.sendMessage(msg);
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
				} catch (MalformedURLException e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SetingListActivity.this, "版本检测出错！", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				} catch (IOException e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SetingListActivity.this, "版本检测出错！", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				} catch (Exception e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(SetingListActivity.this, "版本检测出错！", Toast.LENGTH_LONG).show();
						}
					});
					e.printStackTrace();
				}
			};
		}.start();
	}
	/**
	 * Created at field initialisation on the main thread, so handleMessage runs there; arg1 0 is
	 * the version result, 6 is progress and 7 is completion, and any other value, such as 13 from
	 * down, matches no case.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				UpdataInfo info = (UpdataInfo) msg.obj;
				PackageManager packageManager = getPackageManager();
				// 获取当前应用的版本信息
				PackageInfo packInfo=null;
				try {
					packInfo = packageManager.getPackageInfo(getPackageName(), 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				String version = packInfo.versionName;
				// Positive only when the server version is newer; for "1.10" against "1.9", 10
				// beats 9 and the update dialog opens.
				if (compareVersions(info.getVersion(), version) > 0) {
					isUpdate(info.getDescription());
					filepath = info.getUrl();
				} else {
					Toast.makeText(SetingListActivity.this, "您已经是最新版本！",
							Toast.LENGTH_LONG).show();
				}
				break; 
			case 6:
			// Computed in long so large files cannot overflow int: 512000 of 2048000 bytes gives
			// 25, and an unknown length of -1 shows 0.
			int result = fileSize > 0 ? (int)((long) downLoadFileSize * 100 / fileSize) : 0;
			 message.setText("已下载" + result + "%");  
			break;
			case 7:  
				 message.setText("下载完成");  
			break;
			} 
		}
	};
	/**
	 * Walks the pull events and takes the text of version, url, description and upgrade tags at
	 * any depth; a missing tag leaves its field unset and a repeated tag keeps the last value.
	 */
	static UpdataInfo getUpdataInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		int type = parser.getEventType();
		UpdataInfo info = new UpdataInfo();
		while (type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) {
					// nextText leaves the parser on the end tag, so the next call to next
					// continues past it.
					info.setVersion(parser.nextText()); 
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText()); 
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				}else if ("upgrade".equals(parser.getName())) {
					info.setUpgrade(parser.nextText()); 
				}
				break;
			}
			type = parser.next();
		} 
		return info;
	}
    /**
     * The title "应用更新" makes recClick route a type 0 answer to downFile.
     */
    public void isUpdate(String versiondesc) {
    	 MyDialog dialog = new MyDialog(SetingListActivity.this,R.style.Theme_dialog,"应用更新",versiondesc+"\n您需要更新新版本吗？","确定更新","取消更新",null);
			dialog.setCallfuc(SetingListActivity.this);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			//显示更新对话框
			dialog.show();
		}
    /**
     * Back finishes the screen directly and reports the key handled; other keys go to the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
    /**
     * Posting to handler runs update on the main thread after the download thread finishes, then
     * queues an arg1 13 message.
     */
    void down() {
		handler.post(new Runnable() {
			public void run() {
				update();
				Message msg = handler.obtainMessage();
				String[] array = { "13", null, null, null, null };
				msg.arg1 = 13;
				msg.obj = array;
				handler.sendMessage(msg);
			}
		});
	}

	void update() {
		// The same path downFile writes: the "PINYIN" config value plus ".apk" in external
		// storage.
		File apkFile = new File(Environment
				.getExternalStorageDirectory(),
				Config.getConfigInfo(getApplicationContext(),
						"PINYIN")
						+ ".apk");
		// Installation is refused unless the archive's signatures equal those of the installed
		// app.
		if (!hasSameSignature(apkFile)) {
			Toast.makeText(SetingListActivity.this, "安装包校验失败！", Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri
					.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(intent);
		 
	}

	/**
	 * Returns false when the archive cannot be read or carries no signatures; Arrays.equals
	 * requires the same count and order, comparing elements with Signature.equals.
	 */
	private boolean hasSameSignature(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installedInfo.signatures != null
					&& Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}
	@Override
	public void recClick(String name, int type, Map<String, Object> msg) {
		if("应用更新".equals(name)){
			if(type == 0){
				downFile(filepath);
			}
		}else if("温馨提示".equals(name)){
			if(type == 0){
				// GPS is toggled only when it is currently open, so the toggle turns it off.
				if(CommUtil.isOpenGPS(getApplicationContext())){
	                CommUtil.toggleGPS(getApplicationContext());
	            }
				System.out.println("kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk");
				sqlutil.delUser("0");
				// RESULT_OK tells the calling activity that the user was removed.
				setResult(RESULT_OK);
				finish();
			}
		}else if("登录提示".equals(name)){
			if(type == 0){
				// Opens Loading with type "2" and closes this screen.
				Intent i = new Intent(SetingListActivity.this,Loading.class);
				i.putExtra("type", "2");
				startActivity(i);
				finish();
			}
		}
	}
	/**
	 * Shows the dialog on the calling thread, then a worker streams the response in 1024-byte
	 * chunks into the package file, replacing any earlier copy.
	 */
	void downFile(final String url) {
		dowmTipDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					 fileSize = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {
						
						File file = new File(Environment
								.getExternalStorageDirectory(),
								Config.getConfigInfo(getApplicationContext(),
										"PINYIN")
										+ ".apk");
						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int ch = -1;
						// Reset so the percentage starts from 0 for each download.
						downLoadFileSize = 0;
						while ((ch = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, ch);
							downLoadFileSize += ch;
							// One progress message per chunk, so a 2048000-byte file sends 2000
							// messages.
							sendMsg(6);
						}
					}
					dowmTipDlg.dismiss();
					sendMsg(7);
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Called after the stream is closed, so the installer reads the complete file.
					down();
				} catch (ClientProtocolException e) {
	            	ExceptionUtil expUtil = new ExceptionUtil(SetingListActivity.this);
	            	expUtil.saveException(e);
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
	            	ExceptionUtil expUtil = new ExceptionUtil(SetingListActivity.this);
	            	expUtil.saveException(e);
					e.printStackTrace();
					downFailed();
				} finally {
					// Closing again after a successful close does nothing harmful for these
					// streams, and on failure this releases both.
					closeQuietly(fileOutputStream);
					closeQuietly(is);
				}
			};
		}.start();
	}
	/**
	 * Dismisses the progress dialog, and shows the toast through runOnUiThread because this runs
	 * on the download thread.
	 */
	private void downFailed() {
		dowmTipDlg.dismiss();
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(SetingListActivity.this, "下载失败！", Toast.LENGTH_LONG).show();
			}
		});
	}
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Splits on dots, pads the shorter version with "0" parts and compares each part as a number;
	 * "2.0" and "2" give 0.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int k = 0; k < Math.max(pa.length, pb.length); k++) {
			String sa = k < pa.length ? pa[k] : "0";
			String sb = k < pb.length ? pb[k] : "0";
			try {
				long na = Long.parseLong(sa);
				long nb = Long.parseLong(sb);
				if (na != nb) {
					return na > nb ? 1 : -1;
				}
			} catch (NumberFormatException e) {
				int c = sa.compareTo(sb);
				if (c != 0) {
					return c;
				}
			}
		}
		return 0;
	}
	/**
	 * Only arg1 is set; sending from the download thread works because handler delivers on the
	 * main thread.
	 */
	void sendMsg(int flag) {
		Message msg = new Message();
		msg.arg1 = flag;
		handler.sendMessage(msg);
	}
}
