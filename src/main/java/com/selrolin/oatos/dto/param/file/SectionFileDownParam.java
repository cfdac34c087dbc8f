/*
 * Extends FileDownParam with an offset and a length for downloading one section of a file.
 */
package com.selrolin.oatos.dto.param.file;

public class SectionFileDownParam extends FileDownParam {

    private static final long serialVersionUID = 1L;
    
    /**
     * Both are primitive and default to 0 when not set.
     */
    private long skip;
    private long length;

    public long getSkip() {
        return skip;
    }

    public void setSkip(long skip) {
        this.skip = skip;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
