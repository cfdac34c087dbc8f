/*
 * Adds an upload-progress action name and single-letter gender codes to the inherited common
 * constants.
 */
package com.galveza.status.constant;

public interface CommConstants extends com.selrolin.oatos.dto.status.CommConstants {
	public static final String ACTION_UPLOAD_PROGRESS = "action_upload_progress";

	/**
	 * 男性别
	 */
	public static final String MAN = "m";

	/**
	 * 女性别
	 */
	public static final String WOMAN = "f";

}
