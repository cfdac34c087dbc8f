/*
 * Integer priorities 1 to 5 for document conversion requests, grouped by purpose.
 */
package com.selrolin.oatos.dto.status;

public interface DocConvertPriority {
	int SAVE_HTML = 1;
	int CONFERENCE_DOC = 2;
	int EDIT_HTML = 3;
	int FILE_VIEW = 4;
	int DEFAULT = 5;
}
