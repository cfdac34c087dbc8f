/*
 * Personal-disk upload that takes its base parameters from ParamTool and its server address from
 * ServiceURL.
 */
package com.galveza.android.app.upload;

import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.app.tool.ParamTool;

public class OatosPersonalFileUpload extends PersonalFileUpload
{
  @Override
  BaseParam getBaseParam()
  {
    return ParamTool.getBaseParam();
  }

  @Override
  String getUrl()
  {
    return ServiceURL.getServiceURL();
  }
}
