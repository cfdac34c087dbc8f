/*
 * Three logon modes, AutoLogon, GetNumber and Account, in declaration order.
 */
package com.selrolin.oatos.dto.param.user;

public enum LogonMode {
	
	AutoLogon,
	GetNumber,
	Account;
	
}
