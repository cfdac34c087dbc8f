/*
 * Removes a user from the usual contacts through ColleagueServer and reports to a
 * UsualContactListener under Operation.delUsualContact. The contact id from execute is kept in a
 * field so that onPostExecute can hand it to onUsualContactFinsh.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ColleagueServer;
import com.galveza.status.constant.Operation;

/**
 * 取消常用联系人
 */
public class DelUsualContactAsyncTask extends
        AsyncTask<Long, Void, OKMarkDTO> {

    private UsualContactListener listener;
    /**
     * Written on the worker thread in doInBackground and read on the UI thread in onPostExecute.
     */
    private Long contactUserId;
    /**
     * server
     */
    private ColleagueServer colleagueServer;

    public DelUsualContactAsyncTask(UsualContactListener listener) {
        this.listener = listener;
        colleagueServer = OatosBusinessFactory.create()
                .createColleagueServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Long... params) {
        contactUserId = params[0];

        // The request is built with ParamTool.getContactParam, whereas adding a contact uses
        // getAddContactParam.
        OKMarkDTO oKMarkDTO = colleagueServer.delUsualContact(
                UserPreferences.getToken(),
                ParamTool.getContactParam(contactUserId));
        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // The error path receives no id, and it gets null when the server call returned nothing.
        if (result != null && result.isOKMark()) {
            listener.onUsualContactFinsh(result, contactUserId, Operation.delUsualContact);
        } else {
            listener.onUsualContactError(result, Operation.delUsualContact);
        }
        super.onPostExecute(result);
    }

}
