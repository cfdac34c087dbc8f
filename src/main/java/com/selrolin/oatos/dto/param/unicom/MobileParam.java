package com.selrolin.oatos.dto.param.unicom;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Names a user by mobile number, as the requests made before login do.
 */
public class MobileParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	/**
	 * Free text; nothing here checks or normalizes the number's format.
	 */
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
