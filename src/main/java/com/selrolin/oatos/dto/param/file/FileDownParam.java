package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Base of the download requests; it adds nothing to BaseParam.
 */
public class FileDownParam extends BaseParam {

	/**
	 * Adds no fields, so a download request carries BaseParam's fields alone.
	 */
	private static final long serialVersionUID = 1L;

}
