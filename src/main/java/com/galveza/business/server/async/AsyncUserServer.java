/*
 * Runs user-account operations in the background on behalf of a UserServer. Each public method
 * bundles its callback, the wrapped server, an operation name string and the call's arguments into
 * an AsyncServerExecute, then passes it to doAsyncServer inherited from AsyncBaseServer. Nothing
 * is returned directly; results arrive only through the ServerCallBack. The generic type given to
 * AsyncServerExecute sets the result type the callback receives, so it must agree with the
 * callback parameter's type.
 */
package com.galveza.business.server.async;

import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.client.user.LogonReaultDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.client.user.UserStatusDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.user.AddUserParam;
import com.selrolin.oatos.dto.param.user.ChangePasswordParam;
import com.selrolin.oatos.dto.param.user.ChangeUserStatusParam;
import com.selrolin.oatos.dto.param.user.DeleteUserParam;
import com.selrolin.oatos.dto.param.user.LogonParam;
import com.selrolin.oatos.dto.param.user.UpdateUserParam;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.UserServer;

public class AsyncUserServer extends AsyncBaseServer {
	protected UserServer userServer;
	/**
	 * Builds a private UserServer for the given address, so this wrapper owns it.
	 */
	public AsyncUserServer(String serveraddress){
		super();
		userServer = new UserServer(serveraddress);
	}
	/**
	 * Wraps an existing UserServer instead, letting several wrappers share one instance.
	 */
	public AsyncUserServer(UserServer server){
		this.userServer = server;
	}
	
	public void addUser(String token,AddUserParam param,ServerCallBack<String> callback){
		this.doAsyncServer(new AsyncServerExecute<String>(callback,userServer,"addUser",token,param));
	}
	
	public void changeOlineStatus(String token,ChangeUserStatusParam param ,ServerCallBack<OKMarkDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callback,userServer,"changeOlineStatus",token,param));
	}
	
	public void delUser(String token,DeleteUserParam param ,ServerCallBack<OKMarkDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callback,userServer,"delUser",token,param));
	}
	
	public void getAdminDeptAndUser(String token,BaseParam param,ServerCallBack<DeptAndUserDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<DeptAndUserDTO>(callback,userServer,"getAdminDeptAndUser",token,param));
	}
	
	/**
	 * Unlike its neighbours it sends a plain user id after the token, not a param object.
	 */
	public void getUserInfo(String token,long userId,ServerCallBack<UserDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<UserDTO>(callback,userServer,"getUserInfo",token,userId));
	}
	
	public void getUserStatuses(String token,BaseParam param,ServerCallBack<ListDTOContainer<UserStatusDTO>> callback){
		this.doAsyncServer(new AsyncServerExecute<ListDTOContainer<UserStatusDTO>>(callback,userServer,"getUserStatuses",token,param));
	}
	
	/**
	 * Logon calls take no token argument. Only the param is forwarded after the operation name,
	 * and the callback receives a String.
	 */
	public void login(AndroidLogonParam param,ServerCallBack<String> callback){
		this.doAsyncServer(new AsyncServerExecute<String>(callback,userServer,"login",param));
	}
	
	/**
	 * Same shape as login, but it takes a LogonParam and delivers a LogonReaultDTO.
	 */
	public void loginChinaUnicom(LogonParam param,ServerCallBack<LogonReaultDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<LogonReaultDTO>(callback,userServer,"loginChinaUnicom",param));
	}
	
	public void logout(String token,BaseParam param,ServerCallBack<OKMarkDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callback,userServer,"logout",token,param));
	}
	
	public void updateUserInfo(String token,UpdateUserParam param,ServerCallBack<OKMarkDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callback,userServer,"updateUserInfo",token,param));
	}
	
	/**
	 * Password change follows the token-plus-param pattern and reports through an OKMarkDTO.
	 */
	public void changePwd(String token,ChangePasswordParam param,ServerCallBack<OKMarkDTO> callback){
		this.doAsyncServer(new AsyncServerExecute<OKMarkDTO>(callback,userServer,"changePwd",token,param));
	}

}
