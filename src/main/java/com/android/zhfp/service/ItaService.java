/*
 * Background service that runs speech dictation when other components ask for it by broadcast.
 * onCreate initialises the speech SDK, registers a receiver for action.voiceReceive, and builds
 * the recognizer and its dialog. Each request records which text field asked, in the number extra,
 * applies the dictation parameters and shows the dialog. Recognized text comes back through the
 * dialog listener. It is re-sent as an action.voicesend broadcast carrying the text and the same
 * number, so the requester can route it to the right field. numberOfEditText is the only state
 * shared between request and result, so if requests overlap, results carry the latest number.
 */
package com.android.zhfp.service;

import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.lorroza.cus.client.pub.util.XmlUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

public class ItaService extends Service {
	private EditText mResultText;
	// 语音识别对象
	private SpeechRecognizer mIat;
	private RecognizerDialog iatDialog;
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	// 引擎类型
	private String mEngineType = "cloud";
	private View view;
	private Dialog dialog;
	private ImageView photo;
	private ProgressBar progress;
	/**
	 * Field index taken from the last action.voiceReceive broadcast, defaulting to 1. It is echoed
	 * back unchanged as the number extra of every result broadcast.
	 */
	private int numberOfEditText;
	/**
	 * Binding is refused by returning null. Clients can only start the service and talk to it
	 * through broadcasts.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		// 请勿在“=”与appid之间添加任务空字符或者转义符
		SpeechUtility.createUtility(getApplicationContext(),
				"engine_mode=msc,appid=YOUR_APP_ID");
		
	// The receiver is registered before mIat and iatDialog are built. This is still fine because
	// broadcasts reach it on the main thread, which cannot run onReceive until this onCreate has
	// finished.
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("action.voiceReceive");
	registerReceiver(voiceReceiveBroadcastReceiver, intentFilter);
	
	

	// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
	mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

		// 初始化听写Dialog，如果只使用有UI听写功能，无需创建SpeechRecognizer
		// 使用UI听写功能，请根据sdk文件目录下的notice.txt,放置布局文件和图片资源
		iatDialog = new RecognizerDialog(this, mInitListener);
		// A service has no activity window. The dialog is therefore given the system-alert window
		// type so it can appear over whatever is on screen, which requires the overlay permission.
		iatDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		iatDialog.setCanceledOnTouchOutside(false);
	
		// This replaces the preferences opened at the start of onCreate. setParam therefore reads
		// its language, endpoint and punctuation settings from the com.iflytek.setting file.
		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				MODE_PRIVATE);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

	}

	/**
	 * Start commands carry no data here; all dictation work is triggered by broadcasts.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
    
	/**
	 * 初始化监听器。
	 */
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
		}
	};
	/**
	 * Handles results from the dialog path. isLast is ignored, so every result the SDK delivers
	 * for one utterance becomes its own action.voicesend broadcast. Each broadcast carries
	 * whatever XmlUtil.parseIatResult returns for that result string.
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener(){
		public void onError(SpeechError Error) {
		};

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = XmlUtil.parseIatResult(results.getResultString());
		   
		    Intent intent = new Intent();
			intent.setAction("action.voicesend");
			intent.putExtra("msg", text);
		    intent.putExtra("number", numberOfEditText);
			sendBroadcast(intent);
			
		}
	};
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			System.out.println("0000000");
		}

		@Override
		public void onError(SpeechError error) {
			System.out.println("jjjjjjjjjjjjjjj");
			if (dialog != null) {
			dialog.dismiss();
			}
		}

		@Override
		public void onBeginOfSpeech() {
			  photo.setVisibility(View.VISIBLE);
			  progress.setVisibility(View.GONE);
		}

		@Override
		public void onEndOfSpeech() {
			  photo.setVisibility(View.GONE);
			  progress.setVisibility(View.VISIBLE);
	         
		}

		@Override
		public void onVolumeChanged(int volume) {
			System.out.println("uuuuuuu");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = XmlUtil.parseIatResult(results.getResultString());
		    if (dialog != null) {
			dialog.dismiss();
			}
		    Intent intent = new Intent();
			intent.setAction("action.voicesend");
			intent.putExtra("msg", text);
		    intent.putExtra("number", numberOfEditText);
			sendBroadcast(intent);
		}

	};
	
	
	private void printresult(){
		view = LayoutInflater.from(ItaService.this).inflate(R.layout.voicecall, null);
		dialog = new Dialog(ItaService.this, R.style.transparentFrameWindowStyle);
		photo = (ImageView)view.findViewById(R.id.voice);
		progress = (ProgressBar)view.findViewById(R.id.waiting);
	
	    dialog.setContentView(view, new ViewGroup.LayoutParams(
	            ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
	   
	    
	    dialog.setCancelable(false);
	    Window window = dialog.getWindow();
	    window.setWindowAnimations(R.style.main_menu_animstyle);
	    window.setGravity(Gravity.TOP);
	    WindowManager.LayoutParams wl = window.getAttributes();
	    wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    dialog.onWindowAttributesChanged(wl);
	    dialog.setCanceledOnTouchOutside(false);
	    
	 
	
	}
	/**
	 * 参数设置
	 */
	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");

		// The language preference defaults to mandarin, and any value other than en_us is sent as
		// the accent with language zh_cn. For example, mandarin gives language zh_cn and accent
		// mandarin, while en_us gives language en_us and no accent. The endpoint and punctuation
		// settings below fall back to "4000", "1000" and "1" when their preference is absent.
		String lag = mSharedPreferences.getString("iat_language_preference",
				"mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString(
				"iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString(
				"iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString(
				"iat_punc_preference", "1"));

		// 设置音频保存路径，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/iflytek/wavaudio.pcm");
	}
    
	private BroadcastReceiver voiceReceiveBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the action the filter accepts is handled. The number extra defaults to 1 when
			// the sender omits it.
			if (intent.getAction().equals("action.voiceReceive")) {

				
				numberOfEditText = intent.getIntExtra("number",1);
		        // Parameters are reapplied on every request, so preference changes made between
		        // requests take effect. The listener is attached before show() so that results
		        // reach recognizerDialogListener.
		        setParam();
		    	iatDialog.setListener(recognizerDialogListener);
		    	iatDialog.show();
			
			}
			
		}
		
	};
	/**
	 * The receiver is unregistered before the recognizer is cancelled and destroyed, so no new
	 * request can reach mIat after it is torn down.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(voiceReceiveBroadcastReceiver);
		mIat.cancel();
		mIat.destroy();
	}
}
