/*
 * Pairs a file id with that file's page count, on top of the request fields inherited from
 * BaseParam.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

public class FilePageCountParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    private long fileId;
    
    /**
     * Boxed, so the count can be null until set, while the primitive fileId above defaults to 0.
     */
    private Integer pageCount;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }
}
