/*
 * Serves the app's local SQLite tables through a ContentProvider, mapping each content URI under
 * OatosPad.AUTHORITY to one table and, optionally, one row. The matcher built in init turns a URI
 * into a numeric code. getTableName turns that code into a table name, and isItmeType says whether
 * the path ends in a row id. query, insert, delete and update then run against the database that
 * DatabaseHelper opens. onCreate must finish before any request, because it reads the required
 * "app" metadata, builds the matcher and creates the helper, and DatabaseHelper either builds the
 * schema fresh or upgrades older schemas step by step to version 10.
 */
package com.galveza.android.provider;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galveza.android.provider.module.DiskPad;
import com.galveza.android.provider.module.MineTypePad;

public class OatosProvider extends ContentProvider {

	private static final String DATABASE_NAME = "oatos.db";
	private static final int DATABASE_VERSION = 2;
	private static final int DATABASE_VERSION_A = 3;
	private static final int DATABASE_VERSION_B = 4;
	private static final int DATABASE_VERSION_C = 5;
	private static final int DATABASE_VERSION_D = 6;
	private static final int DATABASE_VERSION_E = 7;
	private static final int DATABASE_VERSION_F = 8;
	private static final int DATABASE_VERSION_G = 9;
	private static final int DATABASE_VERSION_H = 10;
	/**
	 * Opens oatos.db at DATABASE_VERSION_H (10). SQLiteOpenHelper calls onCreate when no database
	 * exists and onUpgrade when the stored version is lower. It opens the file lazily, on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION_H);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Builds the full current schema in one pass, so a fresh install never goes through
			// onUpgrade. Any table or column added here must also be added in onUpgrade, or
			// upgrading users keep the older schema.
			db.execSQL("CREATE TABLE OatosData(_id INTEGER PRIMARY KEY,name TEXT,content TEXT );");
			db.execSQL("CREATE TABLE ChatData(_id INTEGER PRIMARY KEY,enterprise TEXT,sender TEXT,receiver TEXT,time TEXT,type TEXT,body TEXT,status TEXT, code TEXT,pertain TEXT);");
			db.execSQL("CREATE TABLE Preference(_id INTEGER PRIMARY KEY,key TEXT,value TEXT,type TEXT);");
			db.execSQL("CREATE TABLE ChatSession(_id INTEGER PRIMARY KEY,enterprise TEXT,userid TEXT,sessionids TEXT);");
			db.execSQL("CREATE TABLE UpdateData(_id INTEGER PRIMARY KEY,fileId TEXT,folderId TEXT,entId TEXT,version TEXT,name TEXT,updateTime TEXT,userId TEXT,userName TEXT,operation TEXT,read INTEGER);");
			db.execSQL("CREATE TABLE Department(_id INTEGER PRIMARY KEY,deptId INTEGER,entId INTEGER,name TEXT,parentId INTEGER,orderValue INTEGER);");
			db.execSQL("CREATE TABLE User(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,deptId INTEGER,userName TEXT,realName TEXT,userType INTEGER,empNum TEXT,jobTitle TEXT,mail TEXT,phone TEXT,mobile TEXT,gender TEXT,age INTEGER,birthday TEXT,city TEXT,major TEXT,hobby TEXT,icon TEXT,signature TEXT,diskEnabled INTEGER,diskSize INTEGER,personalLinkEnabled INTEGER,userStatus TEXT,locked INTEGER,joinTime TEXT,createUserId INTEGER,createUserName TEXT,lastLoginTime TEXT,contactDisplay INTEGER,diskUsed INTEGER,onlineStatus TEXT,agent TEXT,usualContact INTEGER,blocked INTEGER);");
			db.execSQL("CREATE TABLE MineType(_id INTEGER PRIMARY KEY,suffix TEXT,minetype TEXT);");
			// Both intTable calls receive the open database and run only after the MineType and
			// Preference tables exist. onUpgrade calls them in the same order, after creating
			// MineType.
			MineTypePad.MineType.intTable(db);
			OatosPad.Preference.intTable(db);
			db.execSQL("CREATE TABLE Favorite(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,fileId INTEGER,guid TEXT,download INTEGER);");
			db.execSQL("CREATE TABLE Transport(_id INTEGER PRIMARY KEY,entId TEXT,userid TEXT,type TEXT,name TEXT,path TEXT,fsize TEXT,ssize TEXT,status TEXT,task_status TEXT,guid TEXT,fileId TEXT,error TEXT,folderId TEXT,server_dto TEXT,kind TEXT,tag TEXT);");
			db.execSQL(DiskPad.EnterpriseFolderOrFile.CREATE_TABLE);
			db.execSQL(DiskPad.PersonalFolderOrFile.CREATE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// oVersion rises by one per applied step and is read by the log lines. The version 8
			// and 9 steps test oldVersion directly instead. Trace for a database at version 2: the
			// A, B, C and D blocks all run, taking oVersion to 6, and the later two blocks are
			// skipped because oldVersion is below 6.
			int oVersion = oldVersion;
			// Version 3 adds the status and code columns to ChatData and creates ChatSession.
			if (oVersion < DATABASE_VERSION_A) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_A);
				StringBuffer buffer = new StringBuffer();
				buffer.append("ALTER TABLE ").append("ChatData").append(" ADD ").append("status").append(" TEXT").append(";");
				db.execSQL(buffer.toString());
				buffer = new StringBuffer();
				buffer.append("ALTER TABLE ").append("ChatData").append(" ADD ").append("code").append(" TEXT").append(";");
				db.execSQL(buffer.toString());
				db.execSQL("CREATE TABLE ChatSession(_id INTEGER PRIMARY KEY,enterprise TEXT,userid TEXT,sessionids TEXT);");
				++oVersion;
			}
			// Version 4 adds the pertain column to ChatData.
			if (oVersion < DATABASE_VERSION_B) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_B);
				StringBuffer buffer = new StringBuffer();
				buffer.append("ALTER TABLE ").append("ChatData").append(" ADD ").append("pertain").append(" TEXT").append(";");
				db.execSQL(buffer.toString());
				++oVersion;
			}
			// Version 5 creates UpdateData with the same definition onCreate uses.
			if (oVersion < DATABASE_VERSION_C) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_C);
				db.execSQL("CREATE TABLE UpdateData(_id INTEGER PRIMARY KEY,fileId TEXT,folderId TEXT,entId TEXT,version TEXT,name TEXT,updateTime TEXT,userId TEXT,userName TEXT,operation TEXT,read INTEGER);");
				++oVersion;
			}
			// Version 6 creates Department, User, MineType, Favorite and Transport in their
			// current form, then runs the same two intTable calls as onCreate.
			if (oVersion < DATABASE_VERSION_D) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_D);
				db.execSQL("CREATE TABLE Department(_id INTEGER PRIMARY KEY,deptId INTEGER,entId INTEGER,name TEXT,parentId INTEGER,orderValue INTEGER);");
				db.execSQL("CREATE TABLE User(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,deptId INTEGER,userName TEXT,realName TEXT,userType INTEGER,empNum TEXT,jobTitle TEXT,mail TEXT,phone TEXT,mobile TEXT,gender TEXT,age INTEGER,birthday TEXT,city TEXT,major TEXT,hobby TEXT,icon TEXT,signature TEXT,diskEnabled INTEGER,diskSize INTEGER,personalLinkEnabled INTEGER,userStatus TEXT,locked INTEGER,joinTime TEXT,createUserId INTEGER,createUserName TEXT,lastLoginTime TEXT,contactDisplay INTEGER,diskUsed INTEGER,onlineStatus TEXT,agent TEXT,usualContact INTEGER,blocked INTEGER);");
				db.execSQL("CREATE TABLE MineType(_id INTEGER PRIMARY KEY,suffix TEXT,minetype TEXT);");
				MineTypePad.MineType.intTable(db);
				OatosPad.Preference.intTable(db);
				db.execSQL("CREATE TABLE Favorite(_id INTEGER PRIMARY KEY,userId INTEGER,entId INTEGER,fileId INTEGER,guid TEXT,download INTEGER);");
				db.execSQL("CREATE TABLE Transport(_id INTEGER PRIMARY KEY,entId TEXT,userid TEXT,type TEXT,name TEXT,path TEXT,fsize TEXT,ssize TEXT,status TEXT,task_status TEXT,guid TEXT,fileId TEXT,error TEXT,folderId TEXT,server_dto TEXT,kind TEXT,tag TEXT);");
				++oVersion;
			}
			// A Transport table created above already has these columns
			if (oldVersion >= DATABASE_VERSION_D && oldVersion < DATABASE_VERSION_F) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_F);
				String SQL = "ALTER TABLE Transport ADD COLUMN server_dto TEXT";
				db.execSQL(SQL);
				++oVersion;
			}
			// For oldVersion 6, 7 or 8 this block adds kind. A database already at version 9 gets
			// neither column here.
			if (oldVersion >= DATABASE_VERSION_D && oldVersion < DATABASE_VERSION_G) {
				Log.d(TAG, "database update " + oVersion + "-->"+ DATABASE_VERSION_G);
				String SQL = "ALTER TABLE Transport ADD COLUMN kind TEXT";
				db.execSQL(SQL);
				++oVersion;
			}
			// No earlier version created the disk tables
			db.execSQL(DiskPad.EnterpriseFolderOrFile.CREATE_TABLE);
			db.execSQL(DiskPad.PersonalFolderOrFile.CREATE_TABLE);
			// Runs on every upgrade, whatever the old version was, after all the schema steps
			// above have been applied.
			OatosPad.Preference.setShowUpdate(db);
		}
	}

	static final String TAG = "OatosProvider";

	/**
	 * Filled in onCreate and read by getAuthorities, so it must be set before that call.
	 */
	private Context mContext;
	private DatabaseHelper mHelper;

