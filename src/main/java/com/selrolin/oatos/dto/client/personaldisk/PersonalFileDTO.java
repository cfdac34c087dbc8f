/*
 * On construction each instance calls the inherited setType with "onlinedisk", marking it as a
 * personal disk file.
 */
package com.selrolin.oatos.dto.client.personaldisk;

import com.selrolin.oatos.dto.client.FileDTO;

// 个人网盘文件DTO
public class PersonalFileDTO extends FileDTO
{

    /**
     * 个人网盘DTO
     */
    private static final long serialVersionUID = 1L;

    public PersonalFileDTO()
    {
        this.setType("onlinedisk");
    }

}
