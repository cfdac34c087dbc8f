/*
 * Maps files described by FileDTO and ConferenceDocDTO to storage paths in a bucketed directory
 * tree under ROOT_PATH, and creates directories as it resolves them. Paths are built relative to
 * ROOT_PATH and start with onlinedisk/. Enterprise, user, conference and file ids each sit under a
 * bucket directory named id/10000. getFileDir picks the branch from the DTO's type string, and the
 * pdf, swf and thumbnail helpers add a subdirectory below that. The getReal* methods resolve the
 * new path and, when no non-empty file is there, move a file found at a DiskUtilOld location into
 * it. Other helpers test existence, delete trees after a delay and build file names from guids.
 */
package com.selrolin.oatos.file;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.conference.ConferenceDocDTO;
import com.selrolin.oatos.dto.status.CommonUtil;

import java.io.File;
import java.util.UUID;

/**
 * must startWith diskPath and split by "/"  ex. "onlinedisk/d/e/path/to/split/file.jpg"
 *
 */
public final class DiskUtil {
    /**
     * for split file
     */
    public static final String FILE_SEPARATOR = "/";

    /**
     * root dir for all store disk
     */
    public static final String ROOT_DIR = "onlinedisk/";

    /**
     * Single-letter subdirectory names; PERSONAL_DISK_DIR_NAME and PDF_DIR_NAME are both "p" but
     * are used at different depths, one under the enterprise root and one under a file directory.
     */
    private static final String ENT_DISK_DIR_NAME = "e";

    private static final String PERSONAL_DISK_DIR_NAME = "p";

    private static final String CONFERENCE_DIR_NAME = "c";

    private static final String LOGO_DIR_NAME = "l";

    private static final String SWF_DIR_NAME = "s";

    private static final String PDF_DIR_NAME = "p";

    private static final String THUMB_DIR_NAME = "t";

    private static final String TEMP_DIR_NAME = "temp";

    private static final String USER_ICON_DIR_NAME = "i";

    /**
     * Mutable base against which mkDir, exists, move and the File getters resolve every relative
     * path here; changing it at runtime redirects all later lookups.
     */
    public static String ROOT_PATH = "/var/udata/";

    public static String DOWNLOAD_DIR = "download";

    /**
     * Appends each part followed by '/' and then drops the final '/', so join("a", "b") gives
     * "a/b"; with no arguments the builder is empty and the replace call throws
     * StringIndexOutOfBoundsException.
     */
    public static String join(String... paths) {
        StringBuilder sb = new StringBuilder("");
        for (String path : paths) {
            sb.append(path).append(FILE_SEPARATOR);
        }
        sb.replace(sb.length() - 1, sb.length(), "");
        return sb.toString();
    }

    public static String getDownloadDir() {
        // Returns "onlinedisk/download/" relative to ROOT_PATH without creating it;
        // getDownloadPath appends another '/' and then the name.
        StringBuilder sb = new StringBuilder(ROOT_DIR);
        sb.append(DOWNLOAD_DIR).append(FILE_SEPARATOR);
        return sb.toString();
    }
    public static String getDownloadPath(String dirName) {
        return getDownloadDir() + FILE_SEPARATOR + dirName;
    }

