/*
 * Describes one stored contact-book backup as listed to a client: its id for later operations on
 * it, the phone model, how many contacts it holds and when it was taken.
 */
package com.selrolin.oatos.dto.client.wocloud;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;

/**
 * "backupId": 备份编号,操作备份文件时的唯一主键
"phoneModel": 手机型号
"contactCount": 通讯录数量
"backupTime": 备份时间
 *
 */
public class ContactBackupDTO extends BaseDTO {


	private static final long serialVersionUID = 1L;
	/**
	 * The primitive backupId and contactCount read 0 when never set, while phoneModel and
	 * backupTime stay null.
	 */
	private long backupId;
	private String phoneModel;
	private int contactCount;
	private Date backupTime;
	
	public long getBackupId() {
		return backupId;
	}
	public void setBackupId(long backupId) {
		this.backupId = backupId;
	}
	public String getPhoneModel() {
		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}
	public int getContactCount() {
		return contactCount;
	}
	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}
	public Date getBackupTime() {
		return backupTime;
	}
	public void setBackupTime(Date backupTime) {
		this.backupTime = backupTime;
	}	
	

}
