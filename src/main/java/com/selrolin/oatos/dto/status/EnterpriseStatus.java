/*
 * String codes for an enterprise account's tier: free, paying or suspended.
 */
package com.selrolin.oatos.dto.status;

public interface EnterpriseStatus {
	String Free = "1";
	String Pay = "3";
	String Suspended = "0";
}
