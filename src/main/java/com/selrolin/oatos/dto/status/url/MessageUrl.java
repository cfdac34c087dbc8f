/*
 * Request path constants for saving messages, reading and confirming unread ones, and fetching
 * chat history, whole or paged.
 */
package com.selrolin.oatos.dto.status.url;

public interface MessageUrl {
	String saveMsgs = "/sc/msg/saveMsgs";
	String getUnreadMsg = "/sc/msg/getUnreadMsg";
	String confirmMsg = "/sc/msg/confirmMsg";
	String saveMsg = "/sc/msg/saveMsg";
	String getChatRecord = "/sc/msg/getChatRecord";
	String getPagedChatHistory = "/sc/msg/getPagedChatHistory";
	/**
	 * The only /pub/ path in this set.
	 */
	String getUserDeviceTokensHasUnreadMsg = "/pub/msg/getUserDeviceTokensHasUnreadMsg";
}
