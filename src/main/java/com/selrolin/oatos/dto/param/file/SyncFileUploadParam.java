/*
 * Upload parameters for client sync, extending the sectioned upload with a file id, the version
 * number of the last uploaded version, and a guid. Once the upload is done, toSaveFileParam maps
 * these fields, together with the inherited ones, into a SaveFileParam.
 */
package com.selrolin.oatos.dto.param.file;

/**
 * 客户端同步用上传参数
 *
 */
public class SyncFileUploadParam extends SectionFileUploadParam {
    
    private static final long serialVersionUID = 1L;
    
    private Long fileId;

    /**
     * 最后上传版本的版本号
     */
    private Long fileVersion;
    
    private String guid;
    
    /**
     * Creates a new SaveFileParam with entity, user, file id, folder, version and guid copied as
     * they are. fileName becomes name and fileSize becomes size. A null fileId or fileVersion here
     * stays null in the result.
     */
    public SaveFileParam toSaveFileParam() {
        SaveFileParam param = new SaveFileParam();
        param.setEntId(getEntId());
        param.setUserId(getUserId());
        param.setFileId(getFileId());
        param.setFolderId(getFolderId());
        param.setName(getFileName());
        param.setSize(getFileSize());
        param.setFileVersion(fileVersion);
        param.setGuid(guid);
        return param;
    }
    
    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public Long getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(Long fileVersion) {
        this.fileVersion = fileVersion;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
