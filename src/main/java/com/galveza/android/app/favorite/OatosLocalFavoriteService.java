/*
 * Supplies the app's favorite service. getFavoriteTask builds a fetch task against the service
 * URL. createFavoriteTask turns a FavoriteDTO into a FavoriteDownloadTask of type "sharedisk"
 * stored in the enterprise file store. When FileSupport.getSupportFile returns 3 for the guid, the
 * target is named guid plus ".pdf" and raw is turned off. Otherwise the target is named by the
 * bare guid and raw is left at the task's default. A null DTO yields null.
 */
package com.galveza.android.app.favorite;

import android.content.Context;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.download.FileDownTaskExe;
import com.galveza.android.business.moudle.FavoriteDTO;
import com.galveza.android.favorite.FavoriteDownloadTask;
import com.galveza.android.favorite.GetFavoriteTask;
import com.galveza.android.favorite.GetFavoriteTaskExec;
import com.galveza.android.favorite.LocalFavoriteService;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;

public class OatosLocalFavoriteService extends LocalFavoriteService {

	public OatosLocalFavoriteService(Context mContext) {
		super(mContext);
	}
	

	@Override
	protected GetFavoriteTask getFavoriteTask() {
		GetFavoriteTask getFavoriteTask = new GetFavoriteTask(new GetFavoriteTaskExec(ServiceURL.getServiceURL(),mContext));
		return getFavoriteTask;
	}

	@Override
	protected FavoriteDownloadTask createFavoriteTask(FavoriteDTO dto) {
		FavoriteDownloadTask favoriteDownloadTask = null;
		if (dto != null) {
			FileDTO fileDTO = new FileDTO();
			// Enterprise and user ids come from UserPreferences, not from the favorite record.
			fileDTO.setEntId(UserPreferences.getEnterpriseId());
			fileDTO.setUserId(UserPreferences.getUserId());
			fileDTO.setFileId(dto.getFileId());
			//直接下载pdf文件
			if(FileSupport.getSupportFile(dto.getGuid()) == 3){
				String path = new QYFileStore()
						.getEntFile(UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								dto.getGuid()+".pdf").getPath();
				favoriteDownloadTask = new FavoriteDownloadTask(mContext, fileDTO,
						"sharedisk", path, new FileDownTaskExe());
				//非原始文件直接下载pdf
				favoriteDownloadTask.setRaw(false);
			}else{
				String path = new QYFileStore()
						.getEntFile(UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								dto.getGuid()).getPath();
				favoriteDownloadTask = new FavoriteDownloadTask(mContext, fileDTO,
						"sharedisk", path, new FileDownTaskExe());
			}
			// Set on both branches after construction, so every task created here targets the
			// current service URL.
			favoriteDownloadTask.setUrl(ServiceURL.getServiceURL());
		}
		return favoriteDownloadTask;
	}
	 
}
