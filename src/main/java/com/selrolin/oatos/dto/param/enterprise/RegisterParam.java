package com.selrolin.oatos.dto.param.enterprise;

import com.selrolin.oatos.dto.client.NonceDTO;

/**
 * Registers a new enterprise with its admin account. The admin password is replaced by its encoded
 * form before the request is sent.
 */
public class RegisterParam extends NonceDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields are plain strings with no checks here, and any of them may be null.
	 */
	private String entName;
	private String adminName;
	private String adminPwd;
	private String contact;
	private String mail;
	private String phone;

	public String getEntName() {
		return entName;
	}
	public void setEntName(String entName) {
		this.entName = entName;
	}
	public String getAdminName() {
		return adminName;
	}
	public void setAdminName(String adminName) {
		this.adminName = adminName;
	}
	public String getAdminPwd() {
		return adminPwd;
	}
	/**
	 * Holds the typed password until it is replaced by its encoded form; after that, getAdminPwd
	 * returns the encoded text.
	 */
	public void setAdminPwd(String adminPwd) {
		this.adminPwd = adminPwd;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
}
