/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: opens the app's LitePal
 * database, named by assets/litepal.xml (dbname; litepal.db without one), and creates a table for
 * each class its list maps that has none yet.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePalApplication;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the database named by litepal.xml on each call and creates any mapped table that is
 * missing; an existing table is left as it is, so a field added later gets no column, unlike
 * LitePal, which alters tables when the version in litepal.xml rises.
 */
public class Connector {

	public static synchronized SQLiteDatabase getDatabase() {
		Context context = LitePalApplication.getContext();
		String name = "litepal";
		List<String> classes = new ArrayList<String>();
		try {
			InputStream in = context.getAssets().open("litepal.xml");
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && "dbname".equals(parser.getName())) {
						name = parser.getAttributeValue(null, "value");
					} else if (event == XmlPullParser.START_TAG && "mapping".equals(parser.getName())) {
						classes.add(parser.getAttributeValue(null, "class"));
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// No litepal.xml: the database has no tables.
		}
		SQLiteDatabase db = context.openOrCreateDatabase(name.endsWith(".db") ? name : name + ".db", Context.MODE_PRIVATE, null);
		for (String type : classes) {
			try {
				createTable(db, Class.forName(type));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("litepal.xml maps a missing class " + type, e);
			}
		}
		return db;
	}

	private static void createTable(SQLiteDatabase db, Class<?> type) {
		Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] {type.getSimpleName()});
		boolean exists = cursor.moveToFirst();
		cursor.close();
		if (exists) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE " + type.getSimpleName() + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : DataSupport.columns(type)) {
			sql.append(", ").append(field.getName()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
		}
		db.execSQL(sql.append(")").toString());
	}
}
