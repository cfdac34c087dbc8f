/*
 * Carries a list of personal disk folders in forderList, which is null until setForderList is
 * called; the list reference is stored and returned as is.
 */
package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class PersonalFoldersDTO extends BaseDTO
{

    /**
     * 个人网盘文件夹列表DTO
     */
    private static final long        serialVersionUID = 1L;

    private List<PersonalFolderDTO>  forderList;

    public List<PersonalFolderDTO> getForderList()
    {
        return forderList;
    }

    public void setForderList(List<PersonalFolderDTO> forderList)
    {
        this.forderList = forderList;
    }

}
