/*
 * Runs one of four China Unicom account calls on EntServer, chosen by the Operation given at
 * construction, and reports to an AsyncTaskListener. The caller passes a MobileParam subtype,
 * which doInBackground casts to the type the chosen call expects, so the argument and the
 * Operation must match. onPostExecute judges OKMarkDTO results by their OK mark and other BaseDTO
 * results by Tools.dtoNotError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.unicom.CheckValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.MobileParam;
import com.selrolin.oatos.dto.param.unicom.SendValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.UserRegisterParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntServer;
import com.galveza.status.constant.Operation;

public class ChinaUnicomAsyncTask extends AsyncTask<MobileParam, Void, BaseDTO> {

    private AsyncTaskListener listener;

    /**
     * Selects the server call and is passed back in both listener callbacks.
     */
    private Operation operation;


    /**
     * server
     */
    private EntServer entServer;

    public ChinaUnicomAsyncTask(AsyncTaskListener listener, Operation operation) {
        this.listener = listener;
        this.operation = operation;
        entServer = OatosBusinessFactory.create().createEntServer();
    }

    @Override
    protected BaseDTO doInBackground(MobileParam... params) {

        // Stays null when operation is null or is not one of the four handled cases.
        BaseDTO baseDTO = null;
        if (operation != null) {
            // Example: Operation.sendValidationMsg with a SendValidationMsgParam calls
            // chinaUnicomSendValidationMsg. Passing a UserRegisterParam to that case would fail
            // the cast with ClassCastException.
            switch (operation) {
                case checkValidationMsg:
                    baseDTO = entServer.chinaUnicomCheckValidationMsg((CheckValidationMsgParam) params[0]);
                    break;
                case userRegisterDone:
                    baseDTO = entServer.chinaUnicomUserRegisterDone((UserRegisterParam) params[0]);
                    break;
                case resetPw:
                    baseDTO = entServer.chinaUnicomResetPw((UserRegisterParam) params[0]);
                    break;
                case sendValidationMsg:
                    baseDTO = entServer.chinaUnicomSendValidationMsg((SendValidationMsgParam) params[0]);
                    break;
            }
        }
        return baseDTO;
    }


    @Override
    protected void onPostExecute(BaseDTO result) {
        // Nothing is reported when the listener or the result is null, so an unhandled operation
        // ends silently.
        if (listener != null && result != null) {
            if (result instanceof OKMarkDTO) {
                OKMarkDTO okMarkDTO = (OKMarkDTO) result;
                if (okMarkDTO.isOKMark()) {
                    listener.onFinsh(okMarkDTO, operation);
                } else {
                    listener.onError(okMarkDTO, operation);
                }
            } else {
                if (Tools.dtoNotError(result)) {
                    listener.onFinsh(result, operation);
                } else {
                    listener.onError(result, operation);
                }
            }

        }
        super.onPostExecute(result);
    }
}
