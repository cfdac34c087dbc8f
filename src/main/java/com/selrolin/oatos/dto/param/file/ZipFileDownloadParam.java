/*
 * Zip download request naming a folder link id and a path, filled from a ReqQueryParam through
 * from.
 */
package com.selrolin.oatos.dto.param.file;

public class ZipFileDownloadParam extends BaseFileParam {
    
    /**
     * 文件夹关联id
     */
    private Long linkId;
    
    private String path;
    
    /**
     * Copies the entity, user, link id, path, token and type from the query and returns this. A
     * null query throws NullPointerException on the first getter call.
     */
    public ZipFileDownloadParam from(ReqQueryParam param) {
        setEntId(param.getEntId());
        setUserId(param.getUserId());
        setLinkId(param.getLinkId());
        setPath(param.getPath());
        setToken(param.getToken());
        setType(param.getType());
        return this;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
    }
}
