/*
 * Request path constants for writing and searching logs and for submitting and listing feedback.
 */
package com.selrolin.oatos.dto.status.url;

public interface LogUrl {
	String insertLog = "/sc/log/insertLog";
	String insertLogs = "/sc/log/insertLogs";
	String searchLog = "/sc/log/searchLog";
	String feedback = "/pub/log/feedback";
	String getFeedbackList = "/sc/log/getFeedbackList";
}
