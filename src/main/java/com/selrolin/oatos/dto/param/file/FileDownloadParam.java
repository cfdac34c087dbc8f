/*
 * Download request filled from a ReqQueryParam through from. The file, folder and link ids are
 * boxed Longs, so any of them can stay null when the query did not set it. The permission flag is
 * a primitive and defaults to false.
 */
package com.selrolin.oatos.dto.param.file;

/**
 * 文件下载DTO
 * 
 * 
 */
public class FileDownloadParam extends BaseFileParam {

    private Long folderId;

    private Long fileId;

    private Long linkId;
    
    /**
     * 顺便校验下载的权限
     */
    private boolean checkDownPermission; 
    
    /**
     * Copies the query's entity, user, type and token, then the file, folder and link ids and the
     * download-permission flag, and returns this for chaining. When the query is null it returns
     * null and leaves this object untouched.
     */
    public FileDownloadParam from(ReqQueryParam param) {
        if (param == null) {
            return null;
        }
        setEntId(param.getEntId());
        setUserId(param.getUserId());
        setType(param.getType());
        setToken(param.getToken());
        setFileId(param.getFileId());
        setFolderId(param.getFolderId());
        setLinkId(param.getLinkId());
        setCheckDownPermission(param.isCheckDownPermission());
        return this;
    }

    public Long getFolderId() {
        return folderId;
    }

    public void setFolderId(Long folderId) {
        this.folderId = folderId;
    }

    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }

    public boolean isCheckDownPermission() {
        return checkDownPermission;
    }

    public void setCheckDownPermission(boolean checkDownPermission) {
        this.checkDownPermission = checkDownPermission;
    }
}
