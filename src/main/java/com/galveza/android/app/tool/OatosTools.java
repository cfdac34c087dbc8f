/*
 * Static helpers for the Android client, in four groups. They map user status strings and file
 * type names to drawables. They open a file in a PDF, text or media activity, or in an image or
 * HTML fragment, passing the path plus the FileDTO and PermissionDTO serialized as JSON. They
 * write transport records through TransportProvider for background downloads, uploads, re-uploads
 * and image restores. downFile ties the groups together: it checks the local QYFileStore copy,
 * looks for an existing record by guid, adds one and then signals BackgroundDownLoadService. Root
 * folder DTOs are cached in the SaveRouteData singleton map, so repeated calls return the same
 * instance.
 */
package com.galveza.android.app.tool;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.Json;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.html.HtmlFragment;
import com.galveza.android.app.fragments.image.ViewPagerFragment;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.app.ui.pdf.MuPDFActivity;
import com.galveza.android.app.ui.player.OATOSPlayer;
import com.galveza.android.app.ui.txt.ReadTxtActivity;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.galveza.task.TaskStatus;

/**
 * 工具类
 */
public final class OatosTools {

    /**
     * 获取用户状态
     */
    public static final Drawable getUserState(Context mContext, String status) {
        // Each comparison puts the literal on the left, so a null status matches nothing and falls
        // through to the online drawable, as any unknown value does. "logout" and "corbet" both
        // get the offline drawable. Every call loads the drawable anew from Resources.
        if ("busy".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.busy);
        }
        if ("online".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.online);
        }
        if ("leave".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.leaving);
        }
        if ("offline".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.offline);
        }
        if ("logout".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.offline);
        }
        if ("corbet".equalsIgnoreCase(status)) {
            return mContext.getResources().getDrawable(R.drawable.offline);
        }
        return mContext.getResources().getDrawable(R.drawable.online);
    }

    /**
     * 获取文件类型icon
     */

    public static final Drawable getFileTypeIcon(Context mContext, String typeName) {
        // A null context yields null. Matching ignores case, so "PDF" and "pdf" both give
        // pdf_icon48. A null or unlisted typeName reaches the final return and gets
        // default_icon48.
        if (mContext == null)
            return null;
        if ("pdf".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.pdf_icon48);
        }
        if ("xls".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.excel_icon48);
        }
        if ("txt".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.txt_icon48);
        }
        if ("ppt".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.ppt_icon48);
        }
        if ("zip".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.zip_icon48);
        }
        if ("rar".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.rap_icon48);
        }
        if ("mp3".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.mp3_icon48);
        }
        if ("gif".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.gif_icon48);
        }
        if ("png".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.png_icon48);
        }
        if ("jpg".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.jpg_icon48);
        }
        if ("word".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.word_icon48);
        }
        if ("html".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.html_icon48);
        }
        if ("mp4".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.mp4_icon48);
        }
        if ("oatw".equalsIgnoreCase(typeName)) {
            return mContext.getResources().getDrawable(R.drawable.oatw_icon48);
        }
        return mContext.getResources().getDrawable(R.drawable.default_icon48);
    }

    /**
     * 获取文件类型icon
     */

    public static final int getFileTypeIconId(Context mContext, String typeName) {
        // This is the same table as getFileTypeIcon but returns the resource id, so a new type
        // must be added to both. A null context yields 0, which is not a valid resource id.
        if (mContext == null)
            return 0;
        if ("pdf".equalsIgnoreCase(typeName)) {
            return R.drawable.pdf_icon48;
        }
        if ("xls".equalsIgnoreCase(typeName)) {
            return R.drawable.excel_icon48;
        }
        if ("txt".equalsIgnoreCase(typeName)) {
            return R.drawable.txt_icon48;
        }
        if ("ppt".equalsIgnoreCase(typeName)) {
            return R.drawable.ppt_icon48;
        }
        if ("zip".equalsIgnoreCase(typeName)) {
            return R.drawable.zip_icon48;
        }
        if ("rar".equalsIgnoreCase(typeName)) {
            return R.drawable.rap_icon48;
        }
        if ("mp3".equalsIgnoreCase(typeName)) {
            return R.drawable.mp3_icon48;
        }
        if ("gif".equalsIgnoreCase(typeName)) {
            return R.drawable.gif_icon48;
        }
        if ("png".equalsIgnoreCase(typeName)) {
            return R.drawable.png_icon48;
        }
        if ("jpg".equalsIgnoreCase(typeName)) {
            return R.drawable.jpg_icon48;
        }
        if ("word".equalsIgnoreCase(typeName)) {
            return R.drawable.word_icon48;
        }
        if ("html".equalsIgnoreCase(typeName)) {
            return R.drawable.html_icon48;
        }
        if ("mp4".equalsIgnoreCase(typeName)) {
            return R.drawable.mp4_icon48;
        }
        if ("oatw".equalsIgnoreCase(typeName)) {
            return R.drawable.oatw_icon48;
        }
        return R.drawable.default_icon48;
    }

    /**
     * 退出应用程序
     */
    public static final void systemUIExit(Context mContext) {
        Intent intent = new Intent(mContext, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP finishes the activities stacked above
        // it, so MainActivity comes to the front with the cmd extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // MainActivity reads this extra. The value has to agree with what MainActivity checks, or
        // this call becomes an ordinary launch.
        intent.putExtra("cmd", 1);
        mContext.startActivity(intent);
    }

    public static final void openPdf(BaseFragment fragment, String filepath, String filename, short fileType,
                                     FileDTO fileDTO, PermissionDTO permissionDTO, String fileParentPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If the fragment is null or detached, the call does nothing and shows no error.
        if (fragment != null && fragment.getActivity() != null) {
            // setClassName makes the intent explicit while keeping ACTION_VIEW and the PDF data
            // and type for MuPDFActivity.
            intent.setClassName(fragment.getActivity(), MuPDFActivity.class.getName());
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", filename);
            intent.putExtra("type", fileType);
            // Both DTOs travel as JSON strings under "filedto" and "permissiondto". openTxt,
            // openImage and openHtml use the same keys, so receivers can parse them the same way.
            intent.putExtra("filedto", JSON.toJson(fileDTO));
            intent.putExtra("permissiondto", JSON.toJson(permissionDTO));
            intent.putExtra("fileParentPath", fileParentPath);
            // QYFile resolves the app path to a native File, and the URI is built from that
            // absolute path, not from filepath itself.
            QYFile f = new QYFile(filepath);
            Uri uri = Uri.parse("file:///" + f.getNativeFile().getAbsolutePath());
            // setDataAndType sets both at once, which matters because setData alone clears any
            // MIME type. openTxt uses setData only.
            intent.setDataAndType(uri, "application/pdf");
            fragment.startActivity(intent);
        }
    }

    public static final void openMedia(Context mContext, short fileType, FileDTO fileDTO,
                                       PermissionDTO permissionDTO, String netUrl) {

        // The player gets netUrl instead of a local path, plus the same JSON DTO extras as the
        // other openers.
        Intent intent = new Intent(mContext, OATOSPlayer.class);
        intent.putExtra("type", fileType);
        intent.putExtra("filedto", JSON.toJson(fileDTO));
        intent.putExtra("permissiondto", JSON.toJson(permissionDTO));
        intent.putExtra("netUrl", netUrl);
        mContext.startActivity(intent);
    }

    public static final void openImage(BaseFragment fragment, String filepath, String filename, short fileType,
                                       FileDTO fileDTO, PermissionDTO permissionDTO, String fileParentPath,
                                       Serializable imageList) {
        // This opens a fragment inside the current screen instead of an activity. The Bundle uses
        // the same keys as the intent extras of openPdf and openTxt. A null fragment makes this a
        // no-op.
        if (fragment != null) {
            Bundle arguments = new Bundle();
            arguments.putString("filePath", filepath);
            arguments.putString("fileName", filename);
            arguments.putShort("type", fileType);
            arguments.putString("filedto", JSON.toJson(fileDTO));
            arguments.putString("permissiondto", JSON.toJson(permissionDTO));
            arguments.putString("fileParentPath", fileParentPath);
            // The image list goes in as a Serializable so the pager fragment can page through the
            // other images.
            arguments.putSerializable("imageList", imageList);
            fragment.loadFragment(ViewPagerFragment.class, arguments);
        }
    }

    public static final void openHtml(BaseFragment fragment, String filepath, String filename, short fileType,
                                      FileDTO fileDTO, PermissionDTO permissionDTO, String fileParentPath) {
        // This matches openImage except there is no imageList, and HtmlFragment is loaded.
        if (fragment != null) {
            Bundle arguments = new Bundle();
            arguments.putString("filePath", filepath);
            arguments.putString("fileName", filename);
            arguments.putShort("type", fileType);
            arguments.putString("filedto", JSON.toJson(fileDTO));
            arguments.putString("permissiondto", JSON.toJson(permissionDTO));
            arguments.putString("fileParentPath", fileParentPath);
            fragment.loadFragment(HtmlFragment.class, arguments);
        }
    }

    public static final void openTxt(BaseFragment fragment, String filepath, String filename, short fileType,
                                     FileDTO fileDTO, PermissionDTO permissionDTO, String fileParentPath) {
        // An activity is required because the explicit intent is built from it.
        if (fragment != null && fragment.getActivity() != null) {

            Intent intent = new Intent(fragment.getActivity(), ReadTxtActivity.class);
            QYFile f = new QYFile(filepath);
            Uri uri = Uri.parse("file:///" + f.getNativeFile().getAbsolutePath());
            // Only data is set, with no MIME type, and ReadTxtActivity is targeted explicitly.
            intent.setData(uri);
            intent.putExtra("filePath", filepath);
            intent.putExtra("fileName", filename);
            intent.putExtra("type", fileType);
            intent.putExtra("filedto", JSON.toJson(fileDTO));
            intent.putExtra("permissiondto", JSON.toJson(permissionDTO));
            intent.putExtra("fileParentPath", fileParentPath);
            fragment.startActivity(intent);
        }
    }

    /**
     * 下载文件
     */
    public static final void downFile(Context context, FileDTO fileDTO) {

        QYFile qyFile = null;
        QYFileStore qyFileStore = new QYFileStore();
        // The category comes from the guid. For category 3, the local copy is looked up under the
        // name Tools.convertToPDF derives from the guid; every other category uses the guid
        // unchanged.
        switch (FileSupport.getSupportFile(fileDTO.getGuid())) {
            case 3:
                qyFile = qyFileStore.getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(fileDTO.getGuid()));
                break;
            default:
                qyFile = qyFileStore.getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid());
                break;
        }

        // A missing local copy leads to queueing a download. If the store returned null, control
        // goes to the else branch and is treated like an existing file.
        if (qyFile != null && !qyFile.exists()) {
            try {
                // No new record is added while an unfinished or failed record with this guid
                // exists. Even so, the file_downloading toast appears in both cases.
                if (!isExistDownLoading(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid())) {
                    addBackgroundDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getFileId(),
                            fileDTO.getGuid(), fileDTO.getName(), Json.toJson(fileDTO));
                    // The service is signalled only after a record was actually added, so that it
                    // picks up the new task.
                    BackgroundDownLoadService.backgroundDownloadTaskChange(context);
                }
                Tools.toast(context, R.string.file_downloading);
            } catch (Exception e) {
                // An exception from the provider lands here, and then no toast is shown.
                e.printStackTrace();
            }
        } else {
            try {
                // With the file present locally, a download record is added only when no finished
                // record with this guid exists, and then files_exists is shown.
                if (!isExistDownLoaded(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getGuid())) {
                    addBackgroundDownload(context, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), fileDTO.getFileId(),
                            fileDTO.getGuid(), fileDTO.getName(), Json.toJson(fileDTO));
                    BackgroundDownLoadService.backgroundDownloadTaskChange(context);
                }
                Tools.toast(context, R.string.files_exists);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isExistDownLoading(Context mContext, long entId, long userId, String guid) {
        TransportProvider t = new TransportProvider(mContext);
        // Both "unFinish" and "error" records count as in progress. So a failed download with the
        // same guid keeps downFile and addBackgroundDownload from adding another record.
        List<TransportDTO> list = t.getDownloadList(entId, userId, "unFinish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                // The match is an exact, case-sensitive comparison of guids. entId and userId only
                // scope the query.
                if (dto.getGuid().equals(guid)) {
                    return true;
                }
            }
        }
        list = t.getDownloadList(entId, userId, "error");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {

                if (dto.getGuid().equals(guid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isExistDownLoaded(Context mContext, long entId, long userId, String guid) {
        TransportProvider t = new TransportProvider(mContext);
        // Only records with status "finish" are checked here, unlike isExistDownLoading.
        List<TransportDTO> list = t.getDownloadList(entId, userId, "finish");
        if (list != null && list.size() > 0) {
            for (TransportDTO dto : list) {
                if (dto.getGuid().equals(guid)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getOperateRouteParentPath(Context context, String currentPath) {
        // Example: with a self_files label of "Mine" and currentPath "/a/b/", the result is
        // "Mine>a>b".
        StringBuilder sBuilder = new StringBuilder(
                context.getString(R.string.self_files));
        if (currentPath != null) {
            // split takes a regex; "/" needs no escaping. A leading separator produces an empty
            // first element, which the check below skips.
            String[] paths = currentPath.split(File.separator);
            for (String p : paths) {
                if (!p.equals("")) {
                    sBuilder.append(">").append(p);
                }
            }
        }
        return sBuilder.toString();
    }

    public static String getParentPath(String currentPath) {
        // This cuts at the last ">", so "Mine>a>b" becomes "Mine>a". currentPath must contain ">";
        // otherwise substring(0, -1) throws StringIndexOutOfBoundsException.
        return currentPath != null ? currentPath.substring(0,
                currentPath.lastIndexOf(">")) : null;
    }

    public static FolderDTO getEntRootFolderDTO(Context context) {
        EnterpriseFolderDTO rootFloderDto = null;
        // The root DTO is cached in the SaveRouteData map, so it is built once and each later call
        // returns the same object, including any changes callers made to it.
        rootFloderDto = (EnterpriseFolderDTO) SaveRouteData.getInstance()
                .getMap().get("root_enterprise_folder_DTO");
        if (rootFloderDto == null) {
            rootFloderDto = new EnterpriseFolderDTO();
            rootFloderDto.setName(context.getString(R.string.enterprise_files));
            rootFloderDto.setPath(context.getString(R.string.enterprise_files));
            // -1 marks the synthetic root, which has no server folder id.
            rootFloderDto.setFolderId(-1L);
            // The enterprise root gets an empty PermissionDTO; the personal root below gets none.
            rootFloderDto.setPermissionDTO(new PermissionDTO());
            SaveRouteData
                    .getInstance()
                    .getMap()
                    .put("root_enterprise_folder_DTO",
                            rootFloderDto);
        }
        return rootFloderDto;
    }

    public static FolderDTO getPerRootFolderDTO(Context context) {
        PersonalFolderDTO rootFloderDto = null;
        rootFloderDto = (PersonalFolderDTO) SaveRouteData.getInstance()
                .getMap().get("root_personal_folder_dto");
        if (rootFloderDto == null) {
            rootFloderDto = new PersonalFolderDTO();
            rootFloderDto.setName(context.getString(R.string.self_files));
            rootFloderDto.setPath(context.getString(R.string.self_files));
            // Unlike the enterprise root, no PermissionDTO is set here.
            rootFloderDto.setFolderId(-1L);
            SaveRouteData
                    .getInstance()
                    .getMap()
                    .put("root_personal_folder_dto",
                            rootFloderDto);
        }
        return rootFloderDto;
    }

    /**
     * 后台下载
     */
    public static boolean addBackgroundDownload(Context mContext, long entId, long userId, long fileId, String guid, String filename,
                                                String tag) {
        TransportDTO dto = new TransportDTO();
        dto.setEntId(entId);
        dto.setUserId(userId);
        dto.setFileId(fileId);
        dto.setGuid(guid);
        dto.setName(filename);
        // A new download starts as "unFinish" with TaskStatus.START, the state isExistDownLoading
        // looks for.
        dto.setStatus("unFinish");
        dto.setTaskStatus(TaskStatus.START);
        dto.setTag(tag);
        // Type 1 is what this file's download-side methods set; addBackgroundUp and
        // addBackgroundHuiChuan set 2.
        dto.setType(1L);

        // If an unfinished or failed record with the same guid exists, nothing is written, so
        // repeated calls don't duplicate downloads.
        boolean isExist = isExistDownLoading(mContext, entId, userId, guid);
        if (!isExist) {
            TransportProvider t = new TransportProvider(mContext);
            t.addOrUpdateDownLoadList(dto);
        }
        // This returns true even when the record was skipped as a duplicate.
        return true;
    }

    /**
     * 后台上传
     */
    public static boolean addBackgroundUp(Context mContext, long entId, long userId, String path,
                                          long folderId, String tag) {
        TransportDTO dto = new TransportDTO();
        dto.setEntId(entId);
        dto.setUserId(userId);
        dto.setPath(path);
        dto.setFolderId(folderId);
        // The display name is the last segment of the local path.
        File file = new File(path);
        dto.setName(file.getName());
        dto.setStatus("unFinish");
        dto.setTaskStatus(TaskStatus.START);
        dto.setTag(tag);
        // Type 2 with kind 1 is a plain upload; addBackgroundHuiChuan uses kind 2.
        dto.setType(2L);
        dto.setKind(1L);
        TransportProvider t = new TransportProvider(mContext);
        // Uploads go through the same provider method as downloads. There is no duplicate check
        // here; isExistBackUpTask is separate.
        t.addOrUpdateDownLoadList(dto);
        return true;
    }

    /**
     * 后台文件转存并上传
     */
    public static void addBackgroundHuiChuan(Context mContext, long folderId, List<Long> transportIds) {
        // A null list is ignored, and an id with no stored record is skipped without error.
        if (transportIds != null) {
            TransportProvider transportProvider = new TransportProvider(mContext);
            for (long transportId : transportIds) {
                TransportDTO dto = transportProvider.getTransport(transportId);
                if (dto != null) {
                    // Each copy is queued with a null tag.
                    addBackgroundHuiChuan(mContext, dto, folderId, null);
                }
            }
        }
    }

    /**
     * 后台文件转存并上传
     */
    public static void addBackgroundHuiChuan(Context mContext, TransportDTO transportDTO, long folderId, String tag) {
        TransportDTO dto = new TransportDTO();
        dto.setEntId(transportDTO.getEntId());
        dto.setUserId(transportDTO.getUserId());
        // The source is the file where its background download put it.
        String path = getDownloadedFile(transportDTO).getAbsolutePath();
        dto.setPath(path);
        // The destination folder comes from the caller; entId, userId and name are copied from the
        // downloaded record.
        dto.setFolderId(folderId);
        dto.setName(transportDTO.getName());
        dto.setStatus("unFinish");
        dto.setTaskStatus(TaskStatus.START);
        dto.setTag(tag);
        dto.setType(2L);
        // Kind 2 sets this upload apart from the kind 1 uploads that addBackgroundUp creates.
        dto.setKind(2L);
        TransportProvider t = new TransportProvider(mContext);
        t.addOrUpdateDownLoadList(dto);
    }

    /**
     * Where a finished background download put its file: the download directory, under the name
     * FileDownTaskExe.renameTemp gave it and recorded in its raw-file map.
     */
    public static File getDownloadedFile(TransportDTO transportDTO) {
        return new File(FileUtil.getRawFilePath(SysPreferences.getDownDirectory(), transportDTO.getName(), transportDTO.getFileId()));
    }

    /**
     * 添加图片后台还原
     */
    public static boolean addBackgroundImageRestore(Context mContext, PersonalFileDTO dto) {
        TransportDTO tdto = new TransportDTO();
        tdto.setEntId(dto.getEntId());
        tdto.setUserId(dto.getUserId());
        tdto.setFileId(dto.getFileId());
        tdto.setGuid(dto.getGuid());
        tdto.setName(dto.getName());
        tdto.setStatus("unFinish");
        tdto.setTaskStatus(TaskStatus.START);
        // The full PersonalFileDTO is kept as JSON in the tag.
        tdto.setTag(JSON.toJson(dto));
        // This uses type 1 and kind 1 with no duplicate check; isExistRestoreTask can be used to
        // look for an existing restore first.
        tdto.setKind(1L);
        tdto.setType(1L);

        TransportProvider t = new TransportProvider(mContext);
        t.addOrUpdateDownLoadList(tdto);
        return true;
    }


    /**
     * 是否为图片或视频
     */
    public static boolean isImageOrVideo(File file) {
        boolean isImage = false;
        // Only category 1 from FileSupport counts, the same category the backup folder filter
        // accepts.
        switch (FileSupport.getSupportFile(file.getName())) {
            case 1:
                isImage = true;
                break;
        }
        return isImage;
    }

    /**
     * 获取默认备份文件夹
     */
    public static File defaultBackupFolder() {
        // The default backup source is the camera folder on external storage. It returns null when
        // that folder is missing, or there is no external storage.
        File folder = FileUtil.getSDFile(FileUtil.sdDir(), "DCIM" + File.separator + "Camera"); //File.separator= /
        if (folder == null || !folder.isDirectory() || !folder.exists()) {
            return null;
        }

        // listFiles can return null if the folder can't be read, and that case is treated below
        // like an empty folder.
        File[] files = folder.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                switch (FileSupport.getSupportFile(filename)) {
                    case 1:
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The folder is used only if it holds at least one category 1 file.
        if (files != null && files.length > 0) {
            List<String> backupList = new ArrayList<String>();
            backupList.add(folder.getAbsolutePath());
            // This overwrites the stored backup folder list with a one-element JSON array holding
            // just this path.
            SysPreferences.putBackupFolders(JSON.toJson(backupList));
        } else {
            // An empty or unreadable folder yields null, and the preferences are left as they
            // were.
            folder = null;
        }
        return folder;
    }

    /**
     * 获取默认还原文件夹
     */
    public static File defaultRestoreFolder() {
        File folder = FileUtil.getSDFile(FileUtil.sdDir(), "DCIM" + File.separator + "Camera");
        // mkdir creates only the Camera level and its result is not checked, so the File is
        // returned whether or not it exists afterward.
        if (!folder.exists()) {
            folder.mkdir();
        }
        return folder;
    }

    /**
     * 判断是否有备份任务存在
     */
    public static boolean isExistBackUpTask(Context mContext, long entId, long userId, String path, long folderId) {
        TransportProvider t = new TransportProvider(mContext);
        List<TransportDTO> list = t.getUploadListForBackup(entId, userId, folderId, path);
        // Any upload record for this entId, userId, folder and path counts as an existing backup
        // task.
        return list.size() > 0 ? true : false;
    }

    /**
     * 判断是否有还原任务存在
     */
    public static boolean isExistRestoreTask(Context mContext, long entId, long userId, String guid) {
        TransportProvider t = new TransportProvider(mContext);
        // The provider returns a count, and any count above zero means a restore for this guid
        // already exists.
        return t.getDownloadListForRestore(entId, userId, guid) > 0;
    }

    public static String getShareLinkUrl(String shareLc) {
        // The code is appended as given, with no URL encoding. Example: a service URL of S and
        // code "ab" give "S/os/share.html?lc=ab".
        return new StringBuilder(ServiceURL.getServiceURL()).append("/os/share.html?lc=")
                .append(shareLc).toString();
    }
}
