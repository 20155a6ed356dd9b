/*
 * Runs a remote version check each time the service is started, prompts the user when an update
 * exists, then downloads and opens the new APK. checkversion queries on a worker thread, and the
 * reply reaches handler as case 0. A QCODE other than "00" stores the download URL and shows a
 * dialog. Its recClick callback starts downFile and a progress dialog. The download thread reports
 * progress through sendMsg(1) and completion through sendMsg(2), and the handler then posts the
 * install intent. fileSize and downLoadFileSize are written by the download thread and read by the
 * handler.
 */
package com.android.zhfp.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomDialog;
import com.android.zhfp.view.MyDialog;
import com.lorroza.cus.client.pub.entity.PubDataList;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 自动更新的 检验服务
 * */
public class VersionCheckService extends Service implements MyDialog.Receive {

	/**
	 * Read and toggled only through MyBinder; nothing else in the shown service checks it.
	 */
	private	boolean	started		=	true;
	/**
	 * filepath holds the download URL taken from the last update reply and is passed to downFile.
	 */
	private String desc,filepath,filePath;
	private MyDialog dialog;
	private TextView message;
	private CustomDialog dowmTipDlg;
	private String oldversioncode,newversioncode;
	/**
	 * fileSize comes from Content-Length and may be -1 when the length is unknown, which is why
	 * the progress math checks for a value above 0.
	 */
	long	fileSize,size	=	0;
	int		downLoadFileSize;
	private static	RemoteViews	remoteViews;
	/**
	 * External storage root plus a separator; downFile writes the APK here and update() rebuilds
	 * the same path, so the two file names must stay in step.
	 */
	private String PATH 	= Environment.getExternalStorageDirectory()+File.separator;
	
	
	@Override
	public IBinder onBind(Intent intent) {
		// The local is null at the check, so each bind returns a new MyBinder; every one of them
		// reaches the same service and started flag.
		IBinder mBinder = null;
		System.out.println("HeartService is Binded");
		if(mBinder==null){
			mBinder = new MyBinder();
		}
		return mBinder;
	}

	@Override
	public void onCreate() {
		
		super.onCreate();
	}

	@Override
	public void onStart(final Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start request runs a fresh version query.
		checkversion();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		System.out.println("Service is Unbinded");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("Service is onDestroy");
	}
	
	public class MyBinder extends Binder{
		
		public VersionCheckService getService() {   
            return VersionCheckService.this;   
        }
		
		public boolean isStarted() {   
            return started;   
        }
		
		public void start() {   
	          
            started = true;   
        }   
        public void stop() {   
           
            started = false;  
        }   
	}
	
	/**
	 * 去判断版本
	 */
	private void checkversion()
	{
		// The query runs off the main thread; its answer returns through handler.
		new Thread() {
			@Override
			public void run() {
				
				Map<String, Object> resMap = new HashMap<String, Object>();
				resMap.put("versionname",Config.getAppName(VersionCheckService.this));//应用程序名(pathname 即 pinyin)
				// The PINYIN config value is joined with the numeric version code, e.g. "abc" and
				// 12 give "abc12".
				resMap.put("locversioncode",Config.getConfigInfo(VersionCheckService.this.getApplicationContext(),  "PINYIN")  +  Config.getVersionCode(VersionCheckService.this));//正在运行的版本号                                    
				resMap.put("versiontype", "apk");//文件类型 
				resMap.put("sqlType", "proc");
				resMap.put("sqlKey", "sql_custom_version_detection_client");
				PubCommonServiceImpl service = new PubCommonServiceImpl();
				// The trailing 0 matches case 0 in handler.
				service.loadDataList(resMap, handler,0);
			}
		}.start();
	}
	/**
	 * 进行版本更新
	 */
	public  void isUpdate(String versiondesc){
		
		 // The service registers itself as the dialog callback, so recClick receives the dialog's
		 // button events.
		 dialog = new MyDialog(this, R.style.Theme_dialog,  "",versiondesc + "","","",null);
		 dialog.setCallfuc(this);
		 dialog.getWindow().setType(2003);
		 dialog.show();
	}
	
	/**
	 * 停止服务
	 * */
	private void stopservice(){
		Intent it = new Intent("versioncheck");
		this.stopService(it);
	}
	
