/*
 * Asks EntDiskServer to empty the enterprise recycle bin and reports to an AsyncTaskListener as
 * Operation.emptyEntRecycle. The stored session token is the only input.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;
import com.galveza.status.constant.Operation;

public class EmptyEntRecycleAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

    private AsyncTaskListener listener;
    /**
     * server
     */
    private EntDiskServer entDiskServer;

    public EmptyEntRecycleAsyncTask(AsyncTaskListener listener) {
        this.listener = listener;
        entDiskServer = OatosBusinessFactory.create().createEntDiskServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Void... params) {
        // No ids are sent: both getBaseParam arguments are null, unlike the delete-recycle task,
        // which lists files and folders.
        OKMarkDTO oKMarkDTO = entDiskServer.emptyEntRecycle(UserPreferences.getToken(),
                ParamTool.getBaseParam(null, null));

        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // A null or not-OK result goes to onError, so the listener must handle a null DTO.
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.emptyEntRecycle);
        } else {
            listener.onError(result, Operation.emptyEntRecycle);
        }
        super.onPostExecute(result);
    }
}
