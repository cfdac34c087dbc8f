/*
 * Adds no fields; gives FileIdParam its own type for personal-disk file requests.
 */
package com.selrolin.oatos.dto.param.personaldisk;

import com.selrolin.oatos.dto.param.FileIdParam;

public class PersonalFileParam extends FileIdParam {
	private static final long serialVersionUID = 1L;
}
