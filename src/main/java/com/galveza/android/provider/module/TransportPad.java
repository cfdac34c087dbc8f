/*
 * Defines the transport table contract: a content URI and MIME types from OatosPad.AUTHORITY,
 * column names for one transfer record, and its SQLite CREATE TABLE statement. All columns apart
 * from _id are declared TEXT.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public class TransportPad {

	public static class Transport implements BaseColumns{
		public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + Transport.TRANSPORT);

		public static final String TRANSPORT = "transport";
		public static final String TABLE_NAME = "Transport";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Transport.SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + Transport.SUB_TYPE;
		public static final String SUB_TYPE = "vnd.oatos.transport";

		/**
		 * Every column here, ids and sizes included, gets TEXT affinity when the table is created.
		 */
		public static final String ENTID = "entId";
		public static final String USERID = "userid";
		public static final String TYPE = "type";
		public static final String NAME = "name";
		public static final String PATH = "path";
		/**
		 * Sizes are stored as TEXT, so ORDER BY compares strings and "9" sorts after "10"; numeric
		 * order needs CAST(fsize AS INTEGER).
		 */
		public static final String FSIZE = "fsize";
		public static final String SSIZE = "ssize";
		public static final String STATUS = "status";
		/**
		 * task_status is a column of its own, separate from status; each is read and written by
		 * its own name.
		 */
		public static final String TASK_STATUS = "task_status";
		public static final String GUID = "guid";
		public static final String FILEID = "fileId";
		public static final String ERROR = "error";
		public static final String FOLDERID = "folderId";
		public static final String SERVER_DTO = "server_dto";
		public static final String KIND = "kind";
		public static final String TAG = "tag"; //用于区分文件的处理对列

		/**
		 * Numbers written through ContentValues land as text, e.g. a fileId of 42 reads back as
		 * "42".
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
				+ _ID + " INTEGER PRIMARY KEY,"
				+ ENTID + " TEXT,"
				+ USERID + " TEXT,"
				+ TYPE + " TEXT,"
				+ NAME + " TEXT,"
				+ PATH + " TEXT,"
				+ FSIZE + " TEXT,"
				+ SSIZE + " TEXT,"
				+ STATUS + " TEXT,"
				+ TASK_STATUS + " TEXT,"
				+ GUID + " TEXT,"
				+ FILEID + " TEXT,"
				+ ERROR + " TEXT,"
				+ FOLDERID + " TEXT,"
				+ SERVER_DTO + " TEXT,"
				+ KIND + " TEXT,"
				+ TAG + " TEXT);";
	}
}
