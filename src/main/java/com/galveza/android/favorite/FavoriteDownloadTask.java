/*
 * Downloads one favorite file through the base FileDownTask and records it as downloaded in
 * FavoriteProvider, either when the file is already on disk or when a transfer finishes without
 * error. When wifi-only transfers are enabled and the network state reads wap, doTask neither
 * downloads nor records anything.
 */
package com.galveza.android.favorite;

import android.content.Context;

import com.selrolin.oatos.dto.client.FileDTO;
import com.galveza.android.app.download.FileDownTask;
import com.galveza.android.business.provider.FavoriteProvider;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.upload.FileUploadTaskExecuteable;

public class FavoriteDownloadTask extends FileDownTask {

    /**
     * Needed to build FavoriteProvider and to query the network state; the base constructor takes
     * no Context.
     */
    private Context mContext;

    public FavoriteDownloadTask(Context context, FileDTO fileDTO,
            String fileType, String sdPath, FileUploadTaskExecuteable executeable) {
        super(fileDTO,fileType,sdPath,executeable);
        mContext = context;
    }
    
    @Override
    public void doTask(){
        // An existing local file is recorded as downloaded without transferring, so favorites
        // queued again after a sync do not download again.
        if(localFileExists()){
            FavoriteProvider favoriteProvider = new FavoriteProvider(mContext);
            favoriteProvider.updateFavoriteDowoned(this.getFileDTO().getEntId(), this.getFileDTO().getUserId(), this.getFileDTO().getFileId());
        }else if(UserPreferences.isWifiUpDownLoad() && Tools.getNetworkState(mContext).equalsIgnoreCase("wap")){
            // wifi-only transfers are enabled and the device is on a wap connection: skip the download
            Log.d("FavoriteDownloadTask", "wap");
        }else{
            super.doTask();
        }
    }
    
    protected boolean localFileExists() {
        boolean fileExists = false;
        QYFile qyFile = new QYFile(getFile());
        fileExists = qyFile.exists();
        Log.v("FavoriteDownloadTask", "fileExists exists:" + fileExists);
        return fileExists;
    } 

    @Override
    public void finish(String url) {
        super.finish(url);
        // getError() is read after the base finish has run; a failed transfer leaves the favorite
        // unmarked.
        if(this.getError()==null){
            Log.d("FavoriteDownloadTask", "finish");
            FavoriteProvider favoriteProvider = new FavoriteProvider(mContext);
            favoriteProvider.updateFavoriteDowoned(this.getFileDTO().getEntId(), this.getFileDTO().getUserId(), this.getFileDTO().getFileId());
        }
    }
}
