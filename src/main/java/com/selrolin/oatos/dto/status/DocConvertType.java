/*
 * String codes naming a document conversion's target format, PDF or SWF.
 */
package com.selrolin.oatos.dto.status;

public interface DocConvertType {
	public static final String DOC_TO_PDF       = "1";
	public static final String DOC_TO_SWF       = "2";
}
