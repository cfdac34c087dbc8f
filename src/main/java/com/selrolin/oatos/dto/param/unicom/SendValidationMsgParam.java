/*
 * Adds a ValidationType field to the inherited MobileParam fields; type is null until the setter
 * runs.
 */
package com.selrolin.oatos.dto.param.unicom;

import com.selrolin.oatos.dto.status.ValidationType;

public class SendValidationMsgParam extends MobileParam {
	private static final long serialVersionUID = 1L;
	private ValidationType type;

	public ValidationType getType() {
		return type;
	}

	public void setType(ValidationType type) {
		this.type = type;
	}
}
