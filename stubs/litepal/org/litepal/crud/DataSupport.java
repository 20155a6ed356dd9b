/*
 * Stand-in for LitePal 1.x (org.litepal), which no registry serves: the base of a model class.
 * Each model class mapped in assets/litepal.xml is a table of the same name in the LitePal
 * database (see Connector), with an "id" key and one column per instance field.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.async.SaveExecutor;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class DataSupport {
	private long baseObjId;

	/** The columns of a model class: its own instance fields. */
	public static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	/** The row with this id, or null when there is none. */
	public static synchronized <T> T find(Class<T> modelClass, long id) {
		SQLiteDatabase db = Connector.getDatabase();
		Cursor cursor = db.query(modelClass.getSimpleName(), null, "id = ?", new String[] {String.valueOf(id)}, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			T model = modelClass.newInstance();
			for (Field field : columns(modelClass)) {
				int column = cursor.getColumnIndex(field.getName());
				if (column >= 0 && field.getType() == String.class) {
					field.set(model, cursor.isNull(column) ? null : cursor.getString(column));
				}
			}
			((DataSupport) model).baseObjId = id;
			return model;
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			cursor.close();
		}
	}

	/**
	 * Updates the rows that match the conditions (a where clause and its values) with this
	 * object's fields, or saves it as a new row when none does.
	 */
	public SaveExecutor saveOrUpdateAsync(final String... conditions) {
		return new SaveExecutor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return saveOrUpdate(conditions);
			}
		});
	}

	private boolean saveOrUpdate(String... conditions) throws IllegalAccessException {
		synchronized (DataSupport.class) {
			SQLiteDatabase db = Connector.getDatabase();
			String table = getClass().getSimpleName();
			ContentValues values = new ContentValues();
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				values.put(field.getName(), value == null ? null : String.valueOf(value));
			}
			String where = conditions.length > 0 ? conditions[0] : null;
			String[] args = new String[Math.max(0, conditions.length - 1)];
			System.arraycopy(conditions, Math.min(1, conditions.length), args, 0, args.length);
			if (where != null && db.update(table, values, where, args) > 0) {
				return true;
			}
			baseObjId = db.insert(table, null, values);
			return baseObjId > 0;
		}
	}
}
