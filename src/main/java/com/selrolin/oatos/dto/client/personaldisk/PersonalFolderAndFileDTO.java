/*
 * Holds personal disk folders and files as two separate lists plus one count. Nothing here fills
 * or links them: both lists stay null until set, and count is not taken from their sizes.
 */
package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class PersonalFolderAndFileDTO extends BaseDTO
{

    /**
     * 文件和文件夹DTO
     */
    private static final long          serialVersionUID = 1L;

    private List<PersonalFolderDTO>    forderList;

    private List<PersonalFileDTO>      fileList;

    /**
     * This count is a long, unlike the int count in PersonalFilesDTO; the code that sets it
     * decides which items it counts.
     */
    private long                       count;

    public List<PersonalFolderDTO> getForderList()
    {
        return forderList;
    }

    public void setForderList(List<PersonalFolderDTO> forderList)
    {
        this.forderList = forderList;
    }

    public List<PersonalFileDTO> getFileList()
    {
        return fileList;
    }

    public void setFileList(List<PersonalFileDTO> fileList)
    {
        this.fileList = fileList;
    }

    public long getCount()
    {
        return count;
    }

    public void setCount(long count)
    {
        this.count = count;
    }

}
