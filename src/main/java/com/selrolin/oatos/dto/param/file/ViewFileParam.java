/*
 * Parameters for viewing a file, filled either through setters or by converting an
 * OldViewFileParam in the second constructor. The page defaults to 1, the ids default to 0 and
 * guid defaults to null, and the conversion overwrites only what the old object supplies.
 */
package com.selrolin.oatos.dto.param.file;

/**
 * 查看文件所需要传入的参数类型
 * 
 */
public class ViewFileParam extends BaseFileParam {

    private static final long serialVersionUID = 1L;

    /**
     * 文件id
     */
    private long fileId;

    /**
     * 所在父文件夹id
     */
    private long folderId;

    /**
     * 唯一标识符
     */
    private String guid;

    /**
     * 当前查看的文件页码，默认为1
     */
    private int currentPage = 1;

    /**
     * Leaves every field at its default, with currentPage at 1.
     */
    public ViewFileParam() {
    
    }

    /**
     * Copies identity, page, ids, guid and type from the old DTO; a null argument leaves this
     * object at its defaults instead of failing.
     */
    public ViewFileParam(OldViewFileParam viewDTO) {
        if (viewDTO != null) {
            setEntId(viewDTO.getEntId());
            setUserId(viewDTO.getUserId());
            // The old DTO's page replaces the default of 1, even when that value is 0 or negative.
            setCurrentPage(viewDTO.getCurrentPage());
            // The old folder id is a reference type; skipping null keeps folderId at 0 instead of
            // unboxing null, which would throw NullPointerException.
            if (null != viewDTO.getFolderId()) {
                setFolderId(viewDTO.getFolderId());
            }
            setFileId(viewDTO.getFileId());
            setGuid(viewDTO.getGuid());
            setType(viewDTO.getType());
        }
    }
    
    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
