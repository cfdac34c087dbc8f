/*
 * Reports the result of checking one FilePermission on one folder id. The two-argument constructor
 * records only what was asked and leaves hasPermission false, so a result counts as denied until
 * setHasPermission(true) is called.
 */
package com.selrolin.oatos.dto.client.permission;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.status.FilePermission;

public class CheckFolderPermissionResultDTO extends BaseDTO
{
    private static final long serialVersionUID = 1L;
    private Long              foldeId;
    private FilePermission    permission;
    private boolean           hasPermission     = false;

    public CheckFolderPermissionResultDTO()
    {
    }

    /**
     * Either argument may be null and is stored as given; the outcome is not computed here.
     */
    public CheckFolderPermissionResultDTO(Long foldeId, FilePermission permission)
    {
        this.foldeId = foldeId;
        this.permission = permission;
    }

    public Long getFoldeId()
    {
        return foldeId;
    }

    public void setFoldeId(Long foldeId)
    {
        this.foldeId = foldeId;
    }

    public FilePermission getPermission()
    {
        return permission;
    }

    public void setPermission(FilePermission permission)
    {
        this.permission = permission;
    }

    public boolean isHasPermission()
    {
        return hasPermission;
    }

    /**
     * This is the only way the result becomes true; the field starts false whichever constructor
     * is used.
     */
    public void setHasPermission(boolean hasPermission)
    {
        this.hasPermission = hasPermission;
    }

}
