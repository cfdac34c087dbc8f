/*
 * Wraps a list of DepartmentOrder entries on top of the BaseParam fields.
 */
package com.selrolin.oatos.dto.param.user;

import com.selrolin.oatos.dto.param.BaseParam;

import java.util.List;

public class DepartmentOrderParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-private rather than private, so classes in this package can reach it directly; the
	 * list is stored and returned without copying.
	 */
	List<DepartmentOrder> deptOrders;

	public List<DepartmentOrder> getDeptOrders() {
		return deptOrders;
	}

	public void setDeptOrders(List<DepartmentOrder> deptOrders) {
		this.deptOrders = deptOrders;
	}
	
}
