/*
 * Supplies the enterprise uploader with the base parameters from ParamTool and the URL from
 * ServiceURL.
 */
package com.galveza.android.app.upload;

import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.ParamTool;

public class OatosEntFileUpload extends EntFileUpload {

	@Override
	BaseParam getBaseParam() {
		return ParamTool.getBaseParam();
	}

	@Override
	String getUrl() {
		return ServiceURL.getServiceURL();
	}
}
