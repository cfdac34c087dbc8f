/*
 * Creates a user account on the server off the main thread and reports the outcome to an
 * AsyncTaskListener tagged Operation.addUser. The constructor captures the account fields and gets
 * a UserServer from OatosBusinessFactory. doInBackground builds the request with ParamTool and
 * sends it with the token stored in UserPreferences. onPostExecute then runs on the UI thread and
 * routes the result to onFinsh or onError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.param.permission.FolderPermissionItem;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.AddUserResult;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

import java.util.List;

public class AddUserAsyncTask extends AsyncTask<Void, Void, AddUserResult> {

    private AsyncTaskListener listener;
    private String name;
    private String password;
    private String email;
    private String mobile;
    private String realName;
    /**
     * Folder permissions for the new user. The two-field constructor leaves this null.
     */
    private List<FolderPermissionItem> permissions;
    /**
     * server
     */
    private UserServer userServer;


    public AddUserAsyncTask(String name, String password,
                            String email, String mobile, String realName, List<FolderPermissionItem> permissions,
                            AsyncTaskListener listener) {
        this.name = name;
        this.password = password;
        this.email = email;
        this.mobile = mobile;
        this.realName = realName;
        this.permissions = permissions;
        this.listener = listener;
        userServer = OatosBusinessFactory.create().createUserServer();
    }

    /**
     * Short form: email, mobile, realName and permissions stay null and reach
     * ParamTool.getAddUserParam as null.
     */
    public AddUserAsyncTask(String name, String password,
                            AsyncTaskListener listener) {
        this.name = name;
        this.password = password;
        this.listener = listener;
        userServer = OatosBusinessFactory.create().createUserServer();
    }

    @Override
    protected AddUserResult doInBackground(Void... params) {

        AddUserResult addUserResult = userServer
                .addUser(UserPreferences.getToken(),
                        ParamTool.getAddUserParam(name, password, email, mobile, realName, permissions));
        return addUserResult;
    }

    @Override
    protected void onPostExecute(AddUserResult result) {
        // Success needs a non-null result whose isNotError is true. A null result and an error
        // result both go to onError, so the listener must accept a null DTO.
        if (result != null && result.isNotError()) {
            listener.onFinsh(result, Operation.addUser);
        } else {
            listener.onError(result, Operation.addUser);
        }
        super.onPostExecute(result);
    }
}
