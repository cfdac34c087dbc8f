/*
 * Runs video conference requests in the background. Its one query packs the callback, a
 * VideoConferenceServer built from the given address, the operation name and its arguments into an
 * AsyncServerExecute for doAsyncServer. The conference list arrives through the callback.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.conference.ConferenceDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.server.VideoConferenceServer;

public class AsyncVideoConferenceServer extends AsyncBaseServer {
	protected VideoConferenceServer videoConferenceServer;
	public AsyncVideoConferenceServer(String serveraddress){
		super();
		videoConferenceServer = new VideoConferenceServer(serveraddress);
	}
	
	/**获取视频会议列表
	 * @param token
	 * @param baseParam
	 * @param callBack
	 */
	public void getConferenceList(String token ,BaseParam baseParam,ServerCallBack<ListDTOContainer<ConferenceDTO>> callBack){
		this.doAsyncServer(new AsyncServerExecute<ListDTOContainer<ConferenceDTO>>(callBack,videoConferenceServer,"getConferenceList",token,baseParam));
	}

}