	private Handler handler = new Handler()
	{
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) 
		{
			// Dispatches on arg1, which sendMsg sets; 0 is the version reply, 1 is download
			// progress, 2 is download finished.
			switch (msg.arg1) 
			{
				case 0:
					PubDataList data = (PubDataList) msg.obj;
					// A null reply or code "01" is dropped; the inner check also needs "00" and at
					// least one row, and only the first row is read.
					if(data!=null && !"01".equals(data.getCode()))
					{
						if (data != null && "00".equals(data.getCode()) && !data.getData().isEmpty()) 
						{
							
							String Qcode= (String) data.getData().get(0).get("QCODE");
							if(!"00".equals(Qcode))	
							{
								filepath =(String) data.getData().get(0).get("QFILEPATH");
								// Semicolons become line breaks, e.g. "fix A;fix B" shows as two
								// lines.
								isUpdate(((String) data.getData().get(0).get("QVERSIONDESC")).replaceAll(";", "\n"));
							}
						}
					}
					break;
				case 1:
					// The product is taken in long before dividing so that large files do not
					// overflow int, e.g. 512000 of 1024000 bytes gives 50; an unknown length shows
					// 0.
					int result = fileSize > 0 ? (int) ((long) downLoadFileSize * 100 / fileSize) : 0;
					// A fixed prefix followed by the whole-number percentage.
					message.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + result + "%");
					
					break;
				case 2:
					
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
					}
					down();
					break;
				default:
					break;
			}
		};
	};
	
	private void sendMsg(int flag) {
		// A new Message per call; only arg1 carries the step.
		Message msg = new Message();
		msg.arg1 = flag;
		handler.sendMessage(msg);

	}

	void downFile(final String url) {
		new Thread() {
			public void run() {
				InputStream is = null;
				FileOutputStream fileOutputStream = null;
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
					HttpEntity entity = response.getEntity();
					fileSize = entity.getContentLength();
					is = entity.getContent();
					fileOutputStream = new FileOutputStream(new File(PATH,
							Config.getConfigInfo(getApplicationContext(), "PINYIN") + ".apk"));
					byte[] buf = new byte[1024];
					downLoadFileSize = 0;
					// Only the ch bytes actually read are written, and one progress message is
					// sent per chunk of up to 1024 bytes.
					for (int ch; (ch = is.read(buf)) != -1;) {
						fileOutputStream.write(buf, 0, ch);
						downLoadFileSize += ch;
						sendMsg(1);
					}
					// The stream is closed before sendMsg(2) so the file is complete when the
					// install intent opens it.
					fileOutputStream.close();
					sendMsg(2);
				} catch (IOException e) {
					e.printStackTrace();
					if (dowmTipDlg != null) {
						dowmTipDlg.dismiss();
					}
					// The toast is posted to handler so that it is shown on the main thread.
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(VersionCheckService.this, "下载失败！", Toast.LENGTH_LONG).show();
						}
					});
				} finally {
					// Runs on success and on failure; close errors are ignored.
					try { if (is != null) is.close(); } catch (IOException e) { }
					try { if (fileOutputStream != null) fileOutputStream.close(); } catch (IOException e) { }
				}
			}
		}.start();
	}
	
	void down() {
		// down() is called from handler on the main thread, and the post defers update() to the
		// next loop pass.
		handler.post(new Runnable() {
			public void run() {
				update();
			}
		});
	}
	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is needed because the activity is started from a Service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The file name must match the one downFile wrote.
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),Config.getConfigInfo(getApplicationContext(),  "PINYIN") +".apk")),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void recClick(String name, int type, Map<String, Object> msg) {
		// Only the callback with an empty name and type 0 starts the download; any other click is
		// ignored.
		if ("".equals(name) && type ==0) {			
			// A null filepath becomes the string "null" here.
			downFile(""+filepath);
			if (dialog != null) {
				dialog.dismiss();
			}
			dowmTipDlg = new CustomDialog(this);
			// handler case 1 writes the percentage into this view.
			message = (TextView) dowmTipDlg.findViewById(R.id.message);
			message.setText("");
			dowmTipDlg.getWindow().setType(2003);
			dowmTipDlg.show();
		}
	}
}
