/*
 * Defines the contract for stored folders and files. Two interfaces hold shared column names, and
 * two table classes implement them so their CREATE TABLE strings can use those names unqualified.
 * EnterpriseFolderOrFile adds permission, lock, version and favorite columns to the shared set,
 * while PersonalFolderOrFile uses the shared set alone. Each table class also supplies its content
 * URI and MIME types built from OatosPad.AUTHORITY.
 */
package com.galveza.android.provider.module;

import com.galveza.android.provider.OatosPad;

public class DiskPad {

	/**
	 * Names shared by both tables; adding a constant here adds no column, since each CREATE_TABLE
	 * string lists its columns one by one.
	 */
	public interface FolderOrFile{

		public static final java.lang.String FOLDERID = "folderId";
		public static final java.lang.String FILEID = "fileId";
		public static final java.lang.String ENTID = "entId";
		public static final java.lang.String USERID = "userId";
		public static final java.lang.String NAME = "name";
		public static final java.lang.String PARENTID = "parentId";
		public static final java.lang.String GUID = "guid";
		public static final java.lang.String SIZE = "size";
		public static final java.lang.String REMARK = "remark";
		public static final java.lang.String CREATETIME = "createTime";
		public static final java.lang.String UPDATETIME = "updateTime";
		public static final java.lang.String SYSFOLDER = "sysFolder";
		public static final java.lang.String DELETED = "deleted";
		public static final java.lang.String SHARELINKID = "shareLinkId";
		public static final java.lang.String THUMB = "thumb";
		public static final java.lang.String PAGECOUNT = "pageCount";
		public static final java.lang.String FILESTATUS = "fileStatus";//图片上传状态
        public static final java.lang.String FAILCOUNT = "failCount";
		public static final java.lang.String TYPE = "type";
	}

	/**
	 * Permission column names, one INTEGER column each, used only by the enterprise table. A
	 * constant with the same name added to FolderOrFile would make simple-name use in a class
	 * implementing both an ambiguous-reference compile error.
	 */
	public interface Permission{
		public static final java.lang.String READ = "read";
		public static final java.lang.String WRITE = "write";
		/**
		 * The column is named "deleter", so SQL and ContentValues must use this constant's value,
		 * not the word "delete".
		 */
		public static final java.lang.String DELETE = "deleter";
		public static final java.lang.String SHARE = "share";
		public static final java.lang.String UPLOAD = "upload";
		public static final java.lang.String DOWNLOAD = "download";
		public static final java.lang.String LOCAL = "local";
		public static final java.lang.String MANAGE = "manage";
	}

	/*
	 * 企业文件的列表
     */
	public static final class EnterpriseFolderOrFile implements FolderOrFile,Permission, android.provider.BaseColumns{
		public static final android.net.Uri CONTENT_URI = android.net.Uri.parse("content://" + OatosPad.AUTHORITY + "/" + EnterpriseFolderOrFile.ENTERPRISEFOLDERORFILE);

		public static final java.lang.String ENTERPRISEFOLDERORFILE = "enterprisefolderorfile";
		public static final java.lang.String TABLE_NAME = "EnterpriseFolderOrFile";
		public static final java.lang.String CONTENT_TYPE = "vnd.android.cursor.dir/" + EnterpriseFolderOrFile.SUB_TYPE;
		public static final java.lang.String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + EnterpriseFolderOrFile.SUB_TYPE;
		public static final java.lang.String SUB_TYPE = "vnd.oatos.enterprisefolderorfile";

		/**
		 * Columns only in the enterprise table; the personal table has no matching columns.
		 */
		public static final java.lang.String CREATEUSERID = "createUserId";
		public static final java.lang.String REMIND = "remind";
		public static final java.lang.String LOCKBYUSERID = "lockByUserId";
		public static final java.lang.String LOCKBYUSER = "lockByUser";
		/**
		 * Declared TEXT, unlike the INTEGER columns around it, so an integer 1 written here is
		 * stored as the text '1'.
		 */
		public static final java.lang.String FAVORITE = "favorite";
		public static final java.lang.String VERSION = "version";
		public static final java.lang.String MAXSIZE = "maxSize";
		public static final java.lang.String PERMISSIONID = "permissionId";

