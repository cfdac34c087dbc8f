/*
 * Updates many users' permissions on one folder: the folder id comes from FolderIdParam, and each
 * UserPermissionItem in the list carries one user's entry.
 */
package com.selrolin.oatos.dto.param.permission;

import com.selrolin.oatos.dto.param.FolderIdParam;

import java.util.List;

/**
 * 更改某个文件夹下所有人的权限
 * 
 */
public class FolderPermissionParam extends FolderIdParam {

    private static final long serialVersionUID = 1L;

    /**
     * The list may be null or empty; nothing here checks it.
     */
    private List<UserPermissionItem> permissions;

    public List<UserPermissionItem> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<UserPermissionItem> permissions) {
        this.permissions = permissions;
    }
}
