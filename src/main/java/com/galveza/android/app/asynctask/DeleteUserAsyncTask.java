/*
 * Deletes one user given as a UserDTO, using the same UserServer.delUser call and
 * Operation.delUser tag as the id-based delete task. The DTO is stored at construction, and only
 * its user id is read, in doInBackground.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

public class DeleteUserAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {
    private AsyncTaskListener listener;
    private UserDTO userDTO;
    /**
     * server
     */
    private UserServer userServer;


    public DeleteUserAsyncTask(UserDTO userDTO, AsyncTaskListener listener) {
        this.userDTO = userDTO;
        this.listener = listener;
        userServer = OatosBusinessFactory.create().createUserServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Void... params) {
        // userDTO must be non-null. getUserId is read on the worker thread, so the id the DTO
        // holds when the task runs is the one deleted.
        OKMarkDTO oKMarkDTO = userServer.delUser(UserPreferences.getToken(),
                ParamTool.getDeleteUserParam(userDTO.getUserId()));
        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // Success needs a non-null OK mark. Anything else goes to onError, possibly with a null
        // result.
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.delUser);
        } else {
            listener.onError(result, Operation.delUser);
        }
        super.onPostExecute(result);
    }
}
