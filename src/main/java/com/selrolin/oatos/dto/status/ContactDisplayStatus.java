/*
 * Integer codes 0 to 2 choosing whether employees, contacts or both display.
 */
package com.selrolin.oatos.dto.status;

public interface ContactDisplayStatus {
	int EmployeeAndContact = 0;
	int EmployeeOnly = 1;
	int ContactOnly = 2;
}
