/*
 * Pairs one personal disk file with a path string. The two are independent fields: filePath is not
 * derived from fileDTO, and either one stays null until set.
 */
package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.BaseDTO;

public class SearchPersonalFileDTO extends BaseDTO
{

    /**
     * 个人网盘文件DTO
     */
    private static final long serialVersionUID = 1L;

    private PersonalFileDTO   fileDTO;

    private String            filePath;

    public PersonalFileDTO getFileDTO()
    {
        return fileDTO;
    }

    public void setFileDTO(PersonalFileDTO fileDTO)
    {
        this.fileDTO = fileDTO;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

}
