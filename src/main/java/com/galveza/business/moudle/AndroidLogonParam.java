package com.galveza.business.moudle;

import com.selrolin.oatos.dto.param.user.LogonParam;

/**
 * Logon parameters sent by this client (UserServer.login sets the agent to "android").
 */
public class AndroidLogonParam extends LogonParam {

	private static final long serialVersionUID = 1L;
}
