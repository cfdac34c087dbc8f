package com.selrolin.oatos.dto.param.converter;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Base of the document viewer requests; it adds nothing to BaseParam.
 */
public class SwfParam extends BaseParam {

	/**
	 * A fixed serialization id, kept so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;

}
