/*
 * Asks the web service for a media view result for one file and reports it to an AsyncTaskListener
 * under Operation.getMediaUrl. The type given to the constructor decides, in doInBackground,
 * whether the file is sent as a personal file or an enterprise file. onPostExecute counts the
 * result as a success only when it is non-null, has no error and has the message OK in any letter
 * case.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.ViewFileResultDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.business.server.WebServiceServer;
import com.galveza.status.constant.Operation;

/**
 * 
* @ClassName: ViewAsMediaAsyncTask 
* @Description: RTSP播放URL获取异步操作类
*
 */
public class ViewAsMediaAsyncTask extends
		AsyncTask<FileDTO, Void, ViewFileResultDTO> {
	private WebServiceServer webServiceServer;
	private AsyncTaskListener listener;
	/**
	 * The value 2 selects the personal-file call, and every other value selects the
	 * enterprise-file call.
	 */
	private short type;

	/**
	 * 构造函数 实例RTSP播放URL获取异步操作类。
	 * @param type 文件类型
	 * @param listener 异步数据操作回调接口
	 */
	public ViewAsMediaAsyncTask(short type, AsyncTaskListener listener) {
		this.type = type;
		this.listener = listener;
		webServiceServer = OatosBusinessFactory.create()
				.createWebServiceServer();
	}

	/**
	* @param @param params
	* 执行函数 
	* {@inheritDoc}
	 */
	@Override
	protected ViewFileResultDTO doInBackground(final FileDTO... params) {
		ViewFileResultDTO results = null;
		if (type == 2) {
			// params[0] must be a PersonalFileDTO here, and an EnterpriseFileDTO in the other
			// branch, or the cast fails on the worker thread.
			results = webServiceServer.viewPersonalFileAsMedia(
					UserPreferences.getToken(), (PersonalFileDTO) params[0]);
		} else {
			results = webServiceServer.viewEntFileAsMedia(
					UserPreferences.getToken(), (EnterpriseFileDTO) params[0]);
		}
		return results;
	}

	/**
	* @param @param result
	* 处理UI函数 
	* {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(final ViewFileResultDTO result) {
		// For example, a result with no error and the message "ok" counts as a success, while one
		// with the message "FAIL" goes to onError.
		if (result != null && result.getError() == null
				&& result.getMessage().equalsIgnoreCase("OK")) {
			listener.onFinsh(result, Operation.getMediaUrl);
		} else {
			listener.onError(result, Operation.getMediaUrl);
		}
	}
}