		/**
		 * Shared columns appear in a different order than in the personal table (deleted follows
		 * favorite here but follows size there), so a cursor column index valid for one table is
		 * not valid for the other.
		 */
		public static final java.lang.String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
				+ _ID + " INTEGER PRIMARY KEY,"
				+ FOLDERID + " INTEGER,"
				+ FILEID  + " INTEGER,"
				+ ENTID  + " INTEGER,"
				+ USERID + " INTEGER,"
				+ NAME  + " TEXT,"
				+ PARENTID + " INTEGER,"
				+ GUID  + " TEXT,"
				+ SIZE + " INTEGER,"
				+ REMARK + " TEXT,"
				+ CREATETIME + " TEXT,"
				+ UPDATETIME + " TEXT,"
				+ SYSFOLDER + " INTEGER,"
				+ SHARELINKID + " INTEGER,"
				+ THUMB + " TEXT,"
				+ PAGECOUNT + " INTEGER,"
				+ FILESTATUS + " TEXT,"
				+ TYPE + " TEXT,"

				+ MAXSIZE + " INTEGER,"
				+ VERSION + " INTEGER,"
				+ CREATEUSERID + " INTEGER,"
				+ REMIND + " INTEGER,"
				+ LOCKBYUSERID + " INTEGER,"
				+ LOCKBYUSER + " INTEGER,"
                + FAVORITE + " TEXT,"
                + DELETED + " INTEGER,"
                + FAILCOUNT + " INTEGER,"
                //permission
                + READ + " INTEGER,"
				+ WRITE + " INTEGER,"
				+ DELETE + " INTEGER,"
				+ UPLOAD + " INTEGER,"
				+ DOWNLOAD + " INTEGER,"
				+ SHARE + " INTEGER,"
				+ LOCAL + " INTEGER,"
				+ MANAGE + " INTEGER);";
	}

	/*
	 * 个人文件的列表
	 */
	public static final class PersonalFolderOrFile implements FolderOrFile,android.provider.BaseColumns{
		public static final android.net.Uri CONTENT_URI = android.net.Uri.parse("content://" + OatosPad.AUTHORITY + "/" + PersonalFolderOrFile.PERSONALFOLDERORFILE);

		public static final java.lang.String PERSONALFOLDERORFILE = "personalfolderorfile";
		public static final java.lang.String TABLE_NAME = "PersonalFolderOrFile";
		public static final java.lang.String CONTENT_TYPE = "vnd.android.cursor.dir/" + PersonalFolderOrFile.SUB_TYPE;
		public static final java.lang.String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + PersonalFolderOrFile.SUB_TYPE;
		public static final java.lang.String SUB_TYPE = "vnd.oatos.personalfolderorfile";

		/**
		 * Holds only _id and the FolderOrFile columns, so ContentValues that carry permission or
		 * lock keys fail on insert here with an unknown column error.
		 */
		public static final java.lang.String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME+"("
				+ _ID + " INTEGER PRIMARY KEY,"
				+ FOLDERID + " INTEGER,"
				+ FILEID  + " INTEGER,"
				+ ENTID  + " INTEGER,"
				+ USERID + " INTEGER,"
				+ NAME  + " TEXT,"
				+ PARENTID + " INTEGER,"
				+ GUID  + " TEXT,"
				+ SIZE + " INTEGER,"
				+ DELETED + " INTEGER,"
				+ REMARK + " TEXT,"
				+ CREATETIME + " TEXT,"
				+ UPDATETIME + " TEXT,"
				+ SYSFOLDER + " INTEGER,"
				+ SHARELINKID + " INTEGER,"
				+ THUMB + " TEXT,"
				+ PAGECOUNT + " INTEGER,"
				+ FILESTATUS + " TEXT,"
                + FAILCOUNT + " INTEGER,"
				+ TYPE + " TEXT);";
	}
}