    /*
       diskTempDir

       onlinedisk/temp/

       */
    public static String getDiskTempDir() {
        // Creates the temp directory under ROOT_PATH on each call so callers can write into it at
        // once; the returned path stays relative.
        StringBuilder sb = new StringBuilder(ROOT_DIR);
        sb.append(TEMP_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    public static String createTempFile(String fileName) {
        // Returns a path string prefixed with ROOT_PATH for a name in the temp directory; only the
        // directory is created, not the file.
        String realName = getDiskTempDir() + FILE_SEPARATOR + fileName;
        return ROOT_PATH + "/" + realName;
    }

    /* ********************************* entDiskDir ******************************* */
    /**
     * entRootDir /var/udata/onlinedisk/[_6456454]/
     */
    private static String getEntDisRootDir(long entId) {
        // Builds onlinedisk/{entId/10000}/{entId}/ and creates it, e.g. entId 64564 gives
        // onlinedisk/6/64564/; every enterprise-scoped directory below starts from this one.
        StringBuilder sb = new StringBuilder(ROOT_DIR);
        sb.append(getSplit(entId)).append(FILE_SEPARATOR);
        sb.append(entId).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    /**
     * entDiskDir
     * /var/udata/onlinedisk/[_6456454]/e
     */
    public static String getEntDiskDir(long entId) {
        // Shared enterprise files go under e/, e.g. onlinedisk/6/64564/e/.
        StringBuilder sb = new StringBuilder(getEntDisRootDir(entId));
        sb.append(ENT_DISK_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        return dir;
    }

    /**
     * personalDiskDir
     * /var/udata/onlinedisk/[_6456454]/p/[_354363]
     */
    public static String getPersonalDiskDir(long entId, long userId) {
        // Nests users under the enterprise's p/ directory with the same bucketing, e.g. entId
        // 64564 and userId 354363 give onlinedisk/6/64564/p/35/354363/; only the enterprise root
        // is created here.
        StringBuilder sb = new StringBuilder(getEntDisRootDir(entId));
        sb.append(PERSONAL_DISK_DIR_NAME).append(FILE_SEPARATOR);
        sb.append(getSplit(userId)).append(FILE_SEPARATOR);
        sb.append(userId).append(FILE_SEPARATOR);
        String dir = sb.toString();
        return dir;
    }

    /**
     * conferenceDir
     * /var/udata/onlinedisk/[_6456454]/c/[_136]
     */
    public static String getConfDir(long entId, long conferenceId) {
        // Conferences use the same bucket scheme under c/, e.g. conferenceId 136 gives
        // .../c/0/136/; getFileDir creates the full path later.
        StringBuilder sb = new StringBuilder(getEntDisRootDir(entId));
        sb.append(CONFERENCE_DIR_NAME).append(FILE_SEPARATOR);
        sb.append(getSplit(conferenceId)).append(FILE_SEPARATOR);
        sb.append(conferenceId).append(FILE_SEPARATOR);

        String dir = sb.toString();
        return dir;
    }

    /**
     * entLogo dir
     * /var/udata/onlinedisk/[_6456454]/l
     */
    public static String getLogoDir(long entId) {
        StringBuilder sb = new StringBuilder(getEntDisRootDir(entId));
        sb.append(LOGO_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    /**
     * userIcon dir
     * /var/udata/onlinedisk/[_6456454]/p/[_354363]/i
     */
    public static String getUserIconDir(long entId, long userId) {
        // Icons sit in i/ under the user's personal directory, which this call creates.
        StringBuilder sb = new StringBuilder(getPersonalDiskDir(entId, userId));
        sb.append(USER_ICON_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    /* ********************************* /entDiskDir ******************************* */

    /**
     * mkDir
     *
     * @param dir
     */
    public static void mkDir(String dir) {
        // Relative paths are resolved against ROOT_PATH. mkdir fails when the parent is missing or
        // the directory already exists, and mkdirs then builds any missing parents. Both results
        // are ignored, so a failure shows up only when a later write fails.
        String path = dir;
        if (!dir.startsWith(ROOT_PATH)) {
            path = ROOT_PATH + dir;
        }
        File f = new File(path);
        if (!f.mkdir()) {
            f.mkdirs();
        }
    }

    /* ********************************* fileDir ******************************* */
    /**
     * 获取本地路径
     *
     * @param fileDTO
     * @return path
     */
    public static String getFilePath(FileDTO fileDTO) {
        // Appends the guid with every '/' turned into '-' to the file's directory, e.g. guid
        // "g/x.doc" becomes the file name "g-x.doc"; the second replace inside parseFileName finds
        // nothing left to change.
        return getFileDir(fileDTO) + parseFileName(fileDTO.getGuid().replace("/", "-"));
    }

    /**
     * 获取文件路径
     *
     * @param fileDTO
     * @return
     */
    public static String getFileDir(FileDTO fileDTO) {
        StringBuilder sb = new StringBuilder();
        // The type string selects the layout; a null or unrecognised type falls through to the
        // shared temp directory.
        String fileType = fileDTO.getType();
        if ("sharedisk".equals(fileType)) {
            sb.append(getEntFileDir(fileDTO.getEntId(), fileDTO.getFileId()));
        } else if ("onlinedisk".equals(fileType)) {
            sb.append(getPersonalFileDir(fileDTO.getEntId(), fileDTO.getUserId(), fileDTO.getFileId()));
        } else if ("conferenceDoc".equals(fileType)) {
            // For conference docs the folder id serves as the conference id, and the file id adds
            // one more level below it.
            sb.append(getConfDir(fileDTO.getEntId(), fileDTO.getFolderId()));
            sb.append(fileDTO.getFileId()).append(FILE_SEPARATOR);
        } else if("EntLogo".equals(fileType)) {
            sb.append(getLogoDir(fileDTO.getEntId()));
        } else if("icon".equals(fileType)) {
            sb.append(getUserIconDir(fileDTO.getEntId(), fileDTO.getUserId()));
        } else if("sharefile_thumb".equals(fileType)) {
            sb.append(getEntFileDir(fileDTO.getEntId(), fileDTO.getFileId())).append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
        } else if("privatefile_thumb".equals(fileDTO.getType())) {
            sb.append(getPersonalFileDir(fileDTO.getEntId(), fileDTO.getUserId(), fileDTO.getFileId())).append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
        } else {
            sb.append(getDiskTempDir());
        }
        String dir = sb.toString();
        // Creates the resolved directory so that writes, and the renameTo in move, have an
        // existing parent.
        mkDir(dir);
        return dir;
    }

    /**
     * 获取共享磁盘文件目录
     *
     * @param entId
     * @param fileId
     * @return
     */
    private static String getEntFileDir(long entId, long fileId) {
        StringBuilder sb = new StringBuilder(getEntDiskDir(entId));
        sb.append(getSplit(fileId)).append(FILE_SEPARATOR);
        sb.append(fileId).append(FILE_SEPARATOR);
        return sb.toString();
    }

    /**
     * 获取个人磁盘文件路径
     *
     * @param entId
     * @param userId
     * @param fileId
     * @return
     */
    private static String getPersonalFileDir(long entId, long userId, long fileId) {
        StringBuilder sb = new StringBuilder(getPersonalDiskDir(entId, userId));
        sb.append(getSplit(fileId)).append(FILE_SEPARATOR);
        sb.append(fileId).append(FILE_SEPARATOR);
        return sb.toString();
    }

    private static long getSplit(long id) {
        // Bucket index that keeps at most 10000 ids per directory level: 354363 / 10000 = 35, and
        // any id below 10000 lands in bucket 0.
        long s = id / 10000;
        return s;
    }

    //should use guid suffix is pdf(just return file)
    public static String getPdfPath(FileDTO fileDTO) {
        String filePath = null;
        // A guid that is already a PDF is its own PDF, so the stored file path is returned.
        // Otherwise the PDF goes into a p/ subdirectory of the file's directory, named after the
        // guid's prefix with a .pdf suffix.
        if (CommonUtil.isPdf(fileDTO.getGuid())) {
            filePath = getFilePath(fileDTO);
        } else {
            StringBuilder sb = new StringBuilder(getFileDir(fileDTO));
            sb.append(PDF_DIR_NAME).append(FILE_SEPARATOR);
            String dir = sb.toString();
            mkDir(dir);
            String prefix = CommonUtil.getFilePrefixName(fileDTO.getGuid());
            filePath = dir + prefix + ".pdf";
        }
        return filePath;
    }

    public static String getPdfDir(FileDTO fileDTO) {
        // Same p/ directory that getPdfPath uses for non-PDF guids, created on each call.
        StringBuilder sb = new StringBuilder(getFileDir(fileDTO));
        sb.append(PDF_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    public static String getSwfPath(FileDTO fileDTO, int page) {
        return getSwfDir(fileDTO) + getSplitSwfPath(fileDTO.getGuid(), page);
    }

    public static String getSwfDir(FileDTO fileDTO) {
        // Creates the s/ subdirectory of the file's directory that holds the SWF chunks.
        StringBuilder sb = new StringBuilder(getFileDir(fileDTO));
        sb.append(SWF_DIR_NAME).append(FILE_SEPARATOR);
        String dir = sb.toString();
        mkDir(dir);
        return dir;
    }

    public static String getSplitSwfPath(String fileName, int page) {
        // SWF output is stored in ten-page chunks: page 23 gives start (22/10)*10+1 = 21 and end
        // 30, so the name is prefix_21-30.swf; page 0 also maps to 1-10 because Java integer
        // division truncates -1/10 to 0.
        int start = ((page - 1) / 10) * 10 + 1;
        int end = start + 10 - 1;
        String prefix = CommonUtil.getFilePrefixName(fileName);
        return prefix + "_" + start + "-" + end + ".swf";
    }

    public static String getThumbPath(FileDTO fileDTO, String thumb) {
        //TODO check type
        FileDTO f = new FileDTO(fileDTO);
        // Swaps in the thumbnail name as the guid and maps the two disk types to their thumb
        // types, so getFileDir adds the t/ subdirectory; other types keep their own directory.
        f.setGuid(thumb);
        if ("sharedisk".equals(f.getType())) {
            f.setType("sharefile_thumb");
        } else if ("onlinedisk".equals(f.getType())) {
            f.setType("privatefile_thumb");
        }
        return DiskUtil.getFilePath(f);
    }

    /* *********************************  /fileDir ***************************** */

    /* ************************************* conferenceDoc **************************** */
    public static String getConfDocPath(ConferenceDocDTO docDTO) {
        // Resolved through getFilePath, so the directory depends on the type of the FileDTO built
        // from docDTO.
        return DiskUtil.getFilePath(new FileDTO(docDTO));
    }

    /* ************************************* /conferenceDoc **************************** */

    private static String getTempFilePath(String guid) {
        String dir = DiskUtil.getDiskTempDir();
        mkDir(dir);
        return dir + guid;
    }

    /* ************************************* util ************************************ */

    public static File getFile(FileDTO fileDTO) {
        // Joins the relative path onto ROOT_PATH as a File; resolving the path also creates its
        // directory as a side effect.
        return new File(DiskUtil.ROOT_PATH, getFilePath(fileDTO));
    }

    public static File getConfDoc(ConferenceDocDTO docDTO) {
        return new File(DiskUtil.ROOT_PATH, getConfDocPath(docDTO));
    }

    public static File getTempFile(String guid) {
        return new File(DiskUtil.ROOT_PATH, getTempFilePath(guid));
    }

    //获取本地路径, 若不存在则查找旧路径,存在则复制到新路径,释放旧空间
    //take need caution when  enlarge file size .
    public static String getRealPath(FileDTO fileDTO) {
        // Lazy migration: when the new-layout file is missing or empty, the old-layout file and
        // then the old history file are checked, and the first non-empty one is renamed into
        // place. The new path is returned even when neither exists, so callers still have to check
        // it.
        String path = DiskUtil.getFilePath(fileDTO);

        if (!exists(path)) {
            String p = DiskUtilOld.getFilePath(fileDTO);
            if (exists(p)) {
                move(p, path);
            } else {
                String h = DiskUtilOld.getHistoryFilePath(fileDTO);
                if (exists(h)) {
                    move(h, path);
                }
            }
        }
        return path;
    }


    public static String getRealPdfPath(FileDTO fileDTO) {
        // Same migration for the converted PDF, checked only at the old PDF location.
        String path = DiskUtil.getPdfPath(fileDTO);
        if (!exists(path)) {
            String p = DiskUtilOld.getPdfFilePath(fileDTO);
            if (exists(p)) {
                move(p, path);
            }
        }
        return path;
    }

    public static String getRealSwfPath(FileDTO fileDTO, int page) {
        String path = DiskUtil.getSwfPath(fileDTO, page);

        if (!exists(path)) {
            // Derives the old chunk name from the old full SWF path and the page, then moves that
            // chunk if it is present.
            String p = DiskUtilOld.getSwfFilePath(fileDTO);
            p = DiskUtilOld.getSplitSwfPath(p, page);
            if (exists(p)) {
                move(p, path);
            }
        }
        return path;
    }


    public static boolean exists(String filePath) {
        boolean exist = false;
        // A null path counts as missing; paths not already under ROOT_PATH are prefixed with it.
        if (filePath != null) {
            String path = filePath;
            if (!path.startsWith(ROOT_PATH)) {
                path = ROOT_PATH + filePath;
            }
            File f = new File(path);
            exist = exists(f);
        }
        return exist;
    }

    public static boolean exists(File file) {
        boolean exist = false;
        // Zero-length files count as missing, so an empty file at the new path still triggers
        // migration in the getReal* methods.
        if (file != null && file.exists() && file.length() > 0L) {
            exist = true;
        }
        return exist;
    }

    private static void move(String source, String target) {
        // Both paths are relative to ROOT_PATH; the renameTo result is not checked, so a failed
        // move leaves the source in place and returns silently.
        if (exists(source)) {
            File s = new File(DiskUtil.ROOT_PATH, source);
            File t = new File(DiskUtil.ROOT_PATH, target);
            s.renameTo(t);
        }
    }

    // delay 毫秒
    public static boolean delete(String path, long delay) {
        // The path is used as given, without prefixing ROOT_PATH.
        return delete(new File(path), delay);
    }

    public static boolean delete(File target, long delay) {
        boolean z = false;
        // An interrupt during the sleep ends the call with false before anything is deleted.
        try {
            // Sleeps for delay milliseconds once before deleting. Children are deleted depth first
            // with no delay, and the first failure stops the walk and returns false. A target that
            // does not exist counts as deleted and returns true.
            if (target != null && target.exists()) {
                Thread.sleep(delay);

                if (target.isDirectory()) {
                    File[] subFile = target.listFiles();
                    if (subFile != null) {
                        for (File f : subFile) {
                            z = delete(f.getAbsolutePath(), 0);
                            if (!z) {
                                return z;
                            }
                        }
                    }
                    z = target.delete();
                } else {
                    z = target.delete();
                }
            } else {
                z = true;
            }
        } catch (InterruptedException e) {
        }
        return z;
    }

    /* ************************************* /util ************************************ */


    @Deprecated
    public static String createFileGuidName(String fileName) {
        // Builds a random lowercase UUID name that keeps the original suffix, except that files
        // CommonUtil.isOatw accepts get an html suffix; a blank suffix adds no dot.
        String suffix = CommonUtil.getFileSuffixName(fileName);

        if (CommonUtil.isOatw(fileName)) {
            suffix = "html";
        }

        String guidName = UUID.randomUUID().toString().toLowerCase();

        if (!"".equals(suffix.trim())) {
            guidName += "." + suffix;
        }

        return guidName;
    }

    @Deprecated
    public static String getThumb(FileDTO fileDTO, String thumb) {
        // Builds a relative thumbnail path without creating directories or replacing '/' in the
        // name; types that match neither branch yield just the thumb name.
        StringBuilder sb = new StringBuilder();
        String fileType = fileDTO.getType();
        if ("sharedisk".equals(fileType) || "sharefile_thumb".equals(fileType)) {
            sb.append(getEntFileDir(fileDTO.getEntId(), fileDTO.getFileId())).append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
        } else if ("onlinedisk".equals(fileType) || "privatefile_thumb".equals(fileDTO.getType())) {
            sb.append(getPersonalFileDir(fileDTO.getEntId(), fileDTO.getUserId(), fileDTO.getFileId())).append(THUMB_DIR_NAME).append(FILE_SEPARATOR);
        }
        sb.append(thumb);
        return sb.toString();
    }

    /**
     * fuck the client, change "/" to "-"
     *
     * @param guid
     * @return
     */
    public static String parseFileName(String guid) {
        // Maps a guid to a flat file name so that it adds no directory levels.
        return guid.replace("/", "-");
    }

    /**
     * 修改文件名_生成pdf
     *
     * @param guid
     * @return
     */
    public static String parsePdfName(String guid) {
        String pdf = null;
        String name = parseFileName(guid);
        // Returns null when the flattened name has no '.'; otherwise the part from
        // CommonUtil.getFilePrefixName gets a .pdf suffix.
        if (name.lastIndexOf(".") != -1) {
            pdf = CommonUtil.getFilePrefixName(name) + ".pdf";
        }
        return pdf;
    }

}
