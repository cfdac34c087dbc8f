/*
 * Adds a parent folder id and an Order value to PageQueryParam; both are object types, so either
 * can be left null when unset.
 */
package com.selrolin.oatos.dto.param;

public class PageFileQueryParam  extends PageQueryParam{

	private static final long serialVersionUID = 1L;
	
	//父文件夹标识
	private Long folderId;
	//ASC（升序）、DESC（降序）
	private Order order;
	
	
	public Long getFolderId() {
		return folderId;
	}
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}

}
