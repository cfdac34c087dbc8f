/*
 * Enumerates three LDAP directory server kinds: AD, OpenLdap and SunOneDirectory.
 */
package com.selrolin.oatos.dto.param.ldap;

public enum LdapType {

    AD,
    
    OpenLdap,
    
    SunOneDirectory
}
