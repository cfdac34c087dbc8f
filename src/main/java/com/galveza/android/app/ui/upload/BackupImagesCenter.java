/*
 * Queues photo backup uploads and photo restore downloads against a cloud backup folder. Both
 * entry points first fetch that folder with a PerDiskAsyncTask that reports back to this object,
 * and onFinsh uses the restore flag to route the result. A backup scans the local folders on a
 * worker thread and queues uploads not already queued. A restore requests the folder's file
 * listing, then queues downloads for files that are missing locally. Each worker records its
 * progress in a system property and then notifies the matching background service.
 */
package com.galveza.android.app.ui.upload;

import android.content.Context;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.UploadTag;
import com.galveza.status.constant.Operation;
import com.galveza.util.JSON;

import java.io.File;
import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * 备份和批量恢复
 */
public class BackupImagesCenter implements AsyncTaskListener {

	// 系统模块任务标识
	public static final String ADDBACKUPTASK = "addbackuptask";
	public static final String ADDRECOVERTASK = "addrecovertask";

	// 任务状态
	public static final String TASKFINISH = "taskfinish";
	public static final String TASKING = "tasking";

	/**
	 * Set by restoreImages and cleared in onFinsh, because both flows receive the same
	 * getBackupPicFolder result and this flag picks the branch.
	 */
	boolean restore = false;

	private Context myContext;
	/**
	 * Filled by backupImages before the folder request starts and read later by
	 * GetImageListThread, so it must be filled first. New entries are appended to what is already
	 * there.
	 */
	private ArrayList<File> backupFolders = new ArrayList<File>();

	/**
	 * 备份入口
	 * @param context
	 */
	public void backupImages(Context context) {
		myContext = context;
		ArrayList<String> foldersString = null;
		String ss = SysPreferences.getBackupFolders();

		if (ss != null) {
			foldersString = JSON.fromJsonAsArray(
					SysPreferences.getBackupFolders(),
					new TypeReference<ArrayList<String>>() {
					});
		}
		// When no folder list is stored, the default backup folder is used. If that is also null,
		// the user gets a toast and no request is sent.
		if (foldersString == null) {
			File defaultF = OatosTools.defaultBackupFolder();
			if (defaultF != null) {
				backupFolders.add(defaultF);
			} else {
				Tools.toast(
						myContext,
						R.string.select_images_backuping);
				return;
			}
		} else {
			for (String path : foldersString) {
				File f = new File(path);
				backupFolders.add(f);
			}
		}

		// The result of this request arrives in onFinsh, and a failure arrives in onError.
		new PerDiskAsyncTask(this, Operation.getBackupPicFolder)
				.execute(ParamTool.getBaseParam());
		Tools.toast(myContext,
				R.string.backuping_not_exit);
	}

