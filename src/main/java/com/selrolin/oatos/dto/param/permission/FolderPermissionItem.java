/*
 * Pairs one folder id with a PermissionDTO; UserPermissionParam holds a list of these to change
 * one user's permissions on several folders in one request.
 */
package com.selrolin.oatos.dto.param.permission;

import com.selrolin.oatos.dto.IBaseDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;

public class FolderPermissionItem implements IBaseDTO {

    private static final long serialVersionUID = 1L;

    private long folderId;

    /**
     * The permission to apply on folderId; it stays null until set.
     */
    private PermissionDTO permission;

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public PermissionDTO getPermission() {
        return permission;
    }

    public void setPermission(PermissionDTO permission) {
        this.permission = permission;
    }
}
