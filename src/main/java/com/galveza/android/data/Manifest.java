/*
 * Holds the string names of two custom Android permissions, one for reading and one for writing.
 */
package com.galveza.android.data;

public final class Manifest {
    public static final class permission {
        public static final String READER_OATOSPROVIDER="com.oatos.permission.READER_OATOSPROVIDER";
        public static final String WRITER_OATOSPROVIDER="com.oatos.permission.WRITER_OATOSPROVIDER";
    }
}
