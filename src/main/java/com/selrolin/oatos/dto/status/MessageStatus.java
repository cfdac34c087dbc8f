/*
 * String codes marking a message as new or already read.
 */
package com.selrolin.oatos.dto.status;

public interface MessageStatus {
	String New = "New";
	String Read  = "Read";
}
