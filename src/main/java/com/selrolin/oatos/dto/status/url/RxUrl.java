/*
 * Request path constants for customer registration and logon, creating folders, adding customer
 * files, applying for finance and reading progress.
 */
package com.selrolin.oatos.dto.status.url;

public interface RxUrl {
	String rxCustomerRegister = "/pub/rx/rxCustomerRegister";
	String rxCustomerLogon = "/pub/rx/rxCustomerLogon";
	String createRxFolder = "/sc/rx/createRxFolder";
	String addRxCustomerFile = "/sc/rx/addRxCustomerFile";
	String applyFinance="/sc/rx/applyFinance";
	String getProgresses="/sc/rx/getProgresses";
}
