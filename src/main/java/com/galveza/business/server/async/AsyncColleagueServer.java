/*
 * Exposes colleague and usual-contact operations as non-blocking calls. Each public method packs a
 * target method name and its arguments into an AsyncServerExecute bound to one ColleagueServer,
 * then submits it through doAsyncServer. Every method here returns void, so the result comes back
 * only through the ServerCallBack, and callers must do follow-up work inside that callback.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.user.ContactGroupAndUserDTO;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.contact.AddContactParam;
import com.selrolin.oatos.dto.param.contact.ContactParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.ColleagueServer;

/**
* Title: AsyncColleagueServer
* Description: 异步ColleagueServer
 */
public class AsyncColleagueServer extends AsyncBaseServer{

	/**
	 * colleagueServer
	 */
	protected ColleagueServer colleagueServer;
	
	/**
	 * One ColleagueServer is built per instance from serverAddress, and every task this object
	 * submits shares it.
	 */
	public AsyncColleagueServer(String serverAddress) {
		colleagueServer = new ColleagueServer(serverAddress);
	}
	
	/**
	 * departmentAndUsersList(部门和用户of云协)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void departmentAndUsersList(String token, BaseParam dto,
			ServerCallBack<DeptAndUserDTO> callback){
		
		AsyncServerExecute<DeptAndUserDTO> execute = new AsyncServerExecute<DeptAndUserDTO>(callback, colleagueServer,"departmentAndUsersList", dto);
		doAsyncServer(execute);
	}
	
	/**
	 * addUsualContact(添加常用联系人)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void addUsualContact(String token, AddContactParam dto,
			ServerCallBack<OKMarkDTO> callback){
		
		// The string must exactly match a public method name on ColleagueServer, or no method is
		// found and the callback is never called. The arguments are passed in this order: token,
		// then dto.
		AsyncServerExecute<OKMarkDTO> execute = new AsyncServerExecute<OKMarkDTO>(callback, colleagueServer,"addUsualContact", token, dto);
		doAsyncServer(execute);
	}
	
	/**
	 * delUsualContact(删除常用联系人)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void delUsualContact(String token, ContactParam dto,
			ServerCallBack<OKMarkDTO> callback){
		AsyncServerExecute<OKMarkDTO> execute = new AsyncServerExecute<OKMarkDTO>(callback, colleagueServer,"delUsualContact", token, dto);
		doAsyncServer(execute);
	}
	
	/**
	 * getUsualContactList(获取常用联系人列表)
	 * @param token
	 * @param dto
	 * @param callback
	 */
	public void getUsualContactList(String token, BaseParam dto,
			ServerCallBack<ContactGroupAndUserDTO> callback){
		AsyncServerExecute<ContactGroupAndUserDTO> execute = new AsyncServerExecute<ContactGroupAndUserDTO>(callback, colleagueServer,"getUsualContactList", token, dto);
		doAsyncServer(execute);
	}
	
}
