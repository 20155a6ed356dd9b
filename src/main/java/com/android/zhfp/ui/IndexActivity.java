/*
 * Starts the app by opening the LitePal database, scheduling a repeating broadcast alarm, and
 * probing the server on a worker thread. Every background result comes back through one handler on
 * the main thread: what 0 carries the probe flag, 3 the device id, and 2 the login reply. On flag
 * "00" a stored user triggers getIMSI, then login, then a reply that refreshes the local user
 * record and opens FirstScActivity. Without a stored user, login is skipped. Fields set in case 0
 * (dbhelper, user_info) are read by cases 2 and 3, so those rely on that order.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.CustomProgressDialog;
import com.lorroza.cus.client.pub.entity.PubData;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.service.PubCommonServiceImpl;
import com.lorroza.cus.client.pub.util.CommUtil;
import com.lorroza.cus.client.pub.util.Config;
import com.lorroza.cus.client.pub.util.DatabaseHelper;
import com.lorroza.cus.client.pub.util.NetworkTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.tablemanager.Connector;

public class IndexActivity extends Activity {
	/**
	 * Created only once the probe reports "00"; start() and case 2 use it, so they must run after
	 * that.
	 */
	private DatabaseHelper dbhelper;
	private String url;
	/**
	 * Loaded in case 0; its phone and password are both sent by login and copied into the
	 * refreshed record.
	 */
	private UserInfo user_info;

	private CustomProgressDialog Dialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Opens the LitePal database, creating or upgrading it as needed, before any query runs.
		Connector.getDatabase();
		url = "http://server.example/";

		// 创建百度推送广播的 PendingIntent（不设置定时）
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent sender = new Intent("com.jxtii.msoft.util.BAIDU_RECEVIER");
		PendingIntent.getBroadcast(getApplicationContext(),
				0, sender, 0);

		// 设置推送定时
		Intent sender1 = new Intent("com.jxtii.msoft.util.PUSH_RECEVIER");
		// Same action, request code 0 and no flags give the same PendingIntent, so a rerun of
		// onCreate replaces this alarm instead of adding a second one.
		PendingIntent pi1 = PendingIntent.getBroadcast(
				getApplicationContext(), 0, sender1, 0);
		long firstime1 = System.currentTimeMillis() + 10 * 1000;// 10秒后
		long delay1 = 10 * 60 * 1000;// 10分钟
		// RTC_WAKEUP counts in wall-clock milliseconds, matching the currentTimeMillis base, and
		// wakes the device to deliver.
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstime1, delay1, pi1);

		// The probe blocks, so it runs off the main thread; its result returns as message 0.
		checknetwork(url);
	}

	/**
	 * Reached when the server answers QCODE "2": calls delUser with an empty id, opens
	 * FirstScActivity and closes this screen.
	 */
	public void start() {
		dbhelper.delUser("");
		Intent i = new Intent(IndexActivity.this,
				FirstScActivity.class);
		startActivity(i);
		finish();
	}

	public void checknetwork(final String urlStr) {
		new Thread() {
			public void run() {
				// The handler was created during construction on the main thread, so the flag is
				// delivered back there.
				String flag = NetworkTool.isUserable_URL(urlStr);
				Message msg = handler.obtainMessage();
				msg.obj = flag;
				msg.what = 0;
				handler.sendMessage(msg);
				// 连接网络失败后 3次连接
			}
		}.start();

	}
	
	/**
	 * Starts at 0, so a failing network gets one first probe plus three retries, four in total,
	 * before the dialog appears.
	 */
	private int connect_count;

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				String state = (String) msg.obj;
				System.out.println("state》》》》》" + state);
				// Only the exact flag "00" continues; any other value, null included, counts as a
				// failure.
				if ("00".equals(state)) {
					dbhelper = new DatabaseHelper(IndexActivity.this);
					user_info = dbhelper.getUserInfo();
					// 如果本地并没有用户信息，直接跳转到首次登陆界面
					if (user_info != null) {
						// Two more hops follow: getIMSI posts message 3, which calls login, whose
						// reply arrives as message 2.
						getIMSI();
					} else {
						Intent i = new Intent(IndexActivity.this,
								FirstScActivity.class);
						startActivity(i);
						finish();
					}
				} else {
					// Example: failures seen with the counter at 0, 1, 2 each retry; the fourth
					// failure sees 3 and shows the dialog.
					if(connect_count<3){
						connect_count++;
						checknetwork(url);
					}else{
						new AlertDialog.Builder(IndexActivity.this)
						.setTitle("网络链接状况")
						.setMessage("网络链接不正常，请您检查是否开启网络!")
						.setPositiveButton("关闭",
								new  DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// Closing the dialog ends the activity instead of retrying
										// further.
										finish();
									}
								}).create().show();
					} 
				} 
				break;
			case 2:
				if (Dialog != null) {
					Dialog.dismiss();
				}
				PubData data = (PubData) msg.obj;
				List<Map<String, Object>> list = (List<Map<String, Object>>) data
						.getData().get("LIST");

				// Missing list, empty list or a first row without QCODE all show the generic error
				// and stay here; a QCODE other than 0, 1 or 2 does nothing at all.
				if (list == null || list.size() < 1
						|| list.get(0).get("QCODE") == null) {
					Toast.makeText(IndexActivity.this, "网络通讯异常,请与管理员联系！",
							Toast.LENGTH_LONG).show();
				} else {
					if ("1".equals((String) list.get(0).get("QCODE"))) {
						System.out.println("sessionId========="
								+ data.getSessionId());
						String uid = ((String) list.get(0).get("QEMPID"));
						String cid = (String) list.get(0).get("QCOMPID");
						String roletype = (String) list.get(0).get("QROLETYPE");
						String loctype = (String) list.get(0).get("QLOCTYPE");
						String width = (String) list.get(0).get("QWIDTH");
						String heigth = (String) list.get(0).get("QHEIGHT");
						// Either dimension "0" resets both, e.g. "0" by "800" becomes "320" by
						// "480".
						if (width.equals("0") || heigth.equals("0")) {
							width = "320";
							heigth = "480";
						}
						String year_code = (String) list.get(0)
								.get("YEAR_CODE");
						// ROLE_TAG arrives as a Double and is truncated to int, e.g. 2.0 becomes
						// 2.
						double role = (Double) list.get(0).get("ROLE_TAG");
						int role_tag = (int) role;
						SharedPreferences sp = IndexActivity.this
								.getSharedPreferences("user_option",
										MODE_PRIVATE);
						// Two separate edits, each committed synchronously on the main thread.
						sp.edit().putInt("ROLE_TAG", role_tag).commit();
						sp.edit().putString("YEAR_CODE", year_code).commit();
						String ziplevel = (String) list.get(0).get("QZIPLEVEL");
						String name = (String) list.get(0).get("QNAME");
						// The row for this uid is deleted, then reinserted with the reply's values
						// plus the stored phone, password and the reply's session id.
						dbhelper.delUser(uid);
						dbhelper.insertUser(uid, cid, user_info.getTelphone(),
								user_info.getUserpwd(), roletype, width,
								heigth, ziplevel, loctype, data.getSessionId(),
								name);
						Intent i = new Intent(IndexActivity.this,
								FirstScActivity.class);
						startActivity(i);
						finish();

					} else if ("0".equals((String) list.get(0).get("QCODE"))) {
						Toast.makeText(IndexActivity.this, "用户名或密码错误!",
								Toast.LENGTH_LONG).show();
						// Opens Loading without finishing, so this activity stays on the back
						// stack.
						startActivity(new Intent(IndexActivity.this,
								Loading.class));
					} else if ("2".equals((String) list.get(0).get("QCODE"))) {
						Toast.makeText(IndexActivity.this, "需要修改密码了！",
								Toast.LENGTH_LONG).show();
						start();
					}

				}

				break;
			case 3:
				// Never null or empty here, since getIMSI substitutes "aa".
				String imsi = (String) msg.obj;
				login(user_info.getTelphone(), user_info.getUserpwd(), imsi);
				break;

			}

		}
	};

	/**
	 * Written and read only on the getIMSI worker thread; the main thread receives the value
	 * through the message.
	 */
	private String imsi;

	/**
	 * Builds the login request for the procedure named in sqlKey; push ids default to "00000" when
	 * absent from push_info, and the reply goes to the handler as message 2.
	 */
	private void login(String phone, String pwd, String imsi) {
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"push_info", Context.MODE_PRIVATE);
		String channelId = sp.getString("channelId", "00000");
		String pushId = sp.getString("userId", "00000");
		String osversion = Config.getOsVersion();
		String device = Config.getDeviceType();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("terinalCode", phone);
		resMap.put("Qpassword", pwd);
		resMap.put("imsi", imsi);
		resMap.put("deviceType", device);
		resMap.put("osVersion", osversion);
		resMap.put("versionName", Config.getAppName(this));
		// Concatenates the PINYIN config value and the version code, e.g. "app" and "12" give
		// "app12".
		resMap.put("locversioncode",
				Config.getConfigInfo(this, "PINYIN") + Config.getVersionCode(this));
		resMap.put("versionStyle", "1");
		resMap.put("versionType", "apk");
		// The same device id is also sent as imsi.
		resMap.put("deviceId", imsi);
		resMap.put("channelId", channelId);
		resMap.put("pushId", pushId);
		resMap.put("sysType", "3");
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_login_lafp_client");
		new PubCommonServiceImpl().login(resMap, handler, 2);
	}

	/**
	 * Null or empty results become "aa", so login always gets a non-empty value.
	 */
	public void getIMSI() {
		new Thread() {
			public void run() {
				imsi = CommUtil.getIMSI(IndexActivity.this);
				if (imsi == null) {
					imsi = "aa";
				} else {
					if (imsi.length() > 0) {

					} else {
						imsi = "aa";
					}
				}

				Message msg = handler.obtainMessage();
				msg.obj = imsi;
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	private final static String TAG = "IndexActivity";
	@SuppressWarnings("unused")
	private final static int RC_LOCATION_CONTACTS_PERM = 124;
}
