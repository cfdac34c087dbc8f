package com.selrolin.oatos.dto.param.msg;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.Date;

/**
 * Marks a message as read; the message is named by its sender, type and send time.
 */
public class ConfirmMsgParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * senderId, msgType and sendTime together name the message, so all three must match it.
	 */
	private long senderId;

	private String msgType;

	/**
	 * The Date is stored as given, not copied.
	 */
	private Date sendTime;

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

}
