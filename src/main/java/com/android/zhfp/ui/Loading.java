/*
 * Runs the login screen: it checks the server is reachable, then either logs in again from the
 * saved user record or waits for the user to type a phone number and password. All results come
 * back through one Handler: what=0 carries the reachability flag, what=2 carries the device
 * identifier, and what=1 carries the login response. Auto-login goes reachability check → getIMSI
 * → login → response; a manual login enters at getIMSI from the button. On success the user row is
 * rewritten in the local database and the screen finishes with RESULT_OK.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.lee.wheel.widget.ClearEditText;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录界面
 */
public class Loading extends Activity {

	/** 背景图层 */
	private LinearLayout bg_layout;
	/** 内容图层 */
	private LinearLayout content_layout;
	/** 忘记密码文本 */
	private TextView findpwd_text;
	/** 登录账号输入框 */
	private ClearEditText phone_edit;
	/** 登录密码输入框 */
	private ClearEditText pwd_edit;
	/** 登录按钮 */
	private Button login_btn;
	/** 记住登录状态复选框 */
	private CheckBox islogin_check;
	/** 联网的次数,防无限期执行 */
	private int connect_count;
	/** 接口地址 */
	private String url;
	/** 数据库 */
	private DatabaseHelper dbhelper;
	/**
	 * User row loaded from the local database once the reachability check passes; it supplies the
	 * saved number and password for auto-login and prefills the number field otherwise.
	 */
	private UserInfo user_info;
	/** 手机号 */
	private String phoneStr;
	/** 用户密码 */
	private String passwordStr;
	/**
	 * Receives every background result on the main thread. It is created at the top of onCreate,
	 * before checknetwork is called, so each worker thread has a handler to post to.
	 */
	public Handler handler;
	/** 手机串号 **/
	private String imsi;
	/**
	 * Progress dialog created only by the login button; on the auto-login path it stays null,
	 * which is why case 1 checks it before dismissing.
	 */
	private CustomProgressDialog Dialog = null;
	/** 过滤空格 */
	private InputFilter filter = new InputFilter() {
		// Returning null keeps the typed text unchanged; otherwise the text is replaced with a
		// space-free copy, so typing or pasting "13 8" inserts "138".
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String text = source.subSequence(start, end).toString();
			return (text.contains(" ")) ? text.replace(" ", "") : null;
		}
	};
	/**
	 * Intent extra that decides where the back key leads; read once in onCreate.
	 */
	public String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		handler = new Handler() {

			public void handleMessage(Message msg) {

				switch (msg.what) {
				// msg.obj is the string from NetworkTool.isUserable_URL; only "00" is treated as
				// reachable.
				case 0:
					String state = (String) msg.obj;
					System.out.println("state》》》》》" + state);
					if ("00".equals(state)) {

						// 判断是否自动登录
						SharedPreferences sp = getSharedPreferences(
								"user_option", MODE_PRIVATE);
						// The "islogin" flag is written by the checkbox listener below and
						// defaults to false when the preference has never been set.
						boolean islogin = sp.getBoolean("islogin", false);
						dbhelper = new DatabaseHelper(
								com.android.zhfp.ui.Loading.this);
						user_info = dbhelper.getUserInfo();
						// Auto-login needs both the flag and a stored user; if either is missing
						// the form is shown instead, and a stored number is used to prefill the
						// field.
						if (islogin) {
							if (user_info != null) {
								phoneStr = user_info.getTelphone();
								passwordStr = user_info.getUserpwd();
								getIMSI();
							} else {
								content_layout.setVisibility(View.VISIBLE);
							}
						} else {
							if (user_info != null) {
								phone_edit.setText(user_info.getTelphone());
							}
							content_layout.setVisibility(View.VISIBLE);
						}
					} else {
						// The initial check plus up to three retries gives four checks in total:
						// counts 0, 1 and 2 each trigger a retry, and at count 3 the dialog is
						// shown and closing it finishes the activity.
						if (connect_count < 3) {
							connect_count++;
							checknetwork(url);
						} else {
							AlertDialog dialog = new AlertDialog.Builder(
									com.android.zhfp.ui.Loading.this)
									.setTitle("网络链接状况")
									.setMessage("网络链接不正常，请您检查是否开启网络!")
									.setPositiveButton("关闭",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													Loading.this.finish();
												}
											}).create();
							dialog.show();
						}
					}
					break;

				// Login response from PubCommonServiceImpl; the form is shown again whatever the
				// outcome, so a failed auto-login leaves the user at the manual form.
				case 1:
					if (Dialog != null) {
						Dialog.dismiss();
					}
					content_layout.setVisibility(View.VISIBLE);
					PubData pd = (PubData) msg.obj;

					// 获取list map
					List<Map<String, Object>> list = (List<Map<String, Object>>) pd
							.getData().get("LIST");

					// An absent or empty LIST is shown as a communication error; only the first
					// map in the list is read.
					if (list != null && list.size() >= 1) {
						if (list.get(0).get("QCODE") != null) {

							// QCODE "1" means success, "0" means a wrong number or password, and
							// "2" means the password must be changed; any other code gives no
							// feedback.
							if ("1".equals((String) list.get(0).get("QCODE"))) {
								String year_code = (String) list.get(0).get(
										"YEAR_CODE");
								// ROLE_TAG is read as a Double and truncated, so 2.0 becomes 2; a
								// missing value is stored as 0.
								int role_tag = (int) (list.get(0).get(
										"ROLE_TAG") == null ? 0.0
										: ((Double) list.get(0).get("ROLE_TAG"))
												.doubleValue());
								String uid = (String) list.get(0).get("QEMPID");
								String cid = (String) list.get(0).get("QCOMPID");
								String roletype = (String) list.get(0).get(
										"QROLETYPE");
								String loctype = (String) list.get(0).get(
										"QLOCTYPE");
								String width = (String) list.get(0).get(
										"QWIDTH");
								String heigth = (String) list.get(0).get(
										"QHEIGHT");
								// A zero width or height is replaced by 320×480 before it is saved
								// with the user row.
								if (width.equals("0") || heigth.equals("0")) {
									width = "320";
									heigth = "480";
								}
								// 保存角色信息
								SharedPreferences sp = getSharedPreferences(
										"user_option", MODE_PRIVATE);
								sp.edit().putInt("ROLE_TAG", role_tag).commit();
								sp.edit().putString("YEAR_CODE", year_code)
										.commit();

								String ziplevel = (String) list.get(0).get(
										"QZIPLEVEL");
								String name = (String) list.get(0).get("QNAME");
								// 重新刷新数据
								dbhelper.delUser(uid);
								dbhelper.insertUser(uid, cid, phoneStr,
										passwordStr, roletype, width, heigth,
										ziplevel, loctype, pd.getSessionId(),
										name);
								setResult(RESULT_OK);
								finish();
							} else {
								if ("0".equals((String) list.get(0).get("QCODE"))) {
									Toast.makeText(
											com.android.zhfp.ui.Loading.this,
											"用户名或密码错误!", Toast.LENGTH_LONG)
											.show();
								} else {
									if ("2".equals((String) list.get(0).get("QCODE"))) {
										Toast.makeText(
												com.android.zhfp.ui.Loading.this,
												"需要修改密码了！", Toast.LENGTH_LONG)
												.show();
										start();
									}
								}
							}
						}
					} else {
						Toast.makeText(com.android.zhfp.ui.Loading.this,
								"网络通讯异常,请与管理员联系！", Toast.LENGTH_LONG).show();
					}
					break;
				// Carries the identifier from getIMSI; it uses whatever phoneStr and passwordStr
				// currently hold, set either by the button or by the saved user record.
				case 2:
					String imsi = (String) msg.obj;
					login(phoneStr, passwordStr, imsi);
					break;
				}
			}
		};
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.loading);
		// 获取找到控件
		bg_layout = (LinearLayout) findViewById(R.id.bg_layout);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		findpwd_text = (TextView) findViewById(R.id.findpwd_text);
		phone_edit = (ClearEditText) findViewById(R.id.phone_edit);
		pwd_edit = (ClearEditText) findViewById(R.id.pwd_edit);
		login_btn = (Button) findViewById(R.id.login_btn);
		islogin_check = (CheckBox) findViewById(R.id.islogin_check);

		url = "http://fp-server.example/";
		// Expected values are "1" or "2"; anything else, including null, makes the back key simply
		// close this screen.
		type = getIntent().getStringExtra("type");

		phone_edit.setFilters(new InputFilter[] { filter });
		pwd_edit.setFilters(new InputFilter[] { filter });
		findpwd_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// 点击登录按鈕
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneStr = phone_edit.getText().toString();
				passwordStr = pwd_edit.getText().toString();
				if ("".equals(phoneStr)) {
					Toast.makeText(com.android.zhfp.ui.Loading.this,
							"用户名不能为空！", Toast.LENGTH_LONG).show();
				} else if ("".equals(passwordStr)) {
					Toast.makeText(com.android.zhfp.ui.Loading.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else {
					Dialog = CustomProgressDialog
							.createDialog(com.android.zhfp.ui.Loading.this);
					Dialog.show();
					getIMSI();
				}
			}
		});

		// 选择保存登录状态做处理
		islogin_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				SharedPreferences sp = getSharedPreferences("user_option",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				if (isChecked) {
					editor.putBoolean("islogin", true);
					editor.commit();
				} else {
					editor.putBoolean("islogin", false);
					editor.commit();
				}
			}
		});
		// Starts the chain that decides between auto-login and showing the form; content_layout is
		// made visible later, from the handler.
		checknetwork(url);
	}

	/**
	 * 子线程检查网络状态
	 */
	public void checknetwork(final String urlStr) {
		// Runs on a worker thread so the network probe stays off the UI thread; the result is
		// posted back as what=0.
		Thread t = new Thread() {
			public void run() {

				String flag = NetworkTool.isUserable_URL(urlStr);

				Message msg = handler.obtainMessage();
				msg.obj = flag;
				msg.what = 0;
				handler.sendMessage(msg);
			}
		};
		t.start();
	}

	/**
	 * 登录
	 */
	private void login(String phone, String pwd, String imsi) {

		// =======推送==========
		SharedPreferences sp = getApplicationContext().getSharedPreferences(
				"push_info", MODE_PRIVATE);
		// "00000" is sent when push registration has not stored a channel or user id yet.
		String channelId = sp.getString("channelId", "00000");
		String pushId = sp.getString("userId", "00000");

		String osversion = Config.getOsVersion();
		String device = Config.getDeviceType();
		Map<String, Object> resMap = new HashMap<String, Object>();
		resMap.put("terinalCode", phone);// 登录名
		resMap.put("Qpassword", pwd); // 密码
		resMap.put("imsi", imsi);
		resMap.put("deviceType", device);
		resMap.put("osVersion", osversion);
		resMap.put("versionName", Config.getAppName(this));
		resMap.put("locversioncode",
				Config.getConfigInfo(this, "PINYIN") + Config.getVersionCode(this)); // 版本号
		resMap.put("versionStyle", "1");
		resMap.put("versionType", "apk");
		resMap.put("deviceId", imsi);
		// ==========推送参数===
		resMap.put("channelId", channelId);
		resMap.put("pushId", pushId);
		resMap.put("sysType", "3");
		resMap.put("sqlType", "proc");
		resMap.put("sqlKey", "proc_login_lafp_client");
		PubCommonServiceImpl pubcom = new PubCommonServiceImpl();
		// The service is given the handler and what code 1, so its response arrives in case 1
		// above.
		pubcom.login(resMap, handler, 1);
	}

	/**
	 * activity 跳转
	 */
	public void start() {
		// Called for QCODE "2": clears the user record through delUser("") and then opens
		// FirstScActivity in place of this screen.
		dbhelper.delUser("");
		Intent i = new Intent(com.android.zhfp.ui.Loading.this,
				FirstScActivity.class);
		startActivity(i);
		finish();

	}

	/**
	 * 获取手机串号
	 */
	public void getIMSI() {
		Thread t = new Thread() {
			public void run() {

				imsi = CommUtil.getIMSI(com.android.zhfp.ui.Loading.this);
				// Both a null and an empty identifier become "aa", so login always receives a
				// non-empty value for imsi and deviceId.
				if (imsi == null) {
					imsi = "aa";
				} else {
					if (imsi.length() <= 0) {
						imsi = "aa";
					}
				}
				Message msg = handler.obtainMessage();
				msg.obj = imsi;
				msg.what = 2;
				handler.sendMessage(msg);

			}
		};
		t.start();
	}

	/** 重写返回监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is always consumed: after an optional jump that depends on type, the activity
		// finishes and returns true, so the default back handling never runs.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			if ("1".equals(type)) {
				Intent i = new Intent(com.android.zhfp.ui.Loading.this,
						FirstScActivity.class);
				startActivity(i);
			} else if ("2".equals(type)) {
				Intent i = new Intent(com.android.zhfp.ui.Loading.this,
						SetingListActivity.class);
				startActivity(i);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
