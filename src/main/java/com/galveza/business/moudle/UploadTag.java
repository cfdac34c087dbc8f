/*
 * Holds a list of error strings and an isImagaBackup flag as a serializable DTO.
 */
package com.galveza.business.moudle;

import com.selrolin.oatos.dto.IBaseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class UploadTag.
 */
public class UploadTag implements IBaseDTO {

    private static final long serialVersionUID = 1L;
    /**
     * Starts as an empty mutable list so callers can add to it directly; setIgnoreErrors replaces
     * the reference, and the flag below defaults to false.
     */
    private List<String> ignoreErrors = new ArrayList<String>();
    private boolean isImagaBackup;
    
    public List<String> getIgnoreErrors() {
        return ignoreErrors;
    }

    public void setIgnoreErrors(List<String> ignoreErrors) {
        this.ignoreErrors = ignoreErrors;
    }

    public boolean isImagaBackup() {
        return isImagaBackup;
    }

    public void setImagaBackup(boolean isImagaBackup) {
        this.isImagaBackup = isImagaBackup;
    }
}
