/*
 * Builds background download tasks from TransportDTO records by copying their enterprise, user,
 * file, guid and name fields into a FileDTO and then choosing a target path and executor by kind.
 * Kind 1 saves under the default restore folder with OatosFileDownTaskExe. Any other kind saves
 * into the personal file store, keyed by guid, with a FileDownTaskExe told to download into a
 * directory. Both branches copy the DTO's task status and set the service URL on the new task.
 * isInside rejects kind-1 names that would resolve outside the restore folder.
 */
package com.galveza.android.app.download;

import android.content.Context;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.download.BackgroundDownloadTask;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.preferences.UserPreferences;

import java.io.File;
import java.io.IOException;

public class OatosBackgroundDownLoadService extends BackgroundDownLoadService{

	public OatosBackgroundDownLoadService(Context mContext) {
		super(mContext);
	}

	@Override
	protected BackgroundDownloadTask createBackgroundTask(TransportDTO dto) {
		// Stays null when dto is null, so callers get null for both a missing DTO and a rejected
		// path.
		BackgroundDownloadTask backgroundDownloadTask = null;
		if (dto != null) {
			FileDTO fileDTO = new FileDTO();
			fileDTO.setEntId(dto.getEntId());
			fileDTO.setUserId(dto.getUserId());
			fileDTO.setFileId(dto.getFileId());
			fileDTO.setGuid(dto.getGuid());
			fileDTO.setName(dto.getName());
			if (dto.getKind() == 1) {
				File restoreFolder = OatosTools
						.defaultRestoreFolder().getAbsoluteFile();
				File target = new File(restoreFolder
						+ File.separator + dto.getName());
				// A name such as "../x" resolves to the restore folder's parent, fails the check
				// and yields no task.
				if (!isInside(restoreFolder, target)) {
					return null;
				}
				String path = target.getAbsolutePath();
				backgroundDownloadTask = new BackgroundDownloadTask(mContext,
						fileDTO, "onlinedisk", path,
						new OatosFileDownTaskExe(), dto);
			} else {
				FileDownTaskExe fileDownTaskExe = new FileDownTaskExe();
				fileDownTaskExe.setDownToDir(true);
				// The path uses the enterprise and user ids from UserPreferences, not the ids
				// carried by the DTO.
				String path = new QYFileStore().getPersonalFile(
						UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(), dto.getGuid()).getPath();
				backgroundDownloadTask = new BackgroundDownloadTask(mContext,
						fileDTO, "onlinedisk", path,
						fileDownTaskExe, dto);
			}
			backgroundDownloadTask.setTaskStatus(dto.getTaskStatus());
			backgroundDownloadTask.setUrl(ServiceURL.getServiceURL());
		}
		return backgroundDownloadTask;
	}

	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
	 * test.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// The trailing separator stops sibling folders from matching: base "/a/restore" would
			// otherwise accept "/a/restoreX/f".
			String prefix = basePath.endsWith(File.separator) ? basePath
					: basePath + File.separator;
			return filePath.startsWith(prefix);
		} catch (IOException e) {
			// If a path cannot be made canonical, it is treated as outside the folder.
			return false;
		}
	}
}
