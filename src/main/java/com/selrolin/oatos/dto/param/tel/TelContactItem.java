package com.selrolin.oatos.dto.param.tel;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * One address-book contact of the phone, as backed up to the server.
 */
public class TelContactItem implements IBaseDTO {
	private static final long serialVersionUID = 1L;

	private String contactName;
	private String phoneNumber;
	private String jobTitle;
	private String company;
	private String department;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
}
