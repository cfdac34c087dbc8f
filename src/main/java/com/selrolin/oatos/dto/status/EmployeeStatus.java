/*
 * String codes for an employee account, either registered or active.
 */
package com.selrolin.oatos.dto.status;

public interface EmployeeStatus {
	String Register = "REG";
	String Active = "ACT";
}
