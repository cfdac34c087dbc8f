/*
 * Marks where a user's login came from: NORMAL, VAC or LDAP.
 */
package com.selrolin.oatos.dto.param.ldap;

public enum UserFrom {
    /**
     * 正常登录
     */
    NORMAL,
    
    VAC,
    
    /**
     * LDAP登录
     */
    LDAP;
}
