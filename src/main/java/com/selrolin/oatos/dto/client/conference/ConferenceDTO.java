package com.selrolin.oatos.dto.client.conference;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;
import java.util.List;

/**
 * A video conference in the list. status is one of the ConferenceStatus codes ("new", "held",
 * "ended").
 */
public class ConferenceDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so a conference without an id reads as 0.
	 */
	private long id;
	private String theme;
	private String status;
	private Date createTime;
	/**
	 * Not initialised, so it stays null until set; check for null before calling size().
	 */
	private List<Object> members;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	/**
	 * The invited members; only their number is shown.
	 */
	public List<Object> getMembers() {
		return members;
	}

	public void setMembers(List<Object> members) {
		this.members = members;
	}
}
