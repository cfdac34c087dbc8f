/*
 * Changes one user's permissions on several folders at once, the counterpart of
 * FolderPermissionParam, which changes several users on one folder.
 */
package com.selrolin.oatos.dto.param.permission;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

/**
 * 更改某个人的权限
 * 
 */
public class UserPermissionParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    private long otherUserId;

    /**
     * Each FolderPermissionItem pairs a folder id with the PermissionDTO to apply; the list is
     * null until setPermissions is called.
     */
    private List<FolderPermissionItem> permissions;

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public List<FolderPermissionItem> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<FolderPermissionItem> permissions) {
        this.permissions = permissions;
    }
}
