/*
 * Sends one deleteRecyclePersonalFolderAndFile request for a set of personal-disk files and
 * folders and reports to an AsyncTaskListener. The file and folder lists are kept from
 * construction and merged by ParamTool.getPerFolderAndFileParam in doInBackground. They are stored
 * by reference, so changes made before the task runs are what the server sees.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.status.constant.Operation;

import java.util.List;

public class DeleteRecyclePerAsyncTask extends AsyncTask<Void, Void, OKMarkDTO> {

    private AsyncTaskListener listener;
    private List<PersonalFileDTO> perFileDTOs;
    private List<PersonalFolderDTO> perFolderDTOs;
    /**
     * server
     */
    private PersonDiskServer personDiskServer;

    /**
     * The listener comes last here, although it is the first field declared, and the lists go
     * files first, then folders.
     */
    public DeleteRecyclePerAsyncTask(List<PersonalFileDTO> perFileDTOs,
                                     List<PersonalFolderDTO> perFolderDTOs, AsyncTaskListener listener) {
        this.listener = listener;
        this.perFileDTOs = perFileDTOs;
        this.perFolderDTOs = perFolderDTOs;
        personDiskServer = OatosBusinessFactory.create().createPersonDiskServer();
    }

    @Override
    protected OKMarkDTO doInBackground(Void... params) {
        // Files and folders share a single request and a single result, so a failure is reported
        // for the batch as a whole.
        OKMarkDTO oKMarkDTO = personDiskServer.deleteRecyclePersonalFolderAndFile(UserPreferences.getToken(),
                ParamTool.getPerFolderAndFileParam(perFileDTOs, perFolderDTOs));

        return oKMarkDTO;
    }

    @Override
    protected void onPostExecute(OKMarkDTO result) {
        // Success needs a non-null result with isOKMark true. Anything else, including null,
        // reaches onError under deleteRecyclePersonalFolderAndFile.
        if (result != null && result.isOKMark()) {
            listener.onFinsh(result, Operation.deleteRecyclePersonalFolderAndFile);
        } else {
            listener.onError(result, Operation.deleteRecyclePersonalFolderAndFile);
        }
        super.onPostExecute(result);
    }
}
