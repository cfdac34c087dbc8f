/*
 * Exposes enterprise requests to callers through OnResponse listeners. Each method wraps the
 * listener in a new ServerCallBackImpl and forwards the call to an AsyncEntServer, which reports
 * back to that wrapper.
 */
package com.galveza.business.server.handler;

import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.async.AsyncEntServer;

public class EntServerHandler extends BaseServerHandler{
	private AsyncEntServer asyncEntServer;
	/**
	 * Creates its own AsyncEntServer for the address; the other constructor accepts one built
	 * elsewhere.
	 */
	public EntServerHandler(String serveraddress){
		super();
		asyncEntServer = new AsyncEntServer(serveraddress);
	}
	public EntServerHandler(AsyncEntServer asyncEntServer){
		this.asyncEntServer = asyncEntServer;
	}
	public void registerUser(String enterprise, String email, String phone, String password, String adminName,String contact, final OnResponse<OKMarkDTO> response){
		ServerCallBackImpl<OKMarkDTO> callback = new ServerCallBackImpl<OKMarkDTO>(response);
		asyncEntServer.registerUser(enterprise, email, phone, password, adminName,contact, callback);
	}
    /** 获取企业信息
     * @param response EnterpriseDTO
     */
    public void getEnterpriseUsedSize(String token,long entId,final OnResponse<EnterpriseDTO> response){
    	// Fetches enterprise information through getEnterpriseInfo for the given enterprise id.
    	ServerCallBackImpl<EnterpriseDTO> callback = new ServerCallBackImpl<EnterpriseDTO>(response);
    	asyncEntServer.getEnterpriseInfo(token, entId, callback);
    }
    
}
