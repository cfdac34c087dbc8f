package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * One user to import (ImportUserParam.userList).
 */
public class ImportUserItem implements IBaseDTO {

	/**
	 * Implements IBaseDTO only and declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

}
