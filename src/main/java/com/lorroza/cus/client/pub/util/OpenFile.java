package com.lorroza.cus.client.pub.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * The intent that hands a local file to a viewer app, typed by its suffix (Config.MIME_MapTable).
 */
public class OpenFile {

	public static Intent openFile(String filePath) {
		String name = filePath.toLowerCase();
		String type = "*/*";
		for (String[] mime : Config.MIME_MapTable) {
			if (name.endsWith(mime[0])) {
				type = mime[1];
				break;
			}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filePath)), type);
		return intent;
	}
}
