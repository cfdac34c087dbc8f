/*
 * Holds two lists side by side with no link enforced between them; a user's department can be
 * found by matching UserDTO.deptId against DepartmentDTO.deptId in deptList.
 */
package com.selrolin.oatos.dto.client.user;

import com.selrolin.oatos.dto.client.BaseDTO;
import java.util.List;

/**
 * The enterprise's departments and users, as one reply.
 */
public class DeptAndUserDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private List<DepartmentDTO> deptList;
	private List<UserDTO> userList;

	public List<DepartmentDTO> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<DepartmentDTO> deptList) {
		this.deptList = deptList;
	}

	public List<UserDTO> getUserList() {
		return userList;
	}

	public void setUserList(List<UserDTO> userList) {
		this.userList = userList;
	}
}
