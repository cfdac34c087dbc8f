/*
 * Defines the department table contract: a content URI, MIME types, column names and the SQLite
 * statement that creates the table, all built from OatosPad.AUTHORITY and BaseColumns.
 */
package com.galveza.android.provider.module;

import android.net.Uri;
import android.provider.BaseColumns;

import com.galveza.android.provider.OatosPad;

public class DepartmentPad {
    public static final class Department implements BaseColumns{
        public static final Uri CONTENT_URI = Uri.parse("content://" + OatosPad.AUTHORITY + "/" + Department.DEPARTMENT);

        public static final String DEPARTMENT = "department";
        public static final String TABLE_NAME = "Department";
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/" + Department.SUB_TYPE;
        public static final String CONTENT_ITME_TYPE = "vnd.android.cursor.item/" + Department.SUB_TYPE;
        public static final String SUB_TYPE = "vnd.oatos.department";

        /**
         * deptId is a separate column from the BaseColumns _id row key; the schema neither links
         * them nor makes deptId unique, so department lookups must filter on deptId itself.
         */
        public static final String DEPTID = "deptId";
        public static final String ENTID = "entId";
        public static final String NAME = "name";
        public static final String PARENTID = "parentId";
        public static final String ORDERVALUE = "orderValue";

        /**
         * Ids and orderValue have INTEGER affinity, so sorting by orderValue is numeric: 2 comes
         * before 10.
         */
        public static final String CREATE_TABLE = "CREATE TABLE " +TABLE_NAME + "("
                + _ID + " INTEGER PRIMARY KEY,"
                + DEPTID + " INTEGER,"
                + ENTID + " INTEGER,"
                + NAME + " TEXT,"
                + PARENTID + " INTEGER,"
                + ORDERVALUE + " INTEGER);";
    }
}
