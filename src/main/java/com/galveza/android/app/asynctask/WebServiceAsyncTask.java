/*
 * Runs an enterprise-disk copy on the web service in the background and reports the result to an
 * AsyncTaskListener. The constructor stores the listener and the Operation and gets a
 * WebServiceServer from OatosBusinessFactory. doInBackground issues entDiskCopy for both Copy and
 * CopyToSharedDisk. onPostExecute sends the DTO to onFinsh or onError according to
 * Tools.dtoNotError and passes the operation back.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.EntDiskCopyParam;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

/**
 * 
* @ClassName: WebServiceAsyncTask 
* @Description: web服务异步操作类
*
 */
public class WebServiceAsyncTask extends AsyncTask<BaseParam, Void, BaseDTO> {

	private WebServiceServer webServiceServer;
	private AsyncTaskListener listener;
	private Operation operation;

	/**
	 * 构造函数 实例web服务异步操作类。
	 * @param listener 异步数据操作回调接口
	 * @param operation 执行函数
	 */
	public WebServiceAsyncTask(final AsyncTaskListener listener,
			final Operation operation) {
		this.listener = listener; // 异步数据操作回调接口
		this.operation = operation; // 执行函数
		webServiceServer = OatosBusinessFactory.create()
				.createWebServiceServer();
	}

	/**
	* @param @param params
	* 执行函数 
	* {@inheritDoc}
	 */
	@Override
	protected BaseDTO doInBackground(final BaseParam... params) {
		BaseDTO result = null;
		// Copy and CopyToSharedDisk share one call. Any other operation leaves the result null,
		// and that null is still passed to Tools.dtoNotError and to a listener callback.
		switch (operation) {
		case Copy:
		case CopyToSharedDisk:
			// params[0] must be an EntDiskCopyParam, and it is sent together with the stored user
			// token.
			result = webServiceServer.entDiskCopy(UserPreferences.getToken(),
					(EntDiskCopyParam) params[0]);
			break;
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
		if (Tools.dtoNotError(result)) {
			listener.onFinsh(result, operation);
		} else {
			listener.onError(result, operation);
		}
		super.onPostExecute(result);
	}

}
