/*
 * Holds the request paths of the file service for reading, deleting, syncing and DFS upload of
 * files, plus conversion monitoring.
 */
package com.selrolin.oatos.file;

public interface FileServiceUrl {
    String getFile = "file/getFile"; //根据文件guId获取流

    String getFileStream = "file/getFileStream"; //根据文件guId获取Base字符串

    String deleteFiles = "file/deleteFiles"; //删除文件

    String deleteUserFiles="file/deleteUserFiles"; //删除用户文件

    String deleteConfFiles="file/deleteConfFiles"; //删除会议文件

    String syncFileToFM = "file/syncFileToFM"; //同步对应卷名文件到文件服务器

    /**
     * The /pub/ paths carry a leading slash and the others do not.
     */
    String updateFileToDfs = "/pub/file/updateFileToDfs";//更新文件达到DFS服务器队列

    String fileConvertMonitor = "/pub/file/fileConvertMonitor";//文件转换监控
}
