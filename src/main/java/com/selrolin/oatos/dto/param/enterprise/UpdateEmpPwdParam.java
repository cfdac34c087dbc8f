/*
 * Carries a new password for an account as a single String field added to the request fields
 * inherited from BaseParam.
 */
package com.selrolin.oatos.dto.param.enterprise;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * 更新域账户的密码
 * 
 */
public class UpdateEmpPwdParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    private String empPwd;

    public String getEmpPwd() {
        return empPwd;
    }

    public void setEmpPwd(String empPwd) {
        this.empPwd = empPwd;
    }
}
