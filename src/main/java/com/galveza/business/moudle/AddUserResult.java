package com.galveza.business.moudle;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * Reply of the add-user call, filled like an OKMarkDTO by UserServer.toAddUserResult.
 */
public class AddUserResult extends OKMarkDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * JsonIgnore keeps this derived flag out of the JSON mapping.
	 */
	@JsonIgnore
	public boolean isNotError() {
		return getError() == null;
	}
}
