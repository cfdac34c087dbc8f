/*
 * Returns one batch of personal disk files along with a count. count is set separately and is not
 * computed from fileList, so it can be larger than fileList.size() when only part of the files
 * comes back. fileList is null until set.
 */
package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class PersonalFilesDTO extends BaseDTO
{

    /**
     * 单次返回的个人网盘文件
     */
    private static final long          serialVersionUID = 1L;

    private List<PersonalFileDTO>      fileList;                 // 文件列表

    private int                        count;                    // 总条目数

    public List<PersonalFileDTO> getFileList()
    {
        return fileList;
    }

    public void setFileList(List<PersonalFileDTO> fileList)
    {
        this.fileList = fileList;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
