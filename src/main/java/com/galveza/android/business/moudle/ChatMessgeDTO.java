/*
 * A plain mutable bean for one chat message: the full constructor fills every field but the id,
 * and each field has a matching getter and setter with no checks or conversion.
 */
package com.galveza.android.business.moudle;

/**
 * One chat message as stored in the local chat table. pertain is the id of the user whose copy of
 * the conversation the row belongs to; time is in epoch milliseconds.
 */
public class ChatMessgeDTO {

	/**
	 * The full constructor leaves this at 0, so it holds a real value only after setId is called.
	 */
	private long id;
	private long enterpriseId;
	private long sender;
	private long receiver;
	private long time;
	private String type;
	private String body;
	private String status;
	private String code;
	private long pertain;

	/**
	 * Leaves every long field at 0 and every String field at null until the setters fill them.
	 */
	public ChatMessgeDTO() {
	}

	/**
	 * Takes all fields except id, in the order enterpriseId, sender, receiver, time, type, body,
	 * status, code, pertain; swapping the long arguments compiles but stores them in the wrong
	 * fields.
	 */
	public ChatMessgeDTO(long enterpriseId, long sender, long receiver, long time, String type,
			String body, String status, String code, long pertain) {
		this.enterpriseId = enterpriseId;
		this.sender = sender;
		this.receiver = receiver;
		this.time = time;
		this.type = type;
		this.body = body;
		this.status = status;
		this.code = code;
		this.pertain = pertain;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getEnterpriseId() {
		return enterpriseId;
	}

	public void setEnterpriseId(long enterpriseId) {
		this.enterpriseId = enterpriseId;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	public long getReceiver() {
		return receiver;
	}

	public void setReceiver(long receiver) {
		this.receiver = receiver;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public long getPertain() {
		return pertain;
	}

	public void setPertain(long pertain) {
		this.pertain = pertain;
	}
}
