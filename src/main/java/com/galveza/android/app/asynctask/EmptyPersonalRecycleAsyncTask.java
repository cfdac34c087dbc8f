/*
 * Asks PersonDiskServer to empty the personal recycle bin and reports to an AsyncTaskListener as
 * Operation.emptyPersonalRecycle. Apart from the stored token, no data is needed, so the task
 * takes no execute arguments.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

public class EmptyPersonalRecycleAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

    private AsyncTaskListener listener;
    /**
     * server
     */
    private PersonDiskServer personDiskServer;

    public EmptyPersonalRecycleAsyncTask(AsyncTaskListener listener) {
        this.listener = listener;
        personDiskServer = OatosBusinessFactory.create().createPersonDiskServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Void... params) {
        // Both getBaseParam arguments are null, so no file or folder ids are sent, unlike the
        // personal delete-recycle task.
        OKMarkDTO oKMarkDTO = personDiskServer.emptyPersonalRecycle(UserPreferences.getToken(),
                ParamTool.getBaseParam(null, null));

        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // Only a non-null result with isOKMark true reaches onFinsh. Otherwise onError receives
        // the result, which may be null.
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.emptyPersonalRecycle);
        } else {
            listener.onError(result, Operation.emptyPersonalRecycle);
        }
        super.onPostExecute(result);
    }
}
