/*
 * Pairs a department id with an int order value; DepartmentOrderParam carries a list of these, and
 * both fields default to 0 when unset.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.IBaseDTO;

public class DepartmentOrder implements IBaseDTO {

	private static final long serialVersionUID = 1L;
	
	private long deptId;
	private int orderValue;
	
	public long getDeptId() {
		return this.deptId;
	}
	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}
	public int getOrderValue() {
		return orderValue;
	}
	public void setOrderValue(int orderValue) {
		this.orderValue = orderValue;
	}
	
}
