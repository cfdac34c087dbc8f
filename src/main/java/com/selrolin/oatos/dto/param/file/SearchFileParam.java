/*
 * File search criteria that add a document-type filter to the generic SearchParam fields; the
 * filter is null until setDocType is called.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.SearchParam;
import com.selrolin.oatos.dto.status.DocumentType;

/**
 * 文件类搜索条件
 * 
 */
public class SearchFileParam extends SearchParam {

    private static final long serialVersionUID = 1L;
    
    private DocumentType docType;

	public DocumentType getDocType() {
		return docType;
	}

	public void setDocType(DocumentType docType) {
		this.docType = docType;
	}

}
