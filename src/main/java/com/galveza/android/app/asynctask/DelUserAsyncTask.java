/*
 * Deletes a user by id on UserServer in the background and reports to an AsyncTaskListener as
 * Operation.delUser. The id is the first execute argument. onPostExecute sends OK results to
 * onFinsh and null or not-OK results to onError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class DelUserAsyncTask extends AsyncTask<Long, Void, OKMarkDTO> {

    private AsyncTaskListener listener;
    /**
     * server
     */
    private UserServer userServer;


    public DelUserAsyncTask(AsyncTaskListener listener) {
        this.listener = listener;
        userServer = OatosBusinessFactory.create().createUserServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Long... params) {

        // Only params[0] is used, so extra ids are ignored. Calling execute with no arguments
        // throws ArrayIndexOutOfBoundsException on the worker thread.
        OKMarkDTO oKMarkDTO = userServer
                .delUser(UserPreferences.getToken(),
                        ParamTool.getDeleteUserParam(params[0]));
        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.delUser);
        } else {
            listener.onError(result, Operation.delUser);
        }
        super.onPostExecute(result);
    }
}
