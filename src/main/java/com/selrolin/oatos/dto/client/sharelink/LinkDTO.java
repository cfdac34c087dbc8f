/*
 * Holds one share link's settings as a bean; the optional limits use boxed or reference types so
 * that null can mean unset, while linkId is a primitive long that reads 0 until set.
 */
package com.selrolin.oatos.dto.client.sharelink;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;

/**
 * A share link: linkCode makes its URL. A null password, maxDownload or expirationTime means no
 * password or no limit.
 */
public class LinkDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private long linkId;
	private String linkCode;
	private String password;
	/**
	 * Integer rather than int, since int could not hold null; unboxing a null maxDownload into an
	 * int throws NullPointerException.
	 */
	private Integer maxDownload;
	private Date expirationTime;

	public long getLinkId() {
		return linkId;
	}

	public void setLinkId(long linkId) {
		this.linkId = linkId;
	}

	public String getLinkCode() {
		return linkCode;
	}

	public void setLinkCode(String linkCode) {
		this.linkCode = linkCode;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getMaxDownload() {
		return maxDownload;
	}

	public void setMaxDownload(Integer maxDownload) {
		this.maxDownload = maxDownload;
	}

	public Date getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(Date expirationTime) {
		this.expirationTime = expirationTime;
	}
}
