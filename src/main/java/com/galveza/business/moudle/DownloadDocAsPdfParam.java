/*
 * Carries the values of a document download request: the longs ei, ui, fid, sp and ep, the strings
 * UT, tp and li, and the flag cdp. It has bean accessors and a query-string form, and
 * SectionOnlineFileDownloadParam reuses both of its argument constructors.
 */
package com.galveza.business.moudle;

import com.selrolin.oatos.dto.IBaseDTO;

public class DownloadDocAsPdfParam implements IBaseDTO{

    private static final long serialVersionUID = 1L;
    private long ei;
    private long ui;
    private String UT;
    private long fid;
    private String tp;
    private String li;
    /**
     * Defaults to true, so the no-arg and seven-argument constructors both leave cdp set; only the
     * nine-argument constructor or setCdp can clear it.
     */
    private boolean cdp=true;
    private long sp;
    private long ep;
    public DownloadDocAsPdfParam() {
	super();
    }
    /**
     * Leaves li null and cdp at its true default.
     */
    public DownloadDocAsPdfParam(long ei, long ui, String uT, long fid, String tp, long sp,
			long ep) {
		super();
		this.ei = ei;
		this.ui = ui;
		UT = uT;
		this.fid = fid;
		this.tp = tp;
		this.sp = sp;
		this.ep = ep;
	}
	public DownloadDocAsPdfParam(long ei, long ui, String uT, long fid,String tp, String li,boolean cdp,long sp, long ep) {
	super();
	this.ei = ei;
	this.ui = ui;
	UT = uT;
	this.fid = fid;
	this.tp = tp;
	this.li = li;
	this.cdp = cdp;
	this.sp=sp;
	this.ep=ep;
    }
    public long getEi() {
        return ei;
    }
    public void setEi(long ei) {
        this.ei = ei;
    }
    public long getUi() {
        return ui;
    }
    public void setUi(long ui) {
        this.ui = ui;
    }
    public String getUT() {
        return UT;
    }
    public void setUT(String UT) {
        this.UT = UT;
    }
    public long getFid() {
        return fid;
    }
    public void setFid(long fid) {
        this.fid = fid;
    }
    public String getTp() {
    	return tp;
    }
    public void setTp(String tp) {
    	this.tp = tp;
    }
    public String getLi() {
        return li;
    }
    public void setLi(String li) {
        this.li = li;
    }
    public boolean getCdp() {
        return cdp;
    }
    public void setCdp(boolean cdp) {
        this.cdp = cdp;
    }
    public long getSp() {
	return sp;
    }
    public void setSp(long sp) {
	this.sp = sp;
    }
    public long getEp() {
	return ep;
    }
    public void setEp(long ep) {
	this.ep = ep;
    }
    
    @Override
    public String toString() {
        // Joins the fields as name=value pairs separated by '&' in the order ei, ui, UT, fid, tp,
        // cdp, sp, ep, concatenating values as they are, so a null UT prints as UT=null.
        return "ei="+ei+"&ui="+ui+"&UT="+UT+"&fid="+fid+"&tp="+tp+"&cdp="+cdp+"&sp="+sp+"&ep="+ep;
    }

}
