/*
 * Adds no fields of its own; both argument constructors hand every value unchanged to
 * DownloadDocAsPdfParam, so it inherits the cdp default and the toString format.
 */
package com.galveza.business.moudle;

public class SectionOnlineFileDownloadParam extends DownloadDocAsPdfParam{

    private static final long serialVersionUID = 1L;
    public SectionOnlineFileDownloadParam() {
        super();
    }
    public SectionOnlineFileDownloadParam(long ei, long ui, String uT, long fid, String tp,
	    long sp, long ep) {
	super(ei, ui, uT, fid, tp, sp, ep);
    }
    public SectionOnlineFileDownloadParam(long ei, long ui, String uT, long fid, String tp, String li,
	    boolean cdp, long sp, long ep) {
	super(ei, ui, uT, fid, tp, li, cdp, sp, ep);
    }
}
