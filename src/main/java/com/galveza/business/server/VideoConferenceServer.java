/*
 * Posts the token and a BaseParam to the conference-list endpoint through the inherited
 * postParamService. The response is wrapped in a ListDTOContainer whose TypeReference binds each
 * element to ConferenceDTO.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.conference.ConferenceDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.business.moudle.ListDTOContainer;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

public class VideoConferenceServer extends BaseServer {

	public VideoConferenceServer(String server) {
		super(server);
	}

	public ListDTOContainer<ConferenceDTO> getConferenceList(String token,
			BaseParam basedto) {
		
		
		return new ListDTOContainer<ConferenceDTO>(postParamService(token, "/sc/conf/getConferenceList", basedto),new TypeReference<ArrayList<ConferenceDTO>>(){});

	}

}
