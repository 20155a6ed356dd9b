package com.lorroza.cus.client.pub.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's own name, version and settings, and the device it runs on.
 */
public class Config {

	/** File suffixes (lower case, with the dot) and the MIME types a viewer is asked to open them as. */
	public static final String[][] MIME_MapTable = {
			{ ".doc", "application/msword" },
			{ ".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
			{ ".xls", "application/vnd.ms-excel" },
			{ ".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet" },
			{ ".ppt", "application/vnd.ms-powerpoint" },
			{ ".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation" },
			{ ".pdf", "application/pdf" },
			{ ".txt", "text/plain" },
			{ ".jpg", "image/jpeg" },
			{ ".jpeg", "image/jpeg" },
			{ ".png", "image/png" },
			{ ".gif", "image/gif" },
			{ ".amr", "audio/amr" },
			{ ".mp3", "audio/x-mpeg" },
			{ ".wav", "audio/x-wav" },
			{ ".3gp", "video/3gpp" },
			{ ".mp4", "video/mp4" },
			{ ".zip", "application/zip" },
			{ ".rar", "application/x-rar-compressed" } };

	/** The file server that the attachment paths the backend hands out ("/images/attachment/...") are relative to. */
	public static String get_UPDATE_SERVER() {
		return "http://updates.example";
	}

	/** A setting of the app: the string resource of that name (PINYIN is the app's pinyin name). */
	public static String getConfigInfo(Context context, String key) {
		return context.getString(getContextId(context, key, "string"));
	}

	/** The id of the resource of that name and type in this app, 0 when there is none. */
	public static int getContextId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static String getVerName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}
}
