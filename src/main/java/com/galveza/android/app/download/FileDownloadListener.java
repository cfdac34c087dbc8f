/*
 * Gives download listeners their own type while keeping the upload listener's callbacks unchanged.
 */
package com.galveza.android.app.download;

import com.galveza.upload.listener.FileUploadListener;

public interface FileDownloadListener extends FileUploadListener{

}
