package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device helpers: the SIM's IMSI, the GPS switch, the SD card, photo names, removing files, cutting a
 * file into upload chunks and sizing a list inside a scroll view.
 */
public class CommUtil {

	/** The IMSI, or null where the device does not give it. */
	public static String getIMSI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isOpenGPS(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** Asks the settings widget to switch GPS; newer systems ignore it. */
	public static void toggleGPS(Context context) {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		context.sendBroadcast(intent);
	}

	/** Removes a downloaded file that is not complete; nothing when it is not there. */
	public static void deleteFile(File file) {
		if (file.exists()) {
			file.delete();
		}
	}

	/** Whether the SD card (external storage) is there to write to. */
	public static boolean isExsitSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Free space on the SD card, in MB. */
	public static long getSDFreeSize() {
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBlocksLong() * sf.getBlockSizeLong() / 1024 / 1024;
	}

	/** A file name for a new photo from the time it is taken, e.g. "IMG_2024-01-05_09-30-00_125.jpg". */
	public static String getPhotoFileName() {
		return new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH-mm-ss_SSS", Locale.CHINA).format(new Date()) + ".jpg";
	}

	/** Removes a file, or a folder with all it holds. */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		deleteFile(file);
	}

	/**
	 * The start offsets of the upload chunks of a file, one per 100 KB (as FileAccessI reads them):
	 * a 250 KB file gives {0, 102400, 204800}. Null when there is no such file.
	 */
	public static long[] cutFileUploadNum(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		long length = new File(path).length();
		long[] starts = new long[(int) ((length + FileAccessI.CHUNK - 1) / FileAccessI.CHUNK)];
		for (int i = 0; i < starts.length; i++) {
			starts[i] = (long) i * FileAccessI.CHUNK;
		}
		return starts;
	}

	/** Makes a list that sits inside a scroll view as tall as all its rows. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
