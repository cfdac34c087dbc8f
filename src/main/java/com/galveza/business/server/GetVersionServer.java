/*
 * Asks the server for version information in one call, marking the request as coming from Android,
 * and parses the reply into a VersionDTO.
 */
package com.galveza.business.server;

import com.galveza.business.moudle.VersionDTO;

import java.util.HashMap;

public class GetVersionServer extends BaseServer {

	public GetVersionServer(String serverAddress) {
		super(serverAddress, "os", "getVersion", "google");
	}

	public VersionDTO getVersionInfo(  ) {
		HashMap<String, Object>  header = new HashMap<String, Object>();
		header.put("platform", "android");
		String data = postStringService( null, null, header);
		return json2DTO(data, VersionDTO.class);
	}

}
