/*
 * Extends SwfParam with a target node id and a path that locates the document to open; both are
 * plain strings passed through unchanged.
 */
package com.selrolin.oatos.dto.param.converter;

public class SwfPathParam extends SwfParam {

	private static final long serialVersionUID = 1L;

	// 导航至节点ID
	private String guid;

	// 打开文档路径,如md5,obs地址
	private String swfPath;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getSwfPath() {
		return swfPath;
	}

	public void setSwfPath(String swfPath) {
		this.swfPath = swfPath;
	}
}
