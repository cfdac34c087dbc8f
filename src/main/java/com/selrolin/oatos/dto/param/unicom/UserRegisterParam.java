package com.selrolin.oatos.dto.param.unicom;

/**
 * Sets the password of a mobile number's account, proved by its SMS code. The password is sent as
 * given, not encoded.
 */
public class UserRegisterParam extends MobileParam {
	private static final long serialVersionUID = 1L;
	private String code;
	/**
	 * Plain text, unlike RegisterParam and ChangePasswordParam, whose passwords are replaced by
	 * encoded forms.
	 */
	private String password;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
