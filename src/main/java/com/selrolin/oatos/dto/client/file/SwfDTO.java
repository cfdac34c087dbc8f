/*
 * Holds a page count and a path string for the client, each behind a plain getter and setter with
 * no validation; until they are set, pageCount reads 0 and swfPath reads null.
 */
package com.selrolin.oatos.dto.client.file;

import com.selrolin.oatos.dto.client.BaseDTO;

public class SwfDTO extends BaseDTO
{

    private static final long serialVersionUID = 1L;
    private int               pageCount;                 // 文件页数

    private String            swfPath;                   // swf路径

    public int getPageCount()
    {
        return pageCount;
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

    public String getSwfPath()
    {
        return swfPath;
    }

    public void setSwfPath(String swfPath)
    {
        this.swfPath = swfPath;
    }

}
