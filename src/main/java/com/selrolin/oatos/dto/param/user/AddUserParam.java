/*
 * Holds a new account's fields as plain get/set pairs with no checks or defaults; every field is
 * an object reference, so any unset one reads null.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.permission.FolderPermissionItem;

import java.util.List;

/**
 * A new account of the enterprise, with its folder permissions. The password is sent as given.
 */
public class AddUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * No field is checked here for emptiness or format, so a blank name or mail is stored
	 * unchanged.
	 */
	private String userName;
	private String realName;
	private String password;
	private String mail;
	private String mobile;
	/**
	 * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
	 * here.
	 */
	private List<FolderPermissionItem> permissions;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public List<FolderPermissionItem> getPermissions() {
		return permissions;
	}
	public void setPermissions(List<FolderPermissionItem> permissions) {
		this.permissions = permissions;
	}
	
}
