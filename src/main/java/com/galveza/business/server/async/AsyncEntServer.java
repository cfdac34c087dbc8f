package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.EntServer;

/**
* Title: AsyncEntServer
* Description: 异步企业Server
 */
public class AsyncEntServer extends AsyncBaseServer{

	/**
	 * entServer
	 */
	protected EntServer entServer;
	
	/**
	 * Every enterprise call from this instance goes through one EntServer built from this address.
	 */
	public AsyncEntServer(String serverAddress) {
		entServer = new EntServer(serverAddress);
	}
	
	/**
	 * 获取企业信息(getEnterpriseInfo)
	 * @param token
	 * @param eId
	 * @param callBack
	 */
	public void getEnterpriseInfo(String token, long eId,
			ServerCallBack<EnterpriseDTO> callBack){
		
		// eId is autoboxed to Long inside the varargs array. Reflection unboxes it again for a
		// long parameter.
		AsyncServerExecute<EnterpriseDTO> asyncServerExecute = new AsyncServerExecute<>(callBack, entServer, "getEnterpriseInfo", 
				token, eId);
		doAsyncServer(asyncServerExecute);
	}
	
	/**
	 * 注册新用户(registerUser)
	 * @param enterprise
	 * @param email
	 * @param phone
	 * @param password
	 * @param adminName
	 * @param contact
	 * @param callBack
	 */
	public void registerUser(String enterprise, String email, String phone,
			String password, String adminName, String contact,
			ServerCallBack<OKMarkDTO> callBack){
		
		// These six strings are passed positionally, so their order must match registerUser on
		// EntServer exactly. No token is sent.
		AsyncServerExecute<OKMarkDTO> asyncServerExecute = new AsyncServerExecute<OKMarkDTO>(callBack, entServer, "registerUser", enterprise, 
				email, phone, password, adminName, contact);
		doAsyncServer(asyncServerExecute);
		
	}
	
}
