/*
 * Holds one account's replacement details as plain get/set pairs; setters store values unchecked
 * and getters return them unchanged.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * New account details an admin gives another user; resetUserId names that user, while entId and
 * userId name the admin.
 */
public class ResetUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive, so if never set it reads 0 rather than null, and nothing here rejects that.
	 */
	private long resetUserId;
	private String userName;
	private String realName;
	private String empNum;
	/**
	 * Gender is free text here; this class enforces no set of allowed values.
	 */
	private String gender;
	private String jobTitle;
	private String mail;
	private String mobile;
	/**
	 * Boxed, unlike resetUserId, so an unset department reads null and stays distinct from a
	 * department id of 0.
	 */
	private Long deptId;

	public long getResetUserId() {
		return resetUserId;
	}
	public void setResetUserId(long resetUserId) {
		this.resetUserId = resetUserId;
	}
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
	public String getEmpNum() {
		return empNum;
	}
	public void setEmpNum(String empNum) {
		this.empNum = empNum;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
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
	public Long getDeptId() {
		return deptId;
	}
	public void setDeptId(Long deptId) {
		this.deptId = deptId;
	}
	
}
