/*
 * Background service that reads text aloud through the speech SDK's synthesizer, driven by start
 * intents and broadcasts. A start intent supplies the text extra, which is stored in source, and
 * reapplies the voice parameters. An action.voicereader broadcast then resumes (flag 1), pauses
 * (flag 2) or starts speaking source (flag 3). While speaking, progress goes out as
 * action.refreshProgress with buffering and playing percentages, and action.readersend signals the
 * end. The state field links the receiver and the listener: the first voicereader broadcast sets
 * it to 1, and nothing resets it.
 */
package com.android.zhfp.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import com.android.jxfp.ui.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.Setting;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class TtsService extends Service {
	private SpeechSynthesizer mTts;
	private String voicer = "xiaoyan";
	private Toast mToast;
	private SharedPreferences mSharedPreferences;
	private String mEngineType = "cloud";
	/**
	 * These hold the latest percentages reported by the synthesizer. onSpeakProgress sends both
	 * together, so the buffering value is whatever onBufferProgress last stored.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;

	private String source;

	// 0 until a playback command arrives; while 0, synthesis stays paused
	private int state = 0;
	public IBinder onBind(Intent arg0) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		mSharedPreferences = getSharedPreferences(getPackageName(),
				MODE_PRIVATE);
		SpeechUtility.createUtility(getApplicationContext(),
				"engine_mode=msc,appid=YOUR_APP_ID");
		mToast = Toast.makeText(this, String.format(getString(R.string.tts_toast_format), 0, 0), Toast.LENGTH_LONG);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.voicereader");
		registerReceiver(voicereaderBroadcastReceiver, intentFilter);

		Setting.showLogcat(false);
		mTts = SpeechSynthesizer.createSynthesizer(this, mTtsInitListener);
		// This replaces the preferences opened at the start of onCreate. setParam therefore reads
		// speed, pitch, volume and stream settings from com.iflytek.setting.
		mSharedPreferences = getSharedPreferences("com.iflytek.setting",
				MODE_PRIVATE);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A restart can deliver a null intent; in that case source and the parameters keep their
		// previous values.
		if (intent != null) {
			source = intent.getStringExtra("text");
			System.out.println("source=="+source);
			int flag = intent.getIntExtra("flag", 1);
			setParam();
		}
	}

	private void setParam() {
		mTts.setParameter("params", null);
		// On the cloud engine, speed, pitch and volume fall back to "50" and the stream type to
		// "3" when no preference is stored.
		if (mEngineType.equals("cloud")) {
			mTts.setParameter("engine_type",
					"cloud");
			mTts.setParameter("voice_name", voicer);
			mTts.setParameter("speed",
					mSharedPreferences.getString("speed_preference", "50"));

			mTts.setParameter("pitch",
					mSharedPreferences.getString("pitch_preference", "50"));

			mTts.setParameter("volume",
					mSharedPreferences.getString("volume_preference", "50"));

			mTts.setParameter("stream_type",
					mSharedPreferences.getString("stream_preference", "3"));
		} else {
			mTts.setParameter("engine_type",
					"local");
			mTts.setParameter("voice_name", "");
		}
	}

	/**
	 * Speaking is stopped before the synthesizer is destroyed, so playback still running ends
	 * first. The receiver is unregistered last.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mTts.stopSpeaking();
		mTts.destroy();
		unregisterReceiver(voicereaderBroadcastReceiver);
	}

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			// A nonzero init code shows the toast with the code appended; success, code 0, shows
			// nothing.
			if (code != 0) {
        		String a="????????,??????" + code;
        		mToast.setText(a);
        		mToast.show();
			}
		}
	};
	
	private BroadcastReceiver voicereaderBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			
			if (intent.getAction().equals("action.voicereader")) {
				
				// state is set before any flag is acted on, so from now on listener callbacks no
				// longer force a pause. flag defaults to 1, so a broadcast without it resumes.
				state = 1;
				int flag = intent.getIntExtra("flag", 1);
				System.out.println("flag===="+flag);
				if (flag == 1) {
					mTts.resumeSpeaking();
				}else if (flag == 2) {
					mTts.pauseSpeaking();
					
				}else if (flag == 3) {
					
					// Speaks whatever the most recent start intent put in source, so a new start
					// intent must come before flag 3 to read new text. The returned code is only
					// printed.
					int code = mTts.startSpeaking(source,
							mTtsListener);
					
					System.out.println("code==="+code);
					System.out.println("ErrorCode.SUCCESS===0");
					System.out.println("ErrorCode.ERROR_COMPONENT_NOT_INSTALLED===21001");
				}
			}
		}
		
	};

				    
		private SynthesizerListener mTtsListener = new SynthesizerListener() {
		@Override
		public void onSpeakBegin() {
			if (state==0) {
				mTts.pauseSpeaking();
				}
			
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			mPercentForBuffering = percent;
			if (state==0) {
				mTts.pauseSpeaking();
				}
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			mPercentForPlaying = percent;
			if (state==0) {
				mTts.pauseSpeaking();
			}else {
				Intent intent = new Intent();
				intent.setAction("action.refreshProgress");
				intent.putExtra("mPercentForBuffering", mPercentForBuffering);
				intent.putExtra("mPercentForPlaying", mPercentForPlaying);
				sendBroadcast(intent);
				
			}
			// Reaching 100 percent sends action.readersend here, and onCompleted sends it again
			// when synthesis ends without error. Receivers can therefore get it twice for one
			// text.
			if (mPercentForPlaying ==100) {
				Intent intent = new Intent();
				intent.setAction("action.readersend");
				sendBroadcast(intent);
			}
				
		}

		@Override
		public void onCompleted(SpeechError error) {
			
			if (error == null) {
				Intent intent = new Intent();
				intent.setAction("action.readersend");
				sendBroadcast(intent);
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
