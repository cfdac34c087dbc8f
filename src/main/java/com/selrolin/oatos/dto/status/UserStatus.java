/*
 * String codes for a user's presence state; each value is its constant name in lower case.
 */
package com.selrolin.oatos.dto.status;

/**
 * <p>
 * user status
 * </p>
 * 
 */
public interface UserStatus {

    String Online = "online";
    String Offline = "offline";
    String Busy = "busy";
    String Logout = "logout";
    String Leave = "leave";
    String Corbet = "corbet";
}
