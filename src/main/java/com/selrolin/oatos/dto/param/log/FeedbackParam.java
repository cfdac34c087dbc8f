package com.selrolin.oatos.dto.param.log;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * A user's feedback text and the client that sent it.
 */
public class FeedbackParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	//反馈内容
	private String content;

	/**
	 * Free text naming the sending client; nothing here checks it or the content.
	 */
	private String agent;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

}
