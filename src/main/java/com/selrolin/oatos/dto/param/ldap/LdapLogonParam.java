/*
 * LDAP logon parameters: all LogonParam fields plus the user's real password, held as a plain
 * String.
 */
package com.selrolin.oatos.dto.param.ldap;

import com.selrolin.oatos.dto.param.user.LogonParam;

/**
 * LDAP 登陆参数
 * 
 */
public class LdapLogonParam extends LogonParam {

    private static final long serialVersionUID = 1L;
    
    /**
     * 用户真实密码
     */
    private String realPwd;

    public String getRealPwd() {
        return realPwd;
    }

    public void setRealPwd(String realPwd) {
        this.realPwd = realPwd;
    }
}
