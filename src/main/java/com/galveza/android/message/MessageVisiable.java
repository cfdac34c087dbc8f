/*
 * Contract for clearing messages and for listing the NormalMessages visible for the given targets.
 */
package com.galveza.android.message;

import java.util.List;

public interface MessageVisiable<T> {
	boolean clear();

	List<NormalMessage> getVisiable(T... target);
}
