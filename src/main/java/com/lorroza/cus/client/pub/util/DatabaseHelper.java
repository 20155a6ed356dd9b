/*
 * Keeps the app's local SQLite store: one login record, report drafts and poverty-support drafts
 * with their pictures, a staff directory, discussion groups with their members, and chat messages.
 * One shared helper from getInstance opens a single database file. On that file onCreate builds
 * all nine tables and onUpgrade only writes log lines. The data methods each call
 * getWritableDatabase, run plain queries or inserts, and map cursor columns to entity objects by
 * position or by name, so select lists and positional VALUES must stay in step with the CREATE
 * TABLE column order. Draft rows and their picture rows share a 14-digit timestamp key, and
 * messages use "002" in isread for unread and a null groupid for one-to-one chats.
 */
package com.lorroza.cus.client.pub.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorroza.cus.client.pub.entity.ContactsOrgNodeInfo;
import com.lorroza.cus.client.pub.entity.UserInfo;
import com.lorroza.cus.client.pub.entity.extend.ComparatorForMessage;
import com.lorroza.cus.client.pub.entity.extend.DiscussGroup;
import com.lorroza.cus.client.pub.entity.extend.Messages;
import com.lorroza.cus.client.pub.entity.extend.Picture;
import com.lorroza.cus.client.pub.entity.extend.PinyinUtils;
import com.lorroza.cus.client.pub.entity.extend.ReportDraft;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework creates the file on first open and picks onCreate or
 * onUpgrade by comparing the stored version with the one passed to the constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	// 数据库名
	private static final String DATABASE_NAME = "xclogindb";

	/**
	 * Handed to SQLiteOpenHelper by the short constructors. A device whose file holds a lower
	 * stored version gets onUpgrade with that old number, and onCreate runs only when the file
	 * does not exist yet.
	 */
	private static final int DATABASE_VERSION = 2;

	// 用户信息表
	private static final String TABLE_NAME = "userlogin";

	// 图片名称表
	private static final String TABLE_PICNAME = "picname";

	// 草稿图片表
	private static final String TABLE_PICTURE = "userpic";

	// 上报案件草稿
	private static final String TABLE_SAVE = "reportsave";

	// 扶贫草稿
	private static final String SUP_PO_LOG = "supportpoorlog";

	// 公司部门以及人员表
	private static final String TABLE_GROUPTREE = "grouptree";

	// 即时聊天消息表
	private static final String TABLE_MESSAGE = "instantmessage";

	// 群聊信息表
	private static final String TABLE_DISCUSSGROUP = "discussgroup";

	// 群聊关系表
	private static final String TABLE_RELATION = "relation";

	/**
	 * Built lazily by getInstance. Every caller that uses it shares one SQLiteOpenHelper and
	 * therefore its one cached database connection.
	 */
	private static DatabaseHelper instance = null;

	/**
	 * Returns the one shared helper, built on the first call with the default file name and
	 * version; the context passed on later calls is not used.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * 创建数据库时建表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Creates every table in one pass. Each statement uses IF NOT EXISTS, so running it on a
		// file that already has some of these tables adds only the missing ones.
		CreateTable4Version1(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// No case has a break, so control enters at the case equal to oldVersion and falls through
		// each later case; for oldVersion 1 all five log lines run. Each case only logs, so an
		// upgrade leaves the schema as it was.
		switch (oldVersion) {
		case 1:
			Log.e(getClass().getSimpleName(), "\ufffd\ufffd\ufffd\u077f\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd2");
		case 2:
			Log.e(getClass().getSimpleName(), "\ufffd\ufffd\ufffd\u077f\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd3");
		case 3:
			Log.e(getClass().getSimpleName(), "\ufffd\ufffd\ufffd\u077f\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4");
		case 4:
			Log.e(getClass().getSimpleName(), "\ufffd\ufffd\ufffd\u077f\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd5");
		case 5:
			Log.e(getClass().getSimpleName(), "\ufffd\ufffd\ufffd\u077f\ufffd\u6c7e\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd6");
		}
	}

	/**
	 * 建表
	 */
	private void CreateTable4Version1(SQLiteDatabase db) {

		// 创建用户登录信息表
		String tabNameInfoStr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (userId VARCHAR(32) PRIMARY KEY,compId VARCHAR(32),"
				+ "telphone VARCHAR(20), userpwd VARCHAR(50),"

				+ "roletype VARCHAR(3)," + " width VARCHAR(4)," +

				" heigth VARCHAR(4)," + "ziplevel VARCHAR(2)," +

				"loctype VARCHAR(4)," + "sessionId VARCHAR(32)," + "suserName VARCHAR(32)" +

				")";

		// userId is the primary key, so insertUser with a userId already stored fails and returns
		// -1 instead of replacing the row.
		db.execSQL(tabNameInfoStr);

		String tabPicNameStr = "CREATE TABLE IF NOT EXISTS " + TABLE_PICNAME
				+ "(Id INTEGER PRIMARY KEY AUTOINCREMENT,PICTURENAME VARCHAR(50),"
				+ "STATE VARCHAR(4)"
				+ ")";
		db.execSQL(tabPicNameStr);

		// Holds picture rows for both draft tables, linked to their draft by SAVEID, which stores
		// the draft's 14-character timestamp id. The column names do not match the Picture fields
		// they hold; insertreportinfo writes the mapping and getDraftImageList reads it back.
		String tabPictureStr = "CREATE TABLE IF NOT EXISTS " + TABLE_PICTURE
				+ "(Id INTEGER PRIMARY KEY AUTOINCREMENT,FLAG INTEGER,SIZE VARCHAR(20),"
				+ "BITMAP_VALUES BLOB,PICTURENAME VARCHAR(50),STATE VARCHAR(4),"
				+ "KEYID VARCHAR(30)," + "TYPE VARCHAR(3)," + "modelInfoId INTEGER," + "SAVEID VARCHAR(14)"
				+ ")";
		db.execSQL(tabPictureStr);

		// Id holds the draft's creation time as 14 digits, year first, so ordering by id sorts
		// drafts by creation time.
		String tabSaveStr = "CREATE TABLE IF NOT EXISTS " + TABLE_SAVE + " (Id VARCHAR(14) PRIMARY KEY," +
				"title VARCHAR(50)," +
				"content VARCHAR(1000)," + "mark VARCHAR(3)," +

				"infoId VARCHAR(32)," +

				"corlatitude VARCHAR(20)," +

				"corlongititude VARCHAR(20)," + "locDesc VARCHAR(50)," +

				"info_type VARCHAR(3)," + "info_flag VARCHAR(1)," +

				"ids VARCHAR2(2000)," +

				"picpath VARCHAR2(300)," +

				"names VARCHAR2(2000)" +

				")";
		db.execSQL(tabSaveStr);

		String tabSuppoorSaveStr = "CREATE TABLE IF NOT EXISTS " + SUP_PO_LOG + " ("
				+ "Id VARCHAR(14) PRIMARY KEY,"
				+ "title VARCHAR(50),"
				+ "content VARCHAR(1000),"
				+ "mark VARCHAR(3),"
				+ "infoId VARCHAR(32),"
				+ "latitude VARCHAR(20),"
				+ "longititude VARCHAR(20),"
				+ "corlatitude VARCHAR(20),"
				+ "corlongititude VARCHAR(20),"
				+ "locDesc VARCHAR(50),"
				+ "locType VARCHAR(2),"
				+ "picpath VARCHAR2(300)"
				+ ")";
		db.execSQL(tabSuppoorSaveStr);

		// 创建单位人员表
		String grouptreeStr = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUPTREE + " (id VARCHAR(32),"
				+ "fid VARCHAR(32),"
				+ "name VARCHAR(50),"
				+ "emptel VARCHAR(20),"
				+ "workposition VARCHAR(40),"
				+ "shortcode VARCHAR(20),"
				+ "phonecode VARCHAR(20),"
				+ "orderindex NUMBER,"
				+ "pinyin VARCHAR(100)"
				+ ")";
		// The directory has no key, so inserting the same person twice stores two rows.
		// insertGroupInfo relies on this column order for its positional VALUES.
		db.execSQL(grouptreeStr);

		// 即时消息表
		String messageStr = "CREATE TABLE IF NOT EXISTS " + TABLE_MESSAGE + " (id VARCHAR(32),"
				+ "empid VARCHAR(32),"
				+ "name VARCHAR(40),"
				+ "time VARCHAR(14),"
				+ "content VARCHAR(400),"
				+ "contenttype VARCHAR(3),"
				+ "messagetype VARCHAR(3),"
				+ "isread VARCHAR(3),"
				+ "issuccess VARCHAR(3),"
				+ "tlen VARCHAR(8),"
				+ "groupid VARCHAR(32),"
				+ "latitude VARCHAR(30),"
				+ "longitude VARCHAR(30)"
				+ ")";
		// This column order fixes the meaning of the 13 positional values in
		// insertgroupmessageinfo and in the list form of insertmessageinfo. groupid stays null for
		// one-to-one messages.
		db.execSQL(messageStr);

		// 群聊表
		String discussgroupStr = "CREATE TABLE IF NOT EXISTS "
				+ TABLE_DISCUSSGROUP + " (groupid VARCHAR(40),"
				+ "groupname VARCHAR(40),"
				+ "empid VARCHAR(40),"
				+ "updatetime VARCHAR(40),"
				+ "groupposition VARCHAR(2)"
				+ ")";
		// groupposition is text. getdiscussgrouplist sorts on it as text, and modifygroupposition
		// writes "-1" and "0" into it.
		db.execSQL(discussgroupStr);

		// 群成员表
		String relationStr = "CREATE TABLE IF NOT EXISTS " + TABLE_RELATION + " (Id VARCHAR(10),"
				+ "groupid VARCHAR(40),"
				+ "memberid VARCHAR(40),"
				+ "empid VARCHAR(40),"
				+ "membertype VARCHAR(1)" + ")";
		// Column order Id, groupid, memberid, empid, membertype is what the positional insert in
		// establishrelations depends on.
		db.execSQL(relationStr);

	}

	/**
	 * Every shorter constructor ends here with a null cursor factory, so SQLite's default cursor
	 * is used.
	 */
	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	public DatabaseHelper(Context context, String name) {
		this(context, name, DATABASE_VERSION);
	}

	/**
	 * Uses the file name xclogindb and DATABASE_VERSION, passing through the two- and
	 * three-argument constructors.
	 */
	public DatabaseHelper(Context context) {
		this(context, DATABASE_NAME);
	}

	public DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	public int delUser(String uid) {
		SQLiteDatabase writeDB = getWritableDatabase();
		// A null where clause deletes every login row, so n is the number of rows removed.
		int n = writeDB.delete(TABLE_NAME, null, null);
		Log.i("deluser", (n + ""));
		// Closing here closes the helper's shared open database; the next getWritableDatabase call
		// on this helper opens it again.
		if (writeDB != null)
			writeDB.close();
		return n;
	}

	public int insertUser(String userId, String compId, String telphone,
			String userpwd, String roletype, String width, String heigth,
			String ziplevel, String locType, String sessionId, String susername) {
		SQLiteDatabase writeDB = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("userId", userId);
		cv.put("compId", compId);
		cv.put("telphone", telphone);
		cv.put("userpwd", userpwd);
		cv.put("roletype", roletype);

		cv.put("width", width);
		cv.put("heigth", heigth);
		cv.put("ziplevel", ziplevel);
		cv.put("loctype", locType);

		cv.put("sessionId", sessionId);
		cv.put("suserName", susername);
		// insert returns the new rowid, or -1 when the row is rejected, for example by an existing
		// userId; the long is narrowed to int.
		int n = (int) writeDB.insert(TABLE_NAME, null, cv);
		if (writeDB != null)
			writeDB.close();
		return n;
	}

	public UserInfo getUserInfo() {
		UserInfo info = null;
		SQLiteDatabase writeDB = getWritableDatabase();
		String[] columns = { "userId", "compId", "telphone", "userpwd", "roletype", "width", "heigth", "ziplevel",
				"loctype", "sessionId", "suserName" };
		Cursor cursor = writeDB.query(TABLE_NAME, columns, null, null, null, null, null);

		// Only the first row is read, so with several stored users the one SQLite returns first
		// wins; on an empty table info stays null.
		if (cursor.moveToNext()) {
			info = new UserInfo();
			info.setUserId(cursor.getString(0));
			info.setCompId(cursor.getString(1));
			info.setTelphone(cursor.getString(2));
			info.setUserpwd(cursor.getString(3));
			info.setRoletype(cursor.getString(4));
			info.setWidth(cursor.getString(5));
			info.setHeigth(cursor.getString(6));
			info.setZiplevel(cursor.getString(7));
			info.setLoctype(cursor.getString(8));
			info.setSessionId(cursor.getString(9));
			info.setUserName(cursor.getString(10));
		}
		if (cursor != null)
			cursor.close();
		if (writeDB != null)
			writeDB.close();
		return info;
	}

	public String getPicturename(String State) {

		SQLiteDatabase db = getWritableDatabase();
		String[] column = { "PICTURENAME" };
		Cursor cursor = db.query(TABLE_PICNAME, column, "STATE=?", new String[] { State }, null, null, null);
		// moveToFirst is not checked, so a row with this STATE must exist: on an empty cursor
		// getString throws. With several matches the first one returned is used.
		cursor.moveToFirst();
		String imgname = cursor.getString(cursor.getColumnIndex("PICTURENAME"));
		if (cursor != null) {
			cursor.close();
		}
		return imgname;
	}

	public void delPictruename(String State) {
		SQLiteDatabase db = getWritableDatabase();
		// Removes every picname row with this STATE, so all names saved under one STATE are
		// dropped together.
		db.execSQL("delete from " + TABLE_PICNAME + " where STATE=?", new Object[] { State });
	}

	public void savePicturename(String PICTURENAME, String STATE) {

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("PICTURENAME", PICTURENAME);
		values.put("STATE", STATE);
		// Nothing is returned to the caller; the rowid, or -1 on failure, is only printed after
		// the name.
		long n = db.insert(TABLE_PICNAME, null, values);
		System.out.println(PICTURENAME + n);
	}

	/**
	 * 查询本地存储的图片压缩属性
	 */
	public String[] queryImageAttr(String telphone) {
		// Three slots in the order width, height, zip level; when no row has this phone number all
		// three stay null.
		String[] attr = new String[3];
		SQLiteDatabase db = getWritableDatabase();
		String[] column = { "telphone", "width", "heigth", "ziplevel" };
		Cursor cursor = db.query(TABLE_NAME, column, "telphone=?", new String[] { telphone }, null, null, null);
		// Only the first matching row is read; the moveToNext below does not affect the result.
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			attr[0] = cursor.getString(1);// width
			attr[1] = cursor.getString(2);// height
			attr[2] = cursor.getString(3);// ziplevel
			cursor.moveToNext();
		}
		if (cursor != null) {
			cursor.close();
		}
		return attr;
	}

	/**
	 * 添加一条草稿案件
	 * 
	 * @param title
	 *            案件标题
	 * @param content
	 *            备注
	 * @param InfoId
	 *            id
	 * @param picName
	 *            添加多张图片
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param addr
	 *            位置
	 */
	public String insertreportinfo(String title, String content,
			String InfoId, List<Picture> picName, String lat, String lon,
			String addr, String info_type, String info_flag, String ids,
			String names) {
		// picpath is taken only from the first picture of type "0" and stays null when there is no
		// such picture.
		String picpath = null;
		// 默认为0
		String mark = "0";

		// mark ends as the highest rank seen: type "0" gives "3", "1" gives "2" and "2" gives "1",
		// and single-digit strings compare like numbers. For types 2, 0, 1 in that order, "2"
		// raises mark to "1", "0" raises it to "3" and takes that picture's path, and "1" does not
		// lower it. A later type "0" fails "3".compareTo("3") > 0, so picpath keeps the first
		// path.
		if (picName != null && !picName.isEmpty()) {
			for (int i = 0; i < picName.size(); i++) {
				if ("0".equals(picName.get(i).getType())
						&& "3".compareTo(mark) > 0) {
					mark = "3";
					picpath = picName.get(i).getPicturePath();
				} else if ("1".equals(picName.get(i).getType())
						&& "2".compareTo(mark) > 0) {
					mark = "2";
				} else if ("2".equals(picName.get(i).getType())
						&& "1".compareTo(mark) > 0) {
					mark = "1";
				}
			}
		}

		// 插入文字信息
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id is the current local time as 14 digits, year first, down to the second. It is the
		// primary key, so two drafts saved within the same second share it and the second insert
		// returns -1.
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String id = format.format(dt);
		// The key "id" reaches the Id column because SQLite column names are case-insensitive.
		values.put("id", id);
		values.put("title", title);
		values.put("content", content);
		values.put("mark", mark);
		values.put("infoId", InfoId);
		values.put("corlatitude", lat);
		values.put("corlongititude", lon);
		values.put("locDesc", addr);
		values.put("info_type", info_type);
		values.put("info_flag", info_flag);
		values.put("ids", ids);
		values.put("names", names);
		values.put("picpath", picpath);

		// The draft row is written before its pictures and nothing wraps them in a transaction, so
		// if a picture insert below throws, the draft row stays saved without all of its pictures.
		db.insert("reportsave", null, values);
		System.out.println("mark=" + mark);

		// Only pictures whose state is "0" are stored; pictures in any other state are skipped, so
		// the draft keeps just the ones not yet uploaded.
		if (picName != null && !picName.isEmpty()) {
			for (int i = 0; i < picName.size(); i++) {
				// 0表示还未上传的文件
				if ("0".equals(picName.get(i).getState())) {
					// 插入图片
					ContentValues values1 = new ContentValues();
					// Columns hold Picture fields crosswise: PICTURENAME takes the path, STATE the
					// ext, TYPE the type, KEYID the picture name, SIZE the start position, FLAG
					// the islast value and modelInfoId the size.
					values1.put("PICTURENAME", picName.get(i)
							.getPicturePath());
					values1.put("STATE", picName.get(i).getExt());
					values1.put("TYPE", picName.get(i).getType());
					values1.put("KEYID", picName.get(i)
							.getPicturename());
					values1.put("SIZE", String.valueOf(picName.get(i)
							.getStartPos()));
					values1.put("SAVEID", id);
					// getIslast and getSize must hold integer text; a null or non-numeric value
					// makes parseInt throw NumberFormatException and ends the loop there.
					values1.put("FLAG", Integer.parseInt(picName.get(i).getIslast()));
					values1.put("modelInfoId", Integer.parseInt(picName.get(i).getSize()));

					db.insert(TABLE_PICTURE, null, values1);
				}
			}
		}
		// The returned id is the SAVEID that getDraftImageList and deletedraft take.
		return id;
	}

	// 获取草稿案件数据
	public List<ReportDraft> getdraftlist() {
		SQLiteDatabase db = getWritableDatabase();
		List<ReportDraft> draftlist = new ArrayList<>();
		// Rows come newest first because id is the creation timestamp text.
		String sql = "select id, title,content,mark,infoId,corlatitude,corlongititude,locDesc,info_type,info_flag,ids,picpath,names from reportsave order by id desc";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		// An empty table gives an empty list here, not null.
		if (cursor == null) {
			draftlist = null;
		} else {
			while (cursor.moveToNext()) {
				ReportDraft draft = new ReportDraft();
				// Getters follow the select list by position: the corrected coordinates go into
				// lat and lon, locDesc into addr, and names into personnames.
				draft.setId(cursor.getString(0));
				draft.setTitle(cursor.getString(1));
				draft.setContent(cursor.getString(2));
				draft.setMark(cursor.getString(3));
				draft.setInfoId(cursor.getString(4));
				draft.setLat(cursor.getString(5));
				draft.setLon(cursor.getString(6));
				draft.setAddr(cursor.getString(7));
				draft.setInfo_type(cursor.getString(8));
				draft.setInfo_flag(cursor.getString(9));
				draft.setIds(cursor.getString(10));
				draft.setPicpath(cursor.getString(11));
				draft.setPersonnames(cursor.getString(12));

				draftlist.add(draft);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return draftlist;
	}

	// 获取草稿案件中对应每条草稿案件的图片
	public List<Picture> getDraftImageList(String saveId) {
		// Stays null only if the cursor is null; a draft with no pictures gives an empty list.
		List<Picture> imgs = null;
		SQLiteDatabase db = getWritableDatabase();
		String[] column = { "PICTURENAME", "STATE", "TYPE", "KEYID", "SIZE",
				"SAVEID", "FLAG", "modelInfoId" };
		Cursor cursor = db.query(TABLE_PICTURE, column, " SAVEID=? ",
				new String[] { saveId }, null, null, null);
		if (cursor != null) {
			imgs = new ArrayList<Picture>();
			while (cursor.moveToNext()) {
				Picture img = new Picture();
				img.setPicturePath(cursor.getString(cursor
						.getColumnIndex("PICTURENAME")));
				img.setExt(cursor.getString(cursor.getColumnIndex("STATE")));
				img.setType(cursor.getString(cursor.getColumnIndex("TYPE")));
				img.setPicturename(cursor
						.getString(cursor.getColumnIndex("KEYID")));
				// SIZE holds the start position written as text and is parsed back to long; a null
				// SIZE makes parseLong throw.
				img.setStartPos(Long.parseLong(cursor.getString(cursor
						.getColumnIndex("SIZE"))));
				// FLAG and modelInfoId are integers in the table and turn back into text, so "07"
				// stored through parseInt comes back as "7".
				img.setIslast(String.valueOf(cursor.getInt(cursor.getColumnIndex("FLAG"))));
				img.setSize(String.valueOf(cursor.getInt(cursor.getColumnIndex("modelInfoId"))));
				// 0表示还未上传的文件
				img.setState("0");
				imgs.add(img);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return imgs;
	}

	/**
	 * Both deletes use the same key because picture rows carry the draft id in SAVEID. The picture
	 * delete also matches pictures of a support draft that has the same timestamp id.
	 */
	public void deletedraft(String Id) {
		SQLiteDatabase db = getWritableDatabase();
		// 删除草稿办件
		db.execSQL("delete from reportsave where ID=?", new Object[] { Id });
		// 删除草稿办件下面上传的多个照片文件
		db.execSQL("delete from " + TABLE_PICTURE + " where SAVEID=?", new Object[] { Id });

	}

	/**
	 * Uses the same mark and picture rules as insertreportinfo, but only title, content, infoId,
	 * mark and picpath are set. The coordinate, locDesc and locType columns stay null until
	 * updatesuppologinfo runs.
	 */
	public String insertsuppologinfo(String title, String content, String InfoId, List<Picture> picNames) {
		String picpath = null;
		// 默认为0
		String mark = "0";

		if (picNames != null && !picNames.isEmpty()) {
			for (int i = 0; i < picNames.size(); i++) {
				if ("0".equals(picNames.get(i).getType())
						&& "3".compareTo(mark) > 0) {
					mark = "3";
					picpath = picNames.get(i).getPicturePath();
				} else if ("1".equals(picNames.get(i).getType())
						&& "2".compareTo(mark) > 0) {
					mark = "2";
				} else if ("2".equals(picNames.get(i).getType())
						&& "1".compareTo(mark) > 0) {
					mark = "1";
				}
			}
		}

		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String id = format.format(dt);
		values.put("id", id);
		values.put("title", title);
		values.put("content", content);
		values.put("mark", mark);
		values.put("infoId", InfoId);
		values.put("picpath", picpath);

		// This table's id becomes SAVEID for the picture rows, in the same picture table the
		// report drafts use.
		db.insert(SUP_PO_LOG, null, values);
		System.out.println("mark=" + mark);

		if (picNames != null && !picNames.isEmpty()) {
			for (int i = 0; i < picNames.size(); i++) {
				// 0表示还未上传的文件
				if ("0".equals(picNames.get(i).getState())) {
					// 插入图片
					ContentValues values1 = new ContentValues();
					values1.put("PICTURENAME", picNames.get(i).getPicturePath());
					values1.put("STATE", picNames.get(i).getExt());
					values1.put("TYPE", picNames.get(i).getType());
					values1.put("KEYID", picNames.get(i).getPicturename());
					values1.put("SIZE",
							String.valueOf(picNames.get(i).getStartPos()));
					values1.put("SAVEID", id);
					values1.put("FLAG", Integer.parseInt(picNames.get(i).getIslast()));
					values1.put("modelInfoId", Integer.parseInt(picNames.get(i).getSize()));
					db.insert(TABLE_PICTURE, null, values1);
				}
			}
		}
		return id;
	}

	public void updatesuppologinfo(String Id, String latitude,
			String longititude, String locDesc) {
		// The same latitude and longitude go into both the raw and the corrected columns, so after
		// this update getsuppologdraftlist returns equal lat and corrlat values. An Id with no row
		// changes nothing.
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("latitude", latitude);
		values.put("longititude", longititude);
		values.put("corlatitude", latitude);
		values.put("corlongititude", longititude);
		values.put("locDesc", locDesc);

		db.update(SUP_PO_LOG, values, "id=?", new String[] { Id });
	}

	public List<ReportDraft> getsuppologdraftlist() {
		SQLiteDatabase db = getWritableDatabase();
		List<ReportDraft> draftlist = new ArrayList<>();
		// Unlike getdraftlist, this returns raw and corrected coordinates separately, plus
		// locType. info_type, ids and names are never set on these drafts.
		String sql = "select id, title,content,mark,infoId,latitude,longititude,corlatitude,corlongititude,locDesc,locType,picpath from supportpoorlog order by id desc";
		Cursor cursor = db.rawQuery(sql, new String[] {});
		if (cursor == null) {
			draftlist = null;
		} else {
			while (cursor.moveToNext()) {
				ReportDraft draft = new ReportDraft();
				draft.setId(cursor.getString(0));
				draft.setTitle(cursor.getString(1));
				draft.setContent(cursor.getString(2));
				draft.setMark(cursor.getString(3));
				draft.setInfoId(cursor.getString(4));
				draft.setLat(cursor.getString(5));
				draft.setLon(cursor.getString(6));
				draft.setCorrlat(cursor.getString(7));
				draft.setCorrlon(cursor.getString(8));
				draft.setAddr(cursor.getString(9));

				draft.setLoctype(cursor.getString(10));
				draft.setPicpath(cursor.getString(11));
				draftlist.add(draft);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return draftlist;
	}

	public void deletesuppologdraft(String Id) {
		// Removes the support draft and then its pictures by the same timestamp key, in the same
		// way deletedraft does.
		SQLiteDatabase db = getWritableDatabase();
		// 删除草稿办件
		db.execSQL("delete from supportpoorlog where ID=?", new Object[] { Id });
		// 删除草稿办件下面上传的多个照片文件
		db.execSQL("delete from " + TABLE_PICTURE + " where SAVEID=?", new Object[] { Id });

	}

	public void insertnewgroup(String groupid, String groupname, String empid, String updatetime) {
		// groupposition is left null here, while the list form of insertnewgroup stores "0". In an
		// ascending sort SQLite puts null before "-1" and "0".
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("groupid", groupid);
		values.put("groupname", groupname);
		values.put("empid", empid);
		values.put("updatetime", updatetime);
		db.insert(TABLE_DISCUSSGROUP, null, values);
	}

	// 批量插入群成员信息
	public void establishrelations(List<DiscussGroup> relationslist, String empid) {
		SQLiteDatabase db = getWritableDatabase();
		// The transaction makes the member inserts all-or-nothing: if any execSQL throws,
		// endTransaction runs without setTransactionSuccessful and every row is rolled back.
		db.beginTransaction(); // 启用事务 开始
		try {
			// 插入每条信息
			for (DiscussGroup Info : relationslist) {
				// The value from DateStr.yyyyMMddHHmmssStr fills the Id column. querymembers reads
				// that column only through count(Id), which counts non-null values.
				String relationid = DateStr.yyyyMMddHHmmssStr();
				db.execSQL("INSERT INTO " + TABLE_RELATION + " VALUES(?, ?, ?, ?, ?)", new Object[] { relationid, Info.getGroupid(),
						Info.getMemberid(), empid, Info.getMembertype() });
			}
			// 全部执行正确
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction(); // 失败回滚
		}
	}

	// 按groupid清除群信息
	public void cleargroupinfobygroupid(String groupid, String empid) {
		// Both deletes match on groupid only, so the group's rows and member rows go for every
		// owner.
		SQLiteDatabase db = getWritableDatabase();
		// 删除群信息
		db.execSQL("delete from " + TABLE_DISCUSSGROUP + " where groupid=?", new Object[] { groupid });
		// 删除群成员信息
		db.execSQL("delete from " + TABLE_RELATION + " where groupid=?", new Object[] { groupid });
	}

	// 查询群成员数量
	public int querymembers(String groupid) {
		SQLiteDatabase db = getWritableDatabase();
		int count = 0;
		// count(Id) skips rows whose Id is null. The aggregate always returns one row, so the loop
		// sets count once, and an unknown group gives 0.
		String sql = "select count(Id) from " + TABLE_RELATION
				+ " where groupid = ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { groupid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	// 插入新消息
	public void insertgroupmessageinfo(Messages messages, String empid) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction(); // 启用事务 开始
		try {
			// Thirteen positional values follow the instantmessage column order: id, empid, name,
			// time, content, contenttype, messagetype, isread, issuccess, tlen, groupid, latitude,
			// longitude. Reordering the table's columns would store fields in the wrong places.
			db.execSQL(
					"INSERT INTO " + TABLE_MESSAGE + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
					new Object[] { messages.getId(), empid, messages.getName(), messages.getTime(), messages.getContent(),
							messages.getContenttype(), messages.getMessagetype(), messages.getIsread(), messages.getIssuccess(),
							messages.getTlen(), messages.getGroupid(), messages.getLatitude(), messages.getLongitude() });
			// 全部执行正确
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction(); // 失败回滚
		}

	}

	// 获取需要更新的群组成员
	public List<DiscussGroup> queryneedupdategroupinfomember(String empid, String groupid) {
		SQLiteDatabase db = getWritableDatabase();
		List<DiscussGroup> grouplist = new ArrayList<>();
		// Joins the owner's row for the group with that group's relation rows and drops the
		// owner's own membership, so each result row is one other member carrying the group name
		// and update time.
		String sql = "select t.groupid,t.groupname,v.memberid,v.membertype,t.updatetime from " + TABLE_DISCUSSGROUP
				+ " t," + TABLE_RELATION
				+ " v where t.empid = ? and t.groupid = ? and v.memberid <> ? and t.groupid=v.groupid";
		System.out.println("sql=" + sql);
		Cursor cursor = db.rawQuery(sql, new String[] { empid, groupid, empid });
		if (cursor == null) {
			grouplist = null;
		} else {
			while (cursor.moveToNext()) {
				System.out.println("aaa");
				DiscussGroup group = new DiscussGroup(cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4));
				grouplist.add(group);
			}
			System.out.println("bbb");
			cursor.close();
		}
		return grouplist;
	}

	public List<Messages> getgroupmessageinfoinit(String empid, String groupid) {
		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// Latest 20 messages by time. time is text, so the order is chronological only while all
		// times share one fixed-width digit format.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,groupid,latitude,longitude from "
				+ TABLE_MESSAGE
				+ " where empid = ?  and groupid = ? order by time desc limit 0,20";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, groupid });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				// Columns are passed in the order id, name, time, content, contenttype,
				// messagetype, isread, tlen, issuccess, which differs from the select list, so
				// both must change together.
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(8), cursor.getString(6),
						cursor.getString(7));
				sch.setGroupid(cursor.getString(9));
				sch.setLatitude(cursor.getString(10));
				sch.setLongitude(cursor.getString(11));
				// add(i, ...) with i equal to the current size appends, so the list keeps the
				// newest-first order of the query.
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	public List<Messages> getgroupmessageinfoinit(String empid, String groupid, String comparetime) {
		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// Same as the two-argument form, but only messages strictly older than comparetime;
		// passing the oldest time already shown gives the next 20 older ones.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,groupid,latitude,longitude from "
				+ TABLE_MESSAGE
				+ " where empid = ?  and groupid = ? and time < ? order by time desc limit 0,20";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, groupid, comparetime });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(8), cursor.getString(6),
						cursor.getString(7));
				sch.setGroupid(cursor.getString(9));
				sch.setLatitude(cursor.getString(10));
				sch.setLongitude(cursor.getString(11));
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	// 将群未读消息全部改为已读
	public void updategroupmsgreadstate(String groupid) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		// "001" is the read marker; the unread queries look for "002". The match is on groupid
		// only, so that group's messages become read for every stored empid.
		values.put("isread", "001");
		db.update(TABLE_MESSAGE, values, "groupid=? ", new String[] { groupid });
	}

	public List<Messages> getnewgroupmessageinfo(String empid, String groupid, String time) {

		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// Only unread messages strictly newer than time, newest first and with no limit. groupid
		// is not selected here, so latitude and longitude sit at indexes 9 and 10.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,latitude,longitude from "
				+ TABLE_MESSAGE
				+ " where empid = ? and groupid = ? and isread = '002' and time > ? order by time desc";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, groupid, time });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(8), cursor.getString(6),
						cursor.getString(7));
				sch.setLatitude(cursor.getString(9));
				sch.setLongitude(cursor.getString(10));
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	// 根据groupid获取群组位置
	public String querygroupposition(String groupid) {
		SQLiteDatabase db = getWritableDatabase();

		String[] col = { "groupposition" };
		// An empty cursor for an unknown group makes getString throw. If the group has several
		// rows, which the list insert can create, the first one is used.
		Cursor cursor = db.query(TABLE_DISCUSSGROUP, col, "groupid = ?", new String[] { groupid }, null, null, null);
		cursor.moveToFirst();
		String membertype = cursor.getString(cursor.getColumnIndex("groupposition"));
		cursor.close();
		return membertype;
	}

	public void deletegroupmember(String empid, String groupid) {
		// Removes only the membership of empid in this group; the group row and its messages stay.
		SQLiteDatabase db = getWritableDatabase();
		// 删除群成员
		db.execSQL("delete from " + TABLE_RELATION + " where memberid=? and groupid=?",
				new Object[] { empid, groupid });
	}

	// 查询群成员
	public ContactsOrgNodeInfo[] querymemberinfo(String content, String groupid) {
		SQLiteDatabase db = getWritableDatabase();

		// Wildcards on both sides make this a substring match: content "li" matches any name or
		// phone that contains it, and an empty content gives "%%", which matches every non-null
		// value. A null content becomes the text "null" through string concatenation.
		String keyword = "%" + content + "%";
		// Rows with phone 00000000000 are left out. Members are ordered first by membertype as
		// text, then by pinyin.
		String sql = "select t.fid, t.id, t.name, t.emptel,t.workposition,t.shortcode,t.phonecode,t.orderindex from " + TABLE_GROUPTREE
				+ " t," + TABLE_RELATION + " v where (t.name like ?"
				+ " or t.emptel like ?) and t.emptel <> '00000000000' and t.id=v.memberid and v.groupid = ? order by v.membertype,t.pinyin asc";

		Cursor cursor = db.rawQuery(sql, new String[] { keyword, keyword, groupid });
		ContactsOrgNodeInfo[] personInfos = null;
		if (cursor == null)
			personInfos = null;
		else {
			// The array is sized from getCount before reading, so the loop fills each slot once;
			// no match gives an empty array.
			int count = cursor.getCount();
			personInfos = new ContactsOrgNodeInfo[count];
			int j = 0;
			ContactsOrgNodeInfo sch = null;
			while (cursor.moveToNext()) {
				// The fifth argument is always -1. The others follow the select list, with
				// orderindex read as int.
				sch = new ContactsOrgNodeInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3), -1, cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7));
				personInfos[j] = sch;
				j++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return personInfos;
	}

	// 根据id获取成员关系类型
	public String querymembertype(String empid, String groupid) {
		SQLiteDatabase db = getWritableDatabase();

		String[] col = { "membertype" };
		Cursor cursor = db.query(TABLE_RELATION, col, "memberid=? and groupid = ?",
				new String[] { empid, groupid }, null, null, null);
		// The member must exist in that group, because an empty cursor makes getString throw.
		cursor.moveToFirst();
		String membertype = cursor.getString(cursor.getColumnIndex("membertype"));
		cursor.close();
		return membertype;
	}

	public void modifygroupposition(String groupid) {
		SQLiteDatabase db = getWritableDatabase();
		// Every group is reset to "0" first and only this one is then set to "-1". As text "-1"
		// sorts before "0", so getdiscussgrouplist lists this group first. Doing the two updates
		// in the other order would leave it at "0". The reset covers groups of every empid.
		ContentValues values1 = new ContentValues();
		values1.put("groupposition", "0");
		db.update(TABLE_DISCUSSGROUP, values1, null, null);
		ContentValues values2 = new ContentValues();
		values2.put("groupposition", "-1");
		db.update(TABLE_DISCUSSGROUP, values2, "groupid = ?", new String[] { groupid });
	}

	// 查询添加的群成员
	public ContactsOrgNodeInfo[] queryinfoforaddmember(String content, String groupid, String empid) {

		SQLiteDatabase db = getWritableDatabase();
		String keyword = "%" + content + "%";
		// Also searches shortcode, and leaves out the person whose id is empid and everyone
		// already in the group, so the result holds only people who can still be added, ordered by
		// pinyin.
		String sql = "select fid, id, name, emptel,workposition,shortcode,phonecode,orderindex from " + TABLE_GROUPTREE
				+ " where (name like ?"
				+ " or emptel like ?  or shortcode  like ?"
				+ " ) and emptel <> '00000000000' and id <> ? " +
				"and id not in (select memberid from " + TABLE_RELATION + " where groupid = ?) order by pinyin asc";
		Cursor cursor = db.rawQuery(sql, new String[] { keyword, keyword, keyword, empid, groupid });
		ContactsOrgNodeInfo[] personInfos = null;
		if (cursor == null)
			personInfos = null;
		else {
			int count = cursor.getCount();
			personInfos = new ContactsOrgNodeInfo[count];
			int j = 0;
			ContactsOrgNodeInfo sch = null;
			while (cursor.moveToNext()) {
				sch = new ContactsOrgNodeInfo(cursor.getString(0), cursor.getString(1),cursor.getString(2), 
						cursor.getString(3), -1, cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7));
				personInfos[j] = sch;
				j++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return personInfos;
	}

	// 更新群组时间
	public void updategrouptime(String gourpid, String updatetime) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("updatetime", updatetime);
		// Every row with this groupid gets the same text time.
		db.update(TABLE_DISCUSSGROUP, values, "groupid=?", new String[] { gourpid });
	}

	// 按名字查询单位和人员信息
	public ContactsOrgNodeInfo[] getGroupArrays(String content, String empid, String depId) {
		System.out.println("depId==" + depId);
		SQLiteDatabase db = getWritableDatabase();
		String keyword = "%" + content + "%";
		// fid like %depId% is a substring test, so depId 12 also matches fid 312 or 120, and an
		// empty depId matches every non-null fid.
		String sql = "select fid, id, name, emptel,workposition,shortcode,phonecode,orderindex from " + TABLE_GROUPTREE
				+ " where (name like ?"
				+ " or emptel like ?) and fid like ? and id <> ? and emptel <> '00000000000' order by pinyin asc ";
		Cursor cursor = db.rawQuery(sql, new String[] { keyword, keyword, "%" + depId + "%", empid });
		ContactsOrgNodeInfo[] personInfos = null;
		if (cursor == null)
			personInfos = null;
		else {
			int count = cursor.getCount();
			personInfos = new ContactsOrgNodeInfo[count];
			int j = 0;
			ContactsOrgNodeInfo sch = null;
			while (cursor.moveToNext()) {
				sch = new ContactsOrgNodeInfo(cursor.getString(0), cursor.getString(1),cursor.getString(2), 
						cursor.getString(3), -1, cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getInt(7));
				personInfos[j] = sch;
				j++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return personInfos;
	}

	/**
	 * 得到群聊列表
	 */

	public List<DiscussGroup> getdiscussgrouplist(String empid, String searchcontent) {
		SQLiteDatabase db = getWritableDatabase();
		List<DiscussGroup> grouplist = new ArrayList<>();
		// The inner select counts member rows per group and becomes the third column, read as
		// membercounts. Groups match the search by substring and sort by groupposition as text, so
		// "-1" comes before "0".
		String sql = "select t.groupid ,t.groupname,(select count(v.memberid) from "
				+ TABLE_RELATION + " v where v.groupid=t.groupid) from " + TABLE_DISCUSSGROUP
				+ " t where t.empid = ? and t.groupname like ? order by t.groupposition asc";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, "%" + searchcontent + "%" });
		if (cursor == null) {
			grouplist = null;
		} else {
			while (cursor.moveToNext()) {
				System.out.println("aaa");
				DiscussGroup group = new DiscussGroup(cursor.getString(0), cursor.getString(1));
				group.setMembercounts(cursor.getInt(2) + "");
				grouplist.add(group);
			}
			cursor.close();
		}
		return grouplist;
	}

	// 清除群聊信息和关系
	public void clearallgroupinfo(String empid) {
		SQLiteDatabase db = getWritableDatabase();
		// 清除群信息
		db.execSQL("delete from " + TABLE_DISCUSSGROUP + " where 1=1");
		// 清除群成员信息
		db.execSQL("delete from " + TABLE_RELATION + " where 1=1");

	}

	// 批量插入新群聊
	public void insertnewgroup(List<DiscussGroup> grouplist, String empid) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction(); // 启用事务 开始
		try {
			// 插入每条信息
			for (DiscussGroup Info : grouplist) {
				String discussgroupid = DateStr.yyyyMMddHHmmssStr();
				// Positional values follow discussgroup order groupid, groupname, empid,
				// updatetime, groupposition, and every group inserted here starts at position "0".
				// The transaction rolls all rows back if any insert throws.
				db.execSQL("INSERT INTO " + TABLE_DISCUSSGROUP + " VALUES(?, ?, ?, ?,?)", new Object[] {
						Info.getGroupid(), Info.getGroupname(), empid, Info.getUpdatetime(), "0" });
			}
			// 全部执行正确
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction(); // 失败回滚
		}
	}

	public int messagecount() {
		SQLiteDatabase db = getWritableDatabase();
		String[] columns = { "id" };
		// Counts stored messages of every user and group by fetching the id column and taking the
		// cursor size.
		Cursor cursor = db.query(TABLE_MESSAGE, columns, null, null, null, null, null);
		int temp = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return temp;
	}

	// 清空聊天记录
	public void delallmessages() {
		SQLiteDatabase db = getWritableDatabase();
		// 删除即时消息
		db.execSQL("delete from " + TABLE_MESSAGE + " where 1=1");

	}

	public int queryunreadall(String empid) {
		SQLiteDatabase db = getWritableDatabase();
		String[] columns = { "id" };
		// Counts this empid's unread ("002") messages, direct and group together.
		Cursor cursor = db.query(TABLE_MESSAGE, columns, "isread=? and empid=?", new String[] { "002", empid }, null,
				null, null);
		int temp = cursor.getCount();
		if (cursor != null) {
			cursor.close();
		}
		return temp;
	}

	// 批量插入新的消息信息
	public void insertmessageinfo(List<Messages> messages, String empid) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction(); // 启用事务 开始
		try {
			// 插入每条信息
			for (Messages msg : messages) {
				// messagetype and issuccess are forced to "001" for every row, while isread comes
				// from each message; the rest follow the table's column order, groupid included.
				db.execSQL(
						"INSERT INTO " + TABLE_MESSAGE + " VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?)",
						new Object[] { msg.getId(), empid, msg.getName(), msg.getTime(), msg.getContent(),
								msg.getContenttype(), "001", msg.getIsread(),
								"001", msg.getTlen(), msg.getGroupid(),
								msg.getLatitude(), msg.getLongitude() });
			}
			// 全部执行正确
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction(); // 失败回滚
		}
	}

	// 插入新消息
	public void insertmessageinfo(Messages messages, String empid) {
		SQLiteDatabase db = getWritableDatabase();
		// groupid is not set here, so the row stores null there and the direct-chat queries, which
		// filter on groupid is null, pick it up.
		ContentValues values = new ContentValues();
		values.put("id", messages.getId());
		values.put("empid", empid);
		values.put("name", messages.getName());
		values.put("time", messages.getTime());
		values.put("content", messages.getContent());
		values.put("contenttype", messages.getContenttype());
		values.put("messagetype", messages.getMessagetype());
		values.put("isread", messages.getIsread());
		values.put("issuccess", messages.getIssuccess());
		values.put("tlen", messages.getTlen());
		values.put("latitude", messages.getLatitude());
		System.out.println("Latitude=" + messages.getLatitude());
		values.put("longitude", messages.getLongitude());
		db.insert(TABLE_MESSAGE, null, values);
	}

	public List<Messages> getmessageinfoinit(String empid, String id) {
		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// Latest 20 one-to-one messages with contact id; groupid is null keeps group messages with
		// the same id out.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,latitude,longitude from instantmessage where empid = ? and id = ? and groupid is null order by time desc limit 0,20";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, id });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2)
						, cursor.getString(3), cursor.getString(4)
						, cursor.getString(5), cursor.getString(8)
						, cursor.getString(6), cursor.getString(7));
				sch.setLatitude(cursor.getString(9));
				sch.setLongitude(cursor.getString(10));
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	// 将未读消息全部改为已读
	public void updatereadstate(String id) {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isread", "001");
		// There is no empid filter, so this contact's direct messages become read for every stored
		// user.
		db.update(TABLE_MESSAGE, values, "id=? and groupid is null", new String[] { id });
	}

	public List<Messages> getnewmessageinfo(String empid, String id, String time) {
		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = null;
		schList = new ArrayList<Messages>();
		// Unread direct messages newer than time, newest first; an empty list means nothing unread
		// arrived after that time.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,latitude,longitude from instantmessage where empid = ? and id = ? and isread = '002' and time > ? and groupid is null order by time desc";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, id, time });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2)
						, cursor.getString(3), cursor.getString(4)
						, cursor.getString(5), cursor.getString(8)
						, cursor.getString(6), cursor.getString(7));
				sch.setLatitude(cursor.getString(9));
				sch.setLongitude(cursor.getString(10));
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	// 删除选中消息
	public void deleteselectmessages(List<Messages> messages) {
		SQLiteDatabase db = getWritableDatabase();
		// The deletes run one at a time outside a transaction. A group that appears several times
		// in the list just runs the same delete again, which removes nothing more.
		for (int i = 0; i < messages.size(); i++) {
			// Only messages flagged "2" are deleted. A flagged group message removes every message
			// of that group, and a flagged direct message removes every direct message with that
			// contact id.
			if ("2".equals(messages.get(i).getFlag_del())) {
				if (messages.get(i).getGroupid() != null) {
					db.execSQL("delete from " + TABLE_MESSAGE
							+ " where groupid is not null and groupid=?", new Object[] { messages.get(i).getGroupid() });
				} else {
					db.execSQL("delete from " + TABLE_MESSAGE + " where id=? and groupid is null", new Object[] { messages.get(i).getId() });
				}
			}
		}
	}

	// 得到会话列表
	public List<Messages> getconversationlist(String empid, String content) {

		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// 先查找出对应的新联系人(id)信息 包括：id(联系人的id)，count(某一个联系人的未读消息总数),更新联系人的最新聊天时间、最新聊天内容
		String sql = "select id from " + TABLE_MESSAGE + " where empid = ? and name like ?"
				+ " and groupid is null group by id ";
		// Collects each distinct contact id of direct messages whose sender name contains content;
		// group by gives one entry per id.
		Cursor cursor = db.rawQuery(sql, new String[] { empid, "%" + content + "%" });
		if (cursor == null)
			schList = null;
		else {
			// 获取每个联系人的id
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0));
				schList.add(sch);
			}
			if (cursor != null) {
				cursor.close();
			}

			// 获取每个联系人的未读消息数量
			if (schList.size() > 0) {
				for (int h = 0; h < schList.size(); h++) {
					// The unread count per contact is not limited to empid, and order by has no
					// effect on a count.
					sql = "select count(id) from " + TABLE_MESSAGE
							+ " where isread = '002' and id = ? and groupid is null order by time desc";
					Cursor cursor2 = db.rawQuery(sql, new String[] { schList.get(h).getId() });
					// A null cursor at any step returns null at once and drops the list built so
					// far.
					if (cursor2 == null)
						return null;
					else {
						while (cursor2.moveToNext()) {
							schList.get(h).setUnreadcount(cursor2.getInt(0) + "");
						}
						if (cursor2 != null) {
							cursor2.close();
						}
					}

				}
			}

			// 获取联系人最新消息的数据
			Cursor cursor3 = null;
			if (schList.size() > 0) {
				for (int j = 0; j < schList.size(); j++) {
					sql = "select name,time,content,contenttype from " + TABLE_MESSAGE
							+ " where id = ? and groupid is null order by time desc";
					// Each cursor is closed before the variable is reused, and the last one after
					// the loop. Only the newest message per contact is read, to fill name, time,
					// content and contenttype.
					if (cursor3 != null) {
						cursor3.close();
					}
					cursor3 = db.rawQuery(sql, new String[] { schList.get(j).getId() });
					if (cursor3 == null)
						return null;
					else {
						if (cursor3.moveToNext()) {
							schList.get(j).setName(cursor3.getString(0));
							schList.get(j).setTime(cursor3.getString(1));
							schList.get(j).setContent(cursor3.getString(2));
							schList.get(j).setContenttype(cursor3.getString(3));
						}

					}
				}
			}

			if (cursor3 != null) {
				cursor3.close();
			}

			List<Messages> grouplist = new ArrayList<>();
			// 先查找出对应的群组(groupid)信息 包括：groupid(群组id)，count(某一个群组未读消息总数),更新
			// 联系人的最新聊天时间、最新聊天内容
			// 根据empid,群组的包含关键字查询信息
			sql = "select t.groupid from " + TABLE_MESSAGE + " t where t.empid = ? and t.groupid in (select v.groupid from " + TABLE_DISCUSSGROUP
					+ " v where v.empid = ? and v.groupname like ?"
					+ ") group by t.groupid ";
			Cursor cursor4 = db.rawQuery(sql, new String[] { empid, empid, "%" + content + "%" });
			if (cursor4 == null)
				schList = null;
			else {
				// 获取每个群的id
				while (cursor4.moveToNext()) {
					Messages sch = new Messages();
					sch.setGroupid(cursor4.getString(0));
					grouplist.add(sch);
				}
				if (cursor4 != null) {
					cursor4.close();
				}

				// 获取每个群组的未读消息数量
				Cursor cursor5 = null;
				if (grouplist.size() > 0) {
					for (int m = 0; m < grouplist.size(); m++) {
						// Unread count per group, counted across all stored users.
						sql = "select count(groupid) from " + TABLE_MESSAGE
								+ " where isread = '002' and groupid = ? order by time desc";
						System.out.println("groupid=" + grouplist.get(m).getGroupid());
						if (cursor5 != null) {
							cursor5.close();
						}
						cursor5 = db.rawQuery(sql, new String[] { grouplist.get(m).getGroupid() });
						if (cursor5 == null)
							return null;
						else {
							while (cursor5.moveToNext()) {
								grouplist.get(m).setUnreadcount(cursor5.getInt(0) + "");
							}
						}

					}
				}
				if (cursor5 != null) {
					cursor5.close();
				}

				// 获取群组最新消息的数据
				Cursor cursor6 = null;
				if (grouplist.size() > 0) {
					for (int j = 0; j < grouplist.size(); j++) {
						// Newest message of each group, with the group's name as the entry name.
						// If the group has several discussgroup rows the join repeats each
						// message, but only the first row is read.
						sql = "select v.groupname,t.time,t.content,t.contenttype from " + TABLE_MESSAGE
								+ " t," + TABLE_DISCUSSGROUP
								+ " v where t.groupid = ? and t.groupid=v.groupid order by t.time desc";
						if (cursor6 != null) {
							cursor6.close();
						}
						cursor6 = db.rawQuery(sql, new String[] { grouplist.get(j).getGroupid() });
						if (cursor6 == null)
							return null;
						else {
							if (cursor6.moveToNext()) {
								grouplist.get(j).setName(cursor6.getString(0));
								grouplist.get(j).setTime(cursor6.getString(1));
								grouplist.get(j).setContent(cursor6.getString(2));
								grouplist.get(j).setContenttype(cursor6.getString(3));
							}

						}
					}
				}
				// 合并群和单人聊天
				schList.addAll(grouplist);

				ComparatorForMessage comparator = new ComparatorForMessage();
				for (int x = 0; x < schList.size(); x++) {
					System.out.println("schList(i)=" + schList.get(x));
					System.out.println("name(i)=" + schList.get(x).getName());
					System.out.println("groupid(i)=" + schList.get(x).getGroupid());
					System.out.println("content(i)=" + schList.get(x).getContent());
					System.out.println("time(i)=" + schList.get(x).getTime());
					System.out.println("status(i)=" + schList.get(x).getStatus());
				}
				Collections.sort(schList, comparator);

				if (cursor6 != null) {
					cursor6.close();
				}
			}
		}
		return schList;
	}

	public List<Messages> getmessageinfoinit(String empid, String id, String comparetime) {
		SQLiteDatabase db = getWritableDatabase();
		List<Messages> schList = new ArrayList<>();
		// Older direct messages before comparetime, 4 at a time, compared with 20 on the first
		// page from the two-argument form.
		String sql = "select id,name, time,content,contenttype,messagetype,tlen,issuccess,isread,latitude,longitude from "
				+ TABLE_MESSAGE
				+ " where empid = ? and id = ? and time < ? and groupid is null order by time desc limit 0,4";
		Cursor cursor = db.rawQuery(sql, new String[] { empid, id, comparetime });
		if (cursor == null)
			schList = null;
		else {
			int i = 0;
			while (cursor.moveToNext()) {
				Messages sch = new Messages(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(8), cursor.getString(6),
						cursor.getString(7));
				sch.setLatitude(cursor.getString(9));
				sch.setLongitude(cursor.getString(10));
				schList.add(i, sch);
				i++;
			}
			if (cursor != null) {
				cursor.close();
			}
		}

		return schList;
	}

	// 删除通讯录
	public void delGroupInfo() {
		SQLiteDatabase db = getWritableDatabase();
		// Removes the whole directory. insertGroupInfo adds rows without replacing them, so
		// calling it without clearing first stores each person again.
		db.execSQL("delete from " + TABLE_GROUPTREE + " where 1=1");
	}

	public void insertGroupInfo(List<ContactsOrgNodeInfo> ginfo) {
		// Pinyin for each name is computed and stored on the passed entries before the transaction
		// opens, so the entries are changed even if the inserts later roll back.
		for (int i = 0; i < ginfo.size(); i++) {
			ginfo.get(i).setPinyin(PinyinUtils.getPingYin(ginfo.get(i).getName()));
		}
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction(); // 启用事务 开始

		try {
			// 插入每条信息
			for (ContactsOrgNodeInfo gtn : ginfo) {
				// Nine positional values follow grouptree column order: id, fid, name, emptel,
				// workposition, shortcode, phonecode, orderindex, pinyin.
				db.execSQL(
						"INSERT INTO " + TABLE_GROUPTREE + " VALUES(?, ?, ?, ?, ?, ?, ?, ?,?)",
						new Object[] {
								gtn.getId(), gtn.getFid(), gtn.getName(),
								gtn.getEmptel(), gtn.getWorkposition(),
								gtn.getShortcode(), gtn.getPhonecode(),
								gtn.getOrderindex(), gtn.getPinyin() });
			}
			// 全部执行正确
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction(); // 失败回滚
		}

	}

}
