/*
 * Defines the user table contract: a content URI and MIME types from OatosPad.AUTHORITY, the names
 * of every stored user field, and the SQLite CREATE TABLE statement that declares each field with
 * INTEGER or TEXT affinity. The BaseColumns _id is the local row key, separate from the userId
 * column.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public class UserPad {

	public static final class User implements BaseColumns{
		public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + User.USER);

		public static final String USER = "user";
		public static final String TABLE_NAME = "User";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + User.SUB_TYPE;
		public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + User.SUB_TYPE;
		public static final String SUB_TYPE = "vnd.oatos.user";

		/**
		 * userId is distinct from the _id row key; the schema does not make it unique, so storing
		 * the same user twice leaves duplicate rows.
		 */
		public static final String USERID = "userId";
		public static final String ENTID = "entId";
		public static final String DEPTID = "deptId";
		public static final String USERNAME = "userName";
		public static final String REALNAME = "realName";
		public static final String USERTYPE = "userType";
		public static final String EMPNUM = "empNum";
		public static final String JOBTITLE = "jobTitle";
		public static final String MAIL = "mail";
		public static final String PHONE = "phone";
		public static final String MOBILE = "mobile";
		/**
		 * gender is declared TEXT while age is INTEGER, so an age filter compares numerically but
		 * a gender filter must match the stored text.
		 */
		public static final String GENDER = "gender";
		public static final String AGE = "age";
		public static final String BIRTHDAY = "birthday";
		public static final String CITY = "city";
		public static final String MAJOR = "major";
		public static final String HOBBY = "hobby";
		//图标路径
		public static final String ICON = "icon";
		public static final String SIGNATURE = "signature";
		/**
		 * diskEnabled, diskSize and personalLinkEnabled are INTEGER columns, so numeric comparison
		 * and sorting apply to them.
		 */
		public static final String DISKENABLED = "diskEnabled";
		public static final String DISKSIZE = "diskSize";
		public static final String PERSONALLINKENABLED = "personalLinkEnabled";
		/**
		 * userStatus is TEXT while locked is INTEGER; the two are separate columns and neither is
		 * derived from the other.
		 */
		public static final String USERSTATUS = "userStatus";
		public static final String LOCKED = "locked";
		public static final String JOINTIME = "joinTime";
        public static final String CREATEUSERID = "createUserId";
        public static final String CREATEUSERNAME = "createUserName";
		/**
		 * joinTime and lastLoginTime are TEXT, so sorting by them orders strings, not instants.
		 */
		public static final String LASTLOGINTIME = "lastLoginTime";
		public static final String CONTACTDISPLAY = "contactDisplay";
		public static final String DISKUSED = "diskUsed";
		/**
		 * onlineStatus is TEXT, unlike the INTEGER disk and lock columns.
		 */
		public static final String ONLINESTATUS = "onlineStatus";
		//记录用户来源（android，iphone，pc等）
		public static final String AGENT = "agent";
		public static final String USUALCONTACT = "usualContact";
		public static final String BLOCKED = "blocked"; //用于消息屏蔽

		/**
		 * Declares the columns in the same order as the constants above; each constant value
		 * becomes one column name, e.g. USERID gives "userId INTEGER".
		 */
		public static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
				+ _ID + " INTEGER PRIMARY KEY,"
				+ USERID  + " INTEGER,"
				+ ENTID  + " INTEGER,"
				+ DEPTID  + " INTEGER,"
				+ USERNAME  + " TEXT,"
				+ REALNAME + " TEXT,"
				+ USERTYPE + " INTEGER,"
				+ EMPNUM + " TEXT,"
				+ JOBTITLE + " TEXT,"
				+ MAIL + " TEXT,"
				+ PHONE + " TEXT,"
				+ MOBILE + " TEXT,"
				+ GENDER + " TEXT,"
				+ AGE + " INTEGER,"
				+ BIRTHDAY + " TEXT,"
				+ CITY + " TEXT,"
				+ MAJOR + " TEXT,"
				+ HOBBY + " TEXT,"
				+ ICON + " TEXT,"
				+ SIGNATURE + " TEXT,"
				+ DISKENABLED + " INTEGER,"
				+ DISKSIZE + " INTEGER,"
				+ PERSONALLINKENABLED + " INTEGER,"
				+ USERSTATUS + " TEXT,"
				+ LOCKED + " INTEGER,"
				+ JOINTIME + " TEXT,"
				+ CREATEUSERID + " INTEGER,"
				+ CREATEUSERNAME + " TEXT,"
				+ LASTLOGINTIME + " TEXT,"
				+ CONTACTDISPLAY + " INTEGER,"
				+ DISKUSED + " INTEGER,"
				+ ONLINESTATUS + " TEXT,"
				+ AGENT + " TEXT,"
				+ USUALCONTACT + " INTEGER,"
				+ BLOCKED + " INTEGER);";
	}
}
