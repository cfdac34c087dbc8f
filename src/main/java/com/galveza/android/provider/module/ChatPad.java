/*
 * Defines the chat storage contract as constants only: two nested classes each pair a content URI
 * and MIME types with the column names and SQLite CREATE TABLE statement of one table. ChatData
 * describes individual message rows with a text status, and ChatSession stores one row of session
 * ids per enterprise and user. Both build their URI from OatosPad.AUTHORITY plus their own path
 * segment and take the _id column from BaseColumns.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public final class ChatPad {

    public static class ChatData implements BaseColumns{
        public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + ChatData.CHATDATA);

        public static final String CHATDATA = "chatdata";
        public static final String TABLE_NAME = "ChatData";
        /**
         * SUB_TYPE is read before it is declared; this holds only while SUB_TYPE stays a
         * compile-time constant, otherwise these two strings would be built as
         * "vnd.android.cursor.dir/null" and "vnd.android.cursor.item/null".
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + ChatData.SUB_TYPE;
        public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + ChatData.SUB_TYPE;
        public static final String SUB_TYPE = "vnd.oatos.chatdata";

        /**
         * Column names; the values, not the Java names, are what SQL and ContentValues keys must
         * match.
         */
        public static final String ENTERPRISE = "enterprise";
        public static final String SENDER = "sender";
        public static final String RECEIVER = "receiver";
        public static final String TIME = "time";
        public static final String TYPE = "type";
        public static final String BODY = "body";
        public static final String STATUS = "status";
        public static final String CODE = "code";

        //所属
        public static final String PERTAIN = "pertain";

        /**
         * _ID expands to "_id" and, as INTEGER PRIMARY KEY, aliases the SQLite rowid, so an insert
         * that omits it gets the next id automatically; every other column has TEXT affinity, so
         * ordering by time compares strings.
         */
        public static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY,"
                + ENTERPRISE + " TEXT,"
                + SENDER + " TEXT,"
                + RECEIVER + " TEXT,"
                + TIME + " TEXT,"
                + TYPE + " TEXT,"
                + BODY + " TEXT,"
                + STATUS + " TEXT, "
                + CODE + " TEXT,"
                + PERTAIN + " TEXT);";

        /**
         * Values stored in the status column; SQL equality uses binary collation by default, so a
         * match needs the exact text, case included.
         */
        public static final class Status{
            /**
             * Rows hold the text "sending", not the constant's name, so queries and checks must
             * use the value.
             */
            public static final String NOSEND = "sending";
            public static final String SENDFAIL = "sendfail";
            public static final String SENDSUCESS  = "sendsucess";
            public static final String UNREADER = "unreader";
            public static final String READ = "read";
        }
    }

    public static final class ChatSession implements BaseColumns{
        public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + ChatSession.CHATSESSION);

        public static final String CHATSESSION = "chatsession";
        public static final String TABLE_NAME = "ChatSession";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + ChatSession.SUB_TYPE;
        public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + ChatSession.SUB_TYPE;
        public static final String SUB_TYPE = "vnd.oatos.chatsession";

        public static final String ENTERPRISE = "enterprise";
        public static final String USERID = "userid";

        /**
         * Session ids share a single TEXT cell per row, and nothing here defines how several ids
         * are combined in it.
         */
        public static final String SESSIONIDS = "sessionids";

        /**
         * No UNIQUE constraint on enterprise and userid, so inserting twice for the same user
         * leaves two rows.
         */
        public static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY,"
                + ENTERPRISE + " TEXT,"
                + USERID + " TEXT,"
                + SESSIONIDS + " TEXT);";
    }

}
