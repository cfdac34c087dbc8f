package com.selrolin.oatos.dto.param;

/**
 * Sort direction of a paged query; the sort key itself is OrderBy.
 */
public enum Order {
	/**
	 * ASC has ordinal 0 and DESC 1; reordering the constants changes their ordinals.
	 */
	ASC,//升序
	DESC;//降序
}
