/*
 * Parameters for saving a file once its upload has finished, adding a file id and a version number
 * to AddFileParam. toCheckSaveFileParam derives a CheckSaveFileParam from these fields.
 */
package com.selrolin.oatos.dto.param.file;

/**
 * 保存上传完毕后的参数
 *
 */
public class SaveFileParam extends AddFileParam {

    private static final long serialVersionUID = 1L;

    /**
     * 文件id。
     */
    private Long fileId;
    
    /**
     * 文件版本号
     */
    private Long fileVersion;
    
    /**
     * Builds a fresh CheckSaveFileParam from the entity, user, folder, size, file id and version.
     * fileVersion lands in the target's version field. The name and guid are not carried over, and
     * this object is not modified.
     */
    public CheckSaveFileParam toCheckSaveFileParam() {
        CheckSaveFileParam checkParam = new CheckSaveFileParam();
        checkParam.setEntId(this.getEntId());
        checkParam.setFileId(fileId);
        checkParam.setVersion(fileVersion);
        checkParam.setUserId(this.getUserId());
        checkParam.setSize(this.getSize());
        checkParam.setFolderId(this.getFolderId());
        return checkParam;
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
}
