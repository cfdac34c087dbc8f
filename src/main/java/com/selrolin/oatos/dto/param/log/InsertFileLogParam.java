/*
 * Parameters for inserting a file-operation log entry: a file id plus free-text module and
 * operation strings, on top of the BaseParam fields.
 */
package com.selrolin.oatos.dto.param.log;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * 插入文件操作日志对象
 * 
 *
 */
public class InsertFileLogParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    
    /**
     * Primitive, so the file id is 0 if the caller never sets it; module and operation stay null
     * until set.
     */
    private long fileId;
    //操作模块
    private String module;
    //操作动作
    private String operation;
    
    public String getModule() {
        return module;
    }
    public String getOperation() {
        return operation;
    }
    public void setModule(String module) {
        this.module = module;
    }
    public void setOperation(String operation) {
        this.operation = operation;
    }
	public long getFileId() {
		return fileId;
	}
	public void setFileId(long fileId) {
		this.fileId = fileId;
	}
}
