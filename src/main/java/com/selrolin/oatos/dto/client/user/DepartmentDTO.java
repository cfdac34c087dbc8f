package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * A department of the enterprise. parentId is null (stored as -1) for a top-level department;
 * orderValue sorts departments under one parent.
 */
public class DepartmentDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * deptId and entId are primitive and read as 0 until set.
	 */
	private long deptId;
	private long entId;
	private Long parentId;
	private String name;
	/**
	 * Primitive, so a department with no value given sorts as 0.
	 */
	private int orderValue;

	public long getDeptId() {
		return deptId;
	}

	public void setDeptId(long deptId) {
		this.deptId = deptId;
	}

	public long getEntId() {
		return entId;
	}

	public void setEntId(long entId) {
		this.entId = entId;
	}

	public Long getParentId() {
		return parentId;
	}

	public void setParentId(Long parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderValue() {
		return orderValue;
	}

	public void setOrderValue(int orderValue) {
		this.orderValue = orderValue;
	}
}
