/*
 * Holds a version number string, a strict flag and a download string; because it extends BaseDTO,
 * it can also carry an error, like the other BaseDTO types here.
 */
package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * The Class VersionDTO.
 */
public class VersionDTO extends BaseDTO{

    private static final long serialVersionUID = 1L;
    private String versionNumber;
    private boolean strict;
    private String download;
    
    /**
     * Leaves all three fields at their defaults: null strings and strict false.
     */
    public VersionDTO() {
        super();
    }
    /**
     * @param versionNumber
     * @param strict
     * @param download
     */
    public VersionDTO(String versionNumber, boolean strict, String download) {
        super();
        this.versionNumber = versionNumber;
        this.strict = strict;
        this.download = download;
    }
    public String getVersionNumber() {
        return versionNumber;
    }
    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }
    public boolean isStrict() {
        return strict;
    }
    public void setStrict(boolean strict) {
        this.strict = strict;
    }
    public String getDownload() {
        return download;
    }
    public void setDownload(String download) {
        this.download = download;
    }
}
