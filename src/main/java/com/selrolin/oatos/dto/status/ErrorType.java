package com.selrolin.oatos.dto.status;

/**
 * Server error codes, compared with a reply's error text by name.
 */
public enum ErrorType {
	/** The user's personal disk has been disabled by the administrator. */
	errorPersonalDiskDisabled
}
