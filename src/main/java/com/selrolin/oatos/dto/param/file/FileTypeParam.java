package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.status.DocumentType;

/**
 * A paged query for the files of one document type.
 */
public class FileTypeParam extends PageQueryParam {

	private static final long serialVersionUID = 1L;

	/**
	 * An enum, so only DocumentType values can be given, though it may still be null.
	 */
	private DocumentType type;

	public DocumentType getType() {
		return type;
	}

	public void setType(DocumentType type) {
		this.type = type;
	}
}
