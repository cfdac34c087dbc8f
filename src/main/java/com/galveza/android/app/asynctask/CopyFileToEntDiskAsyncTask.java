/*
 * Copies a personal file to the shared enterprise disk through WebServiceServer, with the call
 * chosen by the Operation passed in. The fields are protected, so subclasses can reuse the
 * listener, operation and server. Only OKMarkDTO results reach the listener, split by isOKMark.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.entdisk.SharePersonFileParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

public class CopyFileToEntDiskAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

    protected AsyncTaskListener listener;
    protected Operation operation;
    /**
     * server
     */
    protected WebServiceServer webServiceServer;

    public CopyFileToEntDiskAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        webServiceServer = OatosBusinessFactory.create().createWebServiceServer();
    }

    @Override
    protected void onPostExecute(BaseDTO result) {

        if (listener != null && result != null) {
            // A non-null result that is not an OKMarkDTO produces no callback at all.
            if (result instanceof OKMarkDTO) {
                OKMarkDTO okMarkDTO = (OKMarkDTO) result;
                if (okMarkDTO.isOKMark()) {
                    listener.onFinsh(okMarkDTO, operation);
                } else {
                    listener.onError(okMarkDTO, operation);
                }
            }

        }
        super.onPostExecute(result);
    }

    @Override
    protected BaseDTO doInBackground(BaseParam... params) {
        if (operation != null) {
            switch (operation) {
                // This is the only handled operation. params[0] must be a SharePersonFileParam,
                // and it is sent with the stored token.
                case CopyToSharedDisk:
                    return webServiceServer.copyFileToSharedDisk(
                            UserPreferences.getToken(), (SharePersonFileParam) params[0]);
            }
        }
        // Any other or null operation yields null, which onPostExecute ignores.
        return null;
    }
}
