/*
 * Four constants ordered Daily, Week, Month, Year, so their ordinals run from 0 to 3.
 */
package com.selrolin.oatos.dto.param.unicom;

public enum StatUnit {
	Daily,
	Week,
	Month,
	Year
}
