package com.selrolin.oatos.dto.param.sharelink;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Request of ShareLinkServer.createLinkFolder; nothing in the app builds one.
 */
public class CreateLinkFolderParam extends BaseParam {

	/**
	 * Carries only the BaseParam fields; this request adds none of its own.
	 */
	private static final long serialVersionUID = 1L;

}
