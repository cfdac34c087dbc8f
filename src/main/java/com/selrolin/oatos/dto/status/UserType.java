/*
 * Integer codes for user roles, numbered 1 to 4 from business user to customer service.
 */
package com.selrolin.oatos.dto.status;

public interface UserType {

    /**
     * 普通用户
     */
    int BusinessUser = 1;
    /**
     * 管理员
     */
    int Administrator = 2;
    /**
     * 二级管理员
     */
    int SecondAdministrator = 3;
    /**
     * 客服
     */
    int CustomerService = 4;
}
