/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: opens the app's LitePal
 * database file, litepal.db.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

public class Connector {

	public static synchronized SQLiteDatabase getDatabase() {
		return LitePalApplication.getContext().openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
	}
}
