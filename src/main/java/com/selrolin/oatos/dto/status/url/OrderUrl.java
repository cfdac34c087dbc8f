/*
 * Request path constants for paying and saving orders and for listing current services and
 * purchase records.
 */
package com.selrolin.oatos.dto.status.url;

public interface OrderUrl {
	String payOrder = "/pub/order/payOrder";
	String saveSingleOrder = "/pub/order/saveSingleOrder";
	String getCurrServiceList = "/sc/service/getCurrServiceList";
	String getBuyRecords = "/sc/order/getBuyRecords";
}
