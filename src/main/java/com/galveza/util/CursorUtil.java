package com.galveza.util;

public final class CursorUtil
{

	/***
	 * 数值转换为boolean
	 * 
	 * @param index
	 *            cursor index
	 * @return true if num > 0 else false
	 */
	public static boolean int2Boolean(final int index)
	{
		// Zero and negative values map to false.
		return (index > 0);
	}

}
