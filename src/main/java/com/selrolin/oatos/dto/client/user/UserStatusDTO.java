/*
 * Holds a user's presence status and client agent, reusing BaseParam's enterprise and user ids so
 * it can be rendered through the inherited toJson.
 */
package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.param.BaseParam;

public class UserStatusDTO extends BaseParam {

	private static final long serialVersionUID = 2463597485189575872L;

	/**
	 * "on" = 在线
	 * "off" = 离线
	 * "away" = 隐身
	 * "login" = 登录中
	 * "logout" = 退出登录中
	 * "dnd" = 忙碌
	 * 
	 */
	public String userStatus = "logout";
	private String agent = "web";		  //数值只能为web、pc、ios、android和wophone  
	public UserStatusDTO(){}
	
	/**
	 * Takes userId before entId, the reverse of BaseParam(entId, userId), and leaves agent at its
	 * "web" default.
	 */
	public UserStatusDTO(long userId,long entId,String userStatus){
		
		this.setUserId(userId);
		this.setEntId(entId);
		this.userStatus = userStatus;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}
	

	
}
