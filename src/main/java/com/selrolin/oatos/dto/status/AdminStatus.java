/*
 * String codes for an administrator account's state, active or locked.
 */
package com.selrolin.oatos.dto.status;

public interface AdminStatus {
    String active = "act";
    String locked = "lock";
}