	/**
	 * Stays null until init runs, and every method that calls match depends on it.
	 */
	private UriMatcher sUriMatcher;

	/**
	 * Each table gets a pair of codes: a multiple of 256 for the whole table, and that value plus
	 * one for a single row, where "#" matches only a numeric final segment. For example, "user"
	 * maps to 2304 and "user/7" to 2305. getType, getTableName and isItmeType switch on these same
	 * numbers, so a new table needs its pair added in all four places.
	 */
	public void init() {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "oatosdata",
				256);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "oatosdata/#",
				257);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "chatdata",
				512);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "chatdata/#",
				513);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "preference",
				768);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "preference/#",
				769);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "chatsession",
				1024);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "chatsession/#",
				1025);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "updatedata",
				1280);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "updatedata/#",
				1281);
		sUriMatcher
		.addURI(OatosPad.AUTHORITY, "enterprisefolderorfile",
				1536);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "enterprisefolderorfile/#",
				1537);
		sUriMatcher
		.addURI(OatosPad.AUTHORITY, "personalfolderorfile",
				1792);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "personalfolderorfile/#",
				1793);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "department",
				2048);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "department/#",
				2049);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "user",
				2304);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "user/#",
				2305);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "minetype",
				2560);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "minetype/#",
				2561);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "favorite",
				2816);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "favorite/#",
				2817);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "transport",
				3072);
		sUriMatcher.addURI(OatosPad.AUTHORITY, "transport/#",
				3073);
	}

	@Override
	public boolean onCreate() {
		// mContext is assigned first because getAuthorities reads it. init then builds the matcher
		// before the helper exists. A missing or empty "app" metadata entry makes getAuthorities
		// throw, which stops provider creation here; otherwise returning true reports a successful
		// load.
		mContext = this.getContext();
		getAuthorities();
		init();
		mContext = this.getContext();
		mHelper = new DatabaseHelper(mContext);
		return true;
	}

	@SuppressLint("NewApi")
	protected String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				return appProcess.processName;
			}
		}
		return null;
	}

	@SuppressLint("NewApi")
	private void getAuthorities() {
		try {
			ApplicationInfo app = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_META_DATA);
			if (app != null && app.metaData != null) {
				String authorities = app.metaData.getString("app");
				Log.e("app", "app:" + authorities);
				if (authorities == null || authorities.equals("")) {
					confirmMetaData();
				}
				System.setProperty("app", authorities);
			} else {
				confirmMetaData();
			}
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Always throws IllegalArgumentException, so control never returns to the caller.
	 */
	private void confirmMetaData() {
		throw new IllegalArgumentException(
				"authorities is null provider add <meta-data  android:name=\"authorities\" android:value=\"*\" />");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// getTableName runs before anything else, so an unmatched URI throws. For an item URI,
		// "_id=N" is appended to the builder's where clause, and the builder combines it with the
		// caller's selection. N is always digits, because only a "#" pattern yields an item code.
		SQLiteDatabase db = mHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(getTableName(uri));
		if (isItmeType(uri)) {
			String _id = uri.getPathSegments().get(1);
			qb.appendWhere("_id=" + _id);
		}
		// sortOrder may carry a limit as "order&limit"
		String order = sortOrder;
		String limt = null;
		if (order != null) {
			// Example: "time DESC&20" splits into order "time DESC" and limit "20". A string with
			// no "&", or with more than one, is passed whole as the order with no limit.
			String[] strings = sortOrder.split("&");
			if (strings != null && strings.length == 2) {
				order = new String(strings[0]);
				limt = new String(strings[1]);
			}
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, order, limt);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Collection codes return a vnd.android.cursor.dir type and item codes a
		// vnd.android.cursor.item type, both with the same subtype. Any unmatched URI throws.
		switch (sUriMatcher.match(uri)) {
		case 256:
			return "vnd.android.cursor.dir/vnd.oatos.oatosdata";
		case 257:
			return "vnd.android.cursor.item/vnd.oatos.oatosdata";
		case 512:
			return "vnd.android.cursor.dir/vnd.oatos.chatdata";
		case 513:
			return "vnd.android.cursor.item/vnd.oatos.chatdata";
		case 768:
			return "vnd.android.cursor.dir/vnd.oatos.preference";
		case 769:
			return "vnd.android.cursor.item/vnd.oatos.preference";
		case 1024:
			return "vnd.android.cursor.dir/vnd.oatos.chatsession";
		case 1025:
			return "vnd.android.cursor.item/vnd.oatos.chatsession";
		case 1280:
			return "vnd.android.cursor.dir/vnd.oatos.updatedata";
		case 1281:
			return "vnd.android.cursor.item/vnd.oatos.updatedata";
		case 1536:
			return "vnd.android.cursor.dir/vnd.oatos.enterprisefolderorfile";
		case 1537:
			return "vnd.android.cursor.item/vnd.oatos.enterprisefolderorfile";
		case 1792:
			return "vnd.android.cursor.dir/vnd.oatos.personalfolderorfile";
		case 1793:
			return "vnd.android.cursor.item/vnd.oatos.personalfolderorfile";
		case 2048:
			return "vnd.android.cursor.dir/vnd.oatos.department";
		case 2049:
			return "vnd.android.cursor.item/vnd.oatos.department";
		case 2304:
			return "vnd.android.cursor.dir/vnd.oatos.user";
		case 2305:
			return "vnd.android.cursor.item/vnd.oatos.user";
		case 2560:
			return "vnd.android.cursor.dir/vnd.oatos.minetype";
		case 2561:
			return "vnd.android.cursor.item/vnd.oatos.minetype";
		case 2816:
			return "vnd.android.cursor.dir/vnd.oatos.favorite";
		case 2817:
			return "vnd.android.cursor.item/vnd.oatos.favorite";
		case 3072:
			return "vnd.android.cursor.dir/vnd.oatos.transport";
		case 3073:
			return "vnd.android.cursor.item/vnd.oatos.transport";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// getTableName runs first, so an unknown URI throws IllegalArgumentException before the
		// database is opened. SQLiteDatabase.insert returns -1 when the row cannot be added, so
		// any non-positive id becomes an SQLException. On success, observers are notified on the
		// URI with the new id appended; for example, "chatdata" with row 42 becomes "chatdata/42".
		String tableName = getTableName(uri);
		SQLiteDatabase db = mHelper.getWritableDatabase();
		long rowId = db.insert(tableName, null, values);
		if (rowId > 0) {
			Uri noteUri = ContentUris.withAppendedId(uri, rowId);
			Log.d(TAG, "insert:" + noteUri);
			getContext().getContentResolver().notifyChange(noteUri, null);
			return noteUri;
		}
		throw new SQLException("Failed to insert row into" + uri);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		Log.d(TAG, "delete:" + uri + " selection:" + selection + "selectionArgs:" + arrayToString(selectionArgs));
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String tableName = getTableName(uri);
		int count;
		// For an item URI, the caller's selection is wrapped in parentheses and joined with AND,
		// so an OR inside it cannot match beyond that one _id. For "user/7" with selection "a=? OR
		// b=?", the clause becomes "_id=7 AND (a=? OR b=?)".
		if (isItmeType(uri)) {
			String _id = uri.getPathSegments().get(1);
			count = db.delete(tableName, "_id=" + _id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
		} else {
			count = db.delete(tableName, selection, selectionArgs);
		}
		// Observers of the given URI are notified even when count is zero.
		getContext().getContentResolver().notifyChange(uri, null);
		Log.d(TAG, "delete:" + count);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		Log.d(TAG, "update uri:" + uri + " selection:" + selection + "selectionArgs:" + arrayToString(selectionArgs));
		int count;
		SQLiteDatabase db = mHelper.getWritableDatabase();
		String tableName = getTableName(uri);
		// Follows the same id-plus-selection rule as delete. For "transport/3" with selection
		// "status=?", the clause is "_id=3 AND (status=?)", and values apply only to rows matching
		// both parts.
		if (isItmeType(uri)) {
			String _id = uri.getPathSegments().get(1);
			count = db.update(tableName, values, "_id=" + _id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""), selectionArgs);
		} else {
			count = db.update(tableName, values, selection, selectionArgs);
		}
		// As in delete, the notification is sent whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Both codes of a pair map to the same table, so the collection URI and the item URI read and
	 * write one table. An unmatched URI throws IllegalArgumentException, which query, insert,
	 * delete and update let propagate to the caller.
	 */
	public final String getTableName(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case 256:
		case 257:
			return "OatosData";
		case 512:
		case 513:
			return "ChatData";
		case 768:
		case 769:
			return "Preference";
		case 1024:
		case 1025:
			return "ChatSession";
		case 1280:
		case 1281:
			return "UpdateData";
		case 1536:
		case 1537:
			return "EnterpriseFolderOrFile";
		case 1792:
		case 1793:
			return "PersonalFolderOrFile";
		case 2048:
		case 2049:
			return "Department";
		case 2304:
		case 2305:
			return "User";
		case 2560:
		case 2561:
			return "MineType";
		case 2816:
		case 2817:
			return "Favorite";
		case 3072:
		case 3073:
			return "Transport";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	/**
	 * Returns true only for the odd codes registered with a "/#" pattern, where path segment 1
	 * holds a numeric row id. Unmatched URIs return false here rather than throwing.
	 */
	public final boolean isItmeType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case 257:
		case 513:
		case 769:
		case 1025:
		case 1281:
		case 1537:
		case 1793:
		case 2049:
		case 2305:
		case 2561:
		case 2817:
		case 3073:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Joins each element's toString with commas inside brackets; delete and update use it in their
	 * log lines. For {"x","y"} it builds "[x,y," and then replaces the last comma with "]" to give
	 * "[x,y]". A null or empty array yields "" rather than "[]".
	 */
	public static final String arrayToString(Object[] array) {
		StringBuffer sBuffer = new StringBuffer();
		if (array != null && array.length > 0) {
			sBuffer.append("[");
			for (Object object : array) {
				sBuffer.append(object.toString()).append(",");
			}
			sBuffer.replace(sBuffer.length() - 1, sBuffer.length(), "]");
			return sBuffer.toString();
		}
		return "";
	}
}
