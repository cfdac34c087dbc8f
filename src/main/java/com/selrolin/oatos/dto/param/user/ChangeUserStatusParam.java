package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * The online status the user now has, and the client that reports it.
 */
public class ChangeUserStatusParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * A free string, not an enum, so any status text is stored unchecked.
	 */
	private String status;
	private String agent;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAgent() {
		return agent;
	}
	public void setAgent(String agent) {
		this.agent = agent;
	}
	
}
