/*
 * Runs one user-account request off the UI thread and reports the outcome to a listener. The
 * constructor fixes the Operation and gets a UserServer from OatosBusinessFactory. doInBackground
 * picks the server call that matches the Operation and passes the stored user token with the first
 * parameter, cast to the type that call takes. onPostExecute then routes the returned DTO to
 * onFinsh or onError on the UI thread. An OKMarkDTO result is judged by its OK mark, and any other
 * result by Tools.dtoNotError.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.param.log.FeedbackParam;
import com.selrolin.oatos.dto.param.tel.AddTelContactsParam;
import com.selrolin.oatos.dto.param.unicom.BackupParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.CopyUserParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;
import com.galveza.status.constant.Operation;

/**
 * 
* @ClassName: UserAsyncTask 
* @Description: 用户操作类
*
 */
public class UserAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	private UserServer userServer;
	private AsyncTaskListener listener;
	/**
	 * Selects the server call in doInBackground and is passed back with each callback, so one
	 * listener can serve several operations.
	 */
	private Operation operation;

	/**
	 * 构造函数 实例用户操作类。
	
	 * @param listener 异步数据操作回调接口
	 * @param operation 执行函数
	 */
	public UserAsyncTask(AsyncTaskListener listener, Operation operation) {
		this.operation = operation;
		this.listener = listener;
		userServer = OatosBusinessFactory.create().createUserServer();
	}

	/**
	* @param @param params
	* 执行函数 
	* {@inheritDoc}
	 */
	@Override
	protected BaseDTO doInBackground(final BaseParam... params) {
		BaseDTO result = null;
		// A null operation, or one the switch does not list, leaves the result null, and
		// onPostExecute then makes no callback.
		if (operation != null) {
			switch (operation) {
			case addTelContacts:
				// Only params[0] is read. Its runtime type must match the cast for this case, or a
				// ClassCastException is thrown on the worker thread.
				result = userServer.addTelContacts(UserPreferences.getToken(),
						(AddTelContactsParam)params[0]);
				break;
			case getTelContactList:
				result = userServer.getTelContactList(
						UserPreferences.getToken(), (BackupParam) params[0]);
				break;
			case getContactBackupList:
				result = userServer.getContactBackupList(
						UserPreferences.getToken(), (PageQueryParam) params[0]);
				break;
			case deleteContactBackup:
				result = userServer.deleteContactBackup(
						UserPreferences.getToken(), (BackupParam) params[0]);
				break;
			case feedback:
				result = userServer.feedback(
						UserPreferences.getToken(), (FeedbackParam) params[0]);
				break;
			case userDataCopy:
				result = userServer.userDataCopy(
						UserPreferences.getToken(), (CopyUserParam) params[0]);
				break;
			}
		}
		return result;
	}

	/**
	* @param @param result
	* 处理UI函数 
	* {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(final BaseDTO result) {
		// A null result or a missing listener produces no callback at all.
		if (listener != null && result != null) {
			// OKMarkDTO is checked first because its success is decided by the OK mark instead of
			// the generic DTO error check.
			if (result instanceof OKMarkDTO) {
				if (((OKMarkDTO) result).isOKMark()) {
					listener.onFinsh((OKMarkDTO) result, operation);
				} else {
					listener.onError((OKMarkDTO) result, operation);
				}
			} else if (Tools.dtoNotError(result)) {
				listener.onFinsh(result, operation);
			} else {
				listener.onError(result, operation);
			}
		}
		super.onPostExecute(result);
	}

}
