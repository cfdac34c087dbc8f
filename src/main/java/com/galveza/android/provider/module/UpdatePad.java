/*
 * Defines the update-record table contract: URI, MIME types, column names, the two values of the
 * read flag and the CREATE TABLE statement, built from OatosPad.AUTHORITY and BaseColumns.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public class UpdatePad {
	public static class UpdateData implements BaseColumns{
		public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + UpdateData.UPDATEDATA);

		public static final String UPDATEDATA = "updatedata";
		public static final String TABLE_NAME = "UpdateData";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + UpdateData.SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + UpdateData.SUB_TYPE;
		public static final String SUB_TYPE = "vnd.oatos.updatedata";

		/**
		 * Field names here are lowercase and equal to their values, unlike the uppercase constants
		 * of the other contract classes.
		 */
		public static final String fileId = "fileId";
		public static final String folderId = "folderId";
		public static final String entId = "entId";
		public static final String version = "version";
		public static final String name = "name";
		public static final String updateTime = "updateTime";
		public static final String userId = "userId";
		public static final String userName = "userName";
		//新建，删除等操作的描述
		public static final String operation = "operation";
		public static final String read = "read";

		/**
		 * Values for the read column: a new row is 0 and becomes 1 once marked, so selecting
		 * unread rows filters read = 0.
		 */
		public static final int UNREAD = 0;
		public static final int READED = 1;

		/**
		 * Apart from _id, read is the only INTEGER column; ids, version and updateTime are TEXT
		 * and so compare as strings.
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ _ID  + " INTEGER PRIMARY KEY,"
				+ fileId  + " TEXT,"
				+ folderId  + " TEXT,"
				+ entId  + " TEXT,"
				+ version  + " TEXT,"
				+ name  + " TEXT,"
				+ updateTime  + " TEXT,"
				+ userId  + " TEXT,"
				+ userName  + " TEXT,"
				+ operation  + " TEXT,"
				+ read  + " INTEGER);";
	}
}
