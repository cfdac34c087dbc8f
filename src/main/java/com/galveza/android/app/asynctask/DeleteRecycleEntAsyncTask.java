/*
 * Sends one deleteRecycleEntFolderAndFile request for a set of enterprise-disk files and folders
 * and reports to an AsyncTaskListener. Both lists are captured at construction and combined by
 * ParamTool.getEntFolderAndFileParam in doInBackground. They are held by reference, so any change
 * made before doInBackground runs is what gets sent.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntDiskServer;
import com.galveza.status.constant.Operation;

import java.util.List;

public class DeleteRecycleEntAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

    private List<EnterpriseFileDTO> entFileDTOs;
    private List<EnterpriseFolderDTO> entFolderDTOs;
    private AsyncTaskListener listener;
    /**
     * server
     */
    private EntDiskServer entDiskServer;

    /**
     * The order is files, then folders, then listener; the folder parameter name differs only in
     * case from the field it fills.
     */
    public DeleteRecycleEntAsyncTask(List<EnterpriseFileDTO> entFileDTOs, List<EnterpriseFolderDTO> entFolderDTOS,
                                     AsyncTaskListener listener) {
        this.entFileDTOs = entFileDTOs;
        this.entFolderDTOs = entFolderDTOS;
        this.listener = listener;
        entDiskServer = OatosBusinessFactory.create().createEntDiskServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Void... params) {
        // Both lists go out in a single request, so one result covers the whole batch.
        OKMarkDTO oKMarkDTO = entDiskServer.deleteRecycleEntFolderAndFile(UserPreferences.getToken(),
                ParamTool.getEntFolderAndFileParam(entFileDTOs, entFolderDTOs));

        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // A null or not-OK result goes to onError tagged deleteRecycleEntFolderAndFile, with the
        // null passed through as is.
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.deleteRecycleEntFolderAndFile);
        } else {
            listener.onError(result, Operation.deleteRecycleEntFolderAndFile);
        }
        super.onPostExecute(result);
    }
}
