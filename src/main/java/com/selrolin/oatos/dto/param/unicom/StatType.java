/*
 * Enum of three constants, Now, Daily and Search, used for stat requests.
 */
package com.selrolin.oatos.dto.param.unicom;

public enum StatType {
	Now,
	Daily,
	Search,
}
