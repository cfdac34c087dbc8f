/*
 * Holds the contract shared by a content provider and its SQLite database: the authority, content
 * URIs, MIME types, URI matcher codes, selection fragments, column names and CREATE TABLE
 * statements for the OatosData and Preference tables. The nested classes build their URIs from the
 * outer authority when the class loads. Preference also has two helpers that write system
 * preference rows straight into an open database.
 */
package com.galveza.android.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.UUID;

public final class OatosPad {
	/**
	 * Read once from the system property named app during class initialization; if that property
	 * is unset the value is null, and every content URI built below then contains the text null as
	 * its authority.
	 */
	public final static String AUTHORITY = System.getProperty("app");
	/**
	 * Padded with spaces so they can be appended straight into a selection; EQUAL adds the
	 * placeholder that is bound from selectionArgs.
	 */
	public final static String EQUAL = " =? ";
	public final static String IN = " LIKE ";
	public final static String AND = " AND ";
	public final static String OR = " OR ";
	public final static String LIKE = " LIKE ";
	public final static String LBRACKETS = " ( ";
	public final static String RBRACKETS = " ) ";
	/**
	 * Matcher codes come in pairs: a collection code ending in 00 and a single-row code one
	 * higher, for example OATOSDATA 0x100 for the whole table and OATOSDATA_ID 0x101 for one row.
	 */
	public static final int OATOSDATA = 0x00000100;
	
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/";
	public static final String CONTENT_TYPE_ITME_TYPE = "vnd.android.cursor.item/";
	public static final String SUB_TYPE_PREF = "vnd.oatos.";
	
	public final static int OATOSDATA_ID = 0x00000101;
	public final static int PREFERENCE = 0x00000300;
	public final static int PREFERENCE_ID = 0x00000301;
	
	//The urimatcher 's code
	public final static int CHATDATA 					  = 0x00000200;
	public final static int CHATDATA_ID 				  = 0x00000201;
	public final static int CHATSESSION 				  = 0x00000400;
	public final static int CHATSESSION_ID 				  = 0x00000401;
	public final static int ENTERPRISEFOLDERORFILE		  = 0x00000600;
	public final static int ENTERPRISEFOLDERORFILE_ID	  = 0x00000601;
	public final static int UPDATEDATA				  	  = 0x00000500;
	public final static int UPDATEDATA_ID				  = 0x00000501;
	public final static int PERSONALFOLDERORFILE		  = 0x00000700;
	public final static int PERSONALFOLDERORFILE_ID	  	  = 0x00000701;
	public final static int USER						  = 0x00000900;
	public final static int USER_ID						  = 0x00000901;
	public final static int DEPARTMENT					  = 0x00000800;
	public final static int DEPARTMENT_ID				  = 0x00000801;
	public final static int MINETYPE					  = 0x00000A00;
	public final static int MINETYPE_ID					  = 0x00000A01;
	public final static int FAVORITE				   	  = 0x00000B00;
	public final static int FAVORITE_ID				   	  = 0x00000B01;
	public final static int TRANSPORT				      = 0x00000C00;
	public final static int TRANSPORT_ID				  = 0x00000C01;
	
	public static class OatosData implements BaseColumns {
		public static final String NAME = "name";
		public static final String CONTENT = "content";
		public static final String TABLE_NAME = "OatosData";
		public static final String OATOSDATA = "oatosdata";
		public static final String SUB_TYPE = SUB_TYPE_PREF + OATOSDATA;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + OATOSDATA);
		public static final String CONTENT_TYPE = CONTENT_TYPE_DIR + SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = CONTENT_TYPE_ITME_TYPE + SUB_TYPE;
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY," + NAME + " TEXT,"
				+ CONTENT + " TEXT" + " );";
	}



	public static final class Preference implements BaseColumns{

		public static final String KEY = "key";
		public static final String VALUE = "value";
		public static final String TYPE = "type";
		public static final String PREFERENCE = "preference";
		public static final String SUB_TYPE = SUB_TYPE_PREF + PREFERENCE;
		public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PREFERENCE);
		public static final String CONTENT_TYPE = CONTENT_TYPE_DIR + SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = CONTENT_TYPE_ITME_TYPE + SUB_TYPE;
		/**
		 * The table name is capitalized, unlike the lowercase preference path segment used in
		 * CONTENT_URI.
		 */
		public static final String TABLE_NAME = "Preference";
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("+ BaseColumns._ID + " INTEGER PRIMARY KEY," + KEY + " TEXT," + VALUE + " TEXT,"
				+ TYPE + " TEXT" + ");";
		
		/**
		 * Inserts a key_clientid row whose value is a fresh random UUID, typed SysPreferences;
		 * nothing checks for an existing row, so each call adds another one.
		 */
		public static void intTable(SQLiteDatabase db){
			ContentValues values=new ContentValues();
			values.put(OatosPad.Preference.KEY, "key_clientid");
			values.put(OatosPad.Preference.VALUE, UUID.randomUUID().toString());
			values.put(OatosPad.Preference.TYPE, "SysPreferences");
			db.insert(OatosPad.Preference.TABLE_NAME, null, values);
		}
		
		//保存是否提示有新版本的标记
		public final static void setShowUpdate(SQLiteDatabase db) {
			ContentValues cv = new ContentValues();
			cv.put(OatosPad.Preference.KEY, "key_showupdate");
			cv.put(OatosPad.Preference.VALUE, "true");
			cv.put(OatosPad.Preference.TYPE, "SysPreferences");
			StringBuilder whereArgsKey = new StringBuilder();
			whereArgsKey.append(KEY);
			whereArgsKey.append(EQUAL);
			String key = "key_showupdate";
			String[] selectionArgs = new String[] { key };
			// Looks for an existing key_showupdate row, grouping by key so that duplicate rows
			// collapse into one result; only whether any row exists matters.
			Cursor cursor = db.query(OatosPad.Preference.TABLE_NAME, null,
					whereArgsKey.toString(), selectionArgs,
					OatosPad.Preference.KEY, null, null);
			// If a row exists, every row with that key is overwritten with the value true;
			// otherwise one new row is inserted, which gives insert-or-update behaviour.
			if (cursor != null && cursor.moveToFirst()) {
				db.update(OatosPad.Preference.TABLE_NAME, cv, whereArgsKey.toString(), selectionArgs);
			} else {
				db.insert(OatosPad.Preference.TABLE_NAME, null, cv);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		
	}


}
