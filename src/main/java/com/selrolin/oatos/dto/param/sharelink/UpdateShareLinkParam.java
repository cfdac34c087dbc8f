package com.selrolin.oatos.dto.param.sharelink;

import java.util.Date;

/**
 * New settings of a share link. A null password means no password; a null max download count or
 * expiration time means no limit.
 */
public class UpdateShareLinkParam extends ShareLinkParam {

	private static final long serialVersionUID = 1L;
	
	private String password;
	
	/**
	 * Boxed so that null can mean no limit; a primitive would turn that into 0.
	 */
	private Integer maxDownload;
	
	/**
	 * Null means no expiry; the Date is stored as given, not copied.
	 */
	private Date expirationTime;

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
