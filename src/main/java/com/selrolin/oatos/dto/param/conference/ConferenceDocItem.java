package com.selrolin.oatos.dto.param.conference;

import com.selrolin.oatos.dto.IBaseDTO;

/**
 * One document to add to a conference (UpdateImmediateConfParam.addDocs).
 */
public class ConferenceDocItem implements IBaseDTO {

	/**
	 * A fixed serialization id, kept so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;

}
