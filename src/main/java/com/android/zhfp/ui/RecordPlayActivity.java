/*
 * Plays the audio file named by the "path" intent extra and drives a player screen around one
 * MediaPlayer. init() prepares the player synchronously and starts it, then schedules a TimerTask
 * every 10 ms. The task moves the seek bar and hands a "mm:ss" string to the main-thread handler,
 * which updates the label and flips the button to "play" at the end of the track. The buttons, the
 * seek bar drag and the lifecycle callbacks all act on the same player and on the playstate and
 * isChanging flags. Leaving the screen, by the title-bar button or through the back-key dialog,
 * pauses playback and cancels the timer before finishing.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.MyDialog;

import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class RecordPlayActivity extends Activity implements MyDialog.Receive {
	private MediaPlayer mp;
	private ImageButton play_btn, reset_btn, forward_btn, retreat_btn;
	private SeekBar par;
	private String picPath, picTime, state;
	private Intent intent;
	private View mMidview;
	private Button delete, back;

	private TextView time, times, title_tv;

	private Timer mTimer;
	private TimerTask mTimerTask;
	private int timepar = 0 ;
	
	/**
	 * True while the user drags the seek bar; the timer task skips its update meanwhile so it does
	 * not pull the thumb back to the playing position.
	 */
	private boolean isChanging = false;
	/**
	 * Whether the user wants playback running; onResume restarts the player only when it is set,
	 * and the handler clears it once the track reaches its end.
	 */
	private boolean playstate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.recordplay);
		mMidview = findViewById(R.id.title_view);
		title_tv = (TextView) mMidview.findViewById(R.id.title_text);
		delete = (Button) mMidview.findViewById(R.id.btn_next);
		delete.setVisibility(View.INVISIBLE);
		back = (Button) mMidview.findViewById(R.id.btn_back);
		title_tv.setText("音频播放");
		play_btn = (ImageButton) findViewById(R.id.play_stop_btn);
		reset_btn = (ImageButton) findViewById(R.id.reset_btn);
		forward_btn = (ImageButton) findViewById(R.id.forward_btn);
		retreat_btn = (ImageButton) findViewById(R.id.retreat_btn);
		intent = getIntent();
		picPath = intent.getStringExtra("path");
		picTime = intent.getStringExtra("time");
		state = intent.getStringExtra("state");

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mp != null) {
					if (mp.isPlaying()) {
						mp.pause();
					}
				}
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (mTimerTask != null) {
					mTimerTask.cancel();
				}
				finish();
			}
		});

		time = (TextView) findViewById(R.id.time);
		times = (TextView) findViewById(R.id.times);
		par = (SeekBar) findViewById(R.id.progressBar);

		init();

	}

	/**
	 * Any failure in setDataSource or prepare finishes the activity, but the button listeners
	 * below are still attached afterwards.
	 */
	private void init() {
		try {

			mp = new MediaPlayer();

			// 重置音频文件
			mp.reset();
			// 设置音频文件的路径
			mp.setDataSource(picPath);
			mp.prepare();
			time.setText(getMusicTime());
			times.setText("00:00");
			// The seek bar uses milliseconds, so its progress can be passed straight to seekTo and
			// compared with getCurrentPosition.
			par.setMax(mp.getDuration());
			par.setProgress(0);

			// 设置定时器
			mTimer = new Timer();
			// Runs on the Timer's thread, so the label text goes through the handler rather than
			// being set here; e.g. 125000 ms gives 125 s, which formats as "02:05".
			mTimerTask = new TimerTask() {

				@Override
				public void run() {
					if (isChanging) {
						return;
					}
					par.setProgress(mp.getCurrentPosition());
					int musicTime = mp.getCurrentPosition() / 1000;
					String min = musicTime / 60 < 10 ? "0" + (musicTime / 60)
							: "" + (musicTime / 60);
					String sec = musicTime % 60 < 10 ? "0" + (musicTime % 60)
							: "" + (musicTime % 60);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = min + ":" + sec;
					handler.sendMessage(msg);
				}
			};

			// No initial delay, so the first update comes before start() is called and shows
			// position 0.
			mTimer.schedule(mTimerTask, 0, 10);
			mp.start();
		} catch (IllegalArgumentException | IllegalStateException | IOException e) {
			finish();

		}

		play_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A press flips the state: from paused it resumes and shows the pause icon,
				// otherwise it pauses and shows the play icon.
				if (!playstate) {
					playstate = true;
					if (mp != null) {
						if (!mp.isPlaying()) {
							mp.start();
						}
					}
					play_btn.setBackgroundResource(R.drawable.btn_pause_selector);
				} else {
					playstate = false;
					if (mp != null) {
						if (mp.isPlaying()) {
							mp.pause();
						}
					}
					play_btn.setBackgroundResource(R.drawable.btn_play_selector);
				}

			}
		});

		reset_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Restarts from the beginning even when paused or finished, so playstate is set to
				// true to match.
				mp.seekTo(0);
				mp.start();
				play_btn.setBackgroundResource(R.drawable.btn_pause_selector);
				playstate = true;
			}
		});

		// 快进
		forward_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Jumps 2 s ahead, clamped to the end: at 9000 ms in a 10000 ms track the target
				// 11000 is past the end, so it seeks to 10000.
				if ((mp.getCurrentPosition() + 2000) < mp.getDuration()) {
					mp.seekTo(mp.getCurrentPosition() + 2000);
				} else {
					mp.seekTo(mp.getDuration());
				}
			}
		});
		// 回退
		retreat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Jumps 2 s back, clamped at 0: from 1500 ms the target would be -500, so it seeks
				// to 0.
				if ((mp.getCurrentPosition() - 2000) > 0) {
					mp.seekTo(mp.getCurrentPosition() - 2000);
				} else {
					mp.seekTo(0);
				}
			}
		});

		par.setOnSeekBarChangeListener(new MySeekbar());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key asks for confirmation instead of leaving at once; recClick does the
		// cleanup.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void show() {
		MyDialog dialog = new MyDialog(this, R.style.Theme_dialog, "退出提示",
				"您确定要退出当前界面吗?", "确定", "取消", null);
		dialog.setCallfuc(this);
		dialog.show();
	}

	@Override
	public void recClick(String title, int count, Map<String, Object> map) {
		// Only button index 0 of the exit-prompt dialog leaves; it stops the timer first so the
		// task no longer reads the player.
		if ("退出提示".equals(title)) {
			if (count == 0) {
				if (mp != null) {
					if (mp.isPlaying()) {
						mp.pause();
					}
				}
				if (mTimer != null) {
					mTimer.cancel();
				}
				if (mTimerTask != null) {
					mTimerTask.cancel();
				}
				finish();
			}
		}
	}

	class MySeekbar implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			// The timer is suspended during the drag, so the label is updated here at once and
			// isChanging is cleared only afterwards.
			mp.seekTo(par.getProgress());
			int musicTime = mp.getCurrentPosition() / 1000;
			String min = musicTime / 60 < 10 ? "0" + (musicTime / 60) : ""
					+ (musicTime / 60);
			String sec = musicTime % 60 < 10 ? "0" + (musicTime % 60) : ""
					+ (musicTime % 60);

			times.setText(min + ":" + sec);
			isChanging = false;
		}

	}

	

	// 计算总的播放时间
	private String getMusicTime() {
		// Integer division drops partial seconds, e.g. 185900 ms gives 185 s, which formats as
		// "03:05".
		int musicTime = mp.getDuration() / 1000;
		String min = musicTime / 60 < 10 ? "0" + (musicTime / 60) : ""
				+ (musicTime / 60);
		String sec = musicTime % 60 < 10 ? "0" + (musicTime % 60) : ""
				+ (musicTime % 60);
		return min + ":" + sec;
	}
	  
    /**
     * Created as a field with the default constructor, so it is bound to the thread that builds
     * the activity, the main thread, where the views may be touched.
     */
    private Handler handler = new Handler() {  
          
        public void handleMessage(Message msg) {  
              
            switch (msg.what) {  
              
            case 1:
            	String currenttime = (String) msg.obj;
            	times.setText(currenttime);
            	// The track counts as finished when the whole seconds match: with a duration of
            	// 125400 ms, any position from 125000 ms on gives 125 == 125. playstate guards
            	// against repeating this on every later tick.
            	if((mp.getCurrentPosition() / 1000) == (mp.getDuration() / 1000)){
            		if(playstate){
            			par.setProgress(mp.getDuration());
                		play_btn.setBackgroundResource(R.drawable.btn_play_selector);
                		playstate = false;
            		}
            		
            	}
            	
                break;  
      
            }  
              
        }  
              
    };  

	/**
	 * The timer and pending messages are stopped before release(), because both the task and the
	 * handler call getCurrentPosition on the player.
	 */
	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		handler.removeMessages(1);
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if(mp!=null){
			if(mp.isPlaying()){
				mp.pause();
			}
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Restarts only if the user had not paused it, so a track paused by hand stays paused
		// after returning.
		if(mp!=null && playstate){
			if(!mp.isPlaying()){
				mp.start();
			}
		}
		super.onResume();
	}


}
