/*
 * Defines the favorites table contract: URI, MIME types, column names and the CREATE TABLE
 * statement, built from OatosPad.AUTHORITY and BaseColumns.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public class FavoritesPad {
	public static final class Favorite implements BaseColumns{
		public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + Favorite.FAVORITE);

		public static final String FAVORITE = "favorite";
		public static final String TABLE_NAME = "Favorite";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Favorite.SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + Favorite.SUB_TYPE;
		public static final String SUB_TYPE = "vnd.oatos.favorite";

		/**
		 * Column names for one favorite row; the CREATE TABLE below lists them in a different
		 * order than here.
		 */
		public static final String ENTID = "entId";
		public static final String USERID = "userId";
		public static final String FILEID = "fileId";
		public static final String GUID = "guid";
		public static final String DOWNLOAD = "download";
		/**
		 * No UNIQUE constraint on userId and fileId, so marking the same file twice for one user
		 * stores two rows.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
				+ _ID + " INTEGER PRIMARY KEY,"
				+ USERID  + " INTEGER,"
				+ ENTID  + " INTEGER,"
				+ FILEID  + " INTEGER,"
				+ GUID  + " TEXT,"
				+ DOWNLOAD  + " INTEGER);";
	}
}
