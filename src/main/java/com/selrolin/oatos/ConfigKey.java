/*
 * Names configuration keys as string constants whose values equal their field names, used to look
 * up services, the network disk path and a MongoDB setting.
 */
package com.selrolin.oatos;

public interface ConfigKey {
    public static final String OsService = "OsService";
    public static final String FileManagerService = "FileManagerService";
    public static final String AppService = "AppService";
    public static final String NetworkDiskPath = "NetworkDiskPath";
    public static final String MongoDB = "MongoDB";
}
