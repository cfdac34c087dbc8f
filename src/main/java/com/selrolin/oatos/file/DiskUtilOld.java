/*
 * Computes file locations in the legacy flat layout, which DiskUtil consults when a file is
 * missing at its new bucketed path. Shared files live under onlinedisk/share/{entId}/ and personal
 * files under onlinedisk/personal/{userId}/. Conference docs sit in the enterprise's share
 * directory by conference id, and any other type goes under onlinedisk/temp/. History, pdf and swf
 * outputs sit in fixed subdirectories below these. Only strings are built here: no directory is
 * created and nothing on disk is checked.
 */
package com.selrolin.oatos.file;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.status.CommonUtil;

/**
 * for history
 */
@Deprecated
public class DiskUtilOld {

    public static final String DISK_TEMP_DIR = "onlinedisk/temp/";

    private static final String TEMP_DIR = "temp";
    private static final String PERSONAL_DISK_DIR = "onlinedisk/personal/";
    private static final String SHARE_DISK_DIR = "onlinedisk/share/";
    private static final String HISTORY_DIR = "history";
    private static final String PDF_DIR = "pdf";
    private static final String SWF_DIR = "swf";


    /**
     * 获取个人磁盘目录
     *
     * @param userId
     * @return
     */

    public static String getPersonalDiskDir(long userId) {
        String dir = PERSONAL_DISK_DIR + userId + "/";
        return dir;
    }

    /**
     * 获取共享磁盘目录
     *
     * @param entId
     * @return
     */
    public static String getShareDiskDir(long entId) {
        String dir = SHARE_DISK_DIR + entId + "/";
        return dir;
    }

    /**
     * 获取会议文档存储目录
     *
     * @param entId
     * @param conferenceId
     * @return
     */
    public static String getConferenceDocDir(long entId, long conferenceId) {
        String dir = getShareDiskDir(entId) + conferenceId + "/";
        return dir;
    }


    /**
     * 文件地址onlinedisk/share/{entId}/{guid}
     * 文件地址onlinedisk/personal/{userId}/{guid}
     *
     * @param fileDTO
     * @return
     */
    public static String getFilePath(FileDTO fileDTO) {
        // Appends the guid unchanged, so a guid containing '/' adds directory levels here, unlike
        // the flattened names in DiskUtil.
        return getFileDir(fileDTO) + fileDTO.getGuid();
    }

    /**
     * 获取文件路径
     *
     * @param fileDTO
     * @return
     */
    private static String getFileDir(FileDTO fileDTO) {
        String dir = DISK_TEMP_DIR;
        String fileType = fileDTO.getType();
        if ("sharedisk".equals(fileType)) {
            dir = getShareDiskDir(fileDTO.getEntId());
        } else if ("onlinedisk".equals(fileType)) {
            dir = getPersonalDiskDir(fileDTO.getUserId());
        } else if ("conferenceDoc".equals(fileType)) {
            dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getFolderId());
        }
        return dir;
    }


    /**
     * 获取历史文件目录
     *
     * @param fileDTO
     * @return
     */

    public static String getHistoryDir(FileDTO fileDTO) {
        // Conference docs are not handled here, so their history directory falls under
        // onlinedisk/temp/; a shared file 42 of enterprise 5 gives onlinedisk/share/5/history/42/.
        String dir = DISK_TEMP_DIR;
        if ("sharedisk".equals(fileDTO.getType())) {
            dir = getShareDiskDir(fileDTO.getEntId());
        } else if ("onlinedisk".equals(fileDTO.getType())) {
            dir = getPersonalDiskDir(fileDTO.getUserId());
        }
        String hdir = dir + HISTORY_DIR + "/" + fileDTO.getFileId() + "/";
        return hdir;
    }


    /**
     * 获取历史文件路径
     *
     * @param fileDTO
     * @return
     */
    public static String getHistoryFilePath(FileDTO fileDTO) {
        return getHistoryDir(fileDTO) + fileDTO.getGuid();
    }

    /**
     * 获取pdf路径
     *
     * @param fileDTO
     * @return
     */
    public static String getPdfFilePath(FileDTO fileDTO) {
        String filePath = null;
        // A PDF guid is its own PDF. Other files map to a pdf/ subdirectory on the share and
        // personal disks, but conference docs keep the PDF directly in the conference directory.
        if (CommonUtil.isPdf(fileDTO.getGuid())) {
            filePath = getFilePath(fileDTO);
        } else {
            String prefix = CommonUtil.getFilePrefixName(fileDTO.getGuid());
            String dir = DISK_TEMP_DIR;
            if ("sharedisk".equals(fileDTO.getType())) {
                dir = getShareDiskDir(fileDTO.getEntId()) + PDF_DIR + "/";
            } else if ("onlinedisk".equals(fileDTO.getType())) {
                dir = getPersonalDiskDir(fileDTO.getUserId()) + PDF_DIR + "/";
            } else if ("conferenceDoc".equals(fileDTO.getType())) {
                dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getFolderId());
            }
            filePath = dir + prefix + ".pdf";
        }
        return filePath;
    }

    /**
     * 获取全文件路径
     *
     * @param fileDTO
     * @return
     */
    public static String getSwfFilePath(FileDTO fileDTO) {

        String prefix = CommonUtil.getFilePrefixName(fileDTO.getGuid());

        // Full unsplit SWF inside the per-file swf directory, e.g. prefix abc on enterprise 5's
        // share disk gives onlinedisk/share/5/swf/abc/abc.swf.
        return getSwfDir(fileDTO) + prefix + ".swf";
    }

    /**
     * 获取swf路径
     *
     * @param fileDTO
     * @return
     */
    public static String getSwfDir(FileDTO fileDTO) {

        // Each file gets its own swf/{prefix}/ directory.
        String prefix = CommonUtil.getFilePrefixName(fileDTO.getGuid());
        String dir = DISK_TEMP_DIR;
        if ("sharedisk".equals(fileDTO.getType())) {
            dir = getShareDiskDir(fileDTO.getEntId());
        } else if ("onlinedisk".equals(fileDTO.getType())) {
            dir = getPersonalDiskDir(fileDTO.getUserId());
        } else if ("conferenceDoc".equals(fileDTO.getType())) {
            dir = getConferenceDocDir(fileDTO.getEntId(), fileDTO.getFolderId());
        }
        return dir + SWF_DIR + "/" + prefix + "/";
    }

    /**
     * 文件分片
     *
     * @param fileName
     * @param page
     * @return
     */
    public static String getSplitSwfPath(String fileName, int page) {
        // Same ten-page chunking as DiskUtil.getSplitSwfPath, e.g. page 10 gives prefix_1-10.swf
        // and page 11 gives prefix_11-20.swf.
        int start = ((page - 1) / 10) * 10 + 1;
        int end = start + 10 - 1;
        String prefix = CommonUtil.getFilePrefixName(fileName);
        return prefix + "_" + start + "-" + end + ".swf";
    }
}
