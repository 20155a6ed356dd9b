package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * Device helpers: the SIM's IMSI, the GPS switch and removing files.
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
}
