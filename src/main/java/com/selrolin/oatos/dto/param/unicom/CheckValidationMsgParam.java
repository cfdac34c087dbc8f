package com.selrolin.oatos.dto.param.unicom;

/**
 * The SMS code to check, for the mobile number and ValidationType it was sent for.
 */
public class CheckValidationMsgParam extends SendValidationMsgParam {
	private static final long serialVersionUID = 1L;
	/**
	 * The code received by SMS; the mobile number and ValidationType are inherited.
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
