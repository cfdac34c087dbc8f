/*
 * Holds the custom permission names as string constants in a nested permission class, so code can
 * refer to each permission through a field instead of repeating the literal.
 */
package com.evberia.gx.oatos;

public final class Manifest { 
    public static final class permission {
        public static final String OATOSSERVICE="com.evberia.gx.oatos.permission.OATOSSERVICE";
        public static final String OATOSSERVICEDAEMON="com.evberia.gx.oatos.permission.OATOSSERVICEDAEMON";
        public static final String READER_OATOSPROVIDER="com.evberia.gx.oatos.permission.READER_OATOSPROVIDER";
        public static final String WRITER_OATOSPROVIDER="com.evberia.gx.oatos.permission.WRITER_OATOSPROVIDER";
    }
}
