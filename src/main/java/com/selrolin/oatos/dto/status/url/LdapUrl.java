/*
 * Request path constants for LDAP login and for testing, reading and updating LDAP settings.
 */
package com.selrolin.oatos.dto.status.url;

public interface LdapUrl {
	String loginByLdap = "/pub/user/loginByLdap";
	String testLdapConnection = "/sc/ldap/testLdapConnection";
	String updateLdapConfig = "/sc/ldap/updateLdapConfig";
	String getLdapConfig = "/sc/ldap/getLdapConfig";
}
