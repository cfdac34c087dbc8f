/*
 * Adds no fields; subclasses FolderIdParam so personal-disk folder requests get their own type.
 */
package com.selrolin.oatos.dto.param.personaldisk;

import com.selrolin.oatos.dto.param.FolderIdParam;

public class PersonalFolderParam extends FolderIdParam {
	private static final long serialVersionUID = 1L;
}
