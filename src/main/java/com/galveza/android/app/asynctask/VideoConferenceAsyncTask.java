/*
 * Fetches the user's conference list in the background and hands it to a VideoConferenceListener.
 * The constructor keeps the listener and gets a VideoConferenceServer from OatosBusinessFactory.
 * doInBackground calls getConferenceList with the stored token and a base parameter built from two
 * nulls. onPostExecute reports the container as a success or an error, in both cases tagged
 * Operation.getConferenceList.
 */
package com.galveza.android.app.asynctask;

import android.os.AsyncTask;

import com.selrolin.oatos.dto.client.conference.ConferenceDTO;
import com.galveza.android.app.listener.VideoConferenceListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.server.VideoConferenceServer;
import com.galveza.status.constant.Operation;

/**
 * 
* @ClassName: VideoConferenceAsyncTask 
* @Description: 视频会议记录异步操作类
*
 */
public class VideoConferenceAsyncTask extends AsyncTask<Void, Void, ListDTOContainer<ConferenceDTO>> {

	private VideoConferenceServer videoConferenceServer;
	private VideoConferenceListener listener;
	/**
	 * 构造函数
	 * @param listener 异步数据操作回调接口
	 */
	public VideoConferenceAsyncTask(VideoConferenceListener listener) {
		this.listener = listener;
		videoConferenceServer = OatosBusinessFactory.create()
				.createVideoConferenceServer();
	}

	/**
	* @param @param params
	* 执行函数 
	* {@inheritDoc}
	 */
	@Override
	protected ListDTOContainer<ConferenceDTO> doInBackground(
			final Void... params) {
		// The task takes no inputs, so every execution requests the same list.
		ListDTOContainer<ConferenceDTO> results = videoConferenceServer
				.getConferenceList(UserPreferences.getToken(),
						ParamTool.getBaseParam(null, null));
		return results;
	}

	/**
	* @param @param result
	* 处理UI函数 
	* {@inheritDoc}
	 */
	@Override
	protected void onPostExecute(final ListDTOContainer<ConferenceDTO> result) {
		// A null container goes to onError, so onError can receive null here.
		if (result != null && Tools.dtoNotError(result)) {
			listener.onFinsh(result, Operation.getConferenceList);
		} else {
			listener.onError(result, Operation.getConferenceList);
		}
		super.onPostExecute(result);
	}
}
