/*
 * Holds one user's record as a plain bean of thirty-four instance fields, each with its own getter
 * and setter and no checks or derived values. Ids and quota figures are primitives that read 0
 * until set, while deptId is boxed so it can be null; every String and Date field stays null until
 * set. Date values are stored and returned as the same mutable object, so a caller that changes a
 * returned Date changes this user.
 */
package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;
import java.util.Date;

/**
 * A user (employee) of the enterprise, with profile, disk quota and status.
 * deptId is null for a user in no department; userType is a UserType code.
 */
public class UserDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * userId and entId are primitive long, so an unset id reads 0; among the id fields only deptId
	 * can be null.
	 */
	private long userId;
	private long entId;
	/**
	 * Unboxing a null deptId into a long throws NullPointerException, so test it for null before
	 * arithmetic or before comparing it with ==.
	 */
	private Long deptId;
	private String userName;
	private String realName;
	/**
	 * userType is an int code, not an enum, so any int is accepted; an unset value reads 0.
	 */
	private int userType;
	private String empNum;
	private String jobTitle;
	private String mail;
	private String phone;
	private String mobile;
	/**
	 * gender is a free String; no set of values is enforced here.
	 */
	private String gender;
	/**
	 * age and birthday are stored apart and never reconciled, so one may be updated without the
	 * other.
	 */
	private int age;
	private Date birthday;
	private String city;
	private String major;
	private String hobby;
	private String icon;
	private String signature;
	/**
	 * diskEnabled does not gate diskSize or diskUsed here; all three are set independently.
	 */
	private boolean diskEnabled;
	/**
	 * Quota and usage are long so values above 2147483647 fit; a remaining figure, if a caller
	 * needs one, is diskSize minus diskUsed, for example 5000 minus 1200 leaves 3800.
	 */
	private long diskSize;
	private long diskUsed;
	private boolean personalLinkEnabled;
	/**
	 * userStatus and onlineStatus are separate strings, and neither is derived from locked or
	 * blocked.
	 */
	private String userStatus;
	/**
	 * locked and blocked are two distinct flags that both default to false; setting one leaves the
	 * other as it was.
	 */
	private boolean locked;
	private boolean blocked;
	private Date joinTime;
	/**
	 * createUserId and createUserName are set separately; nothing keeps the name in step with the
	 * id.
	 */
	private long createUserId;
	private String createUserName;
	private Date lastLoginTime;
	/**
	 * contactDisplay is stored as a raw int and reads 0 when unset.
	 */
	private int contactDisplay;
	private String onlineStatus;
	private String agent;
	/**
	 * usualContact defaults to false, so a user built without it reads as not a frequent contact
	 * to any code that checks the flag.
	 */
	private boolean usualContact;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public Long getDeptId() {
		return deptId;
	}

	public void setDeptId(Long deptId) {
		this.deptId = deptId;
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

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getEmpNum() {
		return empNum;
	}

	public void setEmpNum(String empNum) {
		this.empNum = empNum;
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

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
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

	public boolean isDiskEnabled() {
		return diskEnabled;
	}

	public void setDiskEnabled(boolean diskEnabled) {
		this.diskEnabled = diskEnabled;
	}

	public long getDiskSize() {
		return diskSize;
	}

	public void setDiskSize(long diskSize) {
		this.diskSize = diskSize;
	}

	public long getDiskUsed() {
		return diskUsed;
	}

	public void setDiskUsed(long diskUsed) {
		this.diskUsed = diskUsed;
	}

	public boolean isPersonalLinkEnabled() {
		return personalLinkEnabled;
	}

	public void setPersonalLinkEnabled(boolean personalLinkEnabled) {
		this.personalLinkEnabled = personalLinkEnabled;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public Date getJoinTime() {
		return joinTime;
	}

	public void setJoinTime(Date joinTime) {
		this.joinTime = joinTime;
	}

	public long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(long createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public Date getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getContactDisplay() {
		return contactDisplay;
	}

	public void setContactDisplay(int contactDisplay) {
		this.contactDisplay = contactDisplay;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public boolean isUsualContact() {
		return usualContact;
	}

	public void setUsualContact(boolean usualContact) {
		this.usualContact = usualContact;
	}
}
