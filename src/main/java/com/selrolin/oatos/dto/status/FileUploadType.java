/*
 * String codes for where an upload belongs, such as the personal disk, enterprise disk, or an
 * icon.
 */
package com.selrolin.oatos.dto.status;

public interface FileUploadType {
	String PERSONAL_FILE = "onlinedisk";
	String ENT_FILE = "sharedisk";
	String CONFERENCE_DOC = "conferenceDoc";
	String USER_ICON = "icon";
	String ENT_LOGO = "EntLogo";
	String SEND_FILE = "sendfile";
}
