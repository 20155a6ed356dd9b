/*
 * Plays a video from the "url" intent extra in a VideoView with standard media controls. onCreate
 * wires the title bar and calls play(), which sets the source and leaves sizing and starting to
 * the prepared callback. The title-bar back button finishes at once, while the hardware Back key
 * asks for confirmation through MyDialog, and recClick finishes on confirm. The holder and
 * mVideoView fields are set to null on leaving, and the prepared callback checks them so that
 * playback doesn't start afterwards.
 */
package com.android.zhfp.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.jxfp.ui.R;
import com.android.zhfp.view.MyDialog;

import java.util.Map;

public class VideoPlayActivity extends Activity implements MyDialog.Receive {
	private String TAG="VideoPlayActivity";
	private VideoView mVideoView;
	private SurfaceHolder holder=null;
	private String url=null;
	private Intent i;
	private View mMidview;
	private TextView title_tv;
	private Button back,upload;
	private String state;
	private boolean isplay=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		  setContentView(R.layout.videoplay);
		  i=this.getIntent();
		  // When the extra is absent, a fixed fallback name is used, so url is never null here.
		  url=(i.getStringExtra("url")==null?"czdl1":i.getStringExtra("url"));
		  state=i.getStringExtra("state");
		  mMidview=findViewById(R.id.title_view);
		  title_tv=(TextView)mMidview.findViewById(R.id.title_text);
		  upload=(Button)mMidview.findViewById(R.id.btn_next);
		  back=(Button)mMidview.findViewById(R.id.btn_back);
		  title_tv.setText("视频播放");
		  upload.setVisibility(View.INVISIBLE);
		  back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(holder!=null){
						holder=null;
					}
					if(mVideoView!=null){
						mVideoView=null;
					}
					VideoPlayActivity.this.finish();
				}
		  });  
		  
          /* 取得SurfaceView */
          mVideoView = (VideoView)VideoPlayActivity.this.findViewById(R.id.videoView);
          holder=mVideoView.getHolder();
          holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
          if(url!=null){
              if(isplay){
            	   Toast.makeText(VideoPlayActivity.this, "正在播放视频...", Toast.LENGTH_LONG).show();  
              }else{
        		   System.out.println("url=:"+url);
                   play();
              }  
          }else{
          	   Toast.makeText(VideoPlayActivity.this, "没有选择视频源，无法播放视频...", Toast.LENGTH_LONG).show();  
          }
          
	}
	
	
	
    private void play(){
        /* 绑定播放URI */
        mVideoView.setVideoPath(url);
        // Attaching a MediaController gives the view play, pause and seek controls shown on touch.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setSaveEnabled(false);
        mVideoView.requestFocus();
        
        mVideoView.setOnPreparedListener(new OnPreparedListener(){
        	
        	@Override
            public void onPrepared(MediaPlayer mp)
            {
              // Preparation finishes asynchronously, so by now the back button or onDestroy may
              // have cleared these fields; in that case nothing is started.
              if(holder==null||mVideoView==null){
                  return;
              }
              //取得螢幕解析度
              DisplayMetrics dm = new DisplayMetrics();
              getWindowManager().getDefaultDisplay().getMetrics(dm);
              String strPM = "手机屏幕分辨率为:"+dm.widthPixels + " X " + dm.heightPixels;
              System.out.println(strPM);
              //設定動態大小Holder參數
              holder.setFixedSize(dm.widthPixels, dm.heightPixels);
              //開啟螢幕永遠不暗
              holder.setKeepScreenOn(true);
              //開始播放 
              mVideoView.start();
              isplay=true;
            }
        });
        
    }
	
    @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	 // A repeat count of 0 limits this to the first event of a held key, so holding Back opens
    	 // one dialog rather than many; returning true consumes the key.
    	 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		 MyDialog dialog = new MyDialog(VideoPlayActivity.this, R.style.Theme_dialog, "退出提示", "您确定退出视频播放吗?", "确定", "取消",null);
		     dialog.setCallfuc(VideoPlayActivity.this);
		     dialog.show();
		     return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
 	}
    
    
	@Override
	protected void onDestroy() {
		// Clears the references before the superclass teardown, so a late prepared callback sees
		// null and returns.
		if(holder!=null){
			holder=null;
		}
		if(mVideoView!=null){
			mVideoView=null;
		}
		super.onDestroy();
	}

	@Override
	public void recClick(String clickButtonName, int buttonSign,Map<String, Object> msg) {
		// Finishes only for the exit dialog's title with buttonSign 0; any other click leaves
		// playback running.
		if("退出提示".equals(clickButtonName) && buttonSign==0){
			 VideoPlayActivity.this.finish();
		 }	
		
	}
	
}
