/*
 * Sets one other user's permission on a single folder, with the folder id inherited from
 * FolderIdParam.
 */
package com.selrolin.oatos.dto.param.permission;

import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.param.FolderIdParam;

/**
 * 单用户文件夹权限调整
 * 
 */
public class SingleUserFolderPermissionParam extends FolderIdParam {

    private static final long serialVersionUID = 1L;

    /**
     * Id of the user whose permission changes; it is primitive and reads as 0 when unset.
     */
    private long otherUserId;

    private PermissionDTO permission;

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public PermissionDTO getPermission() {
        return permission;
    }

    public void setPermission(PermissionDTO permission) {
        this.permission = permission;
    }
}