	/**
	 * 恢复入口
	 * @param context
	 */
	public void restoreImages(Context context) {
		myContext = context;
		Tools.toast(myContext,
				R.string.restoring_not_exit);
		restore = true;

		new PerDiskAsyncTask(this, Operation.getBackupPicFolder)
				.execute(ParamTool.getBaseParam());
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		switch (operation) {
		case getBackupPicFolder:
			if (restore) {
				restore = false;
				// The file listing for the restore is requested with the folder id from the
				// result, and its answer comes back as getPagedPersonalFiles.
				new PerDiskAsyncTask(this, Operation.getPagedPersonalFiles)
						.execute(ParamTool.getPageFileQueryParam(
								((PersonalFolderDTO) baseDTO).getFolderId(),
								0, 0));
			} else {
				new GetImageListThread((PersonalFolderDTO) baseDTO).start();
			}
			break;
		case getPagedPersonalFiles:
			PersonalFolderAndFileDTO personalFilesDTO = (PersonalFolderAndFileDTO) baseDTO;
			new GetRestoreImageListThread(personalFilesDTO).start();
			break;
		default:
			;
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Every failed operation, whether backup or restore, shows the same backup error toast.
		Tools.toast(myContext, R.string.backup_error);
	}

	private ArrayList<String> getImgsFromFolders(ArrayList<File> backupFolders) {
		ArrayList<String> result = new ArrayList<String>();
		for (File folder : backupFolders) {
			result.addAll(getImgsFromFolder(folder));
		}
		return result;
	}

	private ArrayList<String> getImgsFromFolder(File folder) {
		ArrayList<String> result = new ArrayList<String>();
		// Only the direct children of the folder are checked, with no recursion. listFiles returns
		// null for a missing or unreadable folder, and that folder then adds nothing.
		File[] fileArr = folder.listFiles();
		if (fileArr != null) {
			for (File file : fileArr) {
				if (OatosTools.isImageOrVideo(file)) {
					result.add(file.getAbsolutePath());
				}
			}
		}
		return result;
	}

	/**
	 * 获取需要恢复的云端文件列表。
	 */
	private class GetRestoreImageListThread extends Thread {

		private PersonalFolderAndFileDTO personalFolderAndFileDTO;

		public GetRestoreImageListThread(PersonalFolderAndFileDTO personalFilesDTO) {
			personalFolderAndFileDTO = personalFilesDTO;
		}

		@Override
		public void run() {

			// With no DTO or no file list, the thread returns without setting the property or
			// notifying the download service.
			if(personalFolderAndFileDTO == null || personalFolderAndFileDTO.getFileList() == null) {
				return;
			} else {
				for(PersonalFileDTO dto: personalFolderAndFileDTO.getFileList()) {
					if(loaclCompareServer(dto)) {
						addRestoreDownload(dto);
					}
				};
				System.setProperty(ADDRECOVERTASK, TASKFINISH);
				BackgroundDownLoadService
				.backgroundDownloadTaskChange(myContext);
			}

		}


		/**
		 * 添加恢复任务到数据库中
		 * @param dto 云端文件
		 * @return
		 */
		private boolean addRestoreDownload(PersonalFileDTO dto) {

			// A restore task is added only when none exists for the same enterprise, user and
			// guid. The method returns true in every case.
			if (!OatosTools.isExistRestoreTask(myContext, dto.getEntId(),dto.getUserId(),dto.getGuid())) {
				System.setProperty(ADDRECOVERTASK, BackupImagesCenter.TASKFINISH);
				OatosTools.addBackgroundImageRestore(myContext, dto);
			}
			return true;
		}

		/**
		 * 服务器端文件与本地文件进行对比
		 * @return true代表需要添加到恢复任务中
		 */
		private boolean loaclCompareServer(PersonalFileDTO personalFileDTO) {
			boolean flag = false;
			// A file needs restoring only when no file with the same name exists in the default
			// restore folder. The contents of the two files are not compared.
			File localfile = new File(OatosTools.defaultRestoreFolder()
					.getAbsoluteFile()
					+ File.separator
					+ personalFileDTO.getName());
			if (!localfile.exists()) {// 不存在
				flag = true;
			}
			return flag;
		}
	};

	/**
	 * 获取图片列表，并生产增量列表。
	 */
	private class GetImageListThread extends Thread {
		private PersonalFolderDTO personalFolderDTO;
		
		public GetImageListThread(PersonalFolderDTO baseDTO) {
			this.personalFolderDTO =  baseDTO;
		}
		@Override
		public void run() {
			super.run();
			ArrayList<String> localPathsList = getImgsFromFolders(backupFolders);
			for(int i = 0;i<localPathsList.size();i++){
			  // An upload is queued only when no backup task exists for the same enterprise, user,
			  // local path and cloud folder. Its tag marks it as an image backup and tells the
			  // uploader to ignore the same-file error.
			  if(!OatosTools.isExistBackUpTask(myContext, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), localPathsList.get(i), personalFolderDTO.getFolderId())){
				  ArrayList<String> errlist = new ArrayList<String>();
				  errlist.add(ErrorCenter.OatosError.errorSameFile.name());
				  UploadTag tag = new UploadTag();
				  tag.setIgnoreErrors(errlist);
				  tag.setImagaBackup(true);
				  System.setProperty(ADDBACKUPTASK,BackupImagesCenter.TASKING);
				  OatosTools.addBackgroundUp(myContext, UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), localPathsList.get(i), personalFolderDTO.getFolderId(),JSON.toJson(tag));
			   }
			}
			// The property reads TASKING while uploads are being added and TASKFINISH after the
			// loop. The upload service is told about the change only after that.
			System.setProperty(ADDBACKUPTASK,BackupImagesCenter.TASKFINISH);
			BackgroundUpoadService.backgroundUploadTaskChange(myContext);
		}
		
	};

}
