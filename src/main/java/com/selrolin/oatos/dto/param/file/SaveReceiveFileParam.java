/*
 * Request for saving a received file, naming the file and the other user involved, with the
 * remaining request fields coming from BaseParam.
 */
package com.selrolin.oatos.dto.param.file;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * 保存接收文件
 * 
 */
public class SaveReceiveFileParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    /**
     * Both ids are primitive longs, so an id that is never set reads as 0 rather than null.
     */
    private long otherUserId;

    private long fileId;

    public long getOtherUserId() {
        return otherUserId;
    }

    public void setOtherUserId(long otherUserId) {
        this.otherUserId = otherUserId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

}
