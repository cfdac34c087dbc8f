/*
 * Request for checking whether a file or folder exists, normally filled from a ReqQueryParam
 * through from.
 */
package com.selrolin.oatos.dto.param.file;

/**
 * 判断文件或文件夹是否存在
 */
public class CheckFileParam extends BaseFileParam {

    /**
     * 文件id
     */
    private long fileId;
    
    /**
     * Copies the entity, user, type, file id and token from the query onto this object and returns
     * this for chaining; a null query returns null and leaves this object unchanged.
     */
    public CheckFileParam from(ReqQueryParam param) {
        if (param == null) {
            return null;
        }
        setEntId(param.getEntId());
        setUserId(param.getUserId());
        setType(param.getType());
        setFileId(param.getFileId());
        setToken(param.getToken());
        return this;
    }
    
    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
