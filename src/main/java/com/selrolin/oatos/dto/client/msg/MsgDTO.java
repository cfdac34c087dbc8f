/*
 * Holds one message as a bean of ten independent fields with paired getters and setters; nothing
 * links them, so a caller that sets senderId must also set senderName itself, and the same holds
 * for the receiver.
 */
package com.selrolin.oatos.dto.client.msg;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;

/**
 * A message as the server sends and receives it (chat text, file share notices and the like).
 * msgType is a MessageType code such as "Chat".
 */
public class MsgDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * The ids are primitive long, so an unset id reads 0 rather than null; code that tests for a
	 * missing id must compare with 0.
	 */
	private long msgId;
	private long senderId;
	private String senderName;
	private long receiverId;
	private String receiverName;
	/**
	 * msgType, msgStatus and code are plain strings and no value is checked here, so a misspelt
	 * type code passes through unchanged.
	 */
	private String msgType;
	private String msgBody;
	private String msgStatus;
	private String code;
	/**
	 * Date is mutable and the getter returns the stored object itself, so changing the returned
	 * Date changes this message.
	 */
	private Date sendTime;

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public long getSenderId() {
		return senderId;
	}

	public void setSenderId(long senderId) {
		this.senderId = senderId;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public long getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(long receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(String msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
}
