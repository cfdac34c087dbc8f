/*
 * The administrative areas: enterprise disk, users, enterprise, roles, admins and LDAP.
 */
package com.selrolin.oatos.dto.status;

public enum Module {
	EntDisk,User,Enterprise,Role,Admin,Ldap
}
