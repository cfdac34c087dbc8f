/*
 * Holds the single request path for sending mail.
 */
package com.selrolin.oatos.dto.status.url;

public interface MailUrl {
	String sendMail = "/sc/mail/sendMail";
}
