/*
 * Request path constants for logon, logoff and password checks; it extends LdapUrl, so
 * LoginUrl.loginByLdap also resolves.
 */
package com.selrolin.oatos.dto.status.url;

public interface LoginUrl extends LdapUrl {
	String logon = "/pub/user/logon";
	String ssoLogon = "/pub/user/ssoLogon";
	String logoff = "/sc/user/logoff";
	String changePwd = "/sc/user/changePwd";
	String checkUserPwd = "/sc/user/checkUserPwd";
}
