/*
 * Marks another user as a usual contact through ColleagueServer and reports back to a
 * UsualContactListener. The user id arrives as the first execute argument, and doInBackground
 * sends it with the session token. onPostExecute passes the same id to the success callback, so
 * the caller knows which contact changed.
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
 * 添加常用联系人
 */
public class AddUsualContactAsyncTask extends
        AsyncTask<Long, Void, OKMarkDTO> {

    private UsualContactListener listener;

    /**
     * Set from params[0] in doInBackground and read in onPostExecute. It stays null until the task
     * runs.
     */
    private Long contactUserId;
    /**
     * server
     */
    private ColleagueServer colleagueServer;

    public AddUsualContactAsyncTask(UsualContactListener listener) {
        this.listener = listener;
        colleagueServer = OatosBusinessFactory.create()
                .createColleagueServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Long... params) {

        contactUserId = params[0];
        OKMarkDTO oKMarkDTO = colleagueServer.addUsualContact(
                UserPreferences.getToken(),
                ParamTool.getAddContactParam(contactUserId));
        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // Only a non-null OKMarkDTO with isOKMark true counts as success. The error callback gets
        // no id.
        if (result != null && result.isOKMark()) {
            listener.onUsualContactFinsh(result, contactUserId, Operation.addUsualContact);
        } else {
            listener.onUsualContactError(result, Operation.addUsualContact);
        }
        super.onPostExecute(result);
    }
}
