/*
 * Appends each saved exception to exception.log in the app's files folder, as a timestamp line
 * from DateStr.datetimeStr2 followed by the stack trace.
 */
package com.lorroza.cus.client.pub.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Keeps the exceptions of background work in the app's exception.log, newest last.
 */
public class ExceptionUtil {
	private Context context;

	public ExceptionUtil(Context context) {
		this.context = context;
	}

	public void saveException(Exception ex) {
		try {
			// The true flag opens the log in append mode, so earlier entries are kept; any write
			// failure is only printed and never reaches the caller.
			PrintWriter out = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "exception.log"), true));
			out.println(DateStr.datetimeStr2());
			ex.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
