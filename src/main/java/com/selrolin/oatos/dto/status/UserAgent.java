/*
 * String codes naming client kinds; each value is spelled exactly as its constant name.
 */
package com.selrolin.oatos.dto.status;

public interface UserAgent {

    /**
     * 网页版代码
     */
    String web = "web";
    /**
     * 桌面客户端版代码
     */
    String desktop = "desktop";
    /**
     * 移动版代码
     */
    String android = "android";
    String iPad = "iPad";
    String iPhone = "iPhone";
}
