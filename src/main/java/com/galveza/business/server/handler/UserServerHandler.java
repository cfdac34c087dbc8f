/*
 * Gives callers user-account requests with OnResponse listeners. Each method creates a fresh
 * ServerCallBackImpl around the listener and passes it to the matching AsyncUserServer call, so
 * every request gets its own result holder and message handler. Nothing is returned; the outcome
 * reaches the listener only when the handler processes the posted message.
 */
package com.galveza.business.server.handler;

import com.selrolin.oatos.dto.client.user.LogonReaultDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.user.ChangePasswordParam;
import com.selrolin.oatos.dto.param.user.LogonParam;
import com.selrolin.oatos.dto.param.user.UpdateUserParam;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.async.AsyncUserServer;

public class UserServerHandler extends BaseServerHandler {
	private AsyncUserServer asyncUserServer;
	/**
	 * Builds a private AsyncUserServer, which in turn builds its UserServer, from the address.
	 */
	public UserServerHandler(String serveraddress){
		super();
		asyncUserServer = new AsyncUserServer(serveraddress);
	}
	/**
	 * Uses a caller-supplied AsyncUserServer instead of creating one.
	 */
	public UserServerHandler(AsyncUserServer asyncUserServer){
		this.asyncUserServer = asyncUserServer;
	}
	/**
	 * Logon needs no token; the listener receives a String result.
	 */
	public void login(AndroidLogonParam param,final OnResponse<String> response){
		ServerCallBackImpl<String> callback = new ServerCallBackImpl<String>(response);
		asyncUserServer.login(param, callback);
	}
	
	
	public void loginChinaUnicom(LogonParam param ,final OnResponse<LogonReaultDTO> response){
		ServerCallBackImpl<LogonReaultDTO> callback = new ServerCallBackImpl<LogonReaultDTO>(response);
		asyncUserServer.loginChinaUnicom(param, callback);
	}
    /**
     * @param response UserDTO
     */
    public void getUserInfo(String token,long userId,final OnResponse<UserDTO> response){
    	// The user id goes straight through to AsyncUserServer.getUserInfo along with the token.
    	ServerCallBackImpl<UserDTO> callback = new ServerCallBackImpl<UserDTO>(response);
		asyncUserServer.getUserInfo(token, userId, callback);
    }
    /**
     * @param response OKMarkDTO
     */
    public void changePwd(String token,ChangePasswordParam param,final OnResponse<OKMarkDTO> response){
    	ServerCallBackImpl<OKMarkDTO> callback = new ServerCallBackImpl<OKMarkDTO>(response);
    	asyncUserServer.changePwd(token, param, callback);
    }
    /**
     * @param response OKMarkDTO
     */
    public void updateUserInfo(String token,UpdateUserParam param,final OnResponse<OKMarkDTO> response){
    	ServerCallBackImpl<OKMarkDTO> callback = new ServerCallBackImpl<OKMarkDTO>(response);
    	asyncUserServer.updateUserInfo(token, param, callback);

    }
}
