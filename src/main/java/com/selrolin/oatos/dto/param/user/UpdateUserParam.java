/*
 * Holds a user's editable profile as plain get/set pairs; every setter stores its value unchecked
 * and every getter returns it unchanged, with no field derived from another.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.Date;

/**
 * The profile fields a user may edit on their own account.
 */
public class UpdateUserParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String realName;
	private String gender;
	/**
	 * Date is mutable and the setter keeps the caller's object itself, so changing that Date
	 * afterwards changes this field too.
	 */
	private Date birthday;
	/**
	 * Kept apart from birthday and not computed from it, so the two can disagree; as a primitive
	 * it reads 0 when unset, while the other fields read null.
	 */
	private int age;
	private String jobTitle;
	private String mail;
	private String phone;
	private String mobile;
	private String city;
	private String major;
	private String hobby;
	/**
	 * A plain string held as given; nothing here loads or checks what it names.
	 */
	private String icon;
	private String signature;

	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public Date getBirthday() {
		return birthday;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getMajor() {
		return major;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public String getHobby() {
		return hobby;
	}
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	
}
