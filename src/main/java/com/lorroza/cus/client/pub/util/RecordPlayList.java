package com.lorroza.cus.client.pub.util;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 录音
 */
public class RecordPlayList {
	/**
	 * 录音文件存放目录
	 */
	private String audioPath;
	private Activity activity = null;
	private MediaRecorder mediaRecorder = null;
	private long startRecordTime;
	private long endRecordTime;
	private MediaPlayer mp;
	/**
	 * Creates the recording directory when it is missing. mkdir makes only the last level of path.
	 */
	public RecordPlayList(Activity ac,long mfs,int mds,String path) {
		File file = new File(path);  
	    if (!file.exists()) {  
	        file.mkdir();  
	    }
	    mp = new MediaPlayer();
		this.max_duration_ms = mds;
		this.max_file_size = mfs;
		this.audioPath = path;
	}
	private long max_file_size;// 最大文件大小
	int max_duration_ms;// 最长时间
	/**
	 * 录音地址
	 */
	private String path;
	public void setCallfuc(ReceiveMsg mc) {
		this.mc = mc;
	}
	public interface ReceiveMsg {
		void recMsg(String recordPath,int seconds,String status);
	}
	public ReceiveMsg mc;
	/**
	 * Duration is measured from this moment, taken before the recorder is prepared.
	 */
	public void startRecord(final ImageButton recordbtn) {
		startRecordTime = System.currentTimeMillis();
		initRecorder(recordbtn);
	}

	public void stopRecord(final ImageButton recordbtn) {
		endRecordTime = System.currentTimeMillis();
		String status = "0";
		try {
			if (mediaRecorder != null) {
				mediaRecorder.stop();
				mediaRecorder.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = "1";
		}
		// The callback receives status "0" with the path and seconds, or "1" when stopping the
		// recorder threw: it never started, or it wrote nothing.
		call(path, getRecordSeconds(),status);
	}

	/**
	 * 初始化录音器
	 */
	private void initRecorder(final ImageButton recordbtn) {
		if (mediaRecorder != null) {
			mediaRecorder.release();
		}
		mediaRecorder = new MediaRecorder();
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setMaxFileSize(max_file_size);   
		// Limits come from the constructor (max_duration_ms in ms, max_file_size in bytes). When either is reached,
		// onInfo reports the recording.
		mediaRecorder.setMaxDuration(max_duration_ms);  
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

			@Override
			public void onInfo(MediaRecorder mr, int what, int extra) {
				switch (what) {
				case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
					Toast.makeText(recordbtn.getContext(), "\u00bc\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\ufffd\ufffd\u0475\ufffd!", Toast.LENGTH_LONG).show();
					// When a limit is hit, the recorder ends on its own. The callback gets the
					// current path and the seconds elapsed up to now.
					endRecordTime=System.currentTimeMillis();
                    int time=getRecordSeconds();
                    call(path, time,"0");
					break;
				case  MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED:
					 Toast.makeText(recordbtn.getContext(), "\u00bc\ufffd\ufffd\ufffd\ufffd\udb8e\udd36\ufffd\ufffd\u0475\ufffd!", Toast.LENGTH_LONG).show();
					 endRecordTime=System.currentTimeMillis();
                     int time1=getRecordSeconds();
                     call(path, time1,"0");
					break;
				}
			}
		});
		startRecord(mediaRecorder);
	}

	/**
	 * 开始录音
	 * @param mr
	 */
	private void startRecord(MediaRecorder mr) {
		// The name has one-second resolution; a numeric suffix keeps the path unique when a file
		// with the same name already exists.
		path = audioPath + File.separator + getFileName() + ".amr";
		File file = new File(path);
		for (int i = 1; file.exists(); i++) {
			path = audioPath + File.separator + getFileName() + "_" + i + ".amr";
			file = new File(path);
		}
		mr.setOutputFile(file.getAbsolutePath());
		try {
			mr.prepare();
			mr.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void call(String recordPath,int seconds,String status) {
		// mc must be set through setCallfuc before any recording ends, or this throws
		// NullPointerException.
		mc.recMsg(recordPath,seconds,status);
	}

	/**
	 * 记录录音时长
	 */
	public int getRecordSeconds(){
		// Milliseconds are rounded to the nearest second, so 2999 ms gives 3 seconds.
		return (int) Math.round((endRecordTime - startRecordTime) / 1000.0);
	}

	/**
	 * 生成录音文件名
	 */
	public static String getFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dataStr = dateFormat.format(date);
		return dataStr;
	}
}
